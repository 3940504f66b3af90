/*
 * Edits one photo before it goes back to the collage screen. The photo comes from the path in
 * CollageEditingActivity.imageUri or from a gallery pick, is scaled to 1200×1200, and is shown in
 * previewView. onClick handles every button: the effect thumbnails restyle the preview, the seek
 * bar blurs it, and other buttons rotate it by 90° or mirror the view. Done draws the whole main
 * frame into a bitmap and trims away transparent edges. It then writes a JPEG to external storage
 * and hands the path back through CollageEditingActivity's static fields. Most buttons also close
 * the blur bar and the effect strip.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appspool.clockphotocollagemaker.R;
import com.org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import picedit.collagemaker.clockphotocollagemaker.view.ImageEffects;

public class ImageEditActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so the last saved result stays reachable after this activity finishes.
     */
    public static Bitmap savedBitmap;
    /**
     * True means the blur seek bar is hidden and the next blur press shows it.
     */
    public boolean blurToggled = true;
    /**
     * Set to true by every button except the effect thumbnails.
     */
    public boolean dirty = false;
    public Uri imageUri;
    private HorizontalScrollView effectScroll;
    private FrameLayout mainFrame;
    private String savedPath;
    private Bitmap workingBitmap;
    private DiscreteSeekBar blurSeekBar;
    private int rotation = 0;
    private ImageView doneButton;
    private ImageView galleryButton;
    private ImageView effectButton;
    private ImageView blurButton;
    private ImageView rotateButton;
    private ImageView flipButton;
    /**
     * True means the effect strip is hidden and the next effect-button press shows it.
     */
    public boolean effectsOpen = true;
    /**
     * Tracks the mirror state toggled by the flip button; true means the view is not mirrored.
     */
    private boolean frontFacing = true;
    /**
     * The blur radius last taken from the seek bar; rotateImage also applies it, starting from 2.
     */
    private float blurRadius = 2;
    private ImageView previewView;
    /**
     * The scaled picture as loaded. workingBitmap begins as the same object and is replaced by
     * each rotation.
     */
    private Bitmap sourceBitmap;

    /**
     * effectScroll must already be set by initViews, because the strip is hidden at the end of
     * this method.
     */
    private void initEffectButtons() {
        findViewById(R.id.ef_original).setOnClickListener(this);
        findViewById(R.id.ef1).setOnClickListener(this);
        findViewById(R.id.ef2).setOnClickListener(this);
        findViewById(R.id.ef3).setOnClickListener(this);
        findViewById(R.id.ef4).setOnClickListener(this);
        findViewById(R.id.ef5).setOnClickListener(this);
        findViewById(R.id.ef6).setOnClickListener(this);
        findViewById(R.id.ef7).setOnClickListener(this);
        findViewById(R.id.ef8).setOnClickListener(this);
        findViewById(R.id.ef9).setOnClickListener(this);
        findViewById(R.id.ef10).setOnClickListener(this);
        findViewById(R.id.ef11).setOnClickListener(this);
        findViewById(R.id.ef12).setOnClickListener(this);
        findViewById(R.id.ef13).setOnClickListener(this);
        findViewById(R.id.ef14).setOnClickListener(this);
        findViewById(R.id.ef15).setOnClickListener(this);
        findViewById(R.id.ef16).setOnClickListener(this);
        findViewById(R.id.ef17).setOnClickListener(this);
        findViewById(R.id.ef18).setOnClickListener(this);
        findViewById(R.id.ef19).setOnClickListener(this);
        findViewById(R.id.ef20).setOnClickListener(this);
        findViewById(R.id.ef21).setOnClickListener(this);
        findViewById(R.id.ef22).setOnClickListener(this);

        // Each thumbnail gets the same effect its click later applies to the preview, so the
        // buttons show what they do.
        ImageEffects.applyOriginal((ImageView) findViewById(R.id.ef_original));
        ImageEffects.applyEffect1((ImageView) findViewById(R.id.ef1));
        ImageEffects.applyEffect2((ImageView) findViewById(R.id.ef2));
        ImageEffects.applyEffect3((ImageView) findViewById(R.id.ef3));
        ImageEffects.applyEffect4((ImageView) findViewById(R.id.ef4));
        ImageEffects.applyEffect5((ImageView) findViewById(R.id.ef5));
        ImageEffects.applyEffect6((ImageView) findViewById(R.id.ef6));
        ImageEffects.applyEffect7((ImageView) findViewById(R.id.ef7));
        ImageEffects.applyEffect8((ImageView) findViewById(R.id.ef8));
        ImageEffects.applyEffect9((ImageView) findViewById(R.id.ef9));
        ImageEffects.applyEffect10((ImageView) findViewById(R.id.ef10));
        ImageEffects.applyEffect11((ImageView) findViewById(R.id.ef11));
        ImageEffects.applyEffect12((ImageView) findViewById(R.id.ef12));
        ImageEffects.applyEffect13((ImageView) findViewById(R.id.ef13));
        ImageEffects.applyEffect14((ImageView) findViewById(R.id.ef14));
        ImageEffects.applyEffect15((ImageView) findViewById(R.id.ef15));
        ImageEffects.applyEffect16((ImageView) findViewById(R.id.ef16));
        ImageEffects.applyEffect17((ImageView) findViewById(R.id.ef17));
        ImageEffects.applyEffect18((ImageView) findViewById(R.id.ef18));
        ImageEffects.applyEffect19((ImageView) findViewById(R.id.ef19));
        ImageEffects.applyEffect20((ImageView) findViewById(R.id.ef20));
        ImageEffects.applyEffect21((ImageView) findViewById(R.id.ef21));
        ImageEffects.applyEffect22((ImageView) findViewById(R.id.ef22));





        effectScroll.setVisibility(View.GONE);
    }

    /**
     * ScriptIntrinsicBlur only accepts radii above 0 and up to 25, so the value is clamped first.
     * For example, progress 0 becomes 0.1 and 40 becomes 25. Each call creates its own
     * RenderScript context and destroys it before returning. The result is always a new ARGB_8888
     * bitmap the same size as the input.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(Bitmap bitmap, float blurRadius) {
        if (blurRadius <= 0.0f) blurRadius = 0.1f;
        else if (blurRadius > 25f) blurRadius = 25f;

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(this);

        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createFromBitmap(renderScript, result);

        // U8_4 is four unsigned bytes per pixel, which matches the ARGB_8888 layout of the output
        // bitmap.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        intrinsicBlur.setInput(input);

        intrinsicBlur.setRadius(blurRadius);
        intrinsicBlur.forEach(output);

        // The blur writes into the output allocation only; copyTo brings the pixels back into the
        // Bitmap that is returned.
        output.copyTo(result);
        renderScript.destroy();
        return result;
    }

    private void initViews() {

        previewView = (ImageView) findViewById(R.id.iv_showimage);
        // imageUri is read as a plain file path. On done, this activity stores Uri.parse of an
        // absolute path with no scheme, so its string form is exactly that path again.
        sourceBitmap = BitmapFactory.decodeFile(String.valueOf(CollageEditingActivity.imageUri));
        // Scales to a fixed 1200×1200 whatever the source aspect ratio, so 4000×3000 is squashed
        // into a square. filter=false means no smoothing is used.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 1200, 1200, false);
        workingBitmap = sourceBitmap;
        previewView.setImageBitmap(workingBitmap);

        effectButton = (ImageView) findViewById(R.id.iv_effact);
        effectButton.setOnClickListener(this);

        effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);

        findViewById(R.id.fback).setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.ic_done);
        doneButton.setOnClickListener(this);
        galleryButton = (ImageView) findViewById(R.id.iv_Gallary);
        galleryButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.MainFrame);


        blurButton = (ImageView) findViewById(R.id.iv_Blur);
        blurButton.setOnClickListener(this);
        rotateButton = (ImageView) findViewById(R.id.iv_Rotate);
        rotateButton.setOnClickListener(this);
        flipButton = (ImageView) findViewById(R.id.iv_Flip);
        flipButton.setOnClickListener(this);
        blurSeekBar = (DiscreteSeekBar) findViewById(R.id.blurseekBar);
        // The seek bar calls transform whenever it formats its value, and the transformer uses
        // that call to redraw the blurred preview.
        blurSeekBar.setNumericTransformer(new BlurProgressTransformer());
    }

    /**
     * Writes to <external storage>/Image/<app_folder_name>/3DCollageEdit_<n>.jpeg, where n is the
     * shared counter after incrementing. For example, a count of 4 gives 3DCollageEdit_5.jpeg.
     * savedPath is set before writing and reset to null on any exception, and the done handler
     * checks it to decide whether to report success.
     */
    private void saveBitmap(Bitmap bitmap) {


        File file = Environment.getExternalStorageDirectory();
        File imageDirectory = new File(file.getAbsolutePath() + "/Image/" + getString(R.string.app_folder_name));
        imageDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        CollageEditingActivity.editedPhotoCount++;
        int saveindex = CollageEditingActivity.editedPhotoCount;
        String fileName = "3DCollageEdit" + "_" + saveindex + "" + ".jpeg";
        File imageFile = new File(imageDirectory, fileName);
        imageFile.renameTo(imageFile);
        String strMyImagePath1 = "file://" + file.getAbsolutePath() + "/Image/" + getString(R.string.app_folder_name) + "/" + fileName;
        savedPath = file.getAbsolutePath() + "/Image/" + getString(R.string.app_folder_name) + "/" + fileName;
        Log.d("cache uri=", strMyImagePath1);
        try {

            OutputStream fOut = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);


            fOut.flush();

            fOut.close();

            // Asks the media scanner to index the new file so gallery apps can see it.
            sendBroadcast((new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile))));


        } catch (Exception e) {

            e.printStackTrace();
            savedPath = null;

        }

    }

    private void rotateImage() {
        // The angle is always 90, so each press turns the picture a further quarter turn
        // clockwise.
        rotation = 90;
       workingBitmap = rotateBitmap(workingBitmap, rotation);
        // The blurred copy replaces workingBitmap, so later rotations and seek-bar blurs start
        // from it.
        workingBitmap = blurBitmap(workingBitmap, blurRadius);
        previewView.setImageBitmap(workingBitmap);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(intent, 2);
    }

    private void saveEdited() {

        // The capture is kept in the static field before saving, so it is set even if the write
        // fails.
        savedBitmap = captureCollage();
        saveBitmap(savedBitmap);
    }

    /**
     * The frame must already be laid out, because createBitmap throws for zero width or height.
     * Drawing the frame includes its children's view transforms, so the preview's rotationY mirror
     * is baked into the result.
     */
    private Bitmap captureCollage() {

        Bitmap result = Bitmap.createBitmap(
                mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mainFrame.draw(canvas);

        // if you want to remove all transparent empty areas
        result = cropToContent(result);

        return result;

    }

    /**
     * Scans every pixel and grows a bounding box around those with alpha above 0. For example, in
     * a 5×5 bitmap whose only visible pixels are (1,2) and (3,4), the crop is 3×3 starting at
     * (1,2). It returns null for a fully transparent bitmap; saveBitmap then fails inside its try
     * block and leaves savedPath null. Cost is one getPixel per pixel, about 1.2 million calls for
     * a 1080×1080 frame.
     */
    Bitmap cropToContent(Bitmap bmp)
    {
        int W = bmp.getWidth();
        int H = bmp.getHeight();
        int minx=W, miny=H, maxx=-1, maxy=-1; // bounding rect of drawn area

        for (int y=0; y<H; ++y)
            for (int x=0; x<W; ++x)
                if ((bmp.getPixel(x, y)>>24&0xFF)>0) // "if pixel is visible"
                {
                    if (x < minx) minx = x;
                    if (x > maxx) maxx = x;
                    if (y < miny) miny = y;
                    if (y > maxy) maxy = y;
                }
        if (maxx<minx || maxy<miny) return null; // bitmap is empty

        return Bitmap.createBitmap (bmp, minx, miny, maxx-minx+1, maxy-miny+1);
    }

    /**
     * Returns a new bitmap; filter=true smooths the rotation. For a 90° turn the width and height
     * swap, so a 1200×1200 image keeps its size.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick, request code 2, is handled; a cancelled pick leaves the
        // current picture.
        if (resultCode == RESULT_OK && requestCode == 2) {
            imageUri = data.getData();
            try {
                sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
                // If decoding fails, the previous source and working bitmaps stay on screen.
                return;
            }
            // A picked image goes through the same fixed 1200×1200 scaling as the initial load;
            // the flip and blur state are left as they were.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 1200, 1200, false);
            workingBitmap = sourceBitmap;

            previewView.setImageBitmap(workingBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes without setResult, so the caller receives the default RESULT_CANCELED.
            case R.id.fback:
                blurToggled = true;
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                effectsOpen = true;
                dirty = true;
                finish();
                break;

            case R.id.ef_original:
                // The effect cases only restyle previewView. They leave workingBitmap and the
                // panel flags untouched, and the effect shows up in the saved file because done
                // captures the drawn frame.
                ImageEffects.applyOriginal(previewView);
                break;

            case R.id.ef1:
                ImageEffects.applyEffect1(previewView);
                break;

            case R.id.ef2:
                ImageEffects.applyEffect2(previewView);
                break;

            case R.id.ef3:
                ImageEffects.applyEffect3(previewView);
                break;

            case R.id.ef4:
                ImageEffects.applyEffect4(previewView);
                break;

            case R.id.ef5:
                ImageEffects.applyEffect5(previewView);
                break;

            case R.id.ef6:
                ImageEffects.applyEffect6(previewView);
                break;

            case R.id.ef7:
                ImageEffects.applyEffect7(previewView);
                break;

            case R.id.ef8:
                ImageEffects.applyEffect8(previewView);
                break;

            case R.id.ef9:
                ImageEffects.applyEffect9(previewView);
                break;

            case R.id.ef10:
                ImageEffects.applyEffect10(previewView);
                break;

            case R.id.ef11:
                ImageEffects.applyEffect11(previewView);
                break;

            case R.id.ef12:
                ImageEffects.applyEffect12(previewView);
                break;
            case R.id.ef13:
                ImageEffects.applyEffect13(previewView);
                break;
            case R.id.ef14:
                ImageEffects.applyEffect14(previewView);
                break;
            case R.id.ef15:
                ImageEffects.applyEffect15(previewView);
                break;
            case R.id.ef16:
                ImageEffects.applyEffect16(previewView);
                break;
            case R.id.ef17:
                ImageEffects.applyEffect17(previewView);
                break;
            case R.id.ef18:
                ImageEffects.applyEffect18(previewView);
                break;
            case R.id.ef19:
                ImageEffects.applyEffect19(previewView);
                break;
            case R.id.ef20:
                ImageEffects.applyEffect20(previewView);
                break;
            case R.id.ef21:
                ImageEffects.applyEffect21(previewView);
                break;
            case R.id.ef22:
                ImageEffects.applyEffect22(previewView);
                break;


            case R.id.ic_done:
                blurToggled = true;
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                effectsOpen = true;
                dirty = true;
                // saveEdited leaves savedPath null on failure; in that case the activity still
                // closes but reports no result.
                saveEdited();

                if (savedPath != null) {
                    CollageEditingActivity.enabled = true;
                    // The collage screen picks up the edited file through these static fields, and
                    // initViews reads imageUri back as a file path.
                    CollageEditingActivity.imageUri = Uri.parse(savedPath);
                    setResult(RESULT_OK);
                }
                finish();
                break;

            case R.id.iv_Gallary:
                blurToggled = true;
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                effectsOpen = true;
                dirty = true;
                // Runtime permissions only exist from Android M. When one is needed, this branch
                // only asks for it with request code 1, and the gallery opens on a later press
                // once permission is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                break;

            case R.id.iv_Rotate:
                rotateImage();
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                blurToggled = true;
                dirty = true;
                effectsOpen = true;
                break;

            case R.id.iv_effact:
                // Toggles the effect strip and always hides the blur bar, so the two panels are
                // never open together.
                if (effectsOpen) {
                    effectsOpen = false;
                    blurToggled = true;
                    dirty = true;
                    blurSeekBar.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.VISIBLE);
                } else {
                    blurSeekBar.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.GONE);
                    blurToggled = true;
                    effectsOpen = true;
                    dirty = true;
                }
                break;

            case R.id.iv_Blur:
                // Toggles the blur bar the same way and always hides the effect strip.
                if (blurToggled) {
                    blurSeekBar.setVisibility(View.VISIBLE);
                    effectScroll.setVisibility(View.GONE);
                    effectsOpen = true;
                    dirty = true;
                    blurToggled = false;
                } else {
                    blurToggled = true;
                    blurSeekBar.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.GONE);
                    effectsOpen = true;
                    dirty = true;
                }
                break;

            case R.id.iv_Flip:
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                blurToggled = true;
                effectsOpen = true;
                dirty = true;
                // rotationY 180 mirrors the view horizontally, and 360 looks the same as 0, so
                // each press flips it back and forth. Only the view is mirrored; the bitmap is
                // unchanged until the frame is captured.
                if (frontFacing) {
                    previewView.setRotationY(180.0f);
                    frontFacing = false;
                } else {
                    previewView.setRotationY(360.0f);
                    frontFacing = true;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        // Ad setup errors are swallowed so they cannot stop the editor from opening.
        try {
            AdLoader.showBannerAd(this, (RelativeLayout) findViewById(R.id.adlayout));
            AdLoader.showInterstitialAd(this);
        } catch (Exception e) {
        }
        // initViews has to run first because initEffectButtons uses effectScroll, which initViews
        // assigns.
        initViews();
        initEffectButtons();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Uses the seek bar's value-formatting callback as a change hook. Each call blurs
     * workingBitmap from scratch with the current progress, so blurs do not stack across moves.
     * The blurred result is only shown and is not stored back into workingBitmap. The value is
     * returned unchanged so the bubble shows the raw progress.
     */
    class BlurProgressTransformer extends DiscreteSeekBar.NumericTransformer {

        @Override
        public int transform(int value) {
            blurRadius = blurSeekBar.getProgress();
            previewView.setImageBitmap(blurBitmap(workingBitmap, blurRadius));
            return value;
        }

    }
}
