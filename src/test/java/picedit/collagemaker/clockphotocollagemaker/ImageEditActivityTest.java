/*
 * Robolectric tests for the single-photo editor, which reads its input path from
 * CollageEditingActivity.imageUri and, on done, writes the edited picture, returns a result code
 * and sets CollageEditingActivity.enabled. A two-colour photo, red on the left and blue on the
 * right, lets each test check the saved pixels by sampling one point in each half with a
 * per-channel tolerance that absorbs JPEG error. The tests cover saving and a failed save, effects
 * and restoring the original, rotate and flip, the effect and blur panels, replacing the photo
 * from the gallery, and the ad area.
 */
package picedit.collagemaker.clockphotocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appspool.clockphotocollagemaker.R;
import com.org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        // The left half red, the right half blue.
        photo = TestImages.photo("edit.jpg", Color.BLUE, true);
        // enabled is static and outlives each test, so it is cleared here to let the save tests
        // see the editor set it or leave it.
        CollageEditingActivity.enabled = false;
    }

    /**
     * Points the static imageUri at the test photo before the build, since the editor reads it
     * while being set up; a test that opens a second editor calls this again so it starts from the
     * photo.
     */
    private ImageEditActivity open() {
        CollageEditingActivity.imageUri = Uri.parse(photo.getAbsolutePath());
        return Robolectric.buildActivity(ImageEditActivity.class).setup().get();
    }

    /** Clicks done and returns the saved picture. */
    private Bitmap done(ImageEditActivity editor) {
        editor.findViewById(R.id.ic_done).performClick();
        assertTrue(editor.isFinishing());
        // The result is read from whatever path imageUri holds once the save is done; it holds a
        // plain path, so toString() is directly decodable.
        return BitmapFactory.decodeFile(CollageEditingActivity.imageUri.toString());
    }

    private static Bitmap shown(ImageEditActivity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_showimage)).getDrawable()).getBitmap();
    }

    /**
     * Samples the middle of the left half, at a quarter of the width and half the height, for
     * example (25, 50) in a 100 x 100 picture.
     */
    private static int left(Bitmap picture) {
        return picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2);
    }

    /**
     * Samples the middle of the right half, for example (75, 50) in a 100 x 100 picture.
     */
    private static int right(Bitmap picture) {
        return picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2);
    }

    /**
     * Each channel must differ by less than 40, so red (255, 0, 0) matches (230, 20, 10) but not
     * grey (128, 128, 128).
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void doneSavesTheEditedPhotoAndHandsItBack() {
        ImageEditActivity editor = open();
        Bitmap saved = done(editor);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(CollageEditingActivity.enabled);
        File file = new File(CollageEditingActivity.imageUri.toString());
        assertTrue(file.isFile());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent carries the saved file's URI as its data.
        assertEquals(Uri.fromFile(file), broadcasts.get(broadcasts.size() - 1).getData());
        assertTrue(near(Color.RED, left(saved)));
        assertTrue(near(Color.BLUE, right(saved)));
    }

    @Test
    public void aSaveThatCannotBeWrittenHandsNothingBack() throws Exception {
        // a file stands where the app's folder goes
        File folder = new File(Environment.getExternalStorageDirectory(), "Image");
        folder.mkdirs();
        // A plain file with the app folder's name blocks the folder from being created, so the
        // save cannot be written.
        assertTrue(new File(folder, RuntimeEnvironment.getApplication().getString(R.string.app_folder_name)).createNewFile());
        ImageEditActivity editor = open();
        editor.findViewById(R.id.ic_done).performClick();
        assertTrue(editor.isFinishing());
        // A failed save still closes the editor, but with RESULT_CANCELED and enabled left false.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(CollageEditingActivity.enabled);
    }

    @Test
    public void anEffectChangesTheSavedPixelsAndTheOriginalRestoresThem() {
        ImageEditActivity editor = open();
        editor.findViewById(R.id.ef1).performClick();
        Bitmap grey = done(editor);
        int pixel = left(grey);
        assertFalse(near(Color.RED, pixel));
        // Red and blue channels within 10 of each other mean the red half turned grey rather than
        // another hue; pure red would differ by 255.
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 10);

        editor = open();
        editor.findViewById(R.id.ef3).performClick();
        // ef_original undoes ef3, so the saved left half is red again.
        editor.findViewById(R.id.ef_original).performClick();
        assertTrue(near(Color.RED, left(done(editor))));
    }

    @Test
    public void flipMirrorsAndRotateTurnsAQuarter() {
        ImageEditActivity editor = open();
        Bitmap before = shown(editor);
        // A positive 90-degree turn is clockwise: the red left half ends on top and blue at the
        // bottom, sampled at a quarter and three quarters of the height.
        Bitmap turned = editor.rotateBitmap(before, 90);
        assertTrue(near(Color.RED, turned.getPixel(turned.getWidth() / 2, turned.getHeight() / 4)));
        assertTrue(near(Color.BLUE, turned.getPixel(turned.getWidth() / 2, turned.getHeight() * 3 / 4)));
        // Rotate hands the turned picture on through the blur, which Robolectric does not compute.
        editor.findViewById(R.id.iv_Rotate).performClick();
        // Only identity is checked, since the blurred pixels are not computed.
        assertNotSame(before, shown(editor));

        editor = open();
        editor.findViewById(R.id.iv_Flip).performClick();
        Bitmap flipped = done(editor);
        // Flipping mirrors left and right, so the sampled halves swap colours.
        assertTrue(near(Color.BLUE, left(flipped)));
        assertTrue(near(Color.RED, right(flipped)));
    }

    @Test
    public void effectAndBlurTogglesOpenAndCloseTheirPanels() {
        ImageEditActivity editor = open();
        View effects = editor.findViewById(R.id.HL_Effact);
        DiscreteSeekBar blur = editor.findViewById(R.id.blurseekBar);
        // The effects panel starts hidden.
        assertEquals(View.GONE, effects.getVisibility());

        editor.findViewById(R.id.iv_effact).performClick();
        assertEquals(View.VISIBLE, effects.getVisibility());
        editor.findViewById(R.id.iv_Blur).performClick();
        assertEquals(View.VISIBLE, blur.getVisibility());
        // Opening the blur bar hides the effects panel, so the two are not shown together.
        assertEquals(View.GONE, effects.getVisibility());
        Bitmap before = shown(editor);
        // Changing the blur progress replaces the shown bitmap with a new object.
        blur.setProgress(10);
        assertNotSame(before, shown(editor));
        editor.findViewById(R.id.iv_Blur).performClick();
        assertEquals(View.GONE, blur.getVisibility());
        editor.findViewById(R.id.iv_effact).performClick();
        // Two clicks toggle the effects panel open and then closed, ending hidden.
        editor.findViewById(R.id.iv_effact).performClick();
        assertEquals(View.GONE, effects.getVisibility());
    }

    @Test
    public void aPhotoFromTheGalleryReplacesTheOneShown() throws Exception {
        // With read permission already granted, the gallery button goes straight to the picker
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageEditActivity editor = open();
        editor.findViewById(R.id.iv_Gallary).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Robolectric's MediaStore hands back a blank bitmap for any Uri, so the test sees the swap
        // and the 1200 x 1200 scaling, not the pixels.
        Bitmap before = shown(editor);
        File green = TestImages.photo("green.jpg", Color.GREEN, false);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        assertNotSame(before, shown(editor));
        // Whatever bitmap comes back is scaled to 1200 x 1200 before it is shown.
        assertEquals(1200, shown(editor).getWidth());
        assertEquals(1200, shown(editor).getHeight());
    }

    @Test
    public void adsRunIntoTheStandInsErrorWithoutStoppingTheEditor() {
        ImageEditActivity editor = open();
        ShadowLooper.idleMainLooper();
        RelativeLayout adLayout = editor.findViewById(R.id.adlayout);
        // The ad layout gets exactly one child view even though loading ends in an error.
        assertEquals(1, adLayout.getChildCount());
        // The error is logged under the Utils tag with a message starting onError: , and the
        // editor stays open.
        assertTrue(ShadowLog.getLogsForTag("Utils").stream().anyMatch(log -> log.msg.startsWith("onError: ")));
        assertFalse(editor.isFinishing());
    }
}
