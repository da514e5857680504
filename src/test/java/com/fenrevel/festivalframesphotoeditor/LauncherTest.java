/*
 * Checks the launcher's routing. Each frame button starts the frame browser for a result, with the
 * button's index as "btnType". My Creations starts the creations screen. An OK result opens the
 * editor with the frame taken from static fields on ActivityFrames and AppConfig.
 */
package com.fenrevel.festivalframesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrevel.festivalframesphotoeditor.frames.ActivityFrames;
import com.fenrevel.festivalframesphotoeditor.imageoutput.ActivityImageOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachButtonOpensItsScreenAndAPickOpensTheEditor() {
        ActivityMainLauncher launcher = TestFlows.launch();
        String[] frameButtons = {"All Frames", "Diwali Frames", "Christmas Frames", "Holi Frames"};
        for (int type = 0; type < frameButtons.length; type++) {
            TestFlows.tap(launcher, frameButtons[type]);
            Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
            assertEquals(ActivityFrames.class.getName(), intent.getComponent().getClassName());
            // The order of buttons in the array is the expected btnType, so All Frames must send 0
            // and Holi Frames must send 3.
            assertEquals(type, intent.getIntExtra("btnType", -1));
        }

        TestFlows.tap(launcher, "My Creations");
        assertEquals(ActivityImageOutput.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        TestFlows.tap(launcher, "Holi Frames");
        // The launcher is expected to take the frame from these statics and not from the result
        // intent, which is passed as null here.
        ActivityFrames.selectedFrameRes = R.drawable.frm_square_holi02;
        ActivityFrames.selectedCategory = "Holi";
        AppConfig.frameShape = 1;
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, null);
        // The editor is started with a plain startActivity, not for a result, so it is read from
        // the other queue.
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ActivityFrameDecorator.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.frm_square_holi02, editor.getIntExtra("frameId", 0));
        assertEquals("Holi", editor.getStringExtra("frameName"));
        // The launcher reset frameMode to 0, so this 1 can only come from frameShape being copied
        // across when the result arrived.
        assertEquals(1, AppConfig.frameMode);
    }
}
