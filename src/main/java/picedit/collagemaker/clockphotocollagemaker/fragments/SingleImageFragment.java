/*
 * Shows the first picked photo in a single-cell layout and opens ImageEditActivity when it is
 * tapped, then swaps in the edited result. The cell's tag carries its current URI, which goes to
 * the editor through CollageEditingActivity's static fields under the slot key "img1" and is read
 * back in onActivityResult.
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
import com.squareup.picasso.Picasso;
import com.ralromex.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;

import picedit.collagemaker.clockphotocollagemaker.CollageEditingActivity;
import picedit.collagemaker.clockphotocollagemaker.ImageEditActivity;

public class SingleImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, and replaced in onCreateView by the picker's own list object, so setting index 0
     * after an edit writes to that list too.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    public ImageView imageView;

    private View rootView;

    /**
     * Public no-argument constructor the framework needs for recreation.
     */
    public SingleImageFragment() {

    }
    private void initViews() {

        imageView = (ImageView) rootView.findViewById(R.id.iv_Image);

        imageView.setOnClickListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_1_1, container, false);

        // Must run before loadImage, which binds to imageView.
        initViews();

        imageUris = ImagePickerActivity.selectedUris;

        loadImage();

        return rootView;
    }

    /**
     * Uses only index 0, so an empty list makes get throw IndexOutOfBoundsException. The Uri
     * string is read as a file path, and no_image shows while loading or if the load fails.
     */
    private void loadImage() {

        File imageFile = new File(imageUris.get(0).toString());
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView);

        imageView.setTag(imageUris.get(0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 20) {
                // Unlike the seven-cell fragments, the enabled flag here is cleared only when it
                // was set.
                if (CollageEditingActivity.enabled) {
                    if (CollageEditingActivity.imagePath.equals("img1")) {
                        imageUris.set(0, CollageEditingActivity.imageUri);
                        imageView.setImageURI(CollageEditingActivity.imageUri);
                        imageView.setTag(CollageEditingActivity.imageUri);
                        // Clearing the key keeps a later result from reapplying to this cell.
                        CollageEditingActivity.imagePath = "";
                    }
                    CollageEditingActivity.enabled = false;
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) imageView.getTag();
                // Request code 20 matches the check in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            default:
                break;
        }
    }
}
