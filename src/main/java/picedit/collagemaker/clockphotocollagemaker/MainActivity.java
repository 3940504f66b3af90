/*
 * Home screen: one button opens SelectCollageActivity and another opens PrivacyPolicyActivity. On
 * every resume it lists the files in the app's save folder, sorts them by last-modified time,
 * newest first, and sets a new grid adapter over them. A tap starts FullImageViewActivity with the
 * file's absolute path and the packed position of the tapped thumbnail.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alexvasilkov.gestures.animation.ViewPosition;
import com.appspool.clockphotocollagemaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Home screen: opens the layout chooser and the privacy policy, and shows the pictures saved in
 * the app's folder; a tap on one opens it full screen.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared by the adapter and the click handler. A grid position indexes straight into this
     * list.
     */
    private final ArrayList<File> savedFiles = new ArrayList<>();
    /**
     * Its listener is set once in onCreate, while its adapter is replaced on each resume.
     */
    private GridView savedGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        savedGrid = (GridView) findViewById(R.id.grid_saved);
        savedGrid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so a collage saved meanwhile shows up.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Image/" + getString(R.string.app_folder_name)).listFiles();
        savedFiles.clear();
        // listFiles returns null when the folder does not exist or cannot be read, and then the
        // grid is left empty.
        if (files != null) {
            savedFiles.addAll(Arrays.asList(files));
        }
        // Newest first.
        Collections.sort(savedFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A new adapter on each resume, rather than a notify on the old one, so the grid shows the
        // list just read.
        savedGrid.setAdapter(new SavedImageAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                startActivity(new Intent(this, SelectCollageActivity.class));
                break;
            case R.id.btn_privacy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FullImageViewActivity.class);
        // The viewer receives the absolute path under the "img_full" key.
        intent.putExtra("img_full", savedFiles.get(position).getAbsolutePath());
        // The viewer's enter animation starts from the tapped thumbnail.
        intent.putExtra("position", ViewPosition.from(view).pack());
        startActivity(intent);
    }

    class SavedImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return savedFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return savedFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is always an ImageView made below, so the cast holds.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(MainActivity.this);
                // Each cell takes the column's width and a fixed height from the
                // saved_image_height dimension, so rows line up whatever each picture's shape.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.saved_image_height)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Glide loads the file into the cell. A recycled cell gets the image of its new
            // position.
            Glide.with(MainActivity.this).load(savedFiles.get(position)).into(imageView);
            return imageView;
        }
    }
}
