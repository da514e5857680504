/*
 * Keeps one process-wide ActivityHelper, created on first request, which holds an image count that
 * callers set. It also has a static call that locks an activity's orientation to portrait.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * One helper for the whole app; it keeps the number of photos of the last My Creations listing.
 */
public class ActivityHelper {
    private static ActivityHelper instance;
    int imageCount = 0;

    /**
     * Keeps the screen in portrait, as the frame layers are sized from the screen width once.
     */
    public static void setup(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static ActivityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    public void setImageCount(int count) {
        imageCount = count;
    }
}
