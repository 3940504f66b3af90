/*
 * Shows one picked photo in the fragment_collage_1_4 layout and opens it in ImageEditActivity on
 * tap. onCreateView binds the cell, shares ImagePickerActivity's list through selectedUris, and
 * loads entry 0 with its Uri as the tag. onActivityResult writes an accepted edit back to index 0
 * and to the cell.
 */
package picedit.collagemaker.clockphotocollagemaker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.ImagePickerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import picedit.collagemaker.clockphotocollagemaker.CollageEditingActivity;
import picedit.collagemaker.clockphotocollagemaker.ImageEditActivity;

public class SinglePhotoCollageFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    public ImageView photoView;

    /**
     * Static and, after onCreateView, the same list object as ImagePickerActivity.selectedUris, so
     * setting index 0 here changes the picker's list too.
     */
    public static ArrayList selectedUris = new ArrayList<>();

    private void bindViews() {
        photoView = (ImageView) rootView.findViewById(R.id.iv_Image);
        photoView.setOnClickListener(this);
    }

    /**
     * Needs at least one entry. The Uri's string form is used as a file path, decoded at 700 by
     * 700, with no_image shown while loading and on failure. The tag is set at once because
     * Picasso loads in the background.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView);
        photoView.setTag(selectedUris.get(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_1_4, container, false);
        bindViews();
        selectedUris = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * Hands the key img1 and the cell's Uri to the editor through CollageEditingActivity's static
     * fields, then starts ImageEditActivity under request code 20.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) photoView.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                break;
        }
    }

    /**
     * Applies the edit only for RESULT_OK on request 20 with CollageEditingActivity.enabled set
     * and the key still img1. Both the key and the flag are then cleared, so one result updates
     * the cell at most once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.enabled) {
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            selectedUris.set(0, CollageEditingActivity.imageUri);
                            // Shows the edited image directly, without the 700 by 700 resize used
                            // at load.
                            photoView.setImageURI(CollageEditingActivity.imageUri);
                            photoView.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        }
                        CollageEditingActivity.enabled = false;
                    }
            }
        }
    }

}
