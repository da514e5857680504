/*
 * Runs the photo-frame editor screen: a user photo in mainImageView sits under a frame drawn as
 * frameImageView's background, with up to five stickers and five text items in overlay layouts,
 * all inside editingLayout. onCreate sizes the layers from the screen width and the frame height,
 * then setupClickListeners wires toolbar handlers that show one option bar, open the gallery
 * (request 1111) or the frame browser (request 1122), and save. onActivityResult reads those
 * choices from static fields and fits the photo again. onTouch drags, pinches and rotates the
 * photo through a shared matrix. Saving writes a snapshot of editingLayout's drawing cache as a
 * JPEG, in a folder chosen from frameName.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevel.festivalframesphotoeditor.frames.ActivityFrames;
import com.fenrevel.festivalframesphotoeditor.frames.FrameItem;
import com.fenrevel.festivalframesphotoeditor.stickers.StickerView;
import com.fenrevel.festivalframesphotoeditor.stickers.TextSticker;
import com.fenrevel.festivalframesphotoeditor.videogallery.ActivityVideoGallery;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements OnTouchListener itself so onCreate can register the activity as mainImageView's touch
 * handler. Overlays are tracked as five fixed fields per kind, not as lists, so every per-slot
 * method repeats its logic once for each of slots 1 to 5.
 */
public class ActivityFrameDecorator extends Activity implements View.OnTouchListener {

    // Bottom-bar toolbox buttons
    LinearLayout photoFrameButton, imageButton, stickerButton, textButton, borderButton, saveButton, flipButton;

    // Photo frame list
    HorizontalListView horizontalFrameList;
    /**
     * Replaced by loadFrames on every call, which builds a new adapter from frameItems and the
     * current selectedFrameId.
     */
    FrameListAdapter frameAdapter;
    /**
     * Filled by loadFrames. Its last entry is always the add_new_cat item, and the frame list
     * click handler treats that position as the way into the full frame browser.
     */
    ArrayList<FrameItem> frameItems;

    // Sticker bar
    HorizontalListView stickerList;
    /**
     * stickerBar is the container that is shown and hidden; stickerList inside it gets a new
     * StickerListAdapter from loadStickers.
     */
    LinearLayout stickerBar;
    StickerListAdapter stickerAdapter;
    /**
     * Null until the sticker button first runs loadStickers; the sticker list click handler checks
     * for null before indexing it.
     */
    ArrayList<Integer> stickerIds;

    // General UI
    FrameLayout stickerLayout, frameLayout, textLayout;
    /**
     * One of four option bars (frame, sticker, text, border). The toolbar handlers show at most
     * one of them and set the other three to GONE.
     */
    LinearLayout frameBar;
    /**
     * editingLayout is the view captured on save and the one coloured by the border picker;
     * editingInnerLayout receives the border-size margins.
     */
    RelativeLayout editingLayout, editingInnerLayout;
    /**
     * mainImageView shows the user photo and is moved by onTouch. frameImageView carries the frame
     * as its background and gives the size that the overlays are matched to.
     */
    ImageView mainImageView, frameImageView;
    /**
     * Holders reused each time a layer is resized: each one is read from its view, edited and set
     * back, so the view picks up the new width and height.
     */
    ViewGroup.LayoutParams stickerLayoutParams, textLayoutParams, frameLayoutParams, editingLayoutParams;

    /**
     * The banner is hidden at the start of onCreate and during each save; it is shown again only
     * through the ad listener or an AppConfig.canShowAds check.
     */
    AdView adView;

    // Text-editing panel
    public LinearLayout textEditBar, textColorLayout, textFontLayout;

    // Color picker
    ColorPicker colorPicker;

    // Font selector buttons
    Button fontButton1, fontButton2, fontButton3, fontButton4, fontButton5,
            fontButton6, fontButton7, fontButton8, fontButton9, fontButton10,
            fontButton11, fontButton12, fontButton13, fontButton14, fontButton15;

    // Border / flip options
    LinearLayout borderOptionsBar, borderColorLayout;
    /**
     * Step the border margin down or up by one pixel within 0 to 25; borderSizeText shows the
     * current value.
     */
    Button borderSizeDecButton, borderSizeIncButton;
    TextView borderSizeText;
    /**
     * Separate from the text colour picker: its choice sets editingLayout's background and never
     * touches a text item.
     */
    ColorPicker borderColorPicker;
    /**
     * Looked up again each time showFlipDialog builds a dialog, so they always refer to the
     * buttons of the newest dialog.
     */
    Button flipHorizontalButton, flipVerticalButton;

    // Typefaces
    Typeface avantiTypeface, chewyTypeface, comfortaaTypeface, cormorantTypeface,
            courgetteTypeface, dancingScriptTypeface, didactGothicTypeface,
            josefinSansTypeface, timesRomanTypeface, openSansTypeface,
            shadowsTypeface, orbitronTypeface, pacificoTypeface,
            permanentMarkerTypeface, quicksandTypeface;

    // Image editing utility
    BitmapLoader bitmapLoader;

    // ---- Image transform state ----
    private Matrix imageMatrix = new Matrix();
    /**
     * imageMatrix is what onTouch applies to mainImageView. savedMatrix keeps a copy taken when a
     * gesture starts, so each move is computed from that starting state and does not add up event
     * by event.
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * Gesture states for onTouch: DRAG after the first finger, ZOOM_ROTATE after a second finger
     * lands more than 10 px away, and NONE once any finger lifts.
     */
    private static final int TOUCH_NONE = 0x00;
    private static final int TOUCH_DRAG = 0x01;
    private static final int TOUCH_ZOOM_ROTATE = 0x02;

    /**
     * Only ACTION_DOWN and ACTION_POINTER_DOWN raise it, and both up actions reset it to
     * TOUCH_NONE. Moves after lifting one of two fingers therefore do nothing until a new first
     * touch.
     */
    private int touchMode = TOUCH_NONE;
    /**
     * Finger position at ACTION_DOWN; drag offsets are measured from it for the whole gesture.
     */
    private PointF startPoint = new PointF();
    /**
     * Point halfway between the two fingers when zooming started. Scaling is anchored here and it
     * is not updated during the move, so shifting both fingers together does not pan the photo.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN. The move handler divides the current spacing by it,
     * so a spacing of 200 followed by one of 300 gives a scale of 1.5.
     */
    private float oldDistance = 1f;
    /**
     * Angle of the line between the fingers at ACTION_POINTER_DOWN; each move rotates by the
     * current angle minus this one.
     */
    private float oldRotation = 0f;
    private float rotationAngle = 0f;
    /**
     * Only its null state is read in this class. It becomes an array when a second finger goes
     * down and is cleared on every first down and every up, which turns rotation on and off in the
     * move handler.
     */
    private float[] pointerCoords = null;

    // ---- Screen measurements ----
    public int screenSize;
    /**
     * Full display width in pixels. screenSize, by contrast, is the smaller display side and
     * bounds photo decoding; the layer widths and frame loading use this width.
     */
    float screenWidth = 0f;

    // ---- Selected frame ----
    int selectedFrameId = R.drawable.frm_diwali01;
    /**
     * selectedFrameId's initial value is replaced in onCreate by the intent's frameId extra or a
     * default that depends on frameMode. frameBitmap is the loaded frame, and its height sets the
     * height of every layer.
     */
    Bitmap frameBitmap;
    /**
     * Category label. It decides both which frames loadFrames lists and the save folder from
     * getFestivalFolderName; onCreate overwrites it with the intent's frameName extra.
     */
    String frameName = "Diwali";
    /**
     * Path of the photo chosen in the gallery. onActivityResult reads it again to decode the photo
     * anew when the frame changes through the browser.
     */
    private String imagePath;

    // ---- Sticker overlays (5 slots) ----
    StickerView stickerView1 = null, stickerView2 = null, stickerView3 = null,
            stickerView4 = null, stickerView5 = null;
    /**
     * Drawable for the next sticker; the sticker list click sets it just before addSticker uses
     * it.
     */
    int stickerResId = R.drawable.none;

    // ---- Text overlays (5 slots) and their colours ----
    int textColor1 = Color.BLACK, textColor2 = Color.BLACK, textColor3 = Color.BLACK,
            textColor4 = Color.BLACK, textColor5 = Color.BLACK;
    /**
     * Each text slot keeps its own colour, and all five are applied again whenever the text colour
     * picker fires. A slot's view field is null while that slot is free.
     */
    TextSticker textView1 = null, textView2 = null, textView3 = null,
            textView4 = null, textView5 = null;

    // ---- Currently selected font button on each text slot ----
    int selectedFontButton1 = R.id.fontBtn1, selectedFontButton2 = R.id.fontBtn1,
            selectedFontButton3 = R.id.fontBtn1, selectedFontButton4 = R.id.fontBtn1,
            selectedFontButton5 = R.id.fontBtn1;

    // The text slot (1–5) that colour/font taps should target
    int activeTextSlot = 1;

    /**
     * Holds the copy made from the drawing cache, so the pixels survive the cache being turned off
     * after saveImage returns.
     */
    public Bitmap captureBitmap;
    /**
     * Photo as decoded from imagePath, before it is fitted to the frame box.
     */
    Bitmap loadedBitmap;
    /**
     * Photo as displayed: loadedBitmap after scaleBitmapToFit and any flips. It stays null until a
     * photo is chosen, and while it is null the flip buttons only close their dialog.
     */
    Bitmap currentBitmap = null;

