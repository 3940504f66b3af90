/*
 * Shows two picked images side by side in the fragment_collage_2_3 layout and lets the user edit
 * or rearrange them. Each ImageView's tag holds the URI it shows, and entries 0 and 1 of imageUris
 * hold the same URIs in slot order. A tap passes the slot key and URI to static fields on
 * CollageEditingActivity and opens ImageEditActivity; onActivityResult reads them back to replace
 * that slot. A long press starts a drag, and a drop swaps pictures, tags and list entries
 * together, so all three stay in step.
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

public class Collage23Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    public ImageView imageView1, imageView2;
    /**
     * Static, so one list is shared by every instance of this class. onCreateView points it at the
     * picker's list itself, so sets and swaps here change that list too.
     */
    public static ArrayList imageUris = new ArrayList();

    private View rootView;

    /**
     * Every slot gets the same three listeners; the views must exist before loadImages fills them.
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

    /**
     * imageUris needs at least two entries or get throws. Each URI's string form is read as a file
     * path and decoded at 700 by 700, with no_image shown while loading and on failure.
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


        // The tags, not the list, are what onClick and onDrag read to learn a slot's URI.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves every slot unchanged. Request code 20 matches the one onClick
        // uses.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // Applies only while the static enabled flag is set, and clears it after any
                    // such result. An unmatched imagePath replaces nothing.
                    if (CollageEditingActivity.enabled) {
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
                        }
                        CollageEditingActivity.enabled = false;
                    }
                    break;
            }
        }
    }

    /**
     * The static fields must be written before the editor starts, because onActivityResult reads
     * the same fields to know which slot and URI were edited.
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
        rootView = inflater.inflate(R.layout.fragment_collage_2_3, container, false);
        bindViews();
        // Must run before loadImages, which reads this list.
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

                // The dragged view comes from the local state set in DragStartListener. imageUris
                // swaps the same two entries, so it keeps matching the slots.
                Drawable tempImage = imageViewToDrag.getDrawable();
                imageViewToDrag.setImageDrawable(imageViewToDrop.getDrawable());
                imageViewToDrop.setImageDrawable(tempImage);

                Uri tempUri = (Uri) v.getTag();
                // Example: with [a, b], dragging the a slot onto the b slot swaps index 1 with
                // index 0, giving [b, a]. Dropping a view on itself swaps an index with itself and
                // changes nothing.
                Collections.swap(imageUris, imageUris.indexOf(tempUri), imageUris.indexOf(imageViewToDrag.getTag()));
                v.setTag(imageViewToDrag.getTag());
                imageViewToDrag.setTag(tempUri);
            }
            break;
        }
        // True for every action, including ACTION_DRAG_STARTED, so both views keep receiving
        // events up to the drop.
        return true;
    }

    class DragStartListener implements View.OnLongClickListener {

        final Collage23Fragment fragment;

        private DragStartListener(Collage23Fragment fragmentToLink) {
            fragment = fragmentToLink;
        }

        @Override
        public boolean onLongClick(View view) {
            // The empty clip is only a placeholder; DragData, the local state, tells onDrag which
            // view was pressed.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragData(fragment, view), 0);
            return true;
        }
    }

    class DragData {

        final Collage23Fragment fragment;
        View view;

        DragData(Collage23Fragment fragmentToLink, View viewToLink) {
            fragment = fragmentToLink;
            view = viewToLink;
        }
    }
}
