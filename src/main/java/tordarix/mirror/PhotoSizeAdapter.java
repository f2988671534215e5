/*
 * Feeds a ListView with one row per size label and highlights the row whose index equals the photo
 * size saved in SaveShare. Each newly inflated row gets a ViewHolder stored as its tag. Recycled
 * rows reuse that holder and skip the child lookups.
 */
package tordarix.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhotoSizeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Labels shown in the rows. The array length sets the row count, and each position indexes it
     * directly.
     */
    private String[] arrStr;
    private Context mContext;

    public PhotoSizeAdapter(Context context, String[] items) {
        mContext = context;
        arrStr = items;
    }

    public int getCount() {
        return this.arrStr.length;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint({"WrongConstant"})
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Passing the parent with attachToRoot false lets the row's layout params resolve
            // while the ListView attaches the row itself.
            view = this.mInflater.inflate(R.layout.item_photo_size, viewGroup, false);
            // The row layout's root must be a LinearLayout, or this cast throws
            // ClassCastException.
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both colors are set in each branch because recycled rows keep the colors of the row they
        // last showed. With nothing saved, index 4 is highlighted.
        if (SaveShare.getPhotoSIze(this.mContext) == position) {
            holder.view.setBackgroundColor(Color.parseColor("#dd4250"));
            holder.itemTvSize.setTextColor(Color.parseColor("#dd4250"));
        } else {
            holder.view.setBackgroundColor(Color.parseColor("#447e7e7e"));
            holder.itemTvSize.setTextColor(Color.parseColor("#303030"));
        }
        holder.itemTvSize.setText(this.arrStr[position]);
        // This is the same view as the one inflated or recycled above, because the holder was
        // built from it.
        return holder.rootView;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final View view;
        public final TextView itemTvSize;

        private ViewHolder(LinearLayout rootView, View view, TextView itemTvSize) {
            this.rootView = rootView;
            this.view = view;
            this.itemTvSize = itemTvSize;
        }

        public static ViewHolder create(LinearLayout rootView) {
            // These lookups run only when a row is first inflated. R.id.view is the child whose
            // background marks the selected row.
            return new ViewHolder(rootView, rootView.findViewById(R.id.view), (TextView) rootView.findViewById(R.id.item_tv_size));
        }
    }
}
