/*
 * Lists seven groups of collage layouts as thumbnail grids and, when a thumbnail is tapped,
 * records the choice in public static fields and opens the ralromex image picker. onCreate loads a
 * banner through AdLoader, then fills the grids only if storage and camera permissions are held;
 * otherwise it requests them, and onRequestPermissionsResult fills the grids once the first result
 * comes back granted. Each grid gets its own CollageAdapter over drawable ids and its own listener
 * class, and the seven listeners differ only in the index and name prefix they store.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.ImagePickerActivity;
import com.ralromex.PickerConfig;

import java.util.ArrayList;

import picedit.collagemaker.clockphotocollagemaker.adapters.CollageAdapter;
import picedit.collagemaker.clockphotocollagemaker.view.ExpandableGridView;

public class SelectCollageActivity extends Activity {

    /**
     * Set by the listeners as a word prefix plus the 1-based position, for example four_3; being
     * public static, it stays readable by any class after this activity is gone.
     */
    public static String collageName;
    /**
     * 1 to 7, the grid the chosen thumbnail came from.
     */
    public static int collageIndex;
    /**
     * Raw-typed list created once with the class; nothing in this class clears or replaces it, so
     * whatever it holds is passed again on each picker launch.
     */
    public static ArrayList selectedImages = new ArrayList();
    /**
     * The same three permissions are both checked in onCreate and requested with code 2.
     */
    private static String[] permissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Called from onCreate or from the permission callback; each call builds new adapters and
     * listeners, which replace any set earlier.
     */
    private void setupAllGrids() {
        setupCollageGrid1();
        setupCollageGrid2();
        setupCollageGrid3();
        setupCollageGrid4();
        setupCollageGrid5();
        setupCollageGrid6();
        setupCollageGrid7();
    }

    /**
     * The config goes through a static setter rather than the intent, so it is already in place
     * when the picker starts; the picker is launched with request code 2.
     */
    private void openImagePicker(PickerConfig pickerConfig) {
        ImagePickerActivity.setConfig(pickerConfig);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (selectedImages != null)
            intent.putParcelableArrayListExtra("image_uris", selectedImages);
        startActivityForResult(intent, 2);
    }

    public static boolean hasPermissions(Context context, String... permissionNames) {
        // Below Android 6 permissions are granted at install time, so the check passes; a null
        // context or null array also counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissionNames == null) {
            return true;
        }
        for (String permission : permissionNames) {
            // Any single missing permission makes the whole check fail.
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Grid 1 shows two thumbnails; tapping the second gives position 1, so CollageOneListener
     * stores index 1 and name one_2.
     */
    private void setupCollageGrid1() {
        ExpandableGridView expandableGridView = (ExpandableGridView) findViewById(R.id.grid_collage_1);
        expandableGridView.setExpanded(true);
        ArrayList arrayList = new ArrayList();
        arrayList.add(R.drawable.tone1);
        arrayList.add(R.drawable.tone4);
        expandableGridView.setAdapter(new CollageAdapter(this, arrayList));
        expandableGridView.setOnItemClickListener(new CollageOneListener());
    }

    /**
     * Three thumbnails, whose positions 0 to 2 become names two_1 to two_3, not the drawable
     * numbers 1, 3 and 5.
     */
    private void setupCollageGrid2() {
        ExpandableGridView expandableGridView = (ExpandableGridView) findViewById(R.id.grid_collage_2);
        expandableGridView.setExpanded(true);
        ArrayList arrayList = new ArrayList();
        arrayList.add(R.drawable.ttwo2_1);
        arrayList.add(R.drawable.ttwo2_3);
        arrayList.add(R.drawable.ttwo2_5);
        expandableGridView.setAdapter(new CollageAdapter(this, arrayList));
        expandableGridView.setOnItemClickListener(new CollageTwoListener());
    }

    /**
     * Four thumbnails named by position three_1 to three_4, though the drawables are numbered 1,
     * 3, 5 and 6.
     */
    private void setupCollageGrid3() {
        ExpandableGridView expandableGridView = (ExpandableGridView) findViewById(R.id.grid_collage_3);
        expandableGridView.setExpanded(true);
        ArrayList arrayList = new ArrayList();
        arrayList.add(R.drawable.tthree_1);
        arrayList.add(R.drawable.tthree_3);
        arrayList.add(R.drawable.tthree_5);
        arrayList.add(R.drawable.tthree_6);
        expandableGridView.setAdapter(new CollageAdapter(this, arrayList));
        expandableGridView.setOnItemClickListener(new CollageThreeListener());
    }

    /**
     * Six thumbnails, giving names four_1 to four_6.
     */
    private void setupCollageGrid4() {
        ExpandableGridView expandableGridView = (ExpandableGridView) findViewById(R.id.grid_collage_4);
        expandableGridView.setExpanded(true);
        ArrayList arrayList = new ArrayList();
        arrayList.add(R.drawable.tfour1);
        arrayList.add(R.drawable.tfour2);
        arrayList.add(R.drawable.tfour3);
        arrayList.add(R.drawable.tfour4);
        arrayList.add(R.drawable.tfour5);
        arrayList.add(R.drawable.tfour6);
        expandableGridView.setAdapter(new CollageAdapter(this, arrayList));
        expandableGridView.setOnItemClickListener(new CollageFourListener());
    }

    /**
     * Five thumbnails, giving names five_1 to five_5.
     */
    private void setupCollageGrid5() {
        ExpandableGridView expandableGridView = (ExpandableGridView) findViewById(R.id.grid_collage_5);
        expandableGridView.setExpanded(true);
        ArrayList arrayList = new ArrayList();
        arrayList.add(R.drawable.tfive1);
        arrayList.add(R.drawable.tfive2);
        arrayList.add(R.drawable.tfive3);
        arrayList.add(R.drawable.tfive4);
        arrayList.add(R.drawable.tfive5);
        expandableGridView.setAdapter(new CollageAdapter(this, arrayList));
        expandableGridView.setOnItemClickListener(new CollageFiveListener());
    }

    /**
     * Six thumbnails, giving names six_1 to six_6.
     */
    private void setupCollageGrid6() {
        ExpandableGridView expandableGridView = (ExpandableGridView) findViewById(R.id.grid_collage_6);
        expandableGridView.setExpanded(true);
        ArrayList arrayList = new ArrayList();
        arrayList.add(R.drawable.tsix1);
        arrayList.add(R.drawable.tsix2);
        arrayList.add(R.drawable.tsix3);
        arrayList.add(R.drawable.tsix4);
        arrayList.add(R.drawable.tsix5);
        arrayList.add(R.drawable.tsix6);
        expandableGridView.setAdapter(new CollageAdapter(this, arrayList));
        expandableGridView.setOnItemClickListener(new CollageSixListener());
    }

    /**
     * Four thumbnails, giving names seven_1 to seven_4.
     */
    private void setupCollageGrid7() {
        ExpandableGridView expandableGridView = (ExpandableGridView) findViewById(R.id.grid_collage_7);
        expandableGridView.setExpanded(true);
        ArrayList arrayList = new ArrayList();
        arrayList.add(R.drawable.tseven1);
        arrayList.add(R.drawable.tseven2);
        arrayList.add(R.drawable.tseven3);
        arrayList.add(R.drawable.tseven4);
        expandableGridView.setAdapter(new CollageAdapter(this, arrayList));
        expandableGridView.setOnItemClickListener(new CollageSevenListener());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_collage);
        // Any exception from the banner setup, such as a null layout when adlayout is missing, is
        // swallowed so the screen still opens without the ad.
        try {
            AdLoader.showBannerAd(this,(RelativeLayout)findViewById(R.id.adlayout));
        } catch (Exception e) {
        }

        // With permissions missing the grids stay empty until the permission callback runs; below
        // Android 6 hasPermissions has already returned true, so the inner version check only
        // guards the requestPermissions call.
        if (!hasPermissions(this, permissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 2);
            }
        } else {
            setupAllGrids();
        }

        // The back arrow goes through onBackPressed, so it behaves like the system back key.
        findViewById(R.id.iv_Back_Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCollageActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        // Only code 2 is requested from this class; each branch returns without further work
        // except the grid setup in case 2.
        switch (requestCode) {
            case 1:
                if (grantResults.length <= 0) {
                    return;
                }
                int firstResult = grantResults[0];
                return;
            case 2:
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE because results
                // follow the order of the requested array; an empty result array or a denial
                // leaves the grids unfilled until the activity is created again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupAllGrids();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Tapping the third thumbnail gives position 2 and name suffix 3; each tap overwrites both
     * static fields before the picker opens with a new default PickerConfig.
     */
    class CollageOneListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SelectCollageActivity.collageIndex = 1;
            SelectCollageActivity.collageName = "one_" + (position + 1);
            SelectCollageActivity.this.openImagePicker(new PickerConfig());
        }
    }

    class CollageTwoListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SelectCollageActivity.collageIndex = 2;
            SelectCollageActivity.collageName = "two_" + (position + 1);
            SelectCollageActivity.this.openImagePicker(new PickerConfig());
        }
    }

    class CollageThreeListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SelectCollageActivity.collageIndex = 3;
            SelectCollageActivity.collageName = "three_" + (position + 1);
            SelectCollageActivity.this.openImagePicker(new PickerConfig());
        }
    }

    class CollageFourListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SelectCollageActivity.collageIndex = 4;
            SelectCollageActivity.collageName = "four_" + (position + 1);
            SelectCollageActivity.this.openImagePicker(new PickerConfig());
        }
    }

    class CollageFiveListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SelectCollageActivity.collageIndex = 5;
            SelectCollageActivity.collageName = "five_" + (position + 1);
            SelectCollageActivity.this.openImagePicker(new PickerConfig());
        }
    }

    class CollageSixListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SelectCollageActivity.collageIndex = 6;
            SelectCollageActivity.collageName = "six_" + (position + 1);
            SelectCollageActivity.this.openImagePicker(new PickerConfig());
        }
    }

    class CollageSevenListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SelectCollageActivity.collageIndex = 7;
            SelectCollageActivity.collageName = "seven_" + (position + 1);
            SelectCollageActivity.this.openImagePicker(new PickerConfig());
        }
    }
}
