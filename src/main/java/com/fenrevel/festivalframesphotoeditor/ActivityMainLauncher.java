/*
 * Start screen that sends the user either to the frame browser or to My Creations. When the
 * browser comes back with RESULT_OK, it opens the editor with the chosen frame. The browser's
 * choice does not travel in the result intent. It is read from ActivityFrames' static fields, so
 * those must already hold the pick when the browser finishes. The browser's shape tab is copied
 * into AppConfig.frameMode before the editor starts.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrevel.festivalframesphotoeditor.frames.ActivityFrames;
import com.fenrevel.festivalframesphotoeditor.imageoutput.ActivityImageOutput;
import com.google.android.gms.ads.h;

/**
 * The start screen: opens the frame browser, then the editor with the picked frame, and My
 * Creations.
 */
public class ActivityMainLauncher extends Activity {
    /**
     * Shared interstitial that the other screens show when it has loaded; it stays null while none
     * is requested.
     */
    public static h interstitialAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_launcher);
    }

    /**
     * The button's tag is the btnType handed to the browser: 0 opens the category grid, 1 to 3
     * open Diwali, Christmas or Holi straight away.
     */
    public void openFrames(View view) {
        Intent intent = new Intent(this, ActivityFrames.class);
        // The tag must be a decimal string; a missing tag or any other text makes parseInt throw
        // NumberFormatException.
        intent.putExtra("btnType", Integer.parseInt((String) view.getTag()));
        // Request code 1122 is the value onActivityResult checks to recognise the browser's
        // answer.
        startActivityForResult(intent, 1122);
    }

    public void openCreations(View view) {
        startActivity(new Intent(this, ActivityImageOutput.class));
    }

    /**
     * The browser hands its pick back through its statics; the editor works in the shape the pick
     * was made in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled browser or any other request code leaves this screen as it is, and no editor
        // is opened.
        if (requestCode == 1122 && resultCode == RESULT_OK) {
            AppConfig.frameMode = AppConfig.frameShape;
            Intent intent = new Intent(this, ActivityFrameDecorator.class);
            intent.putExtra("frameId", ActivityFrames.selectedFrameRes);
            intent.putExtra("frameName", ActivityFrames.selectedCategory);
            startActivity(intent);
        }
    }
}
