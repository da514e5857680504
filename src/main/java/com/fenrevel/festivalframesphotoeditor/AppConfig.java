/*
 * Static state shared by the screens: the current shape in the browser and in the editor, and the
 * festival and shape that My Creations opens on. It also has two helpers. One checks that the
 * network is up before ads are requested. The other decodes a frame drawable and scales it to a
 * given width.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Settings shared by the screens. frameShape is the shape tab of the frame browser and frameMode
 * the shape the editor works in; both are 0 for normal frames and any other value for square ones.
 */
public class AppConfig {
    public static int frameShape = 0;
    public static int frameMode = 0;
    /**
     * Festival shown first in My Creations, 1 to 15 in the order of its buttons.
     */
    public static int selectedFestival = 1;
    /**
     * Shape shown first in My Creations: 0 normal, 1 square.
     */
    public static int selectedFrameType = 0;

    /**
     * An ad needs the network, so ads are asked for only while the device is online.
     */
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The frame drawable scaled to the given width; the height keeps the frame's aspect ratio.
     */
    public Bitmap loadFrameBitmap(Context context, float width, int resId) {
        Bitmap frame = BitmapFactory.decodeResource(context.getResources(), resId);
        // The height is width × drawable height ÷ drawable width, computed in float. For example,
        // a 300x400 drawable asked for width 1080 gives round(1080*400/300) = 1440.
        int height = Math.round(width * frame.getHeight() / frame.getWidth());
        // The width is truncated to an int while the height was rounded, so for a fractional width
        // the two can differ by a pixel from the exact ratio.
        return Bitmap.createScaledBitmap(frame, (int) width, height, true);
    }
}
