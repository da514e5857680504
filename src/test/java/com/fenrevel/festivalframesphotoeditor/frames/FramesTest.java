/*
 * Checks the frame browser. It covers the 15-cell category grid, a category's frame grid, the
 * Normal and Square shape tabs and their highlight, and back and cancel handling between the two
 * grids. It also checks that a pick finishes with RESULT_OK so the launcher opens the editor. Each
 * test starts at the launcher and follows its intent, so the button's extras reach ActivityFrames.
 */
package com.fenrevel.festivalframesphotoeditor.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.fenrevel.festivalframesphotoeditor.ActivityFrameDecorator;
import com.fenrevel.festivalframesphotoeditor.ActivityMainLauncher;
import com.fenrevel.festivalframesphotoeditor.AppConfig;
import com.fenrevel.festivalframesphotoeditor.R;
import com.fenrevel.festivalframesphotoeditor.TestFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    private int highlight(ActivityFrames frames, int viewId) {
        // Throws ClassCastException if the tab view's background is not a plain ColorDrawable.
        return ((ColorDrawable) frames.findViewById(viewId).getBackground()).getColor();
    }

    @Test
    public void categoryGridOpensTheTappedCategory() {
        ActivityMainLauncher launcher = TestFlows.launch();
        TestFlows.tap(launcher, "All Frames");
        ActivityFrames frames = TestFlows.follow(launcher, ActivityFrames.class);
        // All Frames shows 15 category cells in two columns.
        assertEquals(15, frames.gridView.getCount());
        assertEquals(2, frames.gridView.getNumColumns());

        // Position 2 is Holi: the title changes and the grid switches to six frames in three
        // columns.
        TestFlows.tapGrid(frames.gridView, 2);
        assertEquals("Holi Frame", frames.titleView.getText().toString());
        assertEquals(6, frames.gridView.getCount());
        assertEquals(3, frames.gridView.getNumColumns());
        assertEquals(R.drawable.frm_holi01, ((FrameItem) frames.gridView.getItemAtPosition(0)).resId);
        assertFalse(frames.isFinishing());

        // Back from a category returns to the category grid instead of finishing.
        frames.onBackPressed();
        assertFalse(frames.isFinishing());
        assertEquals(15, frames.gridView.getCount());
        TestFlows.tapGrid(frames.gridView, 2);
        // Cancel behaves like back here: from a category it returns to the grid of 15 and leaves
        // the activity open.
        frames.actFinish(frames.cancelButton);
        assertFalse(frames.isFinishing());
        assertEquals(15, frames.gridView.getCount());
    }

    @Test
    public void shapeTabsRebuildTheGridAndMoveTheHighlight() {
        ActivityMainLauncher launcher = TestFlows.launch();
        TestFlows.tap(launcher, "Christmas Frames");
        ActivityFrames frames = TestFlows.follow(launcher, ActivityFrames.class);
        int selected = frames.getResources().getColor(R.color.tab_btn_selected);

        // The Square tab rebuilds the grid with five square Christmas frames and moves the
        // highlight to its own view.
        TestFlows.tap(frames, "Square");
        assertEquals(5, frames.gridView.getCount());
        assertEquals(R.drawable.frm_square_christmas01, ((FrameItem) frames.gridView.getItemAtPosition(0)).resId);
        assertEquals(selected, highlight(frames, R.id.viewfrmSquare));

        // Normal brings back the six plain frames and takes the highlight.
        TestFlows.tap(frames, "Normal");
        assertEquals(6, frames.gridView.getCount());
        assertEquals(selected, highlight(frames, R.id.viewfrmNormal));
    }

    @Test
    public void aFramePickedFromTheCategoriesOpensTheEditorWithIt() {
        ActivityMainLauncher launcher = TestFlows.launch();
        TestFlows.tap(launcher, "All Frames");
        ActivityFrames frames = TestFlows.follow(launcher, ActivityFrames.class);
        TestFlows.tapGrid(frames.gridView, 2);
        TestFlows.tap(frames, "Square");
        // Picking a frame finishes the browser at once; position 1 under Square in Holi is
        // frm_square_holi02.
        TestFlows.tapGrid(frames.gridView, 1);

        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        TestFlows.returnResult(launcher, frames);
        ActivityFrameDecorator editor = TestFlows.follow(launcher, ActivityFrameDecorator.class);
        assertEquals(R.drawable.frm_square_holi02, editor.getIntent().getIntExtra("frameId", 0));
        assertEquals("Holi", editor.getIntent().getStringExtra("frameName"));
        // The square tab's choice reaches the launcher and becomes frameMode 1 once the result is
        // handled.
        assertEquals(1, AppConfig.frameMode);
    }

    @Test
    public void backFromACategoryOpenedStraightShowsTheCategoriesThenCloses() {
        ActivityMainLauncher launcher = TestFlows.launch();
        TestFlows.tap(launcher, "Christmas Frames");
        ActivityFrames frames = TestFlows.follow(launcher, ActivityFrames.class);

        // Even when opened straight into Christmas, back first shows the category grid instead of
        // closing.
        frames.onBackPressed();
        assertFalse(frames.isFinishing());
        assertEquals(15, frames.gridView.getCount());

        TestFlows.tapGrid(frames.gridView, 2);
        assertFalse(frames.isFinishing());
        assertEquals("Holi Frame", frames.titleView.getText().toString());
        frames.onBackPressed();
        // After back has returned to the category grid, cancel there finishes the activity.
        frames.actFinish(frames.cancelButton);
        assertTrue(frames.isFinishing());
    }
}
