/*
 * Holds a two-slot collage built from the fragment_collage_2_5 layout, fed by the URIs the picker
 * selected. imageView1 and imageView2 show imageUris entries 0 and 1, and each view's tag repeats
 * its URI so handlers can find it from the view alone. Tapping a slot opens ImageEditActivity
 * after leaving the slot key and URI in CollageEditingActivity's static fields, and the result
 * handler writes the edited URI back to list, view and tag. Long-press drag and drop between the
 * slots swaps their images, tags and list positions.
 */
package picedit.collagemaker.clockphotocollagemaker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.ImagePickerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import picedit.collagemaker.clockphotocollagemaker.CollageEditingActivity;
import picedit.collagemaker.clockphotocollagemaker.ImageEditActivity;

public class Collage25Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    public ImageView imageView1, imageView2;
    /**
     * One list for all instances, as it is static; after onCreateView it is the same object as
     * ImagePickerActivity.selectedUris, not a copy.
     */
    public static ArrayList imageUris = new ArrayList();

    private View rootView;

    /**
     * Long press starts a drag through DragStartListener; onDrag on the other slot completes it.
     */
    private void bindViews() {

        imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new DragStartListener(this));

        imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new DragStartListener(this));
    }

    private void loadImages() {

        // Throws if fewer than two URIs were picked. The URI text is treated as a local file path;
        // Picasso scales it to 700 by 700 and falls back to no_image if it cannot load.
        Picasso.with(getActivity())
                .load(new File(((Uri) imageUris.get(0)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView1);
        Picasso.with(getActivity())
                .load(new File(((Uri) imageUris.get(1)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView2);

        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code sent from onClick. Anything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.enabled) {
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            // List, view and tag are updated together so later taps and drags see
                            // the edited URI. The edited image is set directly from the URI,
                            // without Picasso's resize.
                            imageUris.set(0, CollageEditingActivity.imageUri);
                            imageView1.setImageURI(CollageEditingActivity.imageUri);
                            imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img2")) {
                            imageUris.set(1, CollageEditingActivity.imageUri);
                            imageView2.setImageURI(CollageEditingActivity.imageUri);
                            imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        }
                        // Cleared after every result that passed the flag check, whether or not a
                        // slot matched.
                        CollageEditingActivity.enabled = false;
                    }
                    break;
            }
        }
    }

    /**
     * imageUri is taken from the tapped view's tag, so it reflects any earlier drag or edit.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            default:
                return;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_2_5, container, false);
        bindViews();
        // Set before loadImages so the views show the picker's current choices.
        imageUris = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            // Swap image and uri tag between the dragged view and the drop target
            case DragEvent.ACTION_DROP: {
                ImageView imageViewToDrop = (ImageView) v;
                DragData dragData = (DragData) event.getLocalState();
                ImageView imageViewToDrag = (ImageView) dragData.view;

                Drawable tempImage = imageViewToDrag.getDrawable();
                imageViewToDrag.setImageDrawable(imageViewToDrop.getDrawable());
                imageViewToDrop.setImageDrawable(tempImage);

                // v is the drop target, so tempUri is its URI before the swap; both tags must be
                // entries of imageUris for indexOf to find them.
                Uri tempUri = (Uri) v.getTag();
                // Example: list [a, b], a dropped onto b gives indexOf(b)=1 and indexOf(a)=0, and
                // the swap yields [b, a], matching the swapped tags.
                Collections.swap(imageUris, imageUris.indexOf(tempUri), imageUris.indexOf(imageViewToDrag.getTag()));
                v.setTag(imageViewToDrag.getTag());
                imageViewToDrag.setTag(tempUri);
            }
            break;
        }
        // Accepting every event keeps both views eligible as drop targets for the whole drag.
        return true;
    }

    class DragStartListener implements View.OnLongClickListener {

        final Collage25Fragment fragment;

        private DragStartListener(Collage25Fragment fragmentToLink) {
            fragment = fragmentToLink;
        }

        @Override
        public boolean onLongClick(View view) {
            // Flags 0 and an empty plain-text clip; the shadow is drawn from the pressed view
            // itself.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragData(fragment, view), 0);
            return true;
        }
    }

    class DragData {

        final Collage25Fragment fragment;
        View view;

        DragData(Collage25Fragment fragmentToLink, View viewToLink) {
            fragment = fragmentToLink;
            view = viewToLink;
        }
    }
}
