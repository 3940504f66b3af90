/*
 * Runs the photo picker screen: onCreate restores the selected URIs from saved state or the
 * launching intent, builds the tabbed picker pages and a horizontal strip of chosen photos, and
 * wires the back, next and clear-all buttons. The picked list, its count and the PickerConfig live
 * in static fields, so the picker fragments and the collage screen share them with this activity.
 * addImage and removeImage keep the list, the strip adapter, the count label and button visibility
 * in step; next only moves on to CollageEditingActivity once SelectCollageActivity.collageIndex
 * photos are chosen.
 */
package com.ralromex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.adapter.SpacingItemDecoration;
import com.ralromex.utils.DimenUtils;
import com.ralromex.view.SelectedPhotosAdapter;

import java.util.ArrayList;

import picedit.collagemaker.clockphotocollagemaker.CollageEditingActivity;
import picedit.collagemaker.clockphotocollagemaker.SelectCollageActivity;

public class ImagePickerActivity extends AppCompatActivity implements com.commonsware.cwac.camera.b {
    /**
     * Handed to the camera library through a(); nothing in this class assigns it.
     */
    public static CameraFragment.PickerCameraHost cameraHost;
    /**
     * The selection shared across screens, holding Uri values; it is replaced by loadImageUris on
     * each onCreate.
     */
    public static ArrayList selectedUris;
    /**
     * Mirror of selectedUris.size(), refreshed after each add, remove and clear.
     */
    public static int selectedCount;
    RecyclerView selectedRecycler;
    View selectedContainer;
    TextView emptyView;
    /**
     * Defaults come from PickerConfig's field initializers until setConfig replaces it; because
     * the field is static, the replacement outlives any one activity instance.
     */
    private static PickerConfig config = new PickerConfig();

    TextView nextButton;
    ImageView deleteAllButton;
    TabPagerAdapter pagerAdapter;
    SelectedPhotosAdapter selectedAdapter;
    private TextView totalCountText;

    /**
     * Saved state wins over the intent extra, both read under the "image_uris" key that
     * onSaveInstanceState writes; a missing list becomes an empty one, so later size() calls never
     * see null.
     */
    private void loadImageUris(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedUris = savedInstanceState.getParcelableArrayList("image_uris");
        } else {
            selectedUris = getIntent().getParcelableArrayListExtra("image_uris");
        }

