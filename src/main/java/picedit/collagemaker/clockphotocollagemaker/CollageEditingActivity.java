/*
 * Puts the collage fragment that SelectCollageActivity.collageName names in a container, and lays
 * text StickerViews over it in collageFrame. Static fields carry photos and results between the
 * fragments, ImageEditActivity and the share screen. Only the current sticker shows its border:
 * adding, touching or saving a sticker hides the others, and a touch outside every sticker hides
 * them all. A double tap reopens the text dialog for the current sticker. Saving renders
 * collageFrame into a bitmap, writes it as a JPEG, asks the media scanner to index the file, and
 * then starts SaveShareActivity.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.appspool.clockphotocollagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import picedit.collagemaker.clockphotocollagemaker.fragments.*;
import picedit.collagemaker.clockphotocollagemaker.view.StickerView;

/**
 * Shows the collage layout that SelectCollageActivity.collageName names over the photos the picker
 * chose, takes text stickers, and saves the whole collage as a JPEG for SaveShareActivity.
 */
public class CollageEditingActivity extends Activity implements View.OnClickListener, StickerView.StickerListener {
    /**
     * Set by a fragment to the tapped cell's photo before ImageEditActivity opens, and by
     * ImageEditActivity to the edited file when it is done.
     */
    public static Uri imageUri;
    /**
     * The tapped cell ("img1" ...), so the fragment knows which cell the edited photo replaces.
     */
    public static String imagePath;
    /**
     * True once ImageEditActivity has saved an edited photo that a fragment has not taken yet.
     */
    public static boolean enabled;
    /**
     * Raised by each edited photo that is saved, to name its file.
     */
    public static int editedPhotoCount;
    /**
     * The last collage drawn by saveCollage, replaced at each save.
     */
    public static Bitmap collageBitmap;
    /**
     * Absolute path of the last JPEG written. It is set only after the write succeeds.
     */
    public static String savedImagePath;

