/*
 * Feeds one page's GridView. Each cell is item_filter_camera, inflated once and then recycled. Its
 * ViewHolder rides in the view's tag, so a reused cell finds its name label without another
 * lookup. The adapter keeps the caller's list by reference.
 */
package tordarix.mirror;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One grid cell a filter of a page, showing its name.
 */
public class FilterCameraPreviewAdapter extends BaseAdapter {
    private List<FilterObjectCamera> listFilter;
    private Context mContext;

    public FilterCameraPreviewAdapter(List<FilterObjectCamera> listFilter, Context context) {
        this.listFilter = listFilter;
        this.mContext = context;
    }

    public int getCount() {
        return this.listFilter.size();
    }

    public Object getItem(int i) {
        return this.listFilter.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // A new cell is inflated against the parent without being attached, since GridView
            // adds it itself; a recycled cell already carries its holder.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_filter_camera, viewGroup, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.itemTvFilter.setText(this.listFilter.get(position).getNameFilter());
        return holder.rootView;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final TextView itemTvFilter;

        private ViewHolder(LinearLayout rootView, TextView itemTvFilter) {
            this.rootView = rootView;
            this.itemTvFilter = itemTvFilter;
        }

        public static ViewHolder create(LinearLayout rootView) {
            return new ViewHolder(rootView, (TextView) rootView.findViewById(R.id.item_tv_filter));
        }
    }
}
