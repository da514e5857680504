// Host part under Robolectric: a stand-in for Android's media store (authority "media"), which
// Robolectric only fakes (its queries answer no rows and its delete throws). It answers image queries on
// MediaStore.Images.Media.EXTERNAL_CONTENT_URI from the jpg/jpeg/png files really found under external
// storage, and its delete removes the matching files, as the media store does. Register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package com.fenrevel.festivalframesphotoeditor.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The images on external storage, loaded on each call into an in-memory SQLite table made from the
 * files, so the given projection, selection, arguments and order run as real SQL.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the whole external images collection answers here; a single item's uri, another
        // volume or other media give null, though the media store answers them.
        if (!isImages(uri)) {
            return null;
        }
        SQLiteDatabase db = openImages();
        try {
            Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            try {
                return copy(cursor);
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isImages(uri)) {
            return 0;
        }
        SQLiteDatabase db = openImages();
        try {
            Cursor cursor = db.query(TABLE, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs,
                    null, null, null);
            try {
                while (cursor.moveToNext()) {
                    new File(cursor.getString(0)).delete();
                }
            } finally {
                cursor.close();
            }
            return db.delete(TABLE, selection, selectionArgs);
        } finally {
            db.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        return isImages(uri) ? "vnd.android.cursor.dir/image" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert throws here, where the media store adds a row and returns its uri.
        throw new UnsupportedOperationException("insert is not supported by this media store stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not supported by this media store stand-in");
    }

    private static boolean isImages(Uri uri) {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri);
    }

    /**
     * A new in-memory table holding the image files under external storage; the caller closes it.
     */
    private static SQLiteDatabase openImages() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Only these five columns exist, so naming any other media store column fails in SQL. _ID
        // is renumbered on each call in listing order, unlike the media store's lasting ids.
        db.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.Images.Media.DATA + " TEXT, " + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.SIZE + " INTEGER, " + MediaStore.Images.Media.DATE_TAKEN + " INTEGER)");
        addImages(db, Environment.getExternalStorageDirectory());
        return db;
    }

    private static void addImages(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addImages(db, file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.SIZE, file.length());
                values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
                db.insert(TABLE, null, values);
            }
        }
    }

    /**
     * The rows of cursor in memory, so they outlive the table.
     */
    private static Cursor copy(Cursor cursor) {
        MatrixCursor rows = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
        while (cursor.moveToNext()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
            }
            rows.addRow(row);
        }
        return rows;
    }
}
