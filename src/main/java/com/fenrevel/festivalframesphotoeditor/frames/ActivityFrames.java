/*
 * Lets the user pick a festival photo frame in two steps on one GridView: a two-column grid of
 * fifteen categories, then a three-column grid of one category's frames in a normal or a square
 * set. The static flag backReturnsToCategories tells which step is on screen. showCategories and
 * showFrames each rebuild the static frameItems list and set a new adapter over it, and the grid's
 * tap handler indexes that same list. A tapped frame's drawable id and category name are stored in
 * static fields, and the activity finishes with RESULT_OK and no result data. The shape choice
 * lives in AppConfig.frameShape, a static field this activity reads and writes.
 */
package com.fenrevel.festivalframesphotoeditor.frames;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevel.festivalframesphotoeditor.ActivityHelper;
import com.fenrevel.festivalframesphotoeditor.ActivityMainLauncher;
import com.fenrevel.festivalframesphotoeditor.AppConfig;
import com.fenrevel.festivalframesphotoeditor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.h;

import java.util.ArrayList;

public class ActivityFrames extends Activity {
    /**
     * Drawable id of the last frame the user tapped. It is written only in the frames branch of
     * the grid tap handler, just before the activity finishes. Because setResult carries no intent
     * data, this static field is how the choice leaves the activity. It keeps its value across
     * launches.
     */
    public static int selectedFrameRes = R.drawable.eid_frm01;
    /**
     * Category name paired with selectedFrameRes. showFrames also writes it whenever a category's
     * frames are shown, before any frame is tapped. So browsing a category and backing out still
     * changes this value while selectedFrameRes keeps its old one.
     */
    public static String selectedCategory = "Love";
    /**
     * This is 1 while a category's frames are shown and 0 on the category grid. Back, the cancel
     * button and grid taps all branch on it. onCreate sets it from btnType, showCategories sets it
     * to 0 and showFrames to 1. Because it is static it outlives the activity, so onCreate has to
     * reset it.
     */
    public static int backReturnsToCategories = 0;
    /**
     * Adapter for the frames step. It is recreated on every showFrames call, including each shape
     * tab press, and set on the grid in place of the previous one.
     */
    public FrameAdapter frameAdapter;
    /**
     * Adapter for the category step, recreated on every showCategories call over the fifteen-entry
     * list.
     */
    public CategoryAdapter categoryAdapter;
    /**
     * The list behind whichever adapter the grid currently holds. Both show methods replace it
     * with a new list, and the tap handler reads frameItems.get(position), so the handler's
     * position is only valid against the list built by the last show call.
     */
    static ArrayList<FrameItem> frameItems;
    /**
     * Set to this in onCreate and passed to both adapter constructors. It stays null until that
     * assignment, so neither show method can run before onCreate reaches it.
     */
    public ActivityFrames instance = null;
    /**
     * Its background drawable marks the step: showFrames sets the bucketback drawable and
     * showCategories sets the cancel drawable. onCreate chooses between the two before either show
     * method runs.
     */
    public ImageView cancelButton;
    /**
     * Banner view found in onCreate, kept hidden unless the ad listener's callback reveals it. The
     * lifecycle methods below forward to it when it is non-null.
     */
    AdView adView;
    Button normalButton;
    Button squareButton;

    /**
     * Tab indicator strips under the normal and square buttons. updateTabHighlight colours one of
     * them as selected according to AppConfig.frameShape.
     */
    View normalTabView;
    View squareTabView;

    GridView gridView;
    /**
     * Category number for showFrames, from 1 to 15, in the same order as the category list. A
     * category tap sets it to position + 1, and the shape tabs reuse it to rebuild the current
     * category in the other shape.
     */
    int currentCategory = 0;
    /**
     * Holds the normal and square tab buttons. It is visible only in the frames step, because the
     * shape choice has no effect on the category grid.
     */
    LinearLayout tabLayout;
    TextView titleView;


    /**
     * Same branch as onBackPressed. On the category grid it closes the activity. On the frames
     * grid it returns to the categories without finishing.
     */
    public void actFinish(View view) {
        if (backReturnsToCategories == 0) {
            finish();
        } else showCategories();
    }


