/*
 * Shows a grid of saved photos picked by frame type (normal or square) and festival, found by
 * querying MediaStore for images whose path contains a folder name built from those two choices.
 * onCreate binds the views and sets `instance` and `activityHelper`, then calls loadImages; the
 * tab clicks and festivalSelection change `frameType` or `festivalIndex` and call it again.
 * loadImages runs the query, and showImages copies each row's path into `imageItems` and installs
 * a new ImageListAdapter. Tapping a cell opens an options dialog to view, share or delete the
 * photo. A delete removes the MediaStore row and the file, scans the path, and then posts to
 * refreshHandler, which reloads the grid. Most state is static and read through `instance`, so
 * every static method depends on onCreate having run first.
 */
package com.fenrevel.festivalframesphotoeditor.imageoutput;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevel.festivalframesphotoeditor.ActivityMainLauncher;
import com.fenrevel.festivalframesphotoeditor.R;
import com.fenrevel.festivalframesphotoeditor.AppConfig;
import com.fenrevel.festivalframesphotoeditor.ActivityHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d;

import java.io.File;
import java.util.ArrayList;

public class ActivityImageOutput extends Activity {

    /**
     * Scroll position that showImages applies with setSelection after each rebuild; this class
     * only reads it.
     */
    public static int savedPosition = 0;
    /**
     * Static so that the static helpers and refreshHandler can reach it; each onCreate overwrites
     * these with the newest activity's objects.
     */
    static ActivityHelper activityHelper;
    /**
     * Valid only during loadImages, which closes it in its finally block; the field keeps a closed
     * cursor afterwards.
     */
    static Cursor savedImagesCursor;
    /**
     * Row count of the last query. loadImages resets it to 0 first, so a null cursor leaves 0 and
     * the empty view shows.
     */
    static int imageCount;
    static GridView gridView;
    static LinearLayout emptyView;
    /**
     * 1..15 select a folder in getFestivalFolder, and any other value falls back to
     * festival_others. The initial 1 is replaced from AppConfig.selectedFestival in onCreate.
     */
    static int festivalIndex = 1;
    static Dialog optionsDialog;
    static Button viewButton, deleteButton, shareButton;
    /**
     * The same list object is given to the adapter, so the click listener's position indexes the
     * item that is shown in that cell.
     */
    static ArrayList<ImageItem> imageItems;
    public static ImageListAdapter adapter;
    /**
     * Newest created activity, used as the Context and view source by all the static methods.
     */
    public static ActivityImageOutput instance;
    AdView adView;

    /**
     * ImageListAdapter.getView also reads this through `instance` to shape the cells, so it must
     * be set before loadImages builds the adapter.
     */
    int frameType = 0; // 0=normal, 1=square
    Button normalFrameButton, squareFrameButton;
    View normalTabView, squareTabView;

    // Festival buttons
    Button diwaliButton, christmasButton, holiButton, dussehraButton, durgaPujaButton,
            janmashtamiButton, eidMubarakButton, onamButton, rakshaBandhanButton,
            pongalButton, mahaShivaratriButton, chhathPujaButton, lohriButton,
            newYearButton, othersButton;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `instance` and `activityHelper` must be set before loadImages, which dereferences both.
        setContentView(R.layout.activity_my_creations);
        activityHelper = ActivityHelper.getInstance(this);
        instance = this;
        festivalIndex = AppConfig.selectedFestival;
        gridView = findViewById(R.id.gridviewSavedImages);

        titleView = findViewById(R.id.txt);
        frameType = AppConfig.selectedFrameType;

        // Frame tabs
        normalFrameButton = findViewById(R.id.frmNormal);
        squareFrameButton = findViewById(R.id.frmSquare);
        normalTabView = findViewById(R.id.viewfrmNormal);
        squareTabView = findViewById(R.id.viewfrmSquare);
        // Needs `frameType` and both tab views to be assigned before it runs.
        updateTabColors();

