/*
 * Robolectric tests for the layout chooser, whose seven grids get adapters only once storage and
 * camera permissions are granted, either beforehand or through the request answered with code 2.
 * Tapping a tile records the layout in the static fields collageIndex and collageName of
 * SelectCollageActivity and starts the image picker.
 */
package picedit.collagemaker.clockphotocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layout chooser: seven grids of tiles, shown only with the storage and camera permissions;
 * a tap names the layout and opens the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCollageActivityTest {
    /**
     * The grant result arrays below follow this order: read storage, write storage, camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Grid ids in order; grid(activity, i) looks them up by index, from 0.
     */
    private static final int[] GRIDS = {R.id.grid_collage_1, R.id.grid_collage_2, R.id.grid_collage_3,
            R.id.grid_collage_4, R.id.grid_collage_5, R.id.grid_collage_6, R.id.grid_collage_7};

    @Test
    public void grantedShowsSevenGridsAndTileOpensPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SelectCollageActivity activity = Robolectric.buildActivity(SelectCollageActivity.class).setup().get();
        // Expected tile counts for grids 1 to 7, in GRIDS order.
        int[] tiles = {2, 3, 4, 6, 5, 6, 4};
        for (int i = 0; i < GRIDS.length; i++) {
            assertEquals("grid " + (i + 1), tiles[i], grid(activity, i).getAdapter().getCount());
        }

        GridView four = grid(activity, 3);
        // Tapping position 2 of the fourth grid gives collageIndex 4 and the name four_3, whose
        // suffix is the tile counted from one.
        four.performItemClick(four.getChildAt(2), 2, 2);
        assertEquals(4, SelectCollageActivity.collageIndex);
        assertEquals("four_3", SelectCollageActivity.collageName);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void gridsWaitForTheGrantAndStayEmptyWhenRefused() {
        SelectCollageActivity granted = Robolectric.buildActivity(SelectCollageActivity.class).setup().get();
        // Without grants the activity asks with request code 2 and leaves every grid without an
        // adapter.
        assertEquals(2, shadowOf(granted).getLastRequestedPermission().requestCode);
        assertNoGrids(granted);
        // 0 is PackageManager.PERMISSION_GRANTED, so all three granted fills the grids; the
        // seventh then has 4 tiles.
        granted.onRequestPermissionsResult(2, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(4, grid(granted, 6).getAdapter().getCount());

        SelectCollageActivity refused = Robolectric.buildActivity(SelectCollageActivity.class).setup().get();
        // -1 is PERMISSION_DENIED; with all three refused the grids stay without adapters.
        refused.onRequestPermissionsResult(2, PERMISSIONS, new int[]{-1, -1, -1});
        assertNoGrids(refused);
    }

    private static GridView grid(SelectCollageActivity activity, int i) {
        return (GridView) activity.findViewById(GRIDS[i]);
    }

    private static void assertNoGrids(SelectCollageActivity activity) {
        for (int i = 0; i < GRIDS.length; i++) {
            assertNull("grid " + (i + 1), grid(activity, i).getAdapter());
        }
    }
}
