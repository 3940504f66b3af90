/*
 * Lists the path of every image in the device's media store, newest first, and shows them as a
 * grid whose cells take their chosen state from the hosting ImagePickerActivity. The activity owns
 * the selection. A tap only asks the activity to add or remove the image, then redraws the grid so
 * each overlay follows the activity's list. The images are read again each time the view is
 * created.
 */
package com.ralromex;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.appspool.clockphotocollagemaker.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images, newest first. Each entry is Uri.parse(absolute path), the form the
 * collage fragments open as a File. A tap adds the image to the picker, or removes it when it is
 * already chosen.
 */
public class ImagePickerFragment extends Fragment {
    /**
     * The grid's adapter; ImagePickerActivity refreshes it when the selection changes.
     */
    public static MediaAdapter mediaAdapter;

    /**
     * Filled by loadImages. A grid position indexes straight into this list, so the adapter and
     * the click listener always refer to the same image for the same position.
     */
    private ArrayList<Uri> images = new ArrayList<>();

    /**
     * Clears the list first, so a second onCreateView does not add duplicates. Only the DATA
     * column is asked for, sorted by DATE_ADDED descending. A null cursor leaves the list empty
     * and the grid shows nothing.
     */
    private void loadImages() {
        images.clear();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // The column index is looked up once, outside the row loop.
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                images.add(Uri.parse(cursor.getString(dataColumn)));
            }
            cursor.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.picker_fragment_grid, container, false);
        // Loaded before the adapter is attached, so the first layout already has every image.
        loadImages();
        // A new adapter is made for each view and replaces the static reference, so the activity
        // refreshes the grid that is shown now.
        mediaAdapter = new MediaAdapter();
        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImagePickerActivity activity = (ImagePickerActivity) getActivity();
                Uri uri = images.get(position);
                // A second tap on an image that is already chosen takes it back out of the
                // selection.
                if (activity.containsImage(uri)) {
                    activity.removeImage(uri);
                } else {
                    activity.addImage(uri);
                }
                // Redraws every cell, since the selection lives in the activity and the adapter
                // has no other way to learn of the change.
                mediaAdapter.notifyDataSetChanged();
            }
        });
        return gridView;
    }

    /**
     * One cell per image: the photo, and a tinted overlay while it is chosen.
     */
    public class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView;
            if (cell == null) {
                cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_grid_item, parent, false);
            }
            Uri uri = images.get(position);
            ImageView photo = (ImageView) cell.findViewById(R.id.iv_thumbnail);
            // toString gives back the plain path, because each entry was parsed from one. Picasso
            // decodes the file to a 300 by 300 thumbnail, cropped from the centre.
            Picasso.with(parent.getContext()).load(new File(uri.toString())).resize(300, 300).centerCrop().into(photo);
            // The chosen state is asked of the activity on every bind rather than cached, so a
            // recycled cell never keeps another image's overlay.
            boolean chosen = ((ImagePickerActivity) getActivity()).containsImage(uri);
            cell.findViewById(R.id.view_selected_mark).setVisibility(chosen ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
