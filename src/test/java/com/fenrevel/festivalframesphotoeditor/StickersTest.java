/*
 * Exercises the editor's sticker and text layers through real clicks, touches and dialogs, on an
 * editor opened from the first Diwali frame. Drags are built as down, move and up touches on the
 * editing area. Results are checked by drawing a view into a bitmap and testing pixel alpha, or by
 * reading the saved JPEG back from external storage. Each sticker or text slot is an editor field
 * that becomes null once its item is removed.
 */
package com.fenrevel.festivalframesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /**
     * The sticker list's first child is the row of thumbnails, and position picks one. Idling the
     * looper runs posted work so the sticker is in place before anything is asserted.
     */
    private static void tapSticker(ActivityFrameDecorator editor, int position) {
        ((ViewGroup) editor.stickerList.getChildAt(0)).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A drag (or a tap, with no moves) on the editing area, from one point through the others. */
    private static void drag(ActivityFrameDecorator editor, float... xy) {
        // Every touch goes to editingLayout, not to a sticker or text view, so the editor has to
        // route it to whichever item is hit.
        View area = editor.editingLayout;
        TestFlows.touch(area, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            TestFlows.touch(area, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // The up event reuses the last pair, so a single pair gives a tap: down and up at one
        // point with no moves.
        TestFlows.touch(area, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        ShadowLooper.idleMainLooper();
    }

    private static Bitmap drawn(View view) {
        // Renders at the laid-out size; a view with zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean drawnAt(View view, int x, int y) {
        // Any non-zero alpha counts as drawn, so soft edges and handles count as well.
        return Color.alpha(drawn(view).getPixel(x, y)) > 0;
    }

    private static void enterText(String text, String button) {
        // Works on the newest dialog, so the Text button must have opened one just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edTxtInput)).setText(text);
        TestFlows.tap(dialog.getWindow().getDecorView(), button);
    }

    @Test
    public void stickersAreAddedFiveAtMostMovedTurnedAndRemoved() {
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.tap(editor, "Sticker");
        assertEquals(36, ((ViewGroup) editor.stickerList.getChildAt(0)).getChildCount());
        // Six taps against a cap of five: the sixth is refused with a toast and the layer stays at
        // five.
        for (int i = 0; i < 6; i++) {
            tapSticker(editor, i);
        }
        assertEquals(5, editor.stickerLayout.getChildCount());
        assertEquals("You can apply only 5 sticker", ShadowToast.getTextOfLatestToast());

        // The newest sticker lies on top at the centre: a drag moves it 100 px down.
        View sticker = editor.stickerView5;
        int cx = editor.stickerLayout.getWidth() / 2;
        int cy = editor.stickerLayout.getHeight() / 2;
        // The path goes from the centre to 100 px below it in two steps of 50, so the sticker's
        // centre ends at (cx, cy + 100).
        drag(editor, cx, cy, cx, cy + 50, cx, cy + 100);
        assertTrue(drawnAt(sticker, cx, cy + 100));
        assertFalse(drawnAt(sticker, cx + 5, cy - 30));

        // Its corner handle, dragged a quarter turn round and twice as far out, turns and doubles
        // it: the delete handle comes to the upper right.
        drag(editor, cx + 50, cy + 150, cx, cy + 180, cx - 100, cy + 200);
        assertTrue(drawnAt(sticker, cx + 70, cy + 100));
        // (cx + 100, cy) is 100 px right of and 100 px above the centre at (cx, cy + 100), where
        // the delete handle now lies; a tap there frees slot five.
        drag(editor, cx + 100, cy);
        assertNull(editor.stickerView5);
        assertEquals(4, editor.stickerLayout.getChildCount());

        // With a slot free the picker works again, and the new sticker refills slot five, so slots
        // are reused after a delete.
        TestFlows.tap(editor, "Sticker");
        tapSticker(editor, 7);
        assertNotNull(editor.stickerView5);
        assertEquals(5, editor.stickerLayout.getChildCount());
    }

    @Test
    public void textsAreAddedColouredGivenAFontAndRemoved() {
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.tap(editor, "Text");
        // Text that is only spaces is refused, and the dialog stays open.
        enterText("   ", "OK");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterText("Happy Diwali", "OK");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestFlows.tap(editor, "Text");
        enterText("Second", "OK");
        // Each accepted text adds one view to textLayout.
        assertEquals(2, editor.textLayout.getChildCount());
        assertEquals(View.VISIBLE, editor.textEditBar.getVisibility());

        // The colour and the font go to the selected (newest) text only.
        TestFlows.touch(editor.colorPicker, MotionEvent.ACTION_DOWN, editor.colorPicker.getWidth() - 2, 5);
        assertEquals(Color.WHITE, editor.textColor2);
        assertEquals(Color.BLACK, editor.textColor1);
        // Choosing a font stores the button's id and gives that button a left margin of 4, while
        // the other buttons keep 0.
        editor.setFontFace(editor.fontButton3);
        assertEquals(R.id.fontBtn3, editor.selectedFontButton2);
        assertEquals(4, ((LinearLayout.LayoutParams) editor.fontButton3.getLayoutParams()).leftMargin);
        assertEquals(0, ((LinearLayout.LayoutParams) editor.fontButton1.getLayoutParams()).leftMargin);

        TestFlows.tap(editor, "Text");
        // Cancel closes the dialog without adding text and hides the edit bar.
        enterText("", "Cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, editor.textEditBar.getVisibility());

        // A tap on the text selects it; its delete handle, drawn round its top-left corner, removes it.
        int cx = editor.textLayout.getWidth() / 2;
        int cy = editor.textLayout.getHeight() / 2;
        // A tap at the centre hits the second text, which lies on top there; activeTextSlot counts
        // slots from 1.
        drag(editor, cx, cy);
        assertEquals(2, editor.activeTextSlot);
        Bitmap drawn = drawn(editor.textView2);
        // Starting at the far edges lets the minimums below find the first drawn column and the
        // first drawn row.
        int left = drawn.getWidth();
        int top = drawn.getHeight();
        // Scans every pixel of the rendered text view for the top-left of its visible content,
        // where the delete handle sits.
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (Color.alpha(drawn.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                }
            }
        }
        // 12 px in from that corner lies inside the handle, so the tap removes textView2 and its
        // view.
        drag(editor, left + 12, top + 12);
        assertNull(editor.textView2);
        assertEquals(1, editor.textLayout.getChildCount());
    }

    @Test
    public void saveHoldsAStickerWithoutItsHandles() {
        ActivityFrameDecorator editor = TestFlows.openEditor("Diwali Frames", 0);
        TestFlows.tap(editor, "Sticker");
        tapSticker(editor, 1);
        // The editor was opened with frameShape 0, so the save goes to the non-square Diwali
        // folder read below.
        TestFlows.tap(editor, "Save");

        File[] saved = new File(Environment.getExternalStorageDirectory(),
                "MyFestivalPhotos/MyFestivalPhoto/festival_diwali").listFiles();
        // Only one save has happened in this test, so the first listed file is the picture.
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int cx = picture.getWidth() / 2;
        int cy = picture.getHeight() / 2;
        // The centre holds the sticker, so it differs from white.
        assertNotEquals(Color.WHITE, picture.getPixel(cx, cy));
        // The handles sit 50 px diagonally from the centre, as the corner drag showed, so
        // near-white pixels there prove they were left out of the save.
        TestFlows.assertNear(Color.WHITE, picture.getPixel(cx - 50, cy - 50));
        TestFlows.assertNear(Color.WHITE, picture.getPixel(cx + 50, cy + 50));
    }
}
