/*
 * Builds and fills one grid cell per photo. A new cell is created only when no recycled view is
 * passed in. Each bind sets the photo bitmap and the pick count from item.flags. The count badge
 * and the tinted cover share one visibility.
 */
package grid;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sweet.camera.selfie.R;

import java.util.ArrayList;

import photo.model.PhotoItem;

/**
 * Grid of the photos of one album for the multi-photo chooser. A photo picked n times shows n in
 * its badge and the check mark; an unpicked one shows neither.
 */
public final class ImageGridAdapter extends BaseAdapter {
    public final FragmentActivity activity;
    /**
     * Raw list; each element is cast to PhotoItem in getView.
     */
    public ArrayList items;

    public ImageGridAdapter(FragmentActivity activity, ArrayList items) {
        this.activity = activity;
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
        // A recycled cell keeps its children, which are found again by their ids.
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            // The cell height is a third of the parent's width, e.g. 1080 → 360. Before layout the
            // width is 0 and the cell wraps its content instead.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
            cell = new FrameLayout(activity);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image must stay the first child, because getView reads it with getChildAt(0). -1
            // is MATCH_PARENT.
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            View choose = new View(activity);
            choose.setId(R.id.choose);
            choose.setBackgroundColor(0x5500A0FF);
            cell.addView(choose, new FrameLayout.LayoutParams(-1, -1));
            TextView count = new TextView(activity);
            count.setId(R.id.textViewSelectedItemCount);
            count.setTextColor(Color.WHITE);
            // -2 is WRAP_CONTENT; the badge sits in the top end corner above the image and cover.
            cell.addView(count, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        PhotoItem item = (PhotoItem) items.get(position);
        ((ImageView) cell.getChildAt(0)).setImageBitmap(item.loadBitmap());
        TextView count = (TextView) cell.findViewById(R.id.textViewSelectedItemCount);
        count.setText(String.valueOf(item.flags));
        // INVISIBLE rather than GONE, so the cell layout does not change.
        int visibility = item.flags > 0 ? View.VISIBLE : View.INVISIBLE;
        count.setVisibility(visibility);
        cell.findViewById(R.id.choose).setVisibility(visibility);
        return cell;
    }
}
