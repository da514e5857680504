/*
 * Grid adapter that inflates frame_grid_item only when no recycled view is offered, and otherwise
 * just swaps the drawable on the recycled cell.
 */
package com.fenrevel.festivalframesphotoeditor.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevel.festivalframesphotoeditor.R;

import java.util.ArrayList;

/**
 * Frame cells for the frame grid: each frame fills its cell's width at its own aspect.
 */
public class FrameAdapter extends ArrayAdapter<FrameItem> {

    public FrameAdapter(Context context, int resource, ArrayList<FrameItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view is cast to ImageView below, so the root of frame_grid_item has to be an
        // ImageView itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.frame_grid_item, parent, false);
        }
        ((ImageView) convertView).setImageResource(getItem(position).resId);
        return convertView;
    }
}