    /**
     * Switches the grid to the category step. It clears the flag, hides the shape tabs, uses two
     * columns and fills frameItems with one thumbnail per category. It does not touch
     * currentCategory or AppConfig.frameShape, so those keep their last values until the next
     * category tap.
     */
    private void showCategories() {
        backReturnsToCategories = 0;
        categoryAdapter = null;
        frameItems = null;
        cancelButton.setBackgroundResource(R.drawable.cancel);
        tabLayout.setVisibility(View.GONE);
        // Two columns here against three in showFrames; each show method sets its own count
        // because both reuse the same GridView.
        gridView.setNumColumns(2);
        gridView.setVisibility(View.VISIBLE);
        this.titleView.setText("Select Category");
        frameItems = new ArrayList<>();


        // The order of these entries is the contract with showFrames. The entry at position p
        // opens case p + 1. For example, Diwali at position 0 opens case 1, and Onam at position 7
        // opens case 8. Inserting or reordering an entry here without doing the same to the switch
        // in showFrames opens the wrong frames.
        frameItems.add(new FrameItem(R.drawable.thumb_cat_diwali, "Diwali"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_xmas, "Christmas"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_holi, "Holi"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_dussera, "Dussehra"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_durgapuja, "Durga Puja"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_janmasthmi, "Janmashtami"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_eid, "Eid Mubarak"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_onam, "Onam"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_rakhi, "Raksha Bandhan"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_pongal, "Pongal"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_shiv, "Maha Shivaratri"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_chhath, "Chhath Puja"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_lohri, "Lohri"));
        frameItems.add(new FrameItem(R.drawable.thumb_cat_newyear, "New Year"));
        // Last entry, at position 14, so a tap gives currentCategory 15, the Others case.
        frameItems.add(new FrameItem(R.drawable.thumb_cat_more, "Others"));



        // Uses the instance field, which onCreate must have set before this runs.
        categoryAdapter = new CategoryAdapter(this.instance, 0, frameItems);
        gridView.setAdapter(categoryAdapter);

    }


