/*
 * Scroll view that holds a single horizontal LinearLayout. setAdapter asks the adapter for every
 * view at once and adds them all, with no recycling. Each cell's click handler keeps its own
 * index, so taps are reported by position. The listener is read when the click happens, so it can
 * be set before or after the adapter.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of cells, one per adapter item. A tap on a cell reports the
 * cell and its position to the item click listener.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ItemClickListener itemClickListener;

    /** Receives taps on the cells. */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The WRAP_CONTENT width lets the row grow wider than the screen, which gives the scroll
        // view something to scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the cells with one view per item of the adapter.
     */
    public void setAdapter(ListAdapter adapter) {
        // Setting an adapter again throws away the old cells and their click handlers. A change
        // such as a new highlight shows only through a new adapter.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null for convertView means every cell is freshly built.
            View cell = adapter.getView(i, null, row);
            // The anonymous listener can only capture effectively final locals, so each cell gets
            // its own copy of the index.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            row.addView(cell);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