        if (selectedUris == null) {
            selectedUris = new ArrayList<>();
        }
    }

    public static void setConfig(PickerConfig config) {
        ImagePickerActivity.config = config;

    }

    public static PickerConfig getConfig() {
        return config;
    }


    private void initSelectedViews() {
        nextButton = (TextView) findViewById(R.id.tv_next);
        TextView titleTextView = (TextView) findViewById(R.id.tv_selected_title);
        // With collageIndex 4 the title reads "/4 Selected".
        titleTextView.setText("/" + SelectCollageActivity.collageIndex + " Selected");

        totalCountText = (TextView) findViewById(R.id.tv_total_img);

        deleteAllButton = (ImageView) findViewById(R.id.img_delete_all_selected);

        selectedRecycler = (RecyclerView) findViewById(R.id.rc_selected_photos);
        emptyView = (TextView) findViewById(R.id.selected_photos_empty);
        selectedContainer = findViewById(R.id.view_selected_photos_container);
        selectedContainer.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener());
        // The int field defaults to 0, so the custom colour is applied only when a positive colour
        // resource ID was configured.
        if (config.getSelectedColor() > 0) {
            titleTextView.setBackgroundColor(ContextCompat.getColor(this, config.getSelectedColor()));
            emptyView.setTextColor(ContextCompat.getColor(this, config.getSelectedColor()));
        }
    }

    private void initTabs() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Must run after initSelectedViews, which assigns selectedRecycler and emptyView, and after
     * loadImageUris, so that selectedUris is non-null.
     */
    private void initSelectedList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedRecycler.addItemDecoration(new SpacingItemDecoration(DimenUtils.dpToPx(this, 5), 0));
        selectedRecycler.setHasFixedSize(true);
        selectedAdapter = new SelectedPhotosAdapter(this, config.getClearIcon());
        selectedAdapter.setItems(selectedUris);
        selectedRecycler.setAdapter(selectedAdapter);

        if (selectedUris.size() >= 1) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void startCollage() {
        // Requires at least collageIndex photos; with collageIndex 3 and two chosen, a toast
        // appears and no activity starts.
        if (selectedUris.size() < SelectCollageActivity.collageIndex) {
            Toast.makeText(this, "You must have to select " + SelectCollageActivity.collageIndex + " pic", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CollageEditingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Camera-library callback that hands over the static cameraHost.
     */
    @Override
    public com.commonsware.cwac.camera.a a() {
        return cameraHost;
    }

    /**
     * Rejects the add with a toast when collageIndex photos are already chosen, or when the count
     * equals config's maxCount. The collageIndex check runs first, so with collageIndex 4 and
     * maxCount 10 the maxCount message never appears.
     */
    public void addImage(Uri uri) {
        if (selectedUris.size() >= SelectCollageActivity.collageIndex) {
            Toast.makeText(this, "Sorry...You can't select more than " + SelectCollageActivity.collageIndex + " Photos", Toast.LENGTH_SHORT).show();
        } else if (selectedUris.size() == config.getMaxCount()) {
            Toast.makeText(this, String.format(getResources().getString(R.string.max_count_msg), config.getMaxCount()), Toast.LENGTH_SHORT).show();
        } else {
            selectedUris.add(uri);
            selectedAdapter.setItems(selectedUris);
            if (selectedUris.size() >= 1) {
                deleteAllButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            selectedRecycler.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);

            selectedCount = selectedUris.size();
            totalCountText.setText(selectedCount + "");
        }
    }

    public void removeImage(Uri uri) {
        // ArrayList.remove(Object) drops only the first equal Uri; a Uri not in the list leaves it
        // unchanged, but the views still refresh.
        selectedUris.remove(uri);
        selectedAdapter.setItems(selectedUris);
        if (selectedUris.size() == 0) {
            deleteAllButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Rebinds the picker fragment's static adapter so its rows reflect the removal.
        ImagePickerFragment.mediaAdapter.notifyDataSetChanged();
        selectedCount = selectedUris.size();
        totalCountText.setText(selectedCount + "");
    }

    public boolean containsImage(Uri mediaStoreImage) {
        return selectedUris.contains(mediaStoreImage);
    }

    /**
     * Returns page 0 cast to ImagePickerFragment, or null unless the pager has at least two pages.
     */
    public ImagePickerFragment getCurrentFragment() {
        if (pagerAdapter != null && pagerAdapter.getCount() >= 2) {
            return (ImagePickerFragment) pagerAdapter.getItem(0);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImageUris(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.picker_activity_main_pp);
        initSelectedViews();
        getSupportActionBar().hide();
        setTitle(config.getTitleRes());
        initTabs();
        initSelectedList();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new NextClickListener());
        deleteAllButton.setOnClickListener(new ClearClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Saves under the same "image_uris" key that loadImageUris reads when the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedUris != null) {
            outState.putParcelableArrayList("image_uris", selectedUris);
        }
    }

    // Applies the configured height to the selected-photos strip once it is laid out.
    class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        /**
         * Removes itself first so the height is set on the first pre-draw only, then sizes the
         * strip from config's dimension resource; returning true lets that frame draw.
         */
        @Override
        public boolean onPreDraw() {
            selectedContainer.getViewTreeObserver().removeOnPreDrawListener(this);
            int height = (int) getResources().getDimension(config.getSelectedImageHeight());
            ViewGroup.LayoutParams params = selectedContainer.getLayoutParams();
            params.height = height;
            selectedContainer.setLayoutParams(params);
            return true;
        }
    }

    /**
     * Empties the shared selection, rebinds both the strip and the picker fragment's adapter, and
     * resets the count to 0; since the list is now empty, the size check always hides delete and
     * next and shows the empty label.
     */
    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedUris.clear();
            selectedAdapter.setItems(selectedUris);
            ImagePickerFragment.mediaAdapter.notifyDataSetChanged();

            selectedCount = selectedUris.size();
            totalCountText.setText(selectedCount + "");

            if (selectedUris.size() == 0) {
                deleteAllButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startCollage();
        }
    }
}