    /**
     * Attaches a touch listener that shades the view's background while it is pressed and clears
     * the shading on release. It replaces any touch listener the view already had.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only press and release change the background. Any other action, such as a move,
                // leaves the filter as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Applies a colour filter in SRC_ATOP mode to the background drawable.
                        // This requires the view to have a background, because getBackground() is
                        // dereferenced directly.
                        v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
                        // Invalidation makes the view redraw, so the changed filter shows at once.
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        // Removes the filter added on press, so the background draws as it did
                        // before the touch.
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // and click listeners still run after the shading is applied.
                return false;
            }
        });
    }

    /**
     * Builds the frames step for one category. It sets the flag to 1, uses three columns, shows
     * the shape tabs and swaps the cancel drawable. It then picks the title, selectedCategory and
     * frame list from the category number and AppConfig.frameShape. A number outside 1 to 15
     * matches no case, which leaves the list empty and the title unchanged.
     */
    private void showFrames(int category) {
        backReturnsToCategories = 1;
        frameAdapter = null;
        frameItems = null;
        // Three columns here against two in showCategories; each show method sets its own count
        // because both reuse the same GridView.
        gridView.setNumColumns(3);
        gridView.setVisibility(View.VISIBLE);
        // Reveals the normal and square tabs, which showCategories hides.
        tabLayout.setVisibility(View.VISIBLE);
        cancelButton.setBackgroundResource(R.drawable.bucketback);
        frameItems = new ArrayList<>();
        switch (category) {
            case 1:
                this.titleView.setText("Diwali Frame");
                // Set as soon as the category opens, independent of any frame tap.
                selectedCategory = "Diwali";
                // A frameShape of 0 selects the normal set and any other value selects the square
                // set. The two sets can differ in size, such as ten normal Diwali frames against
                // four square ones. A grid position therefore names a frame only within the list
                // currently built.
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_diwali01,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali02,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali03,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali04,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali05,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali06,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali07,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali08,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali09,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali10,"Diwali"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali01,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali02,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali03,"Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali04,"Diwali"));
                }
                break;
            case 2:
                this.titleView.setText("Christmas Frame");
                selectedCategory = "Christmas";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_christmas01,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas02,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas03,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas04,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas05,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas06,"Christmas"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas01,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas02,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas03,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas04,"Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas05,"Christmas"));
                }
                break;
            case 3:
                this.titleView.setText("Holi Frame");
                selectedCategory = "Holi";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_holi01,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi02,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi03,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi04,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi05,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi06,"Holi"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi01,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi02,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi03,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi04,"Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi05,"Holi"));
                }
                break;
            case 4:
                this.titleView.setText("Dussehra Frame");
                selectedCategory = "Dussehra";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra01,"Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra02,"Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra03,"Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra04,"Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra05,"Dussehra"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra01,"Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra02,"Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra03,"Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra04,"Dussehra"));
                }
                break;
            case 5:
                this.titleView.setText("Durga Puja Frame");
                // Here the square set is the larger one, with six frames against five normal ones.
                selectedCategory = "Durga Puja";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja01,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja02,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja03,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja04,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja05,"Durga Puja"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja01,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja02,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja03,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja04,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja05,"Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja06,"Durga Puja"));
                }
                break;
            case 6:
                this.titleView.setText("Janmashtami Frame");
                selectedCategory = "Janmashtami";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami01,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami02,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami03,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami04,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami05,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami06,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami07,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami08,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami09,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami10,"Janmashtami"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami01,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami02,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami03,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami04,"Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami05,"Janmashtami"));
                }
                break;
            case 7:
                this.titleView.setText("Eid Mubarak Frame");
                selectedCategory = "Eid Mubarak";
                if (AppConfig.frameShape == 0) {
                    // Eid frames use the eid_frm and eid_sq_frm drawable names instead of the frm_
                    // and frm_square_ pattern used by the other cases. The default of
                    // selectedFrameRes is the first of these.
                    frameItems.add(new FrameItem(R.drawable.eid_frm01,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm02,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm03,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm04,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm05,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm06,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm07,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm08,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm09,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm10,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm11,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm12,"Eid Mubarak"));
                } else {
                    // Fifteen square frames against twelve normal ones, so tapping position 13 is
                    // possible only in the square set.
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm01,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm02,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm03,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm04,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm05,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm06,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm07,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm08,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm09,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm10,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm11,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm12,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm13,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm14,"Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm15,"Eid Mubarak"));
                }
                break;
            case 8:
                this.titleView.setText("Onam Frame");
                selectedCategory = "Onam";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_onam01,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam02,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam03,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam04,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam05,"Onam"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam01,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam02,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam03,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam04,"Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam05,"Onam"));
                }
                break;
            case 9:
                this.titleView.setText("Raksha Bandhan Frame");
                selectedCategory = "Raksha Bandhan";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi01,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi02,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi03,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi04,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi05,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi06,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi07,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi08,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi09,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi10,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi11,"Raksha Bandhan"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi01,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi02,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi03,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi04,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi05,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi06,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi07,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi08,"Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi09,"Raksha Bandhan"));
                }
                break;
            case 10:
                this.titleView.setText("Pongal Frame");
                selectedCategory = "Pongal";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_pongal01,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal02,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal03,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal04,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal05,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal06,"Pongal"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal01,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal02,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal03,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal04,"Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal05,"Pongal"));
                }
                break;
            case 11:
                this.titleView.setText("Maha Shivaratri Frame");
                selectedCategory = "Maha Shivaratri";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri01,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri02,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri03,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri04,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri05,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri06,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri07,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri08,"Maha Shivaratri"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri01,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri02,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri03,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri04,"Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri05,"Maha Shivaratri"));
                }
                break;
            case 12:
                this.titleView.setText("Chhath Puja Frame");
                selectedCategory = "Chhath Puja";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja01,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja02,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja03,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja04,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja05,"Chhath Puja"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja01,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja02,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja03,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja04,"Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja05,"Chhath Puja"));
                }
                break;
            case 13:
                this.titleView.setText("Lohri Frame");
                selectedCategory = "Lohri";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_lohri01,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri02,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri03,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri04,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri05,"Lohri"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri01,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri02,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri03,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri04,"Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri05,"Lohri"));
                }
                break;
            case 14:
                this.titleView.setText("New Year Frame");
                selectedCategory = "New Year";
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_new_year01,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year02,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year03,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year04,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year05,"New Year"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year01,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year02,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year03,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year04,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year05,"New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year06,"New Year"));
                }
                break;
            case 15:
                this.titleView.setText("Others Frame");
                selectedCategory = "Others";
                // Others is the only case with the same count, nine, in both shapes.
                if (AppConfig.frameShape == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_other01,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other02,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other03,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other04,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other05,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other06,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other07,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other08,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other09,"Others"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_other01,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other02,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other03,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other04,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other05,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other06,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other07,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other08,"Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other09,"Others"));
                }

                break;
        }
        // The adapter wraps the list just built. The tap handler reads from the same static list,
        // so the two must stay the same object until the next show call.
        frameAdapter = new FrameAdapter(this.instance, 0, frameItems);
        gridView.setAdapter(frameAdapter);
    }

    /**
     * Colours the indicator strips from AppConfig.frameShape alone. A 0 highlights the normal tab
     * and any other value highlights the square tab. Callers change frameShape first and call this
     * afterwards.
     */
    public void updateTabHighlight() {
        if (AppConfig.frameShape == 0) {
            normalTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn_selected));
            squareTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn));
        } else {
            normalTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn));
            squareTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn_selected));
        }
    }

    @Override
    public void onBackPressed() {
        if (backReturnsToCategories == 0) {
            finish();
        } else showCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        ActivityHelper.setup(this);
        // Clears the flag that a previous visit may have left at 1, before the btnType check below
        // sets it again.
        backReturnsToCategories = 0;
        // The category number for showFrames starts as the btnType extra. Grid taps update it, and
        // the shape tabs reuse it.
        this.currentCategory = getIntent().getIntExtra("btnType", 0);


        // Must come before either show method, because both pass instance to their adapter
        // constructors.
        this.instance = this;

        titleView = findViewById(R.id.frmTitle);

        gridView = findViewById(R.id.gridviewSavedImages);
        cancelButton = findViewById(R.id.btnCancel);
        tabLayout = findViewById(R.id.TabButton);
        // Only btnType 1, 2 or 3 opens a category's frames directly, which are Diwali, Christmas
        // and Holi in the showFrames switch. For example, btnType 2 sets the flag to 1 and later
        // opens the Christmas frames. Any other value, including the default 0 when the extra is
        // absent, starts on the category grid.
        if (currentCategory == 1 || currentCategory == 2 || currentCategory == 3) {
            backReturnsToCategories = 1;
            cancelButton.setBackgroundResource(R.drawable.bucketback);
        } else {
            backReturnsToCategories = 0;
            cancelButton.setBackgroundResource(R.drawable.cancel);

        }
        normalButton = findViewById(R.id.frmNormal);
        squareButton = findViewById(R.id.frmSquare);
        normalTabView = findViewById(R.id.viewfrmNormal);
        squareTabView = findViewById(R.id.viewfrmSquare);
        // onCreate never resets AppConfig.frameShape. A screen opened straight onto frames
        // therefore uses, and highlights, whatever shape was last set.
        updateTabHighlight();


        // The shared field from ActivityMainLauncher is read once and used only when it is
        // non-null and the boolean call on it returns true.
        h interstitialAd = ActivityMainLauncher.interstitialAd;
        if (interstitialAd != null && interstitialAd.b())
            ActivityMainLauncher.interstitialAd.i();

        adView = findViewById(R.id.ad);
        // Starts hidden. Only the callback overridden in the listener below makes it visible, so
        // when ads are off it stays hidden.
        adView.setVisibility(View.GONE);
        // canShowAds is checked once per creation; a later change does not affect this view until
        // the screen is created again.
        if (AppConfig.canShowAds(this)) {
            adView.b(new d.a().d());
            // The listener is attached only inside this branch, so the view can become visible
            // only when canShowAds was true at creation.
            adView.setAdListener(new com.google.android.gms.ads.b() {
                @Override
                public void j() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        // The first grid is chosen from the flag set above. On the frames path, currentCategory
        // holds 1, 2 or 3 and opens that case.
        if (backReturnsToCategories == 0) {
            showCategories();
        } else showFrames(this.currentCategory);

        // One listener serves both steps and decides each tap by the current flag. A category tap
        // opens that category's frames. A frame tap records the choice and closes the activity.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (backReturnsToCategories == 0) {
                    // Positions are zero-based and cases start at 1. For example, a tap at
                    // position 3 gives 4, the Dussehra case.
                    currentCategory = position + 1;
                    // Every category tap opens in the normal shape, whatever tab was active in the
                    // previous category.
                    AppConfig.frameShape = 0;
                    showFrames(currentCategory);
                } else {
                    // Reads from the list behind the current adapter, which is why both show
                    // methods keep frameItems and the adapter in step.
                    selectedFrameRes = frameItems.get(position).resId;
                    selectedCategory = frameItems.get(position).name;

                    // The result holds no data. The caller gets the choice from the static
                    // selectedFrameRes and selectedCategory fields set just above.
                    ActivityFrames.this.setResult(Activity.RESULT_OK);
                    ActivityFrames.this.finish();
                }
                // Runs in both branches. After a category tap it reflects the shape reset to 0
                // above.
                updateTabHighlight();
            }
        });

        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the shape before showFrames reads it. The list is then rebuilt for the same
                // category, and the highlight is refreshed afterwards.
                AppConfig.frameShape = 0;
                showFrames(currentCategory);
                updateTabHighlight();
            }
        });
        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as the normal tab, with shape 1 selecting the square set.
                AppConfig.frameShape = 1;
                showFrames(currentCategory);
                updateTabHighlight();
            }
        });


    }

    @Override
    public void onDestroy() {
        // Any exception from the ad view's call is caught and ignored, so super.onDestroy is still
        // reached.
        try {
            if (adView != null) {
                adView.a();
            }
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad view's call comes before super.onPause here, while in onResume its call comes
        // after super.onResume.
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    @Override
    public void onStart() {
        // Only chains to super. Nothing in this activity depends on start or stop.
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();

    }

}
