/*
 * Drives CollageEditingActivity through static state it reads on creation: collageName picks the
 * layout, selectedUris supplies the photos, and imagePath, imageUri and enabled carry a cell's
 * edit to the editor and back. Each test writes those statics, builds the activity, lets images
 * load with TestImages.settle, then checks cells by tag for the uri and by centre pixel for the
 * loaded image. Colours are compared per channel within a tolerance rather than exactly, so
 * decoding and scaling may shift them slightly.
 */
package picedit.collagemaker.clockphotocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.ImagePickerActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The collage editor (issue 6): every layout name, a cell's edit round trip, and save and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditingActivityTest {
    /** Layout name, fragment class, number of cells. */
    private static final Object[][] LAYOUTS = {
            {"one_1", "SingleImageFragment", 1}, {"one_2", "SinglePhotoCollageFragment", 1},
            {"two_1", "TwoPhotoCollageFragment", 2}, {"two_2", "Collage23Fragment", 2}, {"two_3", "Collage25Fragment", 2},
            {"three_1", "Collage31Fragment", 3}, {"three_2", "Collage33Fragment", 3},
            {"three_3", "CollageLayout35Fragment", 3}, {"three_4", "CollageLayout36Fragment", 3},
            {"four_1", "CollageLayout41Fragment", 4}, {"four_2", "CollageLayout42Fragment", 4},
            {"four_3", "Collage43Fragment", 4}, {"four_4", "Collage44Fragment", 4},
            {"four_5", "Collage45Fragment", 4}, {"four_6", "CollageLayout46Fragment", 4},
            {"five_1", "CollageLayout51Fragment", 5}, {"five_2", "CollageLayout52Fragment", 5},
            {"five_3", "CollageFragment53", 5}, {"five_4", "CollageFragment54", 5}, {"five_5", "CollageFragment55", 5},
            {"six_1", "Collage6Layout1Fragment", 6}, {"six_2", "Collage6Layout2Fragment", 6},
            {"six_3", "CollageLayout63Fragment", 6}, {"six_4", "CollageLayout64Fragment", 6},
            {"six_5", "CollageLayout65Fragment", 6}, {"six_6", "CollageLayout66Fragment", 6},
            {"seven_1", "SevenImageFragment1", 7}, {"seven_2", "SevenImageFragment2", 7},
            {"seven_3", "SevenPhotoCollageFragmentThree", 7}, {"seven_4", "SevenPhotoCollageFragmentFour", 7},
    };
    /**
     * Cell ids in cell order, so cell i of a multi-photo layout must show photo i; one-photo
     * layouts use R.id.iv_Image instead.
     */
    private static final int[] CELLS = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4,
            R.id.iv_Image5, R.id.iv_Image6, R.id.iv_Image7};
    /**
     * One distinct colour per photo, seven for the largest layouts, so a pixel check tells which
     * photo a cell shows.
     */
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA,
            Color.rgb(255, 128, 0), Color.rgb(128, 0, 255)};

    /**
     * Parsed from absolute paths, so these uris carry no scheme; cell tags must equal them.
     */
    private final List<Uri> photos = new ArrayList<>();

    /**
     * JUnit makes a new instance per test, so photos starts empty and is rebuilt here each time.
     */
    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < COLORS.length; i++) {
            photos.add(Uri.parse(TestImages.photo("p" + i + ".jpg", COLORS[i], false).getAbsolutePath()));
        }
        // Static edit hand-off state outlives each test's activities, so it is reset before every
        // test.
        CollageEditingActivity.imagePath = null;
        CollageEditingActivity.imageUri = null;
        CollageEditingActivity.enabled = false;
    }

    /**
     * Writes the statics the activity reads, then builds it through setup() into the resumed
     * state; count takes the first count photos so photo i goes with cell i.
     */
    private Activity open(String name, int count) {
        SelectCollageActivity.collageName = name;
        // A copy, not the subList view, because the drag test expects the activity to swap entries
        // in this list while photos keeps its original order.
        ImagePickerActivity.selectedUris = new ArrayList<>(photos.subList(0, count));
        return Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    private static ImageView[] cells(Activity activity, int count) {
        ImageView[] cells = new ImageView[count];
        for (int i = 0; i < count; i++) {
            // For count 1 the single cell is iv_Image; for count 3 the cells are iv_Image1 to
            // iv_Image3.
            cells[i] = (ImageView) activity.findViewById(count == 1 ? R.id.iv_Image : CELLS[i]);
        }
        return cells;
    }

    private static int centre(Drawable drawable) {
        // Casts to BitmapDrawable, so any other drawable in a cell fails with ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Integer halves: a 100 by 100 bitmap is sampled at (50, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertColor(String what, int expected, int actual) {
        // Passes when red, green and blue each differ by under 40, ignoring alpha; #ff0000ff
        // against #ff0a05f0 differs by 10, 5 and 15 and passes.
        assertTrue(what + String.format(": #%08x not near #%08x", actual, expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /**
     * Each name opens its fragment with its photos; then, per cell, a tap hands the cell to the
     * editor and the editor's result lands in that cell only.
     */
    @Test
    public void eachCollageNameOpensItsFragmentWithThatManyPhotos() throws Exception {
        // Red differs from every photo colour, so a red centre shows the edited image, not an
        // original, is in the cell.
        Uri edited = Uri.parse(TestImages.photo("edited.jpg", Color.RED, false).getAbsolutePath());
        List<Activity> activities = new ArrayList<>();
        // The first pass only opens all thirty layouts and checks tags; pixels are checked after a
        // single settle for all of them.
        for (Object[] layout : LAYOUTS) {
            Activity activity = open((String) layout[0], (Integer) layout[2]);
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
            // The layout name is the message, so a failure names the collage that opened the wrong
            // fragment.
            assertEquals((String) layout[0], layout[1], fragment.getClass().getSimpleName());
            ImageView[] cells = cells(activity, (Integer) layout[2]);
            for (int i = 0; i < cells.length; i++) {
                assertEquals(layout[0] + " cell " + (i + 1), photos.get(i), cells[i].getTag());
            }
            activities.add(activity);
        }
        TestImages.settle();
        for (int n = 0; n < LAYOUTS.length; n++) {
            String name = (String) LAYOUTS[n][0];
            Activity activity = activities.get(n);
            ShadowActivity shadow = shadowOf(activity);
            ImageView[] cells = cells(activity, (Integer) LAYOUTS[n][2]);
            for (int i = 0; i < cells.length; i++) {
                assertColor(name + " cell " + (i + 1), COLORS[i], centre(cells[i].getDrawable()));
            }
            // Expected tags per cell, updated as each cell is edited, so later checks require
            // earlier edits to stay in place.
            Object[] tags = photos.subList(0, cells.length).toArray();
            for (int i = 0; i < cells.length; i++) {
                String cell = name + " cell " + (i + 1);
                cells[i].performClick();
                // Each click must start one activity for result; reading it consumes it, so the
                // next cell's click is read fresh.
                ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
                assertEquals(cell, ImageEditActivity.class.getName(), started.intent.getComponent().getClassName());
                // imagePath names the cell by its 1-based number, for example img3 for the third
                // cell.
                assertEquals(cell, "img" + (i + 1), CollageEditingActivity.imagePath);
                assertEquals(cell, tags[i], CollageEditingActivity.imageUri);
                // what ImageEditActivity's done button leaves behind
                CollageEditingActivity.enabled = true;
                CollageEditingActivity.imageUri = edited;
                // Delivers RESULT_OK for the intent the click started; with null data, the new uri
                // can only come from imageUri.
                shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
                tags[i] = edited;
                // Checks every cell, so a result landing in the wrong cell or in several is
                // caught.
                for (int j = 0; j < cells.length; j++) {
                    assertEquals(cell + " result in cell " + (j + 1), tags[j], cells[j].getTag());
                }
                assertColor(cell + " edited", Color.RED, centre(cells[i].getDrawable()));
                // The activity must clear enabled once it applies the result.
                assertTrue(cell, !CollageEditingActivity.enabled);
            }
        }
    }

    /**
     * A long press on the first cell and a drop on the last swap their photos, in every layout.
     * Legacy graphics: only there does Robolectric give the window a surface that startDrag accepts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void longPressAndDropSwapsTwoCells() {
        for (Object[] layout : LAYOUTS) {
            int count = (Integer) layout[2];
            // One-photo layouts have no second cell to drop on.
            if (count == 1) {
                continue;
            }
            // First and last cells: neighbours in a two-cell layout, farthest apart in a
            // seven-cell one.
            ImageView[] cells = cells(open((String) layout[0], count), count);
            ImageView from = cells[0];
            ImageView to = cells[count - 1];
            Drawable fromDrawable = from.getDrawable();
            Drawable toDrawable = to.getDrawable();
            assertTrue(from.performLongClick());
            // what the long press handed to startDrag, as Android gives it back on the drop
            Object localState = ReflectionHelpers.getField(from.getRootView().getParent(), "mLocalDragState");
            // Only a drop event is sent, so the drop handler must work without earlier started or
            // entered events.
            assertTrue(to.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                    .setLocalState(localState).build()));
            assertEquals((String) layout[0], photos.get(0), to.getTag());
            assertEquals((String) layout[0], photos.get(count - 1), from.getTag());
            // assertSame: the drawable objects themselves move between cells, with no reload.
            assertSame((String) layout[0], fromDrawable, to.getDrawable());
            assertSame((String) layout[0], toDrawable, from.getDrawable());
            // the shared list swaps too, so an edit's result and a reload keep to the cells
            assertEquals((String) layout[0], photos.get(0), ImagePickerActivity.selectedUris.get(count - 1));
            assertEquals((String) layout[0], photos.get(count - 1), ImagePickerActivity.selectedUris.get(0));
        }
    }

    /**
     * The real editor: a tap opens ImageEditActivity on the cell's photo, its done button saves the
     * edit, and the result puts the edited file into that cell.
     */
    @Test
    public void editedPhotoReplacesItsCell() throws Exception {
        // The middle of three cells is edited, so a result landing in cell 1 or 3 would show.
        Activity activity = open("three_1", 3);
        TestImages.settle();
        ImageView cell = (ImageView) activity.findViewById(R.id.iv_Image2);
        cell.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 20 is what a cell click uses; the same intent is fed back as the result
        // below.
        assertEquals(20, started.requestCode);
        assertEquals("img2", CollageEditingActivity.imagePath);
        assertEquals(photos.get(1), CollageEditingActivity.imageUri);

        // Builds the editor from the very intent the cell started, so it sees the same extras.
        Activity editor = Robolectric.buildActivity(ImageEditActivity.class, started.intent).setup().get();
        editor.findViewById(R.id.ic_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        // After done, imageUri holds a plain file path, which must lie in the app folder.
        File edited = new File(CollageEditingActivity.imageUri.toString());
        assertEquals(appFolder(), edited.getParentFile());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(CollageEditingActivity.imageUri, cell.getTag());
        // sameAs compares config, size and pixels, so the cell must hold the saved file decoded at
        // full size.
        assertTrue(((BitmapDrawable) cell.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(edited.getPath())));
    }

    private static File appFolder() {
        // The Image folder on external storage plus the app's folder name string; saved edits and
        // collages must both land here.
        return new File(Environment.getExternalStorageDirectory(),
                "Image/" + RuntimeEnvironment.getApplication().getString(R.string.app_folder_name));
    }

    /**
     * Save writes the collage as a JPEG and opens the share screen on it; there a missing app gives
     * its toast, More opens a chooser and Home goes back to MainActivity.
     */
    @Test
    public void saveWritesTheCollageAndOpensTheShareScreen() throws Exception {
        Activity activity = open("four_3", 4);
        TestImages.settle();
        activity.findViewById(R.id.tv_save).performClick();

        // The file and the next activity are read straight after the click, so save must finish
        // within it.
        File saved = new File(CollageEditingActivity.savedImagePath);
        assertEquals(appFolder(), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath(), options);
        // outMimeType confirms the bytes are JPEG whatever the file name says.
        assertEquals("image/jpeg", options.outMimeType);
        View frame = activity.findViewById(R.id.collage_frame);
        // The saved image matches the frame's size, not a scaled one.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        assertEquals(frame.getWidth(), CollageEditingActivity.collageBitmap.getWidth());
        int[] frameAt = new int[2];
        frame.getLocationInWindow(frameAt);
        ImageView[] cells = cells(activity, 4);
        for (int i = 0; i < 4; i++) {
            int[] cellAt = new int[2];
            cells[i].getLocationInWindow(cellAt);
            // Maps each cell's centre from window to frame coordinates: a 400 by 400 cell at (300,
            // 500) in a frame at (0, 200) is sampled at (500, 500).
            assertColor("saved cell " + (i + 1), COLORS[i], jpeg.getPixel(cellAt[0] - frameAt[0] + cells[i].getWidth() / 2,
                    cellAt[1] - frameAt[1] + cells[i].getHeight() / 2));
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(SaveShareActivity.class, next).setup().get();
        // The share screen must show the very bitmap that was saved, not a reload.
        assertSame(CollageEditingActivity.collageBitmap,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_Show_Image)).getDrawable()).getBitmap());

        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared as a content uri that the content resolver can open; its decoded width must match
        // the saved JPEG.
        assertEquals("content", stream.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(jpeg.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }

        // no Instagram, WhatsApp or Facebook here: starting them fails as on a device without them
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an unresolvable intent throws
        // ActivityNotFoundException, which each button must turn into its toast.
        int[] apps = {R.id.iv_instagram, R.id.iv_whatsapp, R.id.iv_facebook};
        String[] toasts = {"Instagram have not been installed.", "Whatsapp have not been installed.",
                "Facebook have not been installed."};
        for (int i = 0; i < apps.length; i++) {
            share.findViewById(apps[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        share.findViewById(R.id.iv_Home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Exactly these two flags, so the back stack is cleared and MainActivity starts in a new
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(home.getBooleanExtra("ToHome", false));
        assertTrue(share.isFinishing());
    }
}
