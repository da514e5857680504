/*
 * Adapter whose items are drawable resource ids. Each cell is a new 56dp-square ImageView that
 * shows its drawable centred and fitted inside 4dp of padding.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Square sticker thumbnails for the editor's sticker bar.
 */
public class StickerListAdapter extends ArrayAdapter<Integer> {

    public StickerListAdapter(Context context, int resource, ArrayList<Integer> stickerResIds) {
        super(context, resource, stickerResIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (4 * density);
        int size = (int) (56 * density);
        ImageView cell = new ImageView(getContext());
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // getItem returns an Integer that unboxes to the resource id, so a null entry would throw
        // here.
        cell.setImageResource(getItem(position));
        cell.setPadding(pad, pad, pad, pad);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return cell;
    }
}
