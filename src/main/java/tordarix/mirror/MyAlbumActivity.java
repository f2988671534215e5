/*
 * Reads the photo list once in onCreate and shows it in a grid through an inner adapter that loads
 * each image with Glide. Photos saved while this screen is open appear only when it is created
 * again.
 */
package tordarix.mirror;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The photos in the folder ImageUtility saves into, newest first.
 */
public class MyAlbumActivity extends Activity {
    private List<ImageShow> listImageShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        // When the folder does not exist the list comes back empty, and the grid is then simply
        // empty.
        listImageShow = ImageUtility.savedPhotos(this);
        ((GridView) findViewById(R.id.grvAlbum)).setAdapter(new AlbumAdapter());
    }

    private class AlbumAdapter extends BaseAdapter {

        public int getCount() {
            return listImageShow.size();
        }

        public Object getItem(int position) {
            return listImageShow.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            ImageView imageView = (ImageView) view;
            // A recycled cell keeps its 110 dp square layout, so only new cells get one. Glide,
            // tied to this activity, loads off the main thread and centre-crops into the square.
            if (imageView == null) {
                imageView = new ImageView(MyAlbumActivity.this);
                int size = Var.convertDipToPixels(MyAlbumActivity.this, 110);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            Glide.with(MyAlbumActivity.this).load(listImageShow.get(position).getPathImage()).centerCrop().into(imageView);
            return imageView;
        }
    }
}