        // Festival buttons
        diwaliButton = findViewById(R.id.btnDiwali);
        christmasButton = findViewById(R.id.btnChristmas);
        holiButton = findViewById(R.id.btnHoli);
        dussehraButton = findViewById(R.id.btnDussehra);
        durgaPujaButton = findViewById(R.id.btnDurgaPuja);
        janmashtamiButton = findViewById(R.id.btnJanmashtami);
        eidMubarakButton = findViewById(R.id.btnEidMubarak);
        onamButton = findViewById(R.id.btnOnam);
        rakshaBandhanButton = findViewById(R.id.btnRakshaBandhan);
        pongalButton = findViewById(R.id.btnPongal);
        mahaShivaratriButton = findViewById(R.id.btnMahaShivaratri);
        chhathPujaButton = findViewById(R.id.btnChhathPuja);
        lohriButton = findViewById(R.id.btnLohri);
        newYearButton = findViewById(R.id.btnNewYear);
        othersButton = findViewById(R.id.btnOthers);

        // Show ad if available
        if (ActivityMainLauncher.interstitialAd != null && ActivityMainLauncher.interstitialAd.b()) {
            ActivityMainLauncher.interstitialAd.i();
        }

        adView = findViewById(R.id.ad);
        // Stays gone unless the listener's j callback fires; when canShowAds is false no request
        // is made and the view stays hidden.
        adView.setVisibility(View.GONE);
        if (AppConfig.canShowAds(this)) {
            d adRequest = new d.a().d();
            adView.b(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.b() {
                @Override
                public void j() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Must be found before loadImages, which toggles its visibility.
        emptyView = findViewById(R.id.emptyView);

        // Load initial photos
        loadImages(frameType);

        // Repeats the visibility decision that loadImages has already made, using the count it
        // left behind.
        if (imageCount < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Tab clicks
        normalFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `frameType` is set before loadImages so the new adapter sizes the cells for this
                // tab; updateTabColors then moves the highlight.
                frameType = 0;
                loadImages(frameType);
                if (imageCount < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                updateTabColors();
            }
        });

        squareFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameType = 1;
                loadImages(frameType);
                if (imageCount < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                updateTabColors();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The View parameter gives this the shape of a click handler; its value is ignored.
     */
    public void actFinish(View v) {
        finish();
    }

    // Festival button click handlers
    public void festivalSelection(View view) {
        switch (view.getId()) {
            case R.id.btnDiwali:
                festivalIndex = 1;
                break;
            case R.id.btnChristmas:
                festivalIndex = 2;
                break;
            case R.id.btnHoli:
                festivalIndex = 3;
                break;
            case R.id.btnDussehra:
                festivalIndex = 4;
                break;
            case R.id.btnDurgaPuja:
                festivalIndex = 5;
                break;
            case R.id.btnJanmashtami:
                festivalIndex = 6;
                break;
            case R.id.btnEidMubarak:
                festivalIndex = 7;
                break;
            case R.id.btnOnam:
                festivalIndex = 8;
                break;
            case R.id.btnRakshaBandhan:
                festivalIndex = 9;
                break;
            case R.id.btnPongal:
                festivalIndex = 10;
                break;
            case R.id.btnMahaShivaratri:
                festivalIndex = 11;
                break;
            case R.id.btnChhathPuja:
                festivalIndex = 12;
                break;
            case R.id.btnLohri:
                festivalIndex = 13;
                break;
            case R.id.btnNewYear:
                festivalIndex = 14;
                break;
            case R.id.btnOthers:
                festivalIndex = 15;
                break;
        }
        loadImages(frameType);
    }

    /**
     * Any nonzero `frameType` highlights the square tab, which matches how loadImages treats it.
     */
    public void updateTabColors() {
        if (frameType == 0) {
            normalTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn_selected));
            squareTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn));
        } else {
            normalTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn));
            squareTabView.setBackgroundColor(getResources().getColor(R.color.tab_btn_selected));
        }
    }

    /**
     * The default branch covers 0, negative values and values above 15, so the result is never
     * null.
     */
    public static String getFestivalFolder() {
        switch (festivalIndex) {
            case 1: return "festival_diwali";
            case 2: return "festival_christmas";
            case 3: return "festival_holi";
            case 4: return "festival_dussehra";
            case 5: return "festival_durgaPuja";
            case 6: return "festival_janmashtami";
            case 7: return "festival_eidMubarak";
            case 8: return "festival_onam";
            case 9: return "festival_rakshaBandhan";
            case 10: return "festival_pongal";
            case 11: return "festival_shivaratri";
            case 12: return "festival_chhathPuja";
            case 13: return "festival_lohri";
            case 14: return "festival_new_year";
            case 15: return "festival_others";
            default: return "festival_others";
        }
    }

    /**
     * Requeries the media store and rebuilds the grid. Any nonzero frameType counts as square.
     * Needs instance, gridView, emptyView and activityHelper already set by onCreate.
     */
    private static void loadImages(int frameType) {
        String festivalFolder = getFestivalFolder();
        String folderPath;
        // Nonzero means square. For example, with frameType 1 and festivalIndex 3 the path is
        // "MyFestivalPhotos/MySquareFestivalPhoto/festival_holi".
        if (frameType != 0) {
            // Square frames
            folderPath = "MyFestivalPhotos/MySquareFestivalPhoto/" + festivalFolder;
        } else {
            // Normal frames
            folderPath = "MyFestivalPhotos/MyFestivalPhoto/" + festivalFolder;
        }

        String imageColumns[] = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};
        // DATA must contain the folder path anywhere, because the pattern is wrapped in % on both
        // sides. SIZE > 0 skips empty files, and rows are ordered newest first by DATE_TAKEN.
        String imageSelection = MediaStore.Images.Media.DATA + " like ? AND " + MediaStore.Images.Media.SIZE + " > ?";
        String imageSelectionArgs[] = new String[]{"%" + folderPath + "%", "0"};
        String imageOrderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        // Clears the previous results first, so a failed or empty query leaves no stale adapter or
        // list behind.
        imageCount = 0;
        savedImagesCursor = null;
        adapter = null;
        imageItems = null;
        gridView.setVisibility(View.VISIBLE);

        CursorLoader cursorLoader = new CursorLoader(instance, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageColumns, imageSelection, imageSelectionArgs, imageOrderBy);
        // Called directly, so the query runs on the calling thread and returns a cursor or null.
        savedImagesCursor = cursorLoader.loadInBackground();

        if (savedImagesCursor != null) {
            imageCount = savedImagesCursor.getCount();
            // The helper receives the count only when a cursor exists.
            activityHelper.setImageCount(imageCount);
        }

        try {
            // Rebinds the static field to the current instance's grid before it is used below.
            gridView = instance.findViewById(R.id.gridviewSavedImages);
            // Both causes lead to the empty view being shown here: a null cursor, or a count of 0
            // or less, which is below 1. The grid is hidden and a toast is shown.
            if (savedImagesCursor == null || savedImagesCursor.getCount() <= 0) {
                if (imageCount < 1 || savedImagesCursor == null) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                gridView.setVisibility(View.GONE);
                Toast.makeText(instance, "No Image Found.", Toast.LENGTH_SHORT).show();
            } else {
                imageCount = savedImagesCursor.getCount();
                if (imageCount < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The paths are copied out of the cursor here, before the finally block closes it.
                showImages(savedImagesCursor);
            }
        } finally {
            // Closing is safe for the adapter because it holds only ImageItem paths, not the
            // cursor.
            if (savedImagesCursor != null) {
                savedImagesCursor.close();
            }
        }
    }

    /**
     * Walks the rows in query order (newest first) and keeps each DATA path. The _ID is read, but
     * ImageItem discards it. A cursor with no rows changes nothing, so the previous grid adapter
     * stays attached.
     */
    private static void showImages(Cursor imagecursor) {
        if (imagecursor.getCount() > 0) {
            imageItems = new ArrayList<ImageItem>();
            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int idColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
                ImageItem photo = new ImageItem(imagecursor.getString(dataColumnIndex).toString(),
                        "" + imagecursor.getInt(idColumnIndex), false);
                imageItems.add(photo);
            }
            imageCount = imageItems.size();
            adapter = new ImageListAdapter(instance, 0, imageItems);
            gridView.setAdapter(adapter);
            gridView.setSelection(savedPosition);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    System.gc();
                    // Reads the static list at click time, which is the list from the latest load
                    // and the one the adapter shows.
                    final String filePath = imageItems.get(position).path;
                    showImageOptions(filePath);
                }
            });
            instance.registerForContextMenu(gridView);
        }
    }

    /**
     * Builds a new untitled, full-screen dialog on each call and stores it in the static field.
     * The buttons are looked up after setContentView, and each one dismisses the dialog after its
     * action.
     */
    public static void showImageOptions(final String imagePath) {
        optionsDialog = new Dialog(instance);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = optionsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        optionsDialog.setContentView(R.layout.img_options_dialog);
        optionsDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.setCancelable(true);
        optionsDialog.show();

        viewButton = optionsDialog.findViewById(R.id.viewImg);
        deleteButton = optionsDialog.findViewById(R.id.deleteImg);
        shareButton = optionsDialog.findViewById(R.id.shareImg);

        buttonEffect(viewButton);
        buttonEffect(deleteButton);
        buttonEffect(shareButton);

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
                instance.startActivity(intent);
                optionsDialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks for confirmation; the file is removed only if OK is pressed in
                // that dialog.
                showDeleteConfirm(imagePath);
                optionsDialog.dismiss();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, "Festival Photo Frame");
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                // If no app can receive the share, the exception is swallowed and the dialog is
                // still dismissed.
                try {
                    instance.startActivity(Intent.createChooser(share, "Upload image via:"));
                } catch (ActivityNotFoundException ex) {
                }
                optionsDialog.dismiss();
            }
        });
    }

    /**
     * Applies the color filter 0x4D000000 to the background on press and clears it on release. It
     * returns false so that the touch is not consumed and the button's click listener still fires.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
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
     * Any message reloads the grid with the current instance's frameType; the message content is
     * ignored. With no Looper argument, the handler binds to the looper of the thread that
     * initializes the class, so loadImages runs there.
     */
    static Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadImages(instance.frameType);
        }
    };

    static void deleteImageFile(String imagePath) {
        deleteImage(imagePath);
    }

    public static void showDeleteConfirm(final String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete this Image");

        // Deletion runs synchronously on the click. A thread then starts a second thread, which
        // asks the media scanner to scan the deleted path. When the scan reports completion, a
        // message to refreshHandler triggers the reload, so the grid is rebuilt only after the
        // scan finishes.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteImageFile(imagePath);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String[] files = {imagePath};
                                MediaScannerConnection.scanFile(instance, files, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {
                                                refreshHandler.sendEmptyMessage(0);
                                            }
                                        }
                                );
                            }
                        }).start();
                    }
                });
                thread.start();
            }
        });
        // Cancel does nothing beyond the dialog's own dismissal.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes the MediaStore row whose DATA equals the exact path first, then the file if it
     * exists. Both results are ignored, so a failed delete still leads to the rescan and reload.
     */
    private static void deleteImage(String imagePath) {
        ContentResolver contentResolver = instance.getContentResolver();
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{imagePath});
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only request 3333 triggers a reload.
        if (requestCode == 3333 && resultCode == RESULT_OK) {
            try {
                // Any exception from posting the reload is swallowed.
                refreshHandler.sendEmptyMessage(0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A failure in the adView call is caught so that super.onDestroy still runs.
     */
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.a();
            }
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    public void onPause() {
        // The adView calls in onPause and onResume are skipped when the view is null.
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

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