    /**
     * Parent of every sticker, and the view that saveCollage draws into the bitmap.
     */
    private FrameLayout collageFrame;
    /**
     * The sticker whose border is shown, and the one a double tap edits.
     */
    private StickerView currentSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        collageFrame = (FrameLayout) findViewById(R.id.collage_frame);
        findViewById(R.id.iv_Back_Save).setOnClickListener(this);
        findViewById(R.id.tv_add_text).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // Only on a fresh start. After a recreation the fragment manager restores the existing
        // fragment, and replacing it here would build the layout again.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, createCollageFragment(SelectCollageActivity.collageName))
                    .commit();
        }
    }

    /**
     * The fragment for each layout name, in the tile order of SelectCollageActivity.
     */
    static Fragment createCollageFragment(String collageName) {
        // An unknown name throws IllegalArgumentException. A null name throws
        // NullPointerException, because a switch on a String cannot take null.
        switch (collageName) {
            case "one_1": return new SingleImageFragment();
            case "one_2": return new SinglePhotoCollageFragment();
            case "two_1": return new TwoPhotoCollageFragment();
            case "two_2": return new Collage23Fragment();
            case "two_3": return new Collage25Fragment();
            case "three_1": return new Collage31Fragment();
            case "three_2": return new Collage33Fragment();
            case "three_3": return new CollageLayout35Fragment();
            case "three_4": return new CollageLayout36Fragment();
            case "four_1": return new CollageLayout41Fragment();
            case "four_2": return new CollageLayout42Fragment();
            case "four_3": return new Collage43Fragment();
            case "four_4": return new Collage44Fragment();
            case "four_5": return new Collage45Fragment();
            case "four_6": return new CollageLayout46Fragment();
            case "five_1": return new CollageLayout51Fragment();
            case "five_2": return new CollageLayout52Fragment();
            case "five_3": return new CollageFragment53();
            case "five_4": return new CollageFragment54();
            case "five_5": return new CollageFragment55();
            case "six_1": return new Collage6Layout1Fragment();
            case "six_2": return new Collage6Layout2Fragment();
            case "six_3": return new CollageLayout63Fragment();
            case "six_4": return new CollageLayout64Fragment();
            case "six_5": return new CollageLayout65Fragment();
            case "six_6": return new CollageLayout66Fragment();
            case "seven_1": return new SevenImageFragment1();
            case "seven_2": return new SevenImageFragment2();
            case "seven_3": return new SevenPhotoCollageFragmentThree();
            case "seven_4": return new SevenPhotoCollageFragmentFour();
            default: throw new IllegalArgumentException("No collage layout " + collageName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Back_Save:
                onBackPressed();
                break;
            case R.id.tv_add_text:
                // Starts with empty text. On OK, the typed text becomes a new sticker.
                askText("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addSticker(textOf(dialog));
                    }
                });
                break;
            case R.id.tv_save:
                saveCollage();
                break;
        }
    }

    /**
     * The EditText gets a fixed id, so textOf can find it from the dialog in the OK callback.
     * Cancel passes no listener and only closes the dialog.
     */
    private void askText(String text, DialogInterface.OnClickListener onDone) {
        EditText input = new EditText(this);
        input.setId(R.id.et_sticker_text);
        input.setText(text);
        new AlertDialog.Builder(this)
                .setTitle(R.string.enter_text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, onDone)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Works only for dialogs built by askText, since it looks up the id set there.
     */
    private static String textOf(DialogInterface dialog) {
        return ((EditText) ((AlertDialog) dialog).findViewById(R.id.et_sticker_text)).getText().toString();
    }

    /**
     * Hides the other borders first, so only the new sticker shows one, and it becomes the current
     * sticker.
     */
    private void addSticker(String text) {
        hideStickerBorders();
        currentSticker = new StickerView(this).setListener(this);
        currentSticker.setText(text);
        collageFrame.addView(currentSticker);
        currentSticker.setBorderVisibility(true);
    }

    private void hideStickerBorders() {
        // Goes through every child and skips any that is not a sticker.
        for (int i = 0; i < collageFrame.getChildCount(); i++) {
            if (collageFrame.getChildAt(i) instanceof StickerView) {
                ((StickerView) collageFrame.getChildAt(i)).setBorderVisibility(false);
            }
        }
    }

    /**
     * A touch that starts outside every sticker hides their handles.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only the start of a gesture. Moves and lifts pass through unchanged.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean onSticker = false;
            Rect bounds = new Rect();
            for (int i = 0; i < collageFrame.getChildCount(); i++) {
                View child = collageFrame.getChildAt(i);
                // Compares the touch's raw coordinates with each sticker's visible rectangle. A
                // sticker with nothing visible returns false and never counts as hit.
                if (child instanceof StickerView && child.getGlobalVisibleRect(bounds)
                        && bounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    onSticker = true;
                }
            }
            if (!onSticker) {
                hideStickerBorders();
            }
        }
        // The event is always passed on, so a sticker that was hit still gets its own touch after
        // this check.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draws the collage with its texts, without sticker handles, writes it as a JPEG in the app's
     * folder and opens the share screen with it.
     */
    private void saveCollage() {
        // Hides the handles before drawing, so no border appears in the saved picture.
        hideStickerBorders();
        // The bitmap is the frame's current size in pixels, at 4 bytes each. For example, 1080 by
        // 1080 takes about 4.7 MB.
        collageBitmap = Bitmap.createBitmap(collageFrame.getWidth(), collageFrame.getHeight(), Bitmap.Config.ARGB_8888);
        collageFrame.draw(new Canvas(collageBitmap));

        File imageDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Image/" + getString(R.string.app_folder_name));
        imageDirectory.mkdirs();
        // A millisecond timestamp in the name keeps one save from overwriting another.
        File imageFile = new File(imageDirectory, "Collage_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(imageFile);
            // Quality 100, the highest JPEG setting.
            collageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed write this returns before the path, the scan and the share screen, so
            // savedImagePath keeps its previous value.
            return;
        }
        savedImagePath = imageFile.getAbsolutePath();
        // Asks the media scanner to index the new file, so other apps that use the media store can
        // list it.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
        startActivity(new Intent(this, SaveShareActivity.class));
    }

    @Override
    public void onTouchDown(View view) {
        // Called by a sticker when it is touched. It becomes the current sticker and the only one
        // showing its border.
        hideStickerBorders();
        currentSticker = (StickerView) view;
        currentSticker.setBorderVisibility(true);
    }

    @Override
    public void onDoubleTapped() {
        // Kept in a final local, so OK edits the sticker that was current at the double tap, even
        // if another one becomes current while the dialog is open.
        final StickerView sticker = currentSticker;
        askText(sticker.getText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sticker.setText(textOf(dialog));
            }
        });
    }

    @Override
    public void onStateChanged(View view, String event) {
    }

    @Override
    public void onDeleted() {
    }

    @Override
    public void onTouchUp(View view) {
    }
}
