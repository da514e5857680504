/*
 * Shared helpers that drive the app as a user would. They find views by their shown text and click
 * them. follow builds the activity named in the last started intent, and returnResult hands a
 * finished activity's result back to the one that started it. openEditor chains these into
 * launcher, frame browser and editor, while putPhoto and choosePhoto put a photo on external
 * storage and pick it through the gallery screen. follow and returnResult each pop the next queued
 * intent, so calls must come in the order the screens started them.
 */
package com.fenrevel.festivalframesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrevel.festivalframesphotoeditor.frames.ActivityFrames;
import com.fenrevel.festivalframesphotoeditor.host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the screens as a user does: taps by the words shown, and follows the intents the
 * screens start.
 */
public final class TestFlows {
    private TestFlows() {
    }

    public static ActivityMainLauncher launch() {
        // Resets these statics so that a shape or mode set earlier does not carry into the new
        // flow.
        AppConfig.frameShape = 0;
        AppConfig.frameMode = 0;
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and clickable.
        return Robolectric.buildActivity(ActivityMainLauncher.class).setup().get();
    }

    public static View findByText(View view, String text) {
        // Depth-first, first match in child order; contentEquals compares the characters exactly,
        // so case and spacing must match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; tap turns that into an assertion failure that names the text.
        return null;
    }

    /** Taps the view showing the text, or the toolbar cell holding it. */
    public static void tap(View root, String text) {
        View view = findByText(root, text);
        assertNotNull(text, view);
        // Goes only one level up, to a label's cell; a label nested deeper would get a click on a
        // view that does nothing.
        if (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tapGrid(GridView grid, int position) {
        // The item view is built fresh from the adapter, so the position need not be laid out on
        // screen; the position also serves as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that `from` asked for, checking it is the expected screen. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // This removes the intent from the queue, so each started screen can be followed once and
        // only in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent is handed to the new activity so its extras reach onCreate.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    public static void returnResult(Activity from, Activity finished) {
        // Pops the request so its request code is delivered with the finished screen's result code
        // and data.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Launcher, a frame browser button, the frame at that grid position, the editor. */
    public static ActivityFrameDecorator openEditor(String button, int frame) {
        ActivityMainLauncher launcher = launch();
        tap(launcher, button);
        // The browser was started for a result, and a frame pick finishes it; its result then
        // makes the launcher start the editor.
        ActivityFrames frames = follow(launcher, ActivityFrames.class);
        tapGrid((GridView) frames.findViewById(R.id.gridviewSavedImages), frame);
        returnResult(launcher, frames);
        return follow(launcher, ActivityFrameDecorator.class);
    }

    /**
     * A JPEG on external storage in four quadrants, red and green above blue and yellow, with the
     * given EXIF orientation; the media store stand-in is registered to list it.
     */
    public static File putPhoto(String name, int width, int height, int orientation) throws IOException {
        // Mounts external storage and registers MediaStoreProvider under "media", the authority
        // MediaStore content URIs use, so the app can query the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row. For i = 3 (yellow) the rectangle runs from
            // (width/2, height/2) to (width, height). With width 5, integer division gives halves
            // 0–2 and 2–5.
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At JPEG quality 95 the colours come back close but not exact, which is why
            // assertNear exists.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is set after the JPEG is written; saveAttributes rewrites the file
        // in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Image button, the gallery, a tap on its first picture, back in the editor. */
    public static void choosePhoto(ActivityFrameDecorator editor) {
        tap(editor, "Image");
        // The Image button is expected to start ActivityVideoGallery; the first cell of its grid
        // is the photo that gets picked.
        Activity gallery = follow(editor, com.fenrevel.festivalframesphotoeditor.videogallery.ActivityVideoGallery.class);
        tapGrid((GridView) gallery.findViewById(R.id.galleryGrid), 0);
        returnResult(editor, gallery);
    }

    /** A touch with one pointer per x, y pair; action may carry a pointer index. */
    public static void touch(View view, int action, float... xy) {
        // An odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids run 0 to count-1 in order, so a pointer's index equals its id.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, button state, device, edge flags,
        // source and flags are 0, and the x and y precision are 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Sent straight to the view, so only it and its children see the event, with the
        // coordinates taken as the view's own.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Within JPEG's error of the expected colour. */
    public static void assertNear(int expected, int actual) {
        // Sums the absolute channel differences and ignores alpha. White against 0xFFE0E0E0 gives
        // 31 × 3 = 93 and fails, while 0xFFF0F0F0 gives 45 and passes.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), diff < 90);
    }
}
