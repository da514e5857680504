/*
 * Builds a new ImageView for every position and never reuses convertView. Each cell's size comes
 * from its own drawable, so frames of different shapes sit side by side at one height. The
 * highlight is fixed by the selectedFrameId given to the constructor, so moving it needs a new
 * adapter.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevel.festivalframesphotoeditor.frames.FrameItem;

import java.util.ArrayList;

/**
 * Frame thumbnails for the editor's frame bar, each as tall as the bar's cells and as wide as
 * its drawable's aspect ratio gives; the cell of the selected frame has a coloured surround.
 */
public class FrameListAdapter extends ArrayAdapter<FrameItem> {
    private final int selectedFrameId;

    public FrameListAdapter(Context context, int resource, ArrayList<FrameItem> items, int selectedFrameId) {
        super(context, resource, items);
        this.selectedFrameId = selectedFrameId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (4 * density);
        int imageHeight = (int) (68 * density);
        FrameItem item = getItem(position);
        Drawable drawable = getContext().getDrawable(item.resId);
        // The arithmetic is integer. At density 2, imageHeight is 136, and a 300x400 drawable gets
        // width 136*300/400 = 102.
        int imageWidth = imageHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

        ImageView cell = new ImageView(getContext());
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.setImageDrawable(drawable);
        cell.setPadding(pad, pad, pad, pad);
        // The padding lies inside the layout size, so the cell is 2*pad larger each way than the
        // image area. In the example above that is 118x152.
        cell.setLayoutParams(new ViewGroup.LayoutParams(imageWidth + 2 * pad, imageHeight + 2 * pad));
        // Cells are matched by drawable id, so every entry that uses the selected drawable is
        // highlighted.
        if (item.resId == selectedFrameId) {
            cell.setBackgroundColor(getContext().getResources().getColor(R.color.tab_btn_selected));
        }
        return cell;
    }
}
