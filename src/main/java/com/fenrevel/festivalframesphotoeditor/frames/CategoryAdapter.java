/*
 * Grid adapter that inflates category_grid_item only when no recycled view is offered. It then
 * fills the image and the label from the FrameItem at that position.
 */
package com.fenrevel.festivalframesphotoeditor.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevel.festivalframesphotoeditor.R;

import java.util.ArrayList;

/**
 * Category cells for the category grid: the thumbnail with the festival's name below it.
 */
public class CategoryAdapter extends ArrayAdapter<FrameItem> {

    public CategoryAdapter(Context context, int resource, ArrayList<FrameItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_grid_item, parent, false);
        }
        // A recycled cell already has both child views, so only their contents are replaced. The
        // drawable and the text are both set on every call, so nothing from the previous item
        // stays.
        FrameItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.categoryGridImage)).setImageResource(item.resId);
        ((TextView) convertView.findViewById(R.id.categoryGridName)).setText(item.name);
        return convertView;
    }
}
