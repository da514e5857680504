/*
 * Adapter for the saved-photo grid. It wraps the ImageItem list that
 * ActivityImageOutput.showImages builds and inflates imagelistitem cells. Each cell is sized from
 * the screen width and the activity's current frameType. The item's path is passed through a call
 * chain on c that ends at the cell's ImageView.
 */
package com.fenrevel.festivalframesphotoeditor.imageoutput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import b.a.a.c;

import com.fenrevel.festivalframesphotoeditor.R;

import java.util.List;

public class ImageListAdapter extends ArrayAdapter<ImageItem> {
    private List<ImageItem> items;
    private int itemWidth;
    private Context context;
    LayoutInflater inflater;

    /**
     * `resourceId` goes only to the superclass; getView inflates imagelistitem itself.
     */
    public ImageListAdapter(Context context, int resourceId, List<ImageItem> items) {
        super(context, resourceId, items);
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        ImageView imageView;
        LinearLayout container;
    }

    public ImageItem getItem(int i) {
        return this.items.get(i);
    }

    public int getCount() {
        return this.items.size();
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a new cell when there is no reusable LinearLayout with a tag; otherwise it reuses
     * the tagged holder. `itemWidth` is refreshed only when a cell is inflated. For example, a
     * screen 1080 px wide gives 360 by 480 normal cells and 360 by 360 square cells.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            this.itemWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            convertView = this.inflater.inflate(R.layout.imagelistitem, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.imageView1);
            holder.container = convertView.findViewById(R.id.llimageView1);
            convertView.setTag(holder);
        } else if (convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            this.itemWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            convertView = this.inflater.inflate(R.layout.imagelistitem, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.imageView1);
            holder.container = convertView.findViewById(R.id.llimageView1);
            convertView.setTag(holder);
        }
        // The cast requires the container's parent in imagelistitem to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        // Reads the activity's static instance on every call, so it fails if no activity has been
        // created.
        if (ActivityImageOutput.instance.frameType == 0) {
            lp.width = this.itemWidth / 3;
            lp.height = (this.itemWidth / 3) * 4 / 3;
        } else {
            lp.width = this.itemWidth / 3;
            lp.height = this.itemWidth / 3;
        }
        holder.container.setLayoutParams(lp);
        c.u(this.context).q(this.items.get(position).path.toString()).Y(R.drawable.backgroundimage).i(R.drawable.backgroundimage).x0(holder.imageView);
        return convertView;
    }
}
