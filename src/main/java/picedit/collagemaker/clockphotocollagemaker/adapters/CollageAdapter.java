/*
 * Feeds a grid of layout preview tiles. Each cell is a plain ImageView that shows the drawable
 * resource stored at its position, so the list's order is the order of the tiles. Views are
 * recycled, and each bind sets its image again.
 */
package picedit.collagemaker.clockphotocollagemaker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One tile per drawable id (an Integer) in the list; the position is the layout's number in its
 * grid.
 */
public class CollageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept untyped, so each element must be an Integer resource id, or the cast in getView throws
     * ClassCastException.
     */
    private ArrayList items;

    public CollageAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // 90 dp in pixels, with the fraction cut off. For example, density 2.75 gives 247.5,
            // which becomes 247.
            int height = (int) (90 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            // Together with FIT_CENTER, the whole preview fits in the fixed height without being
            // cropped.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // A recycled view was made by this adapter, so it is always an ImageView.
            imageView = (ImageView) convertView;
        }
        // Set on every bind, since a recycled view still shows the tile it had before.
        imageView.setImageResource((Integer) items.get(position));
        return imageView;
    }
}
