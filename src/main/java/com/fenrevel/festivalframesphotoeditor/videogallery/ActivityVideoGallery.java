/*
 * Image picker that queries the media store once during creation. It shows the paths in a grid of
 * square cells, each a third of the screen wide, and closes as soon as one is tapped. The result
 * intent carries no data, so the caller has to read the static field in its result handler.
 */
package com.fenrevel.festivalframesphotoeditor.videogallery;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import b.a.a.c;

import com.fenrevel.festivalframesphotoeditor.R;

import java.util.ArrayList;

/**
 * A grid of the device's images, newest first. A tap returns the picked file's path through
 * selectedImagePath with RESULT_OK.
 */
public class ActivityVideoGallery extends Activity {
    /**
     * Static, so it outlives this activity and keeps the last pick until the next pick replaces
     * it.
     */
    public static String selectedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);

        final ArrayList<String> paths = loadImagePaths();
        // Integer division: a 1080px-wide screen gives 360px cells, and any remainder is left
        // unused.
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        GridView grid = findViewById(R.id.galleryGrid);
        // An empty list, including one from a null cursor, shows the galleryEmpty view in place of
        // the grid.
        grid.setEmptyView(findViewById(R.id.galleryEmpty));
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                // New cells are made only when no recycled one is offered. Recycled cells keep
                // their size and scale type, so only the picture is set again.
                if (cell == null) {
                    cell = new ImageView(getContext());
                    cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                c.u(getContext()).q(getItem(position)).Y(R.drawable.backgroundimage).i(R.drawable.backgroundimage).x0(cell);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // paths is the same list the adapter shows, so the tapped position indexes
                // straight into it.
                selectedImagePath = paths.get(position);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The paths of the media store's images, newest DATE_TAKEN first.
     */
    private ArrayList<String> loadImagePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        // Only the DATA column is requested, so column 0 read below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // ContentResolver.query can return null, and that is treated as a device with no images.
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            // finally closes the cursor even if reading a row throws.
            cursor.close();
        }
        return paths;
    }
}