    /**
     * Margin in pixels on each side of editingInnerLayout, kept within 0 to 25 by the two step
     * buttons.
     */
    int borderSize = 0;
    /**
     * Colour of editingLayout's background; it stays white until the border colour picker changes
     * it.
     */
    int backgroundColor = Color.WHITE;
    /**
     * Counts direct picks in the frame bar. Reaching 4 resets it and runs the interstitial check;
     * opening the full frame browser also resets it.
     */
    int frameSelectCount = 0;
    /**
     * Absolute path of the last JPEG written by saveImage, handed on to the media scanner.
     */
    String savedPath;

    /**
     * Attaches a press-highlight touch listener so buttons appear briefly
     * tinted when tapped.
     */
    public static void buttonEffect(View button) {
        // Setting this listener replaces any earlier touch listener on the view. Returning false
        // leaves the event unconsumed, so the view's own click handling still runs and the tint is
        // only visual. The view must have a background drawable, because both branches dereference
        // it.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Tints the background with a translucent ARGB colour; SRC_ATOP draws only
                        // where the background has pixels, so transparent areas stay clear.
                        v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Applies a typeface to the correct TextSticker slot.
     */
    private void applySlotFont(Typeface typeface, int slot) {
        // slot is normally activeTextSlot. A free slot (null field) or a number outside 1 to 5
        // leaves every text item unchanged.
        switch (slot) {
            case 1:
                if (textView1 == null) return;
                textView1.setTextFont(typeface);
                break;
            case 2:
                if (textView2 == null) return;
                textView2.setTextFont(typeface);
                break;
            case 3:
                if (textView3 == null) return;
                textView3.setTextFont(typeface);
                break;
            case 4:
                if (textView4 == null) return;
                textView4.setTextFont(typeface);
                break;
            case 5:
                if (textView5 == null) return;
                textView5.setTextFont(typeface);
                break;
        }
    }

    private int getSmallerScreenSide() {
        // Returns the shorter display side in pixels, for example 1080 on a 1080 x 1920 screen in
        // either orientation. onCreate stores it as screenSize, the bound used when photos are
        // decoded.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        return width <= height ? width : height;
    }

    /**
     * Reads image orientation from EXIF and returns rotation in degrees.
     */
    public static int getImageRotation(String imagePath) {
        // An IOException while opening the file leaves exif null, and the method then returns 0.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            // unreadable: treated as unrotated
        }
        if (exif != null) {
            // -1 marks a missing tag. Only the three pure rotations map to degrees; normal,
            // undefined and the mirrored orientations all fall through to 0, so mirroring is never
            // undone by this method.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                }
            }
        }
        return 0;
    }

    /**
     * Sets the midpoint between two fingers for scaling centre.
     */
    private void computeMidpoint(PointF result, MotionEvent event) {
        // Averages the first two pointers by index, so the event must carry at least two pointers,
        // as ACTION_POINTER_DOWN does. Fingers at (100, 200) and (300, 400) give (200, 300).
        result.set(
                (event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2
        );
    }

    /**
     * Returns rotation angle (degrees) from the line joining two pointers.
     */
    private float getRotationAngle(MotionEvent event) {
        // atan2 of the vector from pointer 1 to pointer 0, giving a result between -180 and 180
        // degrees. dx 100 and dy 100 give 45; only differences of two such angles are used by
        // onTouch.
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        double radians = Math.atan2(dy, dx);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Scales a bitmap to fill the target box (letterboxing with transparent padding if needed).
     */
    public static Bitmap scaleBitmapToFit(Bitmap source, float boxWidth, float boxHeight) {
        // A null source or a non-positive box returns the source unchanged, which is what happens
        // when a view's size is read before layout and is still 0 x 0.
        if (boxHeight <= 0 || boxWidth <= 0 || source == null) return source;
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // Scales by width first and falls back to height if either side would overflow the box.
        // 1000x500 into 800x800 scales by 0.8 to 800x400 and fits; 500x1000 would become 800x1600,
        // so it is scaled by height to 400x800 instead.
        float scaleByWidth = boxWidth / srcWidth;
        float scaleByHeight = boxHeight / srcHeight;
        int outWidth = (int) Math.floor(srcWidth * scaleByWidth);
        int outHeight = (int) Math.floor(srcHeight * scaleByWidth);
        if (outWidth > boxWidth || outHeight > boxHeight) {
            outWidth = (int) Math.floor(srcWidth * scaleByHeight);
            outHeight = (int) Math.floor(srcHeight * scaleByHeight);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, outWidth, outHeight, true);
        // The result always has the exact box size, truncated to int, in ARGB_8888, so areas the
        // photo does not cover stay transparent.
        Bitmap boxBitmap = Bitmap.createBitmap((int) boxWidth, (int) boxHeight, Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(boxBitmap);
        Paint clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        drawCanvas.drawRect(0.0F, 0.0F, drawCanvas.getWidth(), drawCanvas.getHeight(), clearPaint);
        float scaledRatio = (float) outWidth / outHeight;
        float boxRatio = boxWidth / boxHeight;
        // An image whose ratio is at least the box's is centred vertically, otherwise
        // horizontally. Continuing the examples, 800x400 in 800x800 is drawn at (0, 200) and
        // 400x800 at (200, 0).
        float offsetX = scaledRatio >= boxRatio ? 0.0F : (boxWidth - outWidth) / 2.0F;
        float offsetY = scaledRatio >= boxRatio ? (boxHeight - outHeight) / 2.0F : 0.0F;
        drawCanvas.drawBitmap(scaled, offsetX, offsetY, null);
        return boxBitmap;
    }

    /**
     * Marks the selected font button with a margin and clears the margin of the
     * button previously selected for that slot.
     */
    private void highlightFontButton(int buttonId, int slot) {
        // buttonId must name a Button in the current content view.
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, not dp. The LinearLayout params mean the font buttons must sit
        // in a LinearLayout parent for the margins to apply.
        selectedParams.setMargins(4, 4, 4, 4);
        // The chosen button gets its margins even when it is already the slot's selection; the
        // reset below runs only when the selection changes.
        Button button = findViewById(buttonId);
        button.setLayoutParams(selectedParams);

        // Each slot remembers its own selected button, but all slots share the same fifteen button
        // views. Example: slot 1 on fontBtn1, tap fontBtn3 while slot 1 is active; fontBtn3 gets 4
        // px margins, fontBtn1 gets 0, and selectedFontButton1 becomes fontBtn3.
        if (slot == 1 && selectedFontButton1 != buttonId) {
            LinearLayout.LayoutParams plainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            plainParams.setMargins(0, 0, 0, 0);
            findViewById(selectedFontButton1).setLayoutParams(plainParams);
            selectedFontButton1 = buttonId;
        }
        if (slot == 2 && selectedFontButton2 != buttonId) {
            LinearLayout.LayoutParams plainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            plainParams.setMargins(0, 0, 0, 0);
            findViewById(selectedFontButton2).setLayoutParams(plainParams);
            selectedFontButton2 = buttonId;
        }
        if (slot == 3 && selectedFontButton3 != buttonId) {
            LinearLayout.LayoutParams plainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            plainParams.setMargins(0, 0, 0, 0);
            findViewById(selectedFontButton3).setLayoutParams(plainParams);
            selectedFontButton3 = buttonId;
        }
        if (slot == 4 && selectedFontButton4 != buttonId) {
            LinearLayout.LayoutParams plainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            plainParams.setMargins(0, 0, 0, 0);
            findViewById(selectedFontButton4).setLayoutParams(plainParams);
            selectedFontButton4 = buttonId;
        }
        if (slot == 5 && selectedFontButton5 != buttonId) {
            LinearLayout.LayoutParams plainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            plainParams.setMargins(0, 0, 0, 0);
            findViewById(selectedFontButton5).setLayoutParams(plainParams);
            selectedFontButton5 = buttonId;
        }
    }

    /**
     * Returns the distance between two touch pointers.
     */
    private float getFingerSpacing(MotionEvent event) {
        // Euclidean distance in pixels between the first two pointers: points (0, 0) and (30, 40)
        // give 50. onTouch compares it with 10 to ignore fingers too close together to zoom from.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Adds a new sticker to the first empty slot.
     */
    public void addSticker() {
        // Slots are filled in order 1 to 5 using the first null field, so a slot freed by
        // removeStickerSlot is reused before later ones. The slot number is handed to the
        // StickerView, which is then selected so its controls show and those of every other
        // sticker and text item hide.
        if (stickerView1 == null) {
            stickerView1 = new StickerView(this, 1);
            stickerView1.setImageResource(stickerResId);
            stickerLayout.addView(stickerView1);
            selectStickerItem(1);
        } else if (stickerView2 == null) {
            stickerView2 = new StickerView(this, 2);
            stickerView2.setImageResource(stickerResId);
            stickerLayout.addView(stickerView2);
            selectStickerItem(2);
        } else if (stickerView3 == null) {
            stickerView3 = new StickerView(this, 3);
            stickerView3.setImageResource(stickerResId);
            stickerLayout.addView(stickerView3);
            selectStickerItem(3);
        } else if (stickerView4 == null) {
            stickerView4 = new StickerView(this, 4);
            stickerView4.setImageResource(stickerResId);
            stickerLayout.addView(stickerView4);
            selectStickerItem(4);
        } else if (stickerView5 == null) {
            stickerView5 = new StickerView(this, 5);
            stickerView5.setImageResource(stickerResId);
            stickerLayout.addView(stickerView5);
            selectStickerItem(5);
        } else {
            // All five fields are set, so nothing is added and the toast explains the limit.
            Toast.makeText(this, "You can apply only 5 sticker", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wires up all bottom toolbar buttons and their click handlers.
     */
    public void setupClickListeners() {
        // Must run after onCreate has found stickerBar, frameBar, textEditBar, borderOptionsBar,
        // the overlay layouts and both horizontal lists: the listeners set here read those fields,
        // and the two lists are used right away.
        borderButton = findViewById(R.id.llBtnBorder);
        buttonEffect(borderButton);

        borderSizeDecButton = findViewById(R.id.btnBorderSizeDec);
        buttonEffect(borderSizeDecButton);
        borderSizeIncButton = findViewById(R.id.btnBorderSizeInc);
        buttonEffect(borderSizeIncButton);
        borderSizeText = findViewById(R.id.borderSizeTxt);
        // Shows the starting border size; concatenating with an empty string turns the int into
        // text.
        borderSizeText.setText("" + borderSize);

        imageButton = findViewById(R.id.llBtnImage);
        buttonEffect(imageButton);
        photoFrameButton = findViewById(R.id.llBtnPhotoFrame);
        buttonEffect(photoFrameButton);
        flipButton = findViewById(R.id.llBtnFlip);
        buttonEffect(flipButton);
        stickerButton = findViewById(R.id.llBtnStickers);
        buttonEffect(stickerButton);
        textButton = findViewById(R.id.llBtnText);
        buttonEffect(textButton);
        saveButton = findViewById(R.id.llBtnSave);
        buttonEffect(saveButton);

        // Show border options panel
        borderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The border bar opens without resetting borderSize, so it resumes at the last
                // chosen thickness.
                frameBar.setVisibility(View.GONE);
                stickerBar.setVisibility(View.GONE);
                textEditBar.setVisibility(View.GONE);
                borderOptionsBar.setVisibility(View.VISIBLE);
            }
        });

        // Decrease border thickness
        borderSizeDecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0; a tap at 0 still refreshes the label and sets the layout params
                // again.
                if (borderSize > 0) {
                    --borderSize;
                }
                borderSizeText.setText("" + borderSize);
                // Only width and height come from the current params, because the argument's
                // static type selects that constructor; the margins are then set from borderSize.
                // Wrapping in RelativeLayout.LayoutParams keeps these values but starts with no
                // relative-position rules.
                ViewGroup.MarginLayoutParams marginParams =
                        new ViewGroup.MarginLayoutParams(editingInnerLayout.getLayoutParams());
                marginParams.setMargins(borderSize, borderSize, borderSize, borderSize);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(marginParams);
                editingInnerLayout.setLayoutParams(rp);
            }
        });

        // Increase border thickness
        borderSizeIncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound of 25 px. At 25 a tap leaves borderSize at 25 and sets margins of 25
                // on each side again.
                if (borderSize < 25) {
                    ++borderSize;
                }
                borderSizeText.setText("" + borderSize);
                ViewGroup.MarginLayoutParams marginParams =
                        new ViewGroup.MarginLayoutParams(editingInnerLayout.getLayoutParams());
                marginParams.setMargins(borderSize, borderSize, borderSize, borderSize);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(marginParams);
                editingInnerLayout.setLayoutParams(rp);
            }
        });

        // Open VideoGallery to swap base image
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1111 is matched in onActivityResult, which reads the chosen path
                // from ActivityVideoGallery's static field.
                Intent intent = new Intent(ActivityFrameDecorator.this, ActivityVideoGallery.class);
                startActivityForResult(intent, 1111);
                stickerBar.setVisibility(View.GONE);
                textEditBar.setVisibility(View.GONE);
                borderOptionsBar.setVisibility(View.GONE);
                frameBar.setVisibility(View.GONE);
            }
        });

        // Show frame picker list
        photoFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameBar.setVisibility(View.VISIBLE);
                stickerBar.setVisibility(View.GONE);
                textEditBar.setVisibility(View.GONE);
                borderOptionsBar.setVisibility(View.GONE);
                // Rebuilds the list for the current frameName every time the bar opens, so it
                // reflects a category picked in the full browser.
                loadFrames();
            }
        });

        // Open flip dialog
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameBar.setVisibility(View.GONE);
                stickerBar.setVisibility(View.GONE);
                textEditBar.setVisibility(View.GONE);
                borderOptionsBar.setVisibility(View.GONE);
                // The dialog acts on currentBitmap, the displayed photo, and never on the frame or
                // the overlays.
                showFlipDialog();
            }
        });

        // Show sticker bar; hide text controls
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes the sticker overlay to frameImageView's width and height as read at click
                // time, so stickers are placed within the frame area.
                stickerLayoutParams = stickerLayout.getLayoutParams();
                stickerLayoutParams.width = frameImageView.getWidth();
                stickerLayoutParams.height = frameImageView.getHeight();
                stickerLayout.setLayoutParams(stickerLayoutParams);

                stickerBar.setVisibility(View.VISIBLE);
                textEditBar.setVisibility(View.GONE);
                borderOptionsBar.setVisibility(View.GONE);
                frameBar.setVisibility(View.GONE);

                // Hides the handles of any existing text items so that only sticker editing
                // appears active.
                if (textLayout.getChildCount() > 0) {
                    if (textView1 != null) textView1.setControlItemsHidden(true);
                    if (textView2 != null) textView2.setControlItemsHidden(true);
                    if (textView3 != null) textView3.setControlItemsHidden(true);
                    if (textView4 != null) textView4.setControlItemsHidden(true);
                    if (textView5 != null) textView5.setControlItemsHidden(true);
                }

                // Rebuilds stickerIds and the adapter; the sticker list click handler depends on
                // stickerIds being set here.
                loadStickers();
            }
        });

        // Show text options panel; prompts to add a new text slot
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same resize as for stickers, applied to the text overlay.
                textLayoutParams = textLayout.getLayoutParams();
                textLayoutParams.width = frameImageView.getWidth();
                textLayoutParams.height = frameImageView.getHeight();
                textLayout.setLayoutParams(textLayoutParams);

                frameBar.setVisibility(View.GONE);
                stickerBar.setVisibility(View.GONE);
                borderOptionsBar.setVisibility(View.GONE);
                textEditBar.setVisibility(View.VISIBLE);

                if (stickerLayout.getChildCount() > 0) {
                    if (stickerView1 != null) stickerView1.setControlItemsHidden(true);
                    if (stickerView2 != null) stickerView2.setControlItemsHidden(true);
                    if (stickerView3 != null) stickerView3.setControlItemsHidden(true);
                    if (stickerView4 != null) stickerView4.setControlItemsHidden(true);
                    if (stickerView5 != null) stickerView5.setControlItemsHidden(true);
                }

                // Show input dialog only if fewer than 5 slots are used
                if (textView1 == null || textView2 == null || textView3 == null ||
                        textView4 == null || textView5 == null) {
                    showTextInputDialog();
                } else {
                    // All five text fields are set, so no dialog opens.
                    Toast.makeText(ActivityFrameDecorator.this, "You can apply only 5 Text", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Capture full editing layout and save as JPEG
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner, the option bars and every overlay's control handles are hidden
                // before the capture, so none of them appears in the saved picture.
                adView.setVisibility(View.GONE);
                frameBar.setVisibility(View.GONE);
                stickerBar.setVisibility(View.GONE);
                textEditBar.setVisibility(View.GONE);
                borderOptionsBar.setVisibility(View.GONE);

                if (stickerLayout.getChildCount() > 0) {
                    if (stickerView1 != null) stickerView1.setControlItemsHidden(true);
                    if (stickerView2 != null) stickerView2.setControlItemsHidden(true);
                    if (stickerView3 != null) stickerView3.setControlItemsHidden(true);
                    if (stickerView4 != null) stickerView4.setControlItemsHidden(true);
                    if (stickerView5 != null) stickerView5.setControlItemsHidden(true);
                }
                if (textLayout.getChildCount() > 0) {
                    if (textView1 != null) textView1.setControlItemsHidden(true);
                    if (textView2 != null) textView2.setControlItemsHidden(true);
                    if (textView3 != null) textView3.setControlItemsHidden(true);
                    if (textView4 != null) textView4.setControlItemsHidden(true);
                    if (textView5 != null) textView5.setControlItemsHidden(true);
                }

                // The drawing cache renders editingLayout, with photo, frame, border background,
                // stickers and text, into a bitmap held by the view.
                editingLayout.setDrawingCacheEnabled(true);
                captureBitmap = editingLayout.getDrawingCache();
                try {
                    // The cache bitmap is released when caching is turned off below, so a copy is
                    // taken that saveImage can go on using.
                    captureBitmap = captureBitmap.copy(captureBitmap.getConfig(), captureBitmap.isMutable());
                } catch (Exception e) {
                    // If copying throws, garbage collection is requested and the bitmap goes
                    // through BitmapLoader.scaleBitmap at its own size in FIT mode before a
                    // mutable copy is tried again.
                    System.gc();
                    captureBitmap = bitmapLoader.scaleBitmap(captureBitmap,
                            captureBitmap.getWidth(), captureBitmap.getHeight(), BitmapLoader.ScaleMode.FIT);
                    captureBitmap = captureBitmap.copy(captureBitmap.getConfig(), true);
                    System.gc();
                }
                // A save failure is told with a toast. Either way the cache is turned off and the
                // banner is considered again.
                try {
                    saveImage(captureBitmap);
                } catch (Exception e2) {
                    Toast.makeText(ActivityFrameDecorator.this, "Image not saved", Toast.LENGTH_LONG).show();
                }
                editingLayout.setDrawingCacheEnabled(false);

                // The banner returns only when ads are allowed; otherwise it stays hidden as
                // onCreate left it.
                if (AppConfig.canShowAds(ActivityFrameDecorator.this)) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Frame list item click
        horizontalFrameList.setItemClickListener(new HorizontalListView.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Last item always opens the full Frames browser
                if (frameItems.size() - 1 == position) {
                    // Request code 1122 is matched in onActivityResult, which takes the frame,
                    // category and shape from static fields. The counter resets so the trip to the
                    // browser restarts the count of direct picks.
                    Intent intent = new Intent(ActivityFrameDecorator.this, ActivityFrames.class);
                    startActivityForResult(intent, 1122);
                    frameBar.setVisibility(View.GONE);
                    stickerBar.setVisibility(View.GONE);
                    textEditBar.setVisibility(View.GONE);
                    borderOptionsBar.setVisibility(View.GONE);
                    frameSelectCount = 0;
                } else {
                    // A direct pick replaces frame id, category label and frame bitmap, but unlike
                    // a pick from the browser in onActivityResult it leaves the layer sizes as
                    // they are.
                    selectedFrameId = frameItems.get(position).resId;
                    frameName = frameItems.get(position).name;
                    frameBitmap = new AppConfig().loadFrameBitmap(ActivityFrameDecorator.this, screenWidth, selectedFrameId);
                    BitmapDrawable frameDrawable = new BitmapDrawable(getResources(), frameBitmap);
                    // As a background the frame is stretched to frameImageView's bounds, not
                    // scaled the way an ImageView scales its image.
                    frameImageView.setBackgroundDrawable(frameDrawable);
                    // Rebuilt so that the new adapter is given the new selectedFrameId.
                    loadFrames();

                    // Every fourth direct pick resets the count to 0; when
                    // ActivityMainLauncher.interstitialAd is non-null and its b() returns true,
                    // i() is called on it. Picks 1, 2 and 3 only count.
                    ++frameSelectCount;
                    if (frameSelectCount >= 4) {
                        frameSelectCount = 0;
                        h frameInterstitial = ActivityMainLauncher.interstitialAd;
                        if (frameInterstitial != null && frameInterstitial.b()) {
                            ActivityMainLauncher.interstitialAd.i();
                        }
                    }
                }
            }
        });

        // Sticker click adds it to the canvas
        stickerList.setItemClickListener(new HorizontalListView.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // stickerIds is null until loadStickers has run, and clicks before then are
                // ignored. position indexes stickerIds directly, so the adapter must list stickers
                // in the same order.
                if (stickerIds != null) {
                    stickerResId = stickerIds.get(position);
                    addSticker();
                }
            }
        });
    }

    /**
     * Returns the name of the save sub-folder for the selected frame's festival.
     */
    public String getFestivalFolderName() {
        // Matching ignores case, so "holi" and "HOLI" both give festival_holi, and any unmatched
        // name gives festival_others. The strings must stay in step with loadFrames so that a
        // category's frames and its save folder agree.
        if (frameName.equalsIgnoreCase("Diwali")) {
            return "festival_diwali";
        } else if (frameName.equalsIgnoreCase("Christmas")) {
            return "festival_christmas";
        } else if (frameName.equalsIgnoreCase("Holi")) {
            return "festival_holi";
        } else if (frameName.equalsIgnoreCase("Dussehra")) {
            return "festival_dussehra";
        } else if (frameName.equalsIgnoreCase("Durga Puja")) {
            return "festival_durgaPuja";
        } else if (frameName.equalsIgnoreCase("Janmashtami")) {
            return "festival_janmashtami";
        } else if (frameName.equalsIgnoreCase("Eid Mubarak")) {
            return "festival_eidMubarak";
        } else if (frameName.equalsIgnoreCase("Onam")) {
            return "festival_onam";
        } else if (frameName.equalsIgnoreCase("Raksha Bandhan")) {
            return "festival_rakshaBandhan";
        } else if (frameName.equalsIgnoreCase("Pongal")) {
            return "festival_pongal";
        } else if (frameName.equalsIgnoreCase("Maha Shivaratri")) {
            return "festival_shivaratri";
        } else if (frameName.equalsIgnoreCase("Chhath Puja")) {
            return "festival_chhathPuja";
        } else if (frameName.equalsIgnoreCase("Lohri")) {
            return "festival_lohri";
        } else if (frameName.equalsIgnoreCase("New Year")) {
            return "festival_new_year";
        } else if (frameName.equalsIgnoreCase("Others")) {
            return "festival_others";
        }
        return "festival_others";
    }

    /**
     * Returns a flipped copy of the bitmap.
     * mode 1 = Vertical , mode 2 = Horizontal
     */
    public Bitmap flipImage(Bitmap source, int mode) {
        // preScale with a negative factor mirrors around the origin. Bitmap.createBitmap applies
        // the matrix to the whole source and shifts the result back into a new bitmap of the same
        // size, with filtering on.
        Matrix matrix = new Matrix();
        if (mode == 1) {
            matrix.preScale(1.0F, -1.0F);   // flip vertically
        } else if (mode == 2) {
            matrix.preScale(-1.0F, 1.0F);   // flip horizontally
        } else {
            // Any mode other than 1 or 2 returns null without touching the source; the flip dialog
            // only passes 1 and 2.
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Opens a dialog with Horizontal/Vertical flip buttons.
     * Flipping is applied to the currently displayed photo.
     */
    public void showFlipDialog() {
        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // The window is centred and fills the screen in both directions.
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.flip_options);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        // Unlike the text dialog, this one closes on a tap outside or on back, leaving the photo
        // unflipped.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        // Looked up on the dialog because the buttons live in flip_options; the lookup works after
        // show() since setContentView has already attached that layout.
        flipHorizontalButton = dialog.findViewById(R.id.flipHorizontal);
        flipVerticalButton = dialog.findViewById(R.id.flipVertical);

        buttonEffect(flipHorizontalButton);
        buttonEffect(flipVerticalButton);

        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flip replaces currentBitmap with a new mirrored bitmap, so flips stack: two
                // horizontal flips give back the original orientation. Without a photo the tap
                // only closes the dialog.
                if (currentBitmap != null) {
                    currentBitmap = flipImage(currentBitmap, 2);
                    mainImageView.setImageBitmap(currentBitmap);
                }
                dialog.dismiss();
            }
        });

        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBitmap != null) {
                    // Mode 1 is the vertical mirror in flipImage.
                    currentBitmap = flipImage(currentBitmap, 1);
                    mainImageView.setImageBitmap(currentBitmap);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads all sticker drawables into the horizontal sticker bar.
     */
    public void loadStickers() {
        // The list is rebuilt from scratch on every call with 36 drawables in a fixed order, and
        // the list click handler maps positions back through that same order.
        stickerAdapter = null;
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.s1);
        stickerIds.add(R.drawable.s2);
        stickerIds.add(R.drawable.s3);
        stickerIds.add(R.drawable.s4);
        stickerIds.add(R.drawable.s5);
        stickerIds.add(R.drawable.s6);
        stickerIds.add(R.drawable.s7);
        stickerIds.add(R.drawable.s8);
        stickerIds.add(R.drawable.s9);
        stickerIds.add(R.drawable.s10);
        stickerIds.add(R.drawable.s11);
        stickerIds.add(R.drawable.s12);
        stickerIds.add(R.drawable.s13);
        stickerIds.add(R.drawable.s14);
        stickerIds.add(R.drawable.s15);
        stickerIds.add(R.drawable.s16);
        stickerIds.add(R.drawable.s17);
        stickerIds.add(R.drawable.s18);
        stickerIds.add(R.drawable.s19);
        stickerIds.add(R.drawable.s20);
        stickerIds.add(R.drawable.s21);
        stickerIds.add(R.drawable.s22);
        stickerIds.add(R.drawable.s23);
        stickerIds.add(R.drawable.s24);
        stickerIds.add(R.drawable.s25);
        stickerIds.add(R.drawable.s26);
        stickerIds.add(R.drawable.s27);
        stickerIds.add(R.drawable.s28);
        stickerIds.add(R.drawable.s29);
        stickerIds.add(R.drawable.s30);
        stickerIds.add(R.drawable.s31);
        stickerIds.add(R.drawable.s32);
        stickerIds.add(R.drawable.s33);
        stickerIds.add(R.drawable.s34);
        stickerIds.add(R.drawable.s35);
        stickerIds.add(R.drawable.s36);
        // A new adapter replaces any previous one on the list.
        stickerAdapter = new StickerListAdapter(this, 0, stickerIds);
        stickerList.setAdapter(stickerAdapter);
    }

    /**
     * Loads all frames matching the currently selected category into the frame picker bar.
     * Category 1 = Diwali, 2=Christmas, 3=Holi, 4=Dussehra, 5=Durga Puja,
     * 6=Janmashtami, 7=Eid, 8=Onam, 9=Raksha Bandhan, 10=Pongal,
     * 11=Maha Shivaratri, 12=Chhath Puja, 13=Lohri, 14=New Year, 15=Others;
     * unknown names fall back to Diwali
     */
    public void loadFrames() {
        // Matching ignores case, so "holi" selects category 3. These strings and those in
        // getFestivalFolderName must agree, or a category's frames and its save folder will
        // differ.
        int category = 1;
        if (frameName.equalsIgnoreCase("Diwali")) {
            category = 1;
        } else if (frameName.equalsIgnoreCase("Christmas")) {
            category = 2;
        } else if (frameName.equalsIgnoreCase("Holi")) {
            category = 3;
        } else if (frameName.equalsIgnoreCase("Dussehra")) {
            category = 4;
        } else if (frameName.equalsIgnoreCase("Durga Puja")) {
            category = 5;
        } else if (frameName.equalsIgnoreCase("Janmashtami")) {
            category = 6;
        } else if (frameName.equalsIgnoreCase("Eid Mubarak")) {
            category = 7;
        } else if (frameName.equalsIgnoreCase("Onam")) {
            category = 8;
        } else if (frameName.equalsIgnoreCase("Raksha Bandhan")) {
            category = 9;
        } else if (frameName.equalsIgnoreCase("Pongal")) {
            category = 10;
        } else if (frameName.equalsIgnoreCase("Maha Shivaratri")) {
            category = 11;
        } else if (frameName.equalsIgnoreCase("Chhath Puja")) {
            category = 12;
        } else if (frameName.equalsIgnoreCase("Lohri")) {
            category = 13;
        } else if (frameName.equalsIgnoreCase("New Year")) {
            category = 14;
        } else if (frameName.equalsIgnoreCase("Others")) {
            category = 15;
        }

        frameAdapter = null;
        // Every category branch appends add_new_cat, or add_new_cat_sq in square mode, as its last
        // item; the frame list click handler relies on that to open the browser.
        frameItems = new ArrayList<>();

        switch (category) {
            case 1:
                // AppConfig.frameMode 0 lists the regular frames and any other value the square
                // ones; the same flag picks the default frame in onCreate and the save folder in
                // saveImage. Diwali, for example, gives eleven items in mode 0 and five otherwise,
                // the last being the browser entry.
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_diwali01, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali02, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali03, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali04, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali05, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali06, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali07, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali08, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali09, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_diwali10, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Diwali"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali01, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali02, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali03, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_diwali04, "Diwali"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Diwali"));
                }
                break;
            case 2:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_christmas01, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas02, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas03, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas04, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas05, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_christmas06, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Christmas"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas01, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas02, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas03, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas04, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_christmas05, "Christmas"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Christmas"));
                }
                break;
            case 3:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_holi01, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi02, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi03, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi04, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi05, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_holi06, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Holi"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi01, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi02, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi03, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi04, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_holi05, "Holi"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Holi"));
                }
                break;
            case 4:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra01, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra02, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra03, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra04, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_dussehra05, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Dussehra"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra01, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra02, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra03, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_dussehra04, "Dussehra"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Dussehra"));
                }
                break;
            case 5:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja01, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja02, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja03, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja04, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_durgapuja05, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Durga Puja"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja01, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja02, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja03, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja04, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja05, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_durgapuja06, "Durga Puja"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Durga Puja"));
                }
                break;
            case 6:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami01, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami02, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami03, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami04, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami05, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami06, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami07, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami08, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami09, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_janmashtami10, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Janmashtami"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami01, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami02, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami03, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami04, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_janmashtami05, "Janmashtami"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Janmashtami"));
                }
                break;
            case 7:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.eid_frm01, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm02, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm03, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm04, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm05, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm06, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm07, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm08, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm09, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm10, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm11, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_frm12, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Eid Mubarak"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm01, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm02, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm03, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm04, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm05, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm06, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm07, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm08, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm09, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm10, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm11, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm12, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm13, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm14, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.eid_sq_frm15, "Eid Mubarak"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Eid Mubarak"));
                }
                break;
            case 8:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_onam01, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam02, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam03, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam04, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_onam05, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Onam"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam01, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam02, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam03, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam04, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_onam05, "Onam"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Onam"));
                }
                break;
            case 9:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi01, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi02, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi03, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi04, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi05, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi06, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi07, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi08, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi09, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi10, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_rakhi11, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Raksha Bandhan"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi01, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi02, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi03, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi04, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi05, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi06, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi07, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi08, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_rakhi09, "Raksha Bandhan"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Raksha Bandhan"));
                }
                break;
            case 10:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_pongal01, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal02, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal03, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal04, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal05, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_pongal06, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Pongal"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal01, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal02, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal03, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal04, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_pongal05, "Pongal"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Pongal"));
                }
                break;
            case 11:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri01, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri02, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri03, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri04, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri05, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri06, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri07, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_shivaratri08, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Maha Shivaratri"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri01, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri02, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri03, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri04, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_shivaratri05, "Maha Shivaratri"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Maha Shivaratri"));
                }
                break;
            case 12:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja01, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja02, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja03, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja04, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_chatpuja05, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Chhath Puja"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja01, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja02, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja03, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja04, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_chatpuja05, "Chhath Puja"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Chhath Puja"));
                }
                break;
            case 13:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_lohri01, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri02, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri03, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri04, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_lohri05, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Lohri"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri01, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri02, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri03, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri04, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_lohri05, "Lohri"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Lohri"));
                }
                break;
            case 14:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_new_year01, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year02, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year03, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year04, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_new_year05, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "New Year"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year01, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year02, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year03, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year04, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year05, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_new_year06, "New Year"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "New Year"));
                }
                break;
            case 15:
                if (AppConfig.frameMode == 0) {
                    frameItems.add(new FrameItem(R.drawable.frm_other01, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other02, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other03, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other04, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other05, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other06, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other07, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other08, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_other09, "Others"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat, "Others"));
                } else {
                    frameItems.add(new FrameItem(R.drawable.frm_square_other01, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other02, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other03, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other04, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other05, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other06, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other07, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other08, "Others"));
                    frameItems.add(new FrameItem(R.drawable.frm_square_other09, "Others"));
                    frameItems.add(new FrameItem(R.drawable.add_new_cat_sq, "Others"));
                }
                break;
        }
        // selectedFrameId is handed to the new adapter together with the list.
        frameAdapter = new FrameListAdapter(this, 0, frameItems, selectedFrameId);
        horizontalFrameList.setAdapter(frameAdapter);
    }

    /**
     * Shows a dialog where the user types text to add as a new text slot.
     * Only reachable when fewer than 5 text slots are in use.
     */
    public void showTextInputDialog() {
        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE is requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_text_input);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        // Neither back nor an outside tap closes it, so Cancel or an OK with non-blank text is the
        // only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        final EditText textInput = dialog.findViewById(R.id.edTxtInput);
        Button btnOk = dialog.findViewById(R.id.btnAddTxtOk);
        Button btnCancel = dialog.findViewById(R.id.btnAddTxtCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also closes the text option bar that the text button opened.
                textEditBar.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, and blank or whitespace-only text does nothing while the
                // dialog stays open. "  Happy  " is stored as "Happy".
                if (textInput.getText().toString().trim().length() > 0) {
                    // Fills the first free slot in order 1 to 5, selects it so later colour and
                    // font taps target it, and marks fontBtn1 as the slot's font button. The
                    // TextSticker's own font is not set here.
                    if (textView1 == null) {
                        textView1 = new TextSticker(ActivityFrameDecorator.this, 1);
                        textView1.setText(textInput.getText().toString().trim());
                        textLayout.addView(textView1);
                        selectTextItem(1);
                        highlightFontButton(R.id.fontBtn1, 1);
                    } else if (textView2 == null) {
                        textView2 = new TextSticker(ActivityFrameDecorator.this, 2);
                        textView2.setText(textInput.getText().toString().trim());
                        textLayout.addView(textView2);
                        selectTextItem(2);
                        highlightFontButton(R.id.fontBtn1, 2);
                    } else if (textView3 == null) {
                        textView3 = new TextSticker(ActivityFrameDecorator.this, 3);
                        textView3.setText(textInput.getText().toString().trim());
                        textLayout.addView(textView3);
                        selectTextItem(3);
                        highlightFontButton(R.id.fontBtn1, 3);
                    } else if (textView4 == null) {
                        textView4 = new TextSticker(ActivityFrameDecorator.this, 4);
                        textView4.setText(textInput.getText().toString().trim());
                        textLayout.addView(textView4);
                        selectTextItem(4);
                        highlightFontButton(R.id.fontBtn1, 4);
                    } else if (textView5 == null) {
                        textView5 = new TextSticker(ActivityFrameDecorator.this, 5);
                        textView5.setText(textInput.getText().toString().trim());
                        textLayout.addView(textView5);
                        selectTextItem(5);
                        highlightFontButton(R.id.fontBtn1, 5);
                    } else {
                        Toast.makeText(ActivityFrameDecorator.this, "You can apply only 5 text", Toast.LENGTH_LONG).show();
                    }
                    // The dialog closes after any OK with non-blank text, whether or not a slot
                    // was free.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Activates the text options panel and highlights the specified text slot.
     * The controls of all other text items and of all stickers are hidden.
     */
    public void selectTextItem(int slot) {
        // activeTextSlot is the slot that the colour picker's listener and setFontFace write to.
        // It keeps its value after that slot's item is removed.
        activeTextSlot = slot;

        stickerBar.setVisibility(View.GONE);
        textEditBar.setVisibility(View.VISIBLE);
        borderOptionsBar.setVisibility(View.GONE);
        frameBar.setVisibility(View.GONE);

        // Deselect all text slots first
        if (textView1 != null) textView1.setControlItemsHidden(true);
        if (textView2 != null) textView2.setControlItemsHidden(true);
        if (textView3 != null) textView3.setControlItemsHidden(true);
        if (textView4 != null) textView4.setControlItemsHidden(true);
        if (textView5 != null) textView5.setControlItemsHidden(true);

        // Highlight only the selected slot
        switch (slot) {
            // A slot number outside 1 to 5, or a free slot, leaves every text item's controls
            // hidden.
            case 1:
                if (textView1 != null) textView1.setControlItemsHidden(false);
                break;
            case 2:
                if (textView2 != null) textView2.setControlItemsHidden(false);
                break;
            case 3:
                if (textView3 != null) textView3.setControlItemsHidden(false);
                break;
            case 4:
                if (textView4 != null) textView4.setControlItemsHidden(false);
                break;
            case 5:
                if (textView5 != null) textView5.setControlItemsHidden(false);
                break;
        }

        // Hide the sticker controls
        if (stickerView1 != null) stickerView1.setControlItemsHidden(true);
        if (stickerView2 != null) stickerView2.setControlItemsHidden(true);
        if (stickerView3 != null) stickerView3.setControlItemsHidden(true);
        if (stickerView4 != null) stickerView4.setControlItemsHidden(true);
        if (stickerView5 != null) stickerView5.setControlItemsHidden(true);
    }

    /**
     * Handles both frame selection from the full Frames browser and image swap via VideoGallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Frame selected from the full-screen Frames browser
        if (resultCode == RESULT_OK && requestCode == 1122) {
            // A cancelled return changes nothing. The browser passes its choice through static
            // fields on ActivityFrames, not through the Intent. The editor takes the shape the pick
            // was made in.
            AppConfig.frameMode = AppConfig.frameShape;
            // These statics are written by ActivityFrames: selectedFrameRes becomes the frame
            // shown, and selectedCategory drives loadFrames and the save folder.
            selectedFrameId = ActivityFrames.selectedFrameRes;
            frameName = ActivityFrames.selectedCategory;

            // The frame bitmap is loaded for screenWidth, and its height then sets the height of
            // all four layers below.
            frameBitmap = new AppConfig().loadFrameBitmap(this, screenWidth, selectedFrameId);
            BitmapDrawable frameDrawable = new BitmapDrawable(getResources(), frameBitmap);
            frameImageView.setBackgroundDrawable(frameDrawable);

            // Resize all layers to match new frame dimensions
            frameLayoutParams = frameLayout.getLayoutParams();
            // Width is the full screen width and height the frame bitmap's height, so a 1080 px
            // wide screen and a 1350 px tall frame bitmap give 1080 x 1350 layers.
            frameLayoutParams.width = (int) screenWidth;
            frameLayoutParams.height = frameBitmap.getHeight();
            frameLayout.setLayoutParams(frameLayoutParams);

            // editingLayout is the captured view, so the size set here is the size of every saved
            // JPEG.
            editingLayoutParams = editingLayout.getLayoutParams();
            editingLayoutParams.width = (int) screenWidth;
            editingLayoutParams.height = frameBitmap.getHeight();
            editingLayout.setLayoutParams(editingLayoutParams);

            stickerLayoutParams = stickerLayout.getLayoutParams();
            stickerLayoutParams.width = (int) screenWidth;
            stickerLayoutParams.height = frameBitmap.getHeight();
            stickerLayout.setLayoutParams(stickerLayoutParams);

            textLayoutParams = textLayout.getLayoutParams();
            textLayoutParams.width = (int) screenWidth;
            textLayoutParams.height = frameBitmap.getHeight();
            textLayout.setLayoutParams(textLayoutParams);

            // Re-position the already-loaded photo into the new frame size
            if (currentBitmap != null) {
                // The photo is decoded again from imagePath rather than taken from currentBitmap,
                // so flips applied to currentBitmap are not carried into the new frame. The EXIF
                // rotation is applied during decoding.
                loadedBitmap = bitmapLoader.decodeBitmap(screenSize, screenSize,
                        BitmapLoader.ScaleMode.FIT, this,
                        Uri.fromFile(new File(imagePath)),
                        getImageRotation(imagePath));
                // Fitted to frameBitmap's size and not frameImageView's, because the new layout
                // params take effect only at the next layout pass and the view still reports its
                // old size.
                currentBitmap = scaleBitmapToFit(loadedBitmap,
                        frameBitmap.getWidth(), frameBitmap.getHeight());
                mainImageView.setImageBitmap(currentBitmap);
            }
        }

        // Image swapped via VideoGallery
        if (resultCode == RESULT_OK && requestCode == 1111) {
            // The gallery passes the path through its static selectedImagePath field. Decoding is
            // bounded by screenSize on both sides in FIT mode and turned by the angle from
            // getImageRotation.
            imagePath = ActivityVideoGallery.selectedImagePath;
            loadedBitmap = bitmapLoader.decodeBitmap(screenSize, screenSize,
                    BitmapLoader.ScaleMode.FIT, this,
                    Uri.fromFile(new File(imagePath)),
                    getImageRotation(imagePath));
            // Fitted to frameImageView's current size; if the view has no size yet,
            // scaleBitmapToFit returns the decoded bitmap unchanged.
            currentBitmap = scaleBitmapToFit(loadedBitmap,
                    frameImageView.getWidth(), frameImageView.getHeight());
            mainImageView.setImageBitmap(currentBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one open bar per press, checked in the order sticker, frame, text, border;
        // the activity finishes only when none is visible.
        if (stickerBar.getVisibility() == View.VISIBLE) {
            stickerBar.setVisibility(View.GONE);
        } else if (frameBar.getVisibility() == View.VISIBLE) {
            frameBar.setVisibility(View.GONE);
        } else if (textEditBar.getVisibility() == View.VISIBLE) {
            textEditBar.setVisibility(View.GONE);
        } else if (borderOptionsBar.getVisibility() == View.VISIBLE) {
            borderOptionsBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_decorator);

        // BitmapLoader decodes photos and provides the fallback scaling used during save.
        bitmapLoader = new BitmapLoader();
        // screenSize bounds photo decoding while screenWidth below sets the layer width: on a 1080
        // x 1920 portrait screen both are 1080, but in landscape screenWidth is 1920.
        screenSize = getSmallerScreenSide();
        borderSize = 0;
        frameSelectCount = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        adView = findViewById(R.id.ad);
        // The banner starts hidden; the listener's j() override below is what makes it visible.
        adView.setVisibility(View.GONE);

        // Load the banner only when ads may be shown
        if (AppConfig.canShowAds(this)) {
            com.google.android.gms.ads.d adRequest = new com.google.android.gms.ads.d.a().d();
            adView.b(adRequest);
            // Only j() is overridden, and it only makes the banner visible.
            adView.setAdListener(new com.google.android.gms.ads.b() {
                @Override
                public void j() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Resolve layout references
        frameLayout = findViewById(R.id.frame_layout);
        editingLayout = findViewById(R.id.allEditingLayout);
        editingInnerLayout = findViewById(R.id.allEditingLayoutInner);
        mainImageView = findViewById(R.id.mainImage);
        frameImageView = findViewById(R.id.image);

        // Default frame when the intent carries no frameId: eid_frm01 for frameMode 0,
        // eid_sq_frm01 otherwise.
        int defaultFrame;
        if (AppConfig.frameMode == 0) {
            defaultFrame = R.drawable.eid_frm01;
            selectedFrameId = getIntent().getIntExtra("frameId", defaultFrame);
        } else {
            defaultFrame = R.drawable.eid_sq_frm01;
            selectedFrameId = getIntent().getIntExtra("frameId", defaultFrame);
        }

        // The launching intent must supply frameName: loadFrames and getFestivalFolderName call
        // equalsIgnoreCase on it, and getStringExtra yields null when the extra is absent.
        frameName = getIntent().getStringExtra("frameName");

        // Set the frame as the background of the frame ImageView
        frameBitmap = new AppConfig().loadFrameBitmap(this, screenWidth, selectedFrameId);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), frameBitmap);
        frameImageView.setBackgroundDrawable(drawable);

        // Size the frame and editing layouts to the frame's dimensions
        frameLayoutParams = frameLayout.getLayoutParams();
        frameLayoutParams.width = (int) screenWidth;
        frameLayoutParams.height = frameBitmap.getHeight();
        frameLayout.setLayoutParams(frameLayoutParams);

        editingLayoutParams = editingLayout.getLayoutParams();
        // Layer heights follow frameBitmap, so the saved image is screenWidth wide and as tall as
        // the frame bitmap.
        editingLayoutParams.width = (int) screenWidth;
        editingLayoutParams.height = frameBitmap.getHeight();
        editingLayout.setLayoutParams(editingLayoutParams);

        // The activity's onTouch receives every touch on the photo view.
        mainImageView.setOnTouchListener(this);

        // Sticker bar
        stickerLayout = findViewById(R.id.stickerViewFrameLayout);
        stickerBar = findViewById(R.id.llStickerBar);
        stickerBar.setVisibility(View.GONE);
        stickerList = findViewById(R.id.listviewSticker);

        // Frame picker bar
        frameBar = findViewById(R.id.llFrameBar);
        frameBar.setVisibility(View.GONE);
        horizontalFrameList = findViewById(R.id.listviewHorizontal);

        // Text bar
        textLayout = findViewById(R.id.txtViewFrameLayout);
        textEditBar = findViewById(R.id.llTextEditOptionsBar);
        textColorLayout = findViewById(R.id.llTextColorLayout);
        textFontLayout = findViewById(R.id.llTextFontLayout);
        textEditBar.setVisibility(View.GONE);

        // Border bar
        borderOptionsBar = findViewById(R.id.llBorderOptionsBar);
        borderColorLayout = findViewById(R.id.llBorderColorLayout);
        borderOptionsBar.setVisibility(View.GONE);

        // Must come before any font button is tapped, since setFontFace reads the typeface fields
        // set here.
        loadFonts();
        colorPicker = new ColorPicker(this);
        // Placed inside textColorLayout, which belongs to the text option bar.
        textColorLayout.addView(colorPicker);
        colorPicker.setListener(new ColorPicker.ColorPickerListener() {
            @Override
            public void onColorSelected(int color) {
                // Store the chosen colour for the selected slot, then reapply all colours
                switch (activeTextSlot) {
                    case 1: textColor1 = color; break;
                    case 2: textColor2 = color; break;
                    case 3: textColor3 = color; break;
                    case 4: textColor4 = color; break;
                    case 5: textColor5 = color; break;
                }
                if (textLayout.getChildCount() > 0) {
                    if (textView1 != null) textView1.setTextColor(textColor1);
                    if (textView2 != null) textView2.setTextColor(textColor2);
                    if (textView3 != null) textView3.setTextColor(textColor3);
                    if (textView4 != null) textView4.setTextColor(textColor4);
                    if (textView5 != null) textView5.setTextColor(textColor5);
                }
            }
        });

        // Initialise all text slot colours to black
        textColor1 = Color.BLACK;
        textColor2 = Color.BLACK;
        textColor3 = Color.BLACK;
        textColor4 = Color.BLACK;
        textColor5 = Color.BLACK;

        // No text item exists yet during creation, so this block has nothing to recolour.
        if (textLayout.getChildCount() > 0) {
            if (textView1 != null) textView1.setTextColor(textColor1);
            if (textView2 != null) textView2.setTextColor(textColor2);
            if (textView3 != null) textView3.setTextColor(textColor3);
            if (textView4 != null) textView4.setTextColor(textColor4);
            if (textView5 != null) textView5.setTextColor(textColor5);
        }

        // Runs after every view these listeners use has been found.
        setupClickListeners();

        // Border colour picker
        borderColorPicker = new ColorPicker(this);
        borderColorLayout.addView(borderColorPicker);
        borderColorPicker.setListener(new ColorPicker.ColorPickerListener() {
            @Override
            public void onColorSelected(int color) {
                // The colour fills editingLayout's background, which shows around
                // editingInnerLayout wherever the borderSize margins leave a gap.
                backgroundColor = color;
                editingLayout.setBackgroundColor(backgroundColor);
            }
        });

        // Starts white for every new editor; only the picker changes it afterwards.
        backgroundColor = Color.WHITE;
        editingLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onDestroy() {
        // Exceptions from the banner call are swallowed so super.onDestroy() is always reached.
        try {
            if (adView != null) {
                adView.a();
            }
        } catch (Exception e) {
            // ignore
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner call happens before super.onPause() here and after super.onResume() in
        // onResume.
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
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles one-finger drag and two-finger pinch/rotate on the image.
     * The matrix is applied directly to the ImageView — all other overlays remain stationary.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hide sticker and text selection handles when touching the photo
        if (stickerLayout.getChildCount() > 0) {
            if (stickerView1 != null) stickerView1.setControlItemsHidden(true);
            if (stickerView2 != null) stickerView2.setControlItemsHidden(true);
            if (stickerView3 != null) stickerView3.setControlItemsHidden(true);
            if (stickerView4 != null) stickerView4.setControlItemsHidden(true);
            if (stickerView5 != null) stickerView5.setControlItemsHidden(true);
        }
        // Any touch on the photo also closes all option bars, so moving the photo ends whatever
        // panel was open.
        stickerBar.setVisibility(View.GONE);
        frameBar.setVisibility(View.GONE);
        textEditBar.setVisibility(View.GONE);
        borderOptionsBar.setVisibility(View.GONE);

        if (textLayout.getChildCount() > 0) {
            if (textView1 != null) textView1.setControlItemsHidden(true);
            if (textView2 != null) textView2.setControlItemsHidden(true);
            if (textView3 != null) textView3.setControlItemsHidden(true);
            if (textView4 != null) textView4.setControlItemsHidden(true);
            if (textView5 != null) textView5.setControlItemsHidden(true);
        }

        // The cast holds because onCreate registers this listener only on mainImageView.
        ImageView iv = (ImageView) v;

        // Masking drops the pointer-index bits, so a second finger going down or up arrives as
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts from the current transform; pointerCoords is cleared so
                // rotation stays off until a second finger lands.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = TOUCH_DRAG;
                pointerCoords = null;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                oldDistance = getFingerSpacing(event);
                // Fingers 10 px apart or closer leave the mode as DRAG, but the angle and
                // pointerCoords below are still recorded.
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    computeMidpoint(midPoint, event);
                    touchMode = TOUCH_ZOOM_ROTATE;
                }
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                // Recorded as the base angle, so the first move's rotation delta starts near 0.
                oldRotation = getRotationAngle(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == TOUCH_DRAG) {
                    // Drag restores the start matrix and adds the total offset from startPoint:
                    // moving 30 px right and 10 px down gives postTranslate(30, 10).
                    imageMatrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    imageMatrix.postTranslate(dx, dy);
                } else if (touchMode == TOUCH_ZOOM_ROTATE) {
                    float newDistance = getFingerSpacing(event);
                    if (newDistance > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Scale is the ratio of the current spacing to the starting spacing,
                        // anchored at midPoint.
                        float scaleFactor = newDistance / oldDistance;
                        imageMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                    }
                    // Rotation is the change in angle since the second finger went down, applied
                    // around the view's centre rather than midPoint. A starting angle of 30 and a
                    // current one of 45 rotate by 15 degrees.
                    if (pointerCoords != null && event.getPointerCount() == 2) {
                        rotationAngle = getRotationAngle(event);
                        float rotationDelta = rotationAngle - oldRotation;
                        imageMatrix.postRotate(rotationDelta,
                                iv.getMeasuredWidth() / 2, iv.getMeasuredHeight() / 2);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Lifting any finger ends the gesture; the matrix keeps its last value as the
                // start of the next gesture.
                touchMode = TOUCH_NONE;
                pointerCoords = null;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                touchMode = TOUCH_NONE;
                pointerCoords = null;
                break;
            }
        }

        // The matrix is set on every event, including events that did not change it.
        iv.setImageMatrix(imageMatrix);
        // Returning true consumes the event, so the view keeps receiving the MOVE and UP events of
        // the gesture.
        return true;
    }

    /**
     * Saves the given bitmap as a JPEG under external storage.
     */
    void saveImage(Bitmap capturedBitmap) {
        // The folder depends on frameName at save time.
        String festivalFolder = getFestivalFolderName();

        Bitmap finalBitmap = Bitmap.createScaledBitmap(capturedBitmap,
                capturedBitmap.getWidth(), capturedBitmap.getHeight(), true);

        File dirMyFestivalPhoto = new File(Environment.getExternalStorageDirectory() + "/MyFestivalPhoto");
        try {
            if (!dirMyFestivalPhoto.exists()) {
                dirMyFestivalPhoto.mkdirs();
            }

            File dirMyPhotos;
            // Mode 0 saves under MyFestivalPhoto and other modes under MySquareFestivalPhoto. Mode
            // 0 with "Holi" gives MyFestivalPhotos/MyFestivalPhoto/festival_holi.
            if (AppConfig.frameMode == 0) {
                dirMyPhotos = new File(Environment.getExternalStorageDirectory() + "/MyFestivalPhotos/MyFestivalPhoto");
            } else {
                dirMyPhotos = new File(Environment.getExternalStorageDirectory() + "/MyFestivalPhotos/MySquareFestivalPhoto");
            }
            // The results of mkdirs are not checked; a directory that could not be made shows up
            // as an IOException when the stream opens.
            if (!dirMyPhotos.exists()) {
                dirMyPhotos.mkdirs();
            }
            File dirFestival;
            if (AppConfig.frameMode == 0) {
                dirFestival = new File(Environment.getExternalStorageDirectory() + "/MyFestivalPhotos/MyFestivalPhoto/" + festivalFolder);
            } else {
                dirFestival = new File(Environment.getExternalStorageDirectory() + "/MyFestivalPhotos/MySquareFestivalPhoto/" + festivalFolder);
            }
            if (!dirFestival.exists()) {
                dirFestival.mkdirs();
            }

            // Names use a millisecond timestamp, so two files clash only if two saves fall in the
            // same millisecond.
            String imageName = "MyFestPic" + System.currentTimeMillis() + ".jpg";
            savedPath = dirFestival + "/" + imageName;
            File imageFile = new File(dirFestival, imageName);
            // The stream is closed in finally, so a failed compress or flush still releases the
            // file. JPEG quality is 90 out of 100.
            FileOutputStream out = new FileOutputStream(imageFile);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

            // The success toast shows the full path.
            Toast.makeText(this, "Image Saved: " + savedPath, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // On an I/O error the user is told and the method returns without the media scan.
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Scan failures are ignored, since the image is already on disk by this point.
        try {
            // Trigger media scan so the image appears in the gallery immediately
            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    new String[]{savedPath},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    }
            );
        } catch (Exception e) {
        }
    }

    /**
     * Initialises all 15 font-picker buttons and applies the corresponding typeface to each.
     * Fonts are loaded from assets/fonts.
     */
    public void loadFonts() {
        // findViewById runs against the activity's content view, so the fifteen font buttons must
        // be part of activity_image_decorator.
        fontButton1  = findViewById(R.id.fontBtn1);
        fontButton2  = findViewById(R.id.fontBtn2);
        fontButton3  = findViewById(R.id.fontBtn3);
        fontButton4  = findViewById(R.id.fontBtn4);
        fontButton5  = findViewById(R.id.fontBtn5);
        fontButton6  = findViewById(R.id.fontBtn6);
        fontButton7  = findViewById(R.id.fontBtn7);
        fontButton8  = findViewById(R.id.fontBtn8);
        fontButton9  = findViewById(R.id.fontBtn9);
        fontButton10 = findViewById(R.id.fontBtn10);
        fontButton11 = findViewById(R.id.fontBtn11);
        fontButton12 = findViewById(R.id.fontBtn12);
        fontButton13 = findViewById(R.id.fontBtn13);
        fontButton14 = findViewById(R.id.fontBtn14);
        fontButton15 = findViewById(R.id.fontBtn15);

        // Each named file must exist under assets/fonts.
        avantiTypeface           = Typeface.createFromAsset(getAssets(), "fonts/Avanti.ttf");
        chewyTypeface            = Typeface.createFromAsset(getAssets(), "fonts/Chewy.ttf");
        comfortaaTypeface        = Typeface.createFromAsset(getAssets(), "fonts/Comfortaa_Bold.ttf");
        cormorantTypeface        = Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf");
        courgetteTypeface        = Typeface.createFromAsset(getAssets(), "fonts/Courgette_Regular.ttf");
        dancingScriptTypeface    = Typeface.createFromAsset(getAssets(), "fonts/DancingScript_Bold.ttf");
        didactGothicTypeface     = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic_Regular.ttf");
        josefinSansTypeface      = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans_Regular.ttf");
        timesRomanTypeface       = Typeface.createFromAsset(getAssets(), "fonts/times_roman.ttf");
        openSansTypeface         = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        shadowsTypeface          = Typeface.createFromAsset(getAssets(), "fonts/ShadowsIntoLight.ttf");
        orbitronTypeface         = Typeface.createFromAsset(getAssets(), "fonts/Orbitron_Black.ttf");
        pacificoTypeface         = Typeface.createFromAsset(getAssets(), "fonts/Pacifico_Regular.ttf");
        permanentMarkerTypeface  = Typeface.createFromAsset(getAssets(), "fonts/PermanentMarker.ttf");
        quicksandTypeface        = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Regular.ttf");

        // Button order and typeface order match setFontFace, so button N is drawn in the face that
        // it applies.
        fontButton1.setTypeface(avantiTypeface);
        fontButton2.setTypeface(chewyTypeface);
        fontButton3.setTypeface(comfortaaTypeface);
        fontButton4.setTypeface(cormorantTypeface);
        fontButton5.setTypeface(courgetteTypeface);
        fontButton6.setTypeface(dancingScriptTypeface);
        fontButton7.setTypeface(didactGothicTypeface);
        fontButton8.setTypeface(josefinSansTypeface);
        fontButton9.setTypeface(timesRomanTypeface);
        fontButton10.setTypeface(openSansTypeface);
        fontButton11.setTypeface(shadowsTypeface);
        fontButton12.setTypeface(orbitronTypeface);
        fontButton13.setTypeface(pacificoTypeface);
        fontButton14.setTypeface(permanentMarkerTypeface);
        fontButton15.setTypeface(quicksandTypeface);
    }

    /**
     * Handles click on a font-picker button — applies the font to the currently
     * selected text slot.
     */
    public void setFontFace(View view) {
        // Works from the view's id, so it can serve all fifteen buttons. Each case applies the
        // face to activeTextSlot and records the button as that slot's choice; if the slot is
        // free, the font is skipped but the highlight still moves.
        switch (view.getId()) {
            case R.id.fontBtn1:
                applySlotFont(avantiTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn1, activeTextSlot);
                break;
            case R.id.fontBtn2:
                applySlotFont(chewyTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn2, activeTextSlot);
                break;
            case R.id.fontBtn3:
                applySlotFont(comfortaaTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn3, activeTextSlot);
                break;
            case R.id.fontBtn4:
                applySlotFont(cormorantTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn4, activeTextSlot);
                break;
            case R.id.fontBtn5:
                applySlotFont(courgetteTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn5, activeTextSlot);
                break;
            case R.id.fontBtn6:
                applySlotFont(dancingScriptTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn6, activeTextSlot);
                break;
            case R.id.fontBtn7:
                applySlotFont(didactGothicTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn7, activeTextSlot);
                break;
            case R.id.fontBtn8:
                applySlotFont(josefinSansTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn8, activeTextSlot);
                break;
            case R.id.fontBtn9:
                applySlotFont(timesRomanTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn9, activeTextSlot);
                break;
            case R.id.fontBtn10:
                applySlotFont(openSansTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn10, activeTextSlot);
                break;
            case R.id.fontBtn11:
                applySlotFont(shadowsTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn11, activeTextSlot);
                break;
            case R.id.fontBtn12:
                applySlotFont(orbitronTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn12, activeTextSlot);
                break;
            case R.id.fontBtn13:
                applySlotFont(pacificoTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn13, activeTextSlot);
                break;
            case R.id.fontBtn14:
                applySlotFont(permanentMarkerTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn14, activeTextSlot);
                break;
            case R.id.fontBtn15:
                applySlotFont(quicksandTypeface, activeTextSlot);
                highlightFontButton(R.id.fontBtn15, activeTextSlot);
                break;
        }
    }

    /**
     * Activates a sticker slot and deselects all others.
     * Hides text controls while a sticker is selected.
     */
    public void selectStickerItem(int slot) {
        // All sticker handles are hidden first, so at most one, the chosen slot's, ends up
        // visible.
        if (stickerView1 != null) stickerView1.setControlItemsHidden(true);
        if (stickerView2 != null) stickerView2.setControlItemsHidden(true);
        if (stickerView3 != null) stickerView3.setControlItemsHidden(true);
        if (stickerView4 != null) stickerView4.setControlItemsHidden(true);
        if (stickerView5 != null) stickerView5.setControlItemsHidden(true);

        switch (slot) {
            case 1:
                if (stickerView1 != null) stickerView1.setControlItemsHidden(false);
                break;
            case 2:
                if (stickerView2 != null) stickerView2.setControlItemsHidden(false);
                break;
            case 3:
                if (stickerView3 != null) stickerView3.setControlItemsHidden(false);
                break;
            case 4:
                if (stickerView4 != null) stickerView4.setControlItemsHidden(false);
                break;
            case 5:
                if (stickerView5 != null) stickerView5.setControlItemsHidden(false);
                break;
        }

        // The sticker bar itself is not shown here; it keeps whatever visibility it had.
        textEditBar.setVisibility(View.GONE);
        borderOptionsBar.setVisibility(View.GONE);
        frameBar.setVisibility(View.GONE);

        // Hide all text controls
        if (textLayout.getChildCount() > 0) {
            if (textView1 != null) textView1.setControlItemsHidden(true);
            if (textView2 != null) textView2.setControlItemsHidden(true);
            if (textView3 != null) textView3.setControlItemsHidden(true);
            if (textView4 != null) textView4.setControlItemsHidden(true);
            if (textView5 != null) textView5.setControlItemsHidden(true);
        }
    }

    /** Remove a sticker from its slot without affecting other stickers */
    public void removeStickerSlot(int slot) {
        // Only the field is cleared and the sticker bar hidden, which frees the slot number for
        // addSticker's next first-empty search. Slot numbers outside 1 to 5 change no field.
        switch (slot) {
            case 1: stickerView1 = null; break;
            case 2: stickerView2 = null; break;
            case 3: stickerView3 = null; break;
            case 4: stickerView4 = null; break;
            case 5: stickerView5 = null; break;
        }
        stickerBar.setVisibility(View.GONE);
    }

    /** Removes a text slot without affecting other text items */
    public void removeTextSlot(int slot) {
        // Clearing the field lets the text button offer the dialog again and makes later font taps
        // on this slot change nothing. The slot's stored colour and selected font button are kept.
        switch (slot) {
            case 1: textView1 = null; break;
            case 2: textView2 = null; break;
            case 3: textView3 = null; break;
            case 4: textView4 = null; break;
            case 5: textView5 = null; break;
        }
        textEditBar.setVisibility(View.GONE);
    }
}
