/*
 * Robolectric tests for text stickers on the collage editor: adding one through the Text control's
 * dialog, its pixels in the saved picture, dragging, deleting, editing by double tap, turning and
 * resizing with two fingers or the handles, and fitting its text. Each test opens
 * CollageEditingActivity on the one_1 layout with a single blue photo, both set through static
 * fields before the activity is built. Helpers answer the text dialog, take the newest child of
 * the collage frame as the sticker, and build touch events that go either through the activity, so
 * hit-testing applies, or straight to a sticker or handle view.
 */
package picedit.collagemaker.clockphotocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.ImagePickerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import picedit.collagemaker.clockphotocollagemaker.view.StickerTextView;
import picedit.collagemaker.clockphotocollagemaker.view.StickerView;

/**
 * Text stickers on the collage (issue 7), through the editor's Text control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private Activity activity;
    private ViewGroup frame;

    @Before
    public void setUp() throws Exception {
        // The editor reads the layout name and the picked photos while it is built, so both are
        // set first.
        SelectCollageActivity.collageName = "one_1";
        ImagePickerActivity.selectedUris = new ArrayList<>(Collections.singletonList(
                Uri.parse(TestImages.photo("sticker.jpg", Color.BLUE, false).getAbsolutePath())));
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        frame = (ViewGroup) activity.findViewById(R.id.collage_frame);
        // Settling lets the photo load and the frame lay out before any sticker is added.
        TestImages.settle();
    }

    /** Fills the open text dialog and presses OK. */
    private static void answer(String text) {
        // The latest alert dialog is the sticker text dialog the caller has just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_sticker_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK click posted to the main looper, so the sticker is added or
        // updated before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerView addText(String text) {
        activity.findViewById(R.id.tv_add_text).performClick();
        answer(text);
        // Half a second lets the sticker's entry finish; the newest child of the frame is then
        // taken as the sticker.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private Bitmap save() {
        activity.findViewById(R.id.tv_save).performClick();
        // The save leaves the written file's path in savedImagePath, which is decoded here.
        return BitmapFactory.decodeFile(CollageEditingActivity.savedImagePath);
    }

    /**
     * Returns the first child of the given type whose having click listeners equals clickable:
     * false picks the text view, true the delete handle. Throws when none matches.
     */
    private static <T extends View> T child(ViewGroup parent, Class<T> type, boolean clickable) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child) && child.hasOnClickListeners() == clickable) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Sends a touch to the activity at the sticker's centre, moved by (dx, dy). */
    private void touch(StickerView sticker, long downTime, long time, int action, int dx, int dy) {
        // The touch is placed in screen coordinates at the sticker's centre plus the offset and
        // sent through the activity, so normal touch dispatch decides who gets it.
        int[] at = new int[2];
        sticker.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, time, action,
                at[0] + sticker.getWidth() / 2f + dx, at[1] + sticker.getHeight() / 2f + dy, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addedTextShowsOverTheCollageAndIsInTheSavedPicture() {
        // A save before the sticker is compared with one after it, pixel by pixel.
        Bitmap plain = save();
        StickerView sticker = addText("Hello");
        assertSame(sticker, frame.getChildAt(frame.getChildCount() - 1));
        assertEquals("Hello", child(sticker, StickerTextView.class, false).getText().toString());

        Bitmap withText = save();
        Rect box = new Rect(sticker.getLeft(), sticker.getTop(), sticker.getRight(), sticker.getBottom());
        Rect near = new Rect(box);
        // A 16 px margin around the sticker's bounds is left unchecked, for edge pixels that spill
        // past them.
        near.inset(-16, -16);
        int inside = 0;
        for (int y = 0; y < plain.getHeight(); y++) {
            for (int x = 0; x < plain.getWidth(); x++) {
                int a = plain.getPixel(x, y);
                int b = withText.getPixel(x, y);
                // A pixel counts as changed when its channel differences sum to more than 90,
                // which ignores small JPEG noise.
                boolean differs = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b)) > 90;
                if (box.contains(x, y)) {
                    inside += differs ? 1 : 0;
                } else if (!near.contains(x, y)) {
                    // Away from the sticker and its margin nothing may change.
                    assertTrue("changed outside the sticker at " + x + "," + y, !differs);
                }
            }
        }
        // More than 500 changed pixels inside the box show the text was drawn into the saved
        // picture.
        assertTrue("text pixels " + inside, inside > 500);
    }

    @Test
    public void dragMovesTheSticker() {
        StickerView sticker = addText("Move");
        float x = sticker.getX();
        float y = sticker.getY();
        long t = SystemClock.uptimeMillis();
        touch(sticker, t, t, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker, t, t + 20, MotionEvent.ACTION_MOVE, 30, 40);
        touch(sticker, t, t + 40, MotionEvent.ACTION_UP, 0, 0);
        // The sticker follows the finger by exactly (30, 40), within half a pixel.
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(y + 40, sticker.getY(), 0.5f);
    }

    @Test
    public void deleteHandleRemovesItAfterTheZoomAnimation() {
        StickerView sticker = addText("Bye");
        child(sticker, ImageView.class, true).performClick();
        // Right after the click the sticker is still attached; it leaves the frame only once the
        // zoom animation has run, within a second.
        assertSame(frame, sticker.getParent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, sticker.getParent());
    }

    @Test
    public void doubleTapChangesItsText() {
        StickerView sticker = addText("One");
        int children = frame.getChildCount();
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart, each lasting 50 ms, form a double tap.
        touch(sticker, t, t, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker, t, t + 50, MotionEvent.ACTION_UP, 0, 0);
        touch(sticker, t + 150, t + 150, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker, t + 150, t + 200, MotionEvent.ACTION_UP, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens filled with the sticker's current text.
        assertEquals("One", ((EditText) dialog.findViewById(R.id.et_sticker_text)).getText().toString());
        answer("Two");
        assertEquals("Two", sticker.getText());
        // The edit changes the same sticker's text without adding another child.
        assertEquals(children, frame.getChildCount());
    }

    /**
     * Builds a touch event from x, y pairs, one pointer per pair with ids 0, 1, …; for example
     * fingers(MOVE, 50, 50, 150, 50) gives two pointers.
     */
    private static MotionEvent fingers(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, ids.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersAndTheHandlesTurnAndResizeIt() {
        StickerView sticker = addText("Turn");
        sticker.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 50, 50));
        // The second finger goes down with its pointer index, 1, encoded in the action.
        sticker.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 150, 50));
        sticker.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 50, 150, 50));
        // The line from the first finger to the second turns from (100, 0) to (0, 100), that is
        // from 0 to 90 degrees, so the sticker turns 90.
        sticker.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 50, 50, 150));
        assertEquals(90f, sticker.getRotation(), 0.5f);

        sticker.setRotation(0);
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        // The sticker's centre in screen coordinates: the frame's screen position plus the
        // sticker's offset in the frame plus half its size.
        float centerX = at[0] + sticker.getX() + sticker.getWidth() / 2f;
        float centerY = at[1] + sticker.getY() + sticker.getHeight() / 2f;
        View rotateHandle = sticker.getChildAt(sticker.getChildCount() - 1);
        // Dragging the handle from 100 px right of the centre to 100 px below it sweeps 90 degrees
        // about the centre.
        rotateHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, centerX + 100, centerY));
        rotateHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, centerX, centerY + 100));
        assertEquals(90f, sticker.getRotation(), 0.5f);
        // A second drag, on the turned sticker, turns it by the finger's angle around its centre.
        rotateHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, centerX + 100, centerY));
        // 70.7 is 100 × cos 45°, so the finger moves 45 degrees about the centre and the rotation
        // goes from 90 to 135.
        rotateHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, centerX + 70.7f, centerY + 70.7f));
        assertEquals(135f, sticker.getRotation(), 0.5f);

        sticker.setRotation(0);
        View scaleHandle = sticker.findViewWithTag("scale_iv");
        int width = sticker.getWidth();
        scaleHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
        scaleHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 120, 100));
        scaleHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 120, 100));
        // A 20 px drag to the right widens the sticker by 40, twice the drag.
        assertEquals(width + 40, sticker.getLayoutParams().width);
        // On a turned sticker a diagonal drag of 50 px splits into 40 px across and 30 px along it.
        sticker.setRotation(90);
        int height = sticker.getLayoutParams().height;
        scaleHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
        scaleHandle.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 130, 140));
        // Here the drag (30, 40) changes the height by twice its 30 px part, 60 less, within 2 px.
        assertEquals(height - 60, sticker.getLayoutParams().height, 2);
    }

    @Test
    public void textShrinksToFitButNotBelowItsMinimum() {
        StickerTextView shortText = child(addText("Hi there"), StickerTextView.class, false);
        StringBuilder words = new StringBuilder();
        // 400 words give a text far too long to fit at a normal size.
        for (int i = 0; i < 400; i++) {
            words.append("word ");
        }
        StickerTextView longText = child(addText(words.toString().trim()), StickerTextView.class, false);
        // Pixels per sp on this display, used to express the expected sizes.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, activity.getResources().getDisplayMetrics());

        float size = shortText.getTextSize();
        // Short text is sized between 10 and 200 sp.
        assertTrue("size " + size, size < 200 * sp && size > 10 * sp);
        int height = shortText.getHeight() - shortText.getCompoundPaddingTop() - shortText.getCompoundPaddingBottom();
        assertTrue(shortText.getLayout().getHeight() <= height);
        int width = shortText.getWidth() - shortText.getCompoundPaddingLeft() - shortText.getCompoundPaddingRight();
        for (int i = 0; i < shortText.getLayout().getLineCount(); i++) {
            // Its laid-out text fits inside the padded area: the total height and every line's
            // width.
            assertTrue(shortText.getLayout().getLineWidth(i) <= width);
        }

        // The long text stops shrinking at 10 sp.
        assertEquals(10 * sp, longText.getTextSize(), 0.01f);
    }
}
