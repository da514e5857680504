/*
 * Robolectric tests that drive the frame editor through TestFlows helpers. They cover opening it
 * on a chosen frame, loading a photo, touch gestures, the frame, border, flip and save tools, and
 * handling of the back button. Results are checked on the editor's fields and views, on dialogs
 * and toasts, and on the file written. Each test opens its own editor. Photos are placed by
 * putPhoto with a file name, a size and an EXIF orientation, and are then chosen through
 * choosePhoto.
 */
package com.fenrevel.festivalframesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenrevel.festivalframesphotoeditor.frames.ActivityFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Runs on the JVM against Robolectric's Android framework, so bitmaps, views, dialogs, toasts and
 * the main looper are all simulated.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * HorizontalListView keeps its cells in one child row, so the cell at position n is child n of
     * child 0.
     */
    private static View cell(HorizontalListView list, int position) {
        return ((ViewGroup) list.getChildAt(0)).getChildAt(position);
    }

    @Test
    public void opensWithTheChosenFrameAtScreenWidthAndNoBars() {
        // Index 2 of Diwali Frames is expected to open frm_diwali03, the third frame.
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 2);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        Bitmap frame = ((BitmapDrawable) editor.frameImageView.getBackground()).getBitmap();
        assertEquals(width, frame.getWidth());
        // The frame is expected to be 3:4, width to height. A 1080px-wide screen therefore gives a
        // 1440px-tall frame bitmap, and the editing area takes that same height.
        assertEquals(Math.round(width * 4f / 3f), frame.getHeight());
        assertEquals(frame.getHeight(), editor.editingLayout.getHeight());
        assertEquals(R.drawable.frm_diwali03, editor.selectedFrameId);
        // All four tool bars start hidden, the border starts at 0 and the background starts white.
        for (View bar : new View[]{editor.frameBar, editor.stickerBar, editor.textEditBar, editor.borderOptionsBar}) {
            assertEquals(View.GONE, bar.getVisibility());
        }
        assertEquals("0", editor.borderSizeText.getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) editor.editingLayout.getBackground()).getColor());
    }

    @Test
    public void aGalleryPhotoIsShownUprightAndFittedIntoTheFrame() throws Exception {
        // A 200x100 landscape photo tagged to be turned 90 degrees, opened on the first Diwali
        // frame.
        TestFlows.putPhoto("turned.jpg", 200, 100, ExifInterface.ORIENTATION_ROTATE_90);
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.choosePhoto(editor);

        Bitmap shown = ((BitmapDrawable) editor.mainImageView.getDrawable()).getBitmap();
        // The shown bitmap has exactly the size of the frame view, so the photo is fitted inside
        // it with space left over rather than stretched.
        assertEquals(editor.frameImageView.getWidth(), shown.getWidth());
        assertEquals(editor.frameImageView.getHeight(), shown.getHeight());
        // Turned a quarter clockwise, the landscape photo stands upright: blue and red above
        // yellow and green, with clear space at the sides.
        int cx = shown.getWidth() / 2;
        int h = shown.getHeight();
        // Samples are taken 50px either side of the centre, at a quarter and at three quarters of
        // the height, one in each colour quadrant.
        TestFlows.assertNear(Color.BLUE, shown.getPixel(cx - 50, h / 4));
        TestFlows.assertNear(Color.RED, shown.getPixel(cx + 50, h / 4));
        TestFlows.assertNear(Color.YELLOW, shown.getPixel(cx - 50, h * 3 / 4));
        // Once turned, the photo is 1:2, narrower than the 3:4 frame. It fills the height and
        // leaves transparent bars at the sides, and x = 2 falls inside the left bar.
        assertEquals(0, Color.alpha(shown.getPixel(2, h / 2)));
    }

    @Test
    public void oneFingerMovesAndTwoFingersZoomAndRotateThePhoto() throws Exception {
        // A 100x200 upright photo with no rotation tag.
        TestFlows.putPhoto("plain.jpg", 100, 200, ExifInterface.ORIENTATION_NORMAL);
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.choosePhoto(editor);
        View area = editor.editingLayout;
        float[] values = new float[9];

        // The image matrix is expected to start with no translation, so after a one-finger drag of
        // (+30, -20) the translation reads exactly (30, -20).
        TestFlows.touch(area, MotionEvent.ACTION_DOWN, 100, 100);
        TestFlows.touch(area, MotionEvent.ACTION_MOVE, 130, 80);
        TestFlows.touch(area, MotionEvent.ACTION_UP, 130, 80);
        editor.mainImageView.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-20f, values[Matrix.MTRANS_Y], 0.01f);

        // The fingers' spacing doubles and their line turns a quarter: twice the size, turned.
        TestFlows.touch(area, MotionEvent.ACTION_DOWN, 100, 100);
        // The second pointer joins at index 1, 100px to the right of the first; its index is
        // packed into the action bits.
        TestFlows.touch(area, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // The second finger moves to (100,300). The spacing goes from 100 to 200, and the line
        // between the fingers turns from pointing right to pointing down.
        TestFlows.touch(area, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        editor.mainImageView.getImageMatrix().getValues(values);
        // For scale 2 turned 90 degrees, the diagonal terms are 2·cos 90 = 0 and the skew terms
        // are ±2. The sign of MSKEW_Y depends on the turning direction, so only its size is
        // checked.
        assertEquals(0f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, Math.abs(values[Matrix.MSKEW_Y]), 0.01f);
    }

    @Test
    public void frameBarSwapsTheFrameAndItsLastTileTakesAPickFromTheBrowser() {
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.tap(editor, "Frame");
        assertEquals(View.VISIBLE, editor.frameBar.getVisibility());
        // The Diwali frame bar is expected to hold eleven cells. The last one, cell 10, is the
        // tile that opens the browser.
        assertEquals(11, ((ViewGroup) editor.horizontalFrameList.getChildAt(0)).getChildCount());

        // Cell 3 is the fourth frame, so the selection becomes frm_diwali04.
        cell(editor.horizontalFrameList, 3).performClick();
        assertEquals(R.drawable.frm_diwali04, editor.selectedFrameId);

        cell(editor.horizontalFrameList, 10).performClick();
        // The last tile hides the frame bar and starts the frame browser, which the test then
        // follows.
        assertEquals(View.GONE, editor.frameBar.getVisibility());
        ActivityFrames frames = TestFlows.follow(editor, ActivityFrames.class);
        GridView grid = (GridView) frames.findViewById(R.id.gridviewSavedImages);
        // In the browser the test picks grid entry 2, then the Square tab, then the first entry.
        // The result handed back is expected to be frm_square_holi01 in category Holi.
        TestFlows.tapGrid(grid, 2);
        TestFlows.tap(frames, "Square");
        TestFlows.tapGrid(grid, 0);
        TestFlows.returnResult(editor, frames);

        assertEquals(R.drawable.frm_square_holi01, editor.selectedFrameId);
        assertEquals("Holi", editor.frameName);
        // The square pick sets frameMode to 1. The editing and text layers are then screen-width
        // squares, and the frame bar is rebuilt for the new shape with six cells.
        assertEquals(1, AppConfig.frameMode);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, editor.editingLayout.getLayoutParams().height);
        assertEquals(width, editor.textLayout.getLayoutParams().height);
        TestFlows.tap(editor, "Frame");
        assertEquals(6, ((ViewGroup) editor.horizontalFrameList.getChildAt(0)).getChildCount());
    }

    @Test
    public void borderStaysWithinZeroAndTwentyFiveAndTakesThePickedColour() {
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        // A press on the border button is expected to tint its background through a colour filter.
        TestFlows.touch(editor.borderButton, MotionEvent.ACTION_DOWN, 5, 5);
        assertNotNull(editor.borderButton.getBackground().getColorFilter());
        TestFlows.tap(editor, "Border");
        assertEquals(View.VISIBLE, editor.borderOptionsBar.getVisibility());
        // Decreasing at 0 stays at 0, and thirty increases stop at 25. The size is applied as the
        // inner layout's left margin in pixels.
        TestFlows.tap(editor, "-");
        assertEquals("0", editor.borderSizeText.getText().toString());
        for (int i = 0; i < 30; i++) {
            editor.borderSizeIncButton.performClick();
        }
        assertEquals("25", editor.borderSizeText.getText().toString());
        assertEquals(25, ((ViewGroup.MarginLayoutParams) editor.editingInnerLayout.getLayoutParams()).leftMargin);

        // Runs the pending main-thread work so the colour strip gets its width, since ColorPicker
        // reports nothing while its width is 0.
        ShadowLooper.idleMainLooper();
        // x = 2 falls in the strip's first tenth, which ColorPicker maps to black.
        TestFlows.touch(editor.borderColorPicker, MotionEvent.ACTION_DOWN, 2, 10);
        assertEquals(Color.BLACK, ((ColorDrawable) editor.editingLayout.getBackground()).getColor());
    }

    @Test
    public void flipMirrorsThePhotoAndWithoutOneJustCloses() throws Exception {
        TestFlows.putPhoto("plain.jpg", 100, 200, ExifInterface.ORIENTATION_NORMAL);
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        // With no photo chosen, the Horizontal choice only closes the dialog, and currentBitmap
        // stays null.
        TestFlows.tap(editor, "Flip");
        TestFlows.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Horizontal");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(editor.currentBitmap);

        TestFlows.choosePhoto(editor);
        TestFlows.tap(editor, "Flip");
        TestFlows.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Horizontal");
        Bitmap shown = ((BitmapDrawable) editor.mainImageView.getDrawable()).getBitmap();
        int cx = shown.getWidth() / 2;
        int h = shown.getHeight();
        // The same sample point is read after a horizontal flip and again after a following
        // vertical flip, which checks that the flips build on each other.
        TestFlows.assertNear(Color.GREEN, shown.getPixel(cx - 50, h / 4));
        TestFlows.tap(editor, "Flip");
        TestFlows.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Vertical");
        shown = ((BitmapDrawable) editor.mainImageView.getDrawable()).getBitmap();
        TestFlows.assertNear(Color.YELLOW, shown.getPixel(cx - 50, h / 4));
    }

    @Test
    public void saveWritesPhotoFrameAndBorderAsAJpegInTheFestivalFolder() {
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.tap(editor, "Border");
        // Six increases give a 6px border, coloured black by a touch at x = 2 on the strip.
        for (int i = 0; i < 6; i++) {
            editor.borderSizeIncButton.performClick();
        }
        ShadowLooper.idleMainLooper();
        TestFlows.touch(editor.borderColorPicker, MotionEvent.ACTION_DOWN, 2, 10);
        TestFlows.tap(editor, "Save");

        // Diwali pictures are expected in MyFestivalPhotos/MyFestivalPhoto/festival_diwali on
        // external storage, as a single file named MyFestPic followed by digits. The toast reports
        // that file's full path.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFestivalPhotos/MyFestivalPhoto/festival_diwali");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("MyFestPic\\d+\\.jpg"));
        assertEquals("Image Saved: " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG has the editing area's size. Along the middle row, x = 2 is the black
        // border, x = 12 is expected to be the frame's colour (255,140,0), and the centre is the
        // white background where no photo was placed.
        assertEquals(editor.editingLayout.getWidth(), picture.getWidth());
        assertEquals(editor.editingLayout.getHeight(), picture.getHeight());
        int y = picture.getHeight() / 2;
        TestFlows.assertNear(Color.BLACK, picture.getPixel(2, y));
        TestFlows.assertNear(Color.rgb(255, 140, 0), picture.getPixel(12, y));
        TestFlows.assertNear(Color.WHITE, picture.getPixel(picture.getWidth() / 2, y));
    }

    @Test
    public void backClosesTheOpenBarOnePerPressThenLeaves() {
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.tap(editor, "Sticker");
        // Each back press closes whichever bar is open. Only when no bar is open does the press
        // finish the activity.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.stickerBar.getVisibility());
        TestFlows.tap(editor, "Border");
        editor.onBackPressed();
        assertEquals(View.GONE, editor.borderOptionsBar.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
