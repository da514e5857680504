/*
 * Checks the My Creations screen, which lists saved JPEGs under MyFestivalPhotos/shape
 * folder/festival folder on external storage. Test photos are made with putPhoto, moved into place
 * and given a modification time. The grid and the empty view are read through static fields of
 * ActivityImageOutput. Festival buttons and shape tabs reload the list newest first, and a tapped
 * photo opens a dialog to view, share or delete it.
 */
package com.fenrevel.festivalframesphotoeditor.imageoutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.fenrevel.festivalframesphotoeditor.ActivityFrameDecorator;
import com.fenrevel.festivalframesphotoeditor.ActivityMainLauncher;
import com.fenrevel.festivalframesphotoeditor.TestFlows;
import com.fenrevel.festivalframesphotoeditor.frames.ActivityFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /** A saved photo in the festival's folder, taken at the given time. */
    private static File saved(String shapeFolder, String festival, long time) throws IOException {
        // putPhoto also mounts storage and registers the media provider. One temporary name serves
        // every call because each file is renamed away at once.
        File file = TestFlows.putPhoto("tmp.jpg", 40, 40, 1);
        File target = new File(Environment.getExternalStorageDirectory(),
                "MyFestivalPhotos/" + shapeFolder + "/" + festival + "/MyFestPic" + time + ".jpg");
        target.getParentFile().mkdirs();
        // renameTo reports failure by returning false, so a bad move fails here instead of showing
        // up as a missing grid item.
        assertTrue(file.renameTo(target));
        // The modification time orders the grid; the file name carries the same number.
        target.setLastModified(time);
        return target;
    }

    private static ActivityImageOutput openCreations() {
        ActivityMainLauncher launcher = TestFlows.launch();
        TestFlows.tap(launcher, "My Creations");
        return TestFlows.follow(launcher, ActivityImageOutput.class);
    }

    @Test
    public void aPictureSavedInTheEditorIsListedUnderItsFestivalAndShape() throws IOException {
        // The photo is made only for the storage and provider setup that putPhoto does, and it is
        // deleted straight away.
        TestFlows.putPhoto("none.jpg", 4, 4, 1).delete();
        ActivityMainLauncher launcher = TestFlows.launch();
        TestFlows.tap(launcher, "Holi Frames");
        ActivityFrames frames = TestFlows.follow(launcher, ActivityFrames.class);
        TestFlows.tap(frames, "Square");
        TestFlows.tapGrid((android.widget.GridView) frames.findViewById(com.fenrevel.festivalframesphotoeditor.R.id.gridviewSavedImages), 0);
        TestFlows.returnResult(launcher, frames);
        ActivityFrameDecorator editor = TestFlows.follow(launcher, ActivityFrameDecorator.class);
        // A save from the square Holi frame goes to MySquareFestivalPhoto/festival_holi.
        TestFlows.tap(editor, "Save");

        // The launcher is still live, so the same instance opens My Creations.
        TestFlows.tap(launcher, "My Creations");
        ActivityImageOutput creations = TestFlows.follow(launcher, ActivityImageOutput.class);
        // With both the festival and the shape chosen, the one saved picture is listed.
        TestFlows.tap(creations, "Holi");
        TestFlows.tap(creations, "Square");
        assertEquals(1, ActivityImageOutput.gridView.getCount());
        assertTrue(((ImageItem) ActivityImageOutput.gridView.getItemAtPosition(0)).path
                .contains("/MyFestivalPhotos/MySquareFestivalPhoto/festival_holi/MyFestPic"));
        assertEquals(View.GONE, ActivityImageOutput.emptyView.getVisibility());
    }

    @Test
    public void festivalButtonsAndShapeTabsReloadTheGridNewestFirst() throws IOException {
        // Two Diwali photos 500,000 ms apart in the normal folder, and one Holi photo in the
        // square folder that the opening view leaves out.
        File older = saved("MyFestivalPhoto", "festival_diwali", 1_700_000_000_000L);
        File newer = saved("MyFestivalPhoto", "festival_diwali", 1_700_000_500_000L);
        saved("MySquareFestivalPhoto", "festival_holi", 1_700_000_900_000L);

        ActivityImageOutput creations = openCreations();
        // The screen opens on Diwali in the normal shape, so only the two Diwali photos show,
        // newer first.
        assertEquals(2, ActivityImageOutput.gridView.getCount());
        assertEquals(newer.getPath(), ((ImageItem) ActivityImageOutput.gridView.getItemAtPosition(0)).path);
        assertEquals(older.getPath(), ((ImageItem) ActivityImageOutput.gridView.getItemAtPosition(1)).path);

        // Holi in the normal shape is empty; switching to Square then finds the one Holi photo.
        TestFlows.tap(creations, "Holi");
        assertEquals(View.VISIBLE, ActivityImageOutput.emptyView.getVisibility());
        TestFlows.tap(creations, "Square");
        assertEquals(View.GONE, ActivityImageOutput.emptyView.getVisibility());
        assertEquals(1, ActivityImageOutput.gridView.getCount());

        // Christmas with Square kept selected has nothing, so the grid is hidden and a toast
        // reports it.
        TestFlows.tap(creations, "Christmas");
        assertEquals(View.VISIBLE, ActivityImageOutput.emptyView.getVisibility());
        assertEquals(View.GONE, ActivityImageOutput.gridView.getVisibility());
        assertEquals("No Image Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedPhotoIsViewedSharedAndDeleted() throws Exception {
        File kept = saved("MyFestivalPhoto", "festival_diwali", 1_700_000_000_000L);
        File photo = saved("MyFestivalPhoto", "festival_diwali", 1_700_000_500_000L);
        ActivityImageOutput creations = openCreations();

        // Position 0 is the newer photo, so it is the one every action works on.
        TestFlows.tapGrid(ActivityImageOutput.gridView, 0);
        TestFlows.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View");
        Intent view = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(photo), view.getData());

        TestFlows.tapGrid(ActivityImageOutput.gridView, 0);
        TestFlows.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share");
        // The share intent is wrapped in a chooser; the inner ACTION_SEND travels as EXTRA_INTENT
        // and carries the file Uri as its stream.
        Intent share = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));

        TestFlows.tapGrid(ActivityImageOutput.gridView, 0);
        TestFlows.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        // The negative button on the confirmation leaves the file in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(photo.exists());

        TestFlows.tapGrid(ActivityImageOutput.gridView, 0);
        TestFlows.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        // The positive button deletes the file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        // The grid is refreshed after the click returns, so this polls up to 200 times, 10 ms
        // apart, idling the looper each time until one item is left.
        for (int i = 0; i < 200 && ActivityImageOutput.gridView.getCount() != 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, ActivityImageOutput.gridView.getCount());
        assertEquals(kept.getPath(), ((ImageItem) ActivityImageOutput.gridView.getItemAtPosition(0)).path);
    }
}
