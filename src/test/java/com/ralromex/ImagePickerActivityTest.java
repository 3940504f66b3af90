/*
 * Every test builds a fresh ImagePickerActivity over three generated photos and a limit of two.
 * The activity keeps its selection in static fields, so setUp resets them and the config before
 * each build. paths feeds the Media provider, whose rows the grid shows in order, so grid position
 * i is paths.get(i). tap clicks a grid child and then runs pending main-looper work, after which
 * the selection list, the counter, the Next button, the selected strip and toasts are read
 * directly.
 */
package com.ralromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.appspool.clockphotocollagemaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import picedit.collagemaker.clockphotocollagemaker.CollageEditingActivity;
import picedit.collagemaker.clockphotocollagemaker.SelectCollageActivity;
import picedit.collagemaker.clockphotocollagemaker.TestImages;

/**
 * The photo picker over a grid of MediaStore rows served by the test's own provider: taps add and
 * remove photos up to collageIndex, the strip removes one or all, Next wants exactly the count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {
    /**
     * Static because Robolectric creates the Media provider itself and it must still reach the
     * rows; setUp replaces the list before registering the provider.
     */
    private static List<String> paths = new ArrayList<>();

    /** Stands in for the media provider: one DATA row per test photo. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns the same single DATA column whatever uri, projection, selection or sort is
            // asked for, one row per path in list order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ImagePickerActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        paths = Arrays.asList(TestImages.photo("a.jpg", Color.BLUE, false).getAbsolutePath(),
                TestImages.photo("b.jpg", Color.GREEN, false).getAbsolutePath(),
                TestImages.photo("c.jpg", Color.YELLOW, true).getAbsolutePath());
        // Registers Media under the authority MediaStore uses, so the activity's MediaStore
        // queries are answered by it.
        Robolectric.setupContentProvider(Media.class, "media");
        // Selection state lives in static fields that outlive any one activity, so each test
        // resets it before building a new one.
        ImagePickerActivity.selectedUris = null;
        ImagePickerActivity.selectedCount = 0;
        ImagePickerActivity.setConfig(new PickerConfig());
        // A limit of two photos, which the refusal test and the Next test both depend on.
        SelectCollageActivity.collageIndex = 2;
        activity = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        TestImages.settle();
        // The photo grid is taken as the pager's first child; tap relies on its child at index i
        // showing row i.
        grid = (GridView) ((ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0);
    }

    @Test
    public void tapAddsAndSecondTapRemoves() throws Exception {
        // All three provider rows reach the grid's adapter.
        assertEquals(3, grid.getAdapter().getCount());
        tap(0);
        assertEquals(Arrays.asList(Uri.parse(paths.get(0))), ImagePickerActivity.selectedUris);
        assertEquals("1", text(R.id.tv_total_img));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_next).getVisibility());
        assertEquals(1, strip().getAdapter().getItemCount());
        // The selected mark is checked on the tapped child view itself.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.view_selected_mark).getVisibility());

        tap(0);
        assertEquals(0, ImagePickerActivity.selectedUris.size());
        assertEquals("0", text(R.id.tv_total_img));
        // Next is hidden with INVISIBLE, not GONE, once the selection is empty.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_next).getVisibility());
        assertEquals(0, strip().getAdapter().getItemCount());
    }

    @Test
    public void photoPastCollageIndexIsRefused() throws Exception {
        tap(0);
        tap(1);
        // A third tap with a limit of two is refused with a toast, and the list keeps the first
        // two in tap order.
        tap(2);
        assertEquals("Sorry...You can't select more than 2 Photos", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(Uri.parse(paths.get(0)), Uri.parse(paths.get(1))), ImagePickerActivity.selectedUris);
        assertEquals("2", text(R.id.tv_total_img));
    }

    @Test
    public void stripClearRemovesOneAndDeleteAllClearsAll() throws Exception {
        tap(0);
        tap(1);
        // Clears strip position 1, the second photo tapped, leaving only the first.
        View second = strip().findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.iv_clear).performClick();
        assertEquals(Arrays.asList(Uri.parse(paths.get(0))), ImagePickerActivity.selectedUris);
        assertEquals("1", text(R.id.tv_total_img));
        assertEquals(1, strip().getAdapter().getItemCount());

        // Refills the selection so delete-all clears a non-empty list; the empty placeholder must
        // then show.
        tap(2);
        activity.findViewById(R.id.img_delete_all_selected).performClick();
        assertEquals(0, ImagePickerActivity.selectedUris.size());
        assertEquals("0", text(R.id.tv_total_img));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selected_photos_empty).getVisibility());
    }

    @Test
    public void nextWantsExactlyTheCount() throws Exception {
        tap(1);
        activity.findViewById(R.id.tv_next).performClick();
        // With one of two photos Next only toasts and starts no activity.
        assertEquals("You must have to select 2 pic", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second photo brings the count to exactly the limit, so Next now starts the editor.
        tap(2);
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals(CollageEditingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void tap(int position) {
        // Passes the position as the id too, and the child at the same index as the clicked view,
        // which matches only while the grid shows its rows from the first.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Runs main-looper work due within 100 ms of the click, so the asserts see the updated
        // counter, strip and toasts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private RecyclerView strip() {
        return (RecyclerView) activity.findViewById(R.id.rc_selected_photos);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
