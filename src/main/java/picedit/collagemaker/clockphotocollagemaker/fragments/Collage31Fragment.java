/*
 * Lays out three picked images in the fragment_collage_3_1 layout and lets each be edited or
 * moved. Entries 0, 1 and 2 of imageUris belong to imageView1, imageView2 and imageView3, and each
 * view's tag holds the same URI as its entry. Editing goes through static fields on
 * CollageEditingActivity: onClick fills them and starts ImageEditActivity with request code 20,
 * and onActivityResult reads them to update one slot. Dragging one slot onto another swaps
 * drawables, tags and list entries, touching only those two slots.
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

public class Collage31Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    public ImageView imageView1, imageView2, imageView3;
    /**
     * Static and shared across instances; onCreateView makes it refer to the picker's own
     * selectedUris list, so every set and swap made here also shows up there.
     */
    public static ArrayList imageUris = new ArrayList();

    private View rootView;

    /**
     * The three slots are wired alike, each as tap target, drag source and drop target.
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

        imageView3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new DragStartListener(this));

    }

    /**
     * imageUris must hold at least three entries, or get throws. The URI string is opened as a
     * file path, scaled to 700 by 700, with no_image as placeholder and error image.
     */
    private void loadImages() {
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
        Picasso.with(getActivity())
                .load(new File(((Uri) imageUris.get(2)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView3);

        // Tags are set right away, before Picasso finishes, so taps and drags work on a slot even
        // while its image is still loading.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code used by onClick, and cancelled edits change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // Nothing changes unless CollageEditingActivity.enabled is true; once checked
                    // it is reset to false at the end of this block.
                    if (CollageEditingActivity.enabled) {
                        // The keys map to slots as img1 to index 0, img2 to 1 and img3 to 2, the
                        // same keys onClick writes.
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.imageUri);
                            imageView1.setImageURI(CollageEditingActivity.imageUri);
                            imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img2")) {
                            imageUris.set(1, CollageEditingActivity.imageUri);
                            imageView2.setImageURI(CollageEditingActivity.imageUri);
                            imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img3")) {
                            imageUris.set(2, CollageEditingActivity.imageUri);
                            imageView3.setImageURI(CollageEditingActivity.imageUri);
                            imageView3.setTag(CollageEditingActivity.imageUri);
                            // Resetting the key means a later result with no new tap matches no
                            // slot.
                            CollageEditingActivity.imagePath = "";
                        }
                        CollageEditingActivity.enabled = false;
                    }
                    break;
            }
        }
    }

    /**
     * Copies the tapped slot's key and tag URI into the static fields, then starts the editor; the
     * order matters, since the result handler relies on those fields.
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
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            default:
                return;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_3_1, container, false);
        bindViews();
        // The list reference must be in place before loadImages indexes it.
        imageUris = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * v is the view under the drop; the source comes from the local state that DragStartListener
     * attached.
     */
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

                Uri tempUri = (Uri) v.getTag();
                // Example: list [a, b, c], dragging the c slot onto the a slot swaps indices 0 and
                // 2 to give [c, b, a], with b untouched. If two slots hold equal URIs, indexOf
                // finds the first for both and the list is left as is.
                Collections.swap(imageUris, imageUris.indexOf(tempUri), imageUris.indexOf(imageViewToDrag.getTag()));
                v.setTag(imageViewToDrag.getTag());
                imageViewToDrag.setTag(tempUri);
            }
            break;
        }
        // Returning true for all events, ACTION_DRAG_STARTED included, is what lets these views
        // receive ACTION_DROP.
        return true;
    }

    class DragStartListener implements View.OnLongClickListener {

        final Collage31Fragment fragment;

        private DragStartListener(Collage31Fragment fragmentToLink) {
            fragment = fragmentToLink;
        }

        @Override
        public boolean onLongClick(View view) {
            // The clip carries no data; the DragData local state is what onDrag casts back to find
            // the source view.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragData(fragment, view), 0);
            return true;
        }
    }

    /**
     * Local state for one drag; onDrag reads view, the slot that was long-pressed.
     */
    class DragData {

        final Collage31Fragment fragment;
        View view;

        DragData(Collage31Fragment fragmentToLink, View viewToLink) {
            fragment = fragmentToLink;
            view = viewToLink;
        }
    }
}
