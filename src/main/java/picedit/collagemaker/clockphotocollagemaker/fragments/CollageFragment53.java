/*
 * Shows five picked images in a collage layout; tapping a cell opens it for editing, and
 * long-pressing one cell and dropping it on another swaps the two. onCreateView inflates the
 * layout, wires each cell's listeners in initViews, takes the picked Uri list from
 * ImagePickerActivity into the static selectedImages, and loads it into the cells with Picasso.
 * Each ImageView's tag holds the Uri it shows. onClick passes that Uri to the editor through
 * static fields of CollageEditingActivity, and onActivityResult reads those same fields back to
 * replace one cell. onDrag keeps the tags and the list order in step with the images on screen.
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

public class CollageFragment53 extends Fragment implements View.OnDragListener, View.OnClickListener {

    /**
     * The five collage cells, bound to iv_Image1 to iv_Image5. Entry i of selectedImages is the
     * Uri tagged on imageView(i+1), and loadImages, onActivityResult and onDrag all keep that
     * pairing.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    /**
     * Static, so every instance of this fragment shares it. onCreateView replaces the initial
     * empty list with the picker's list, so writes here change that list object.
     */
    public static ArrayList selectedImages = new ArrayList();
    private View rootView;

    /**
     * Looks the cells up in rootView, so it must run after rootView is inflated and before
     * loadImages uses these fields. Every cell gets this fragment as both its click and drag
     * listener, so any cell can be a drag source and a drop target.
     */
    private void initViews() {

        // Initialize the views for the fragments
        imageView1 = rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        // Each cell gets its own listener, which starts the drag for whichever view is
        // long-pressed.
        imageView1.setOnLongClickListener(new DragStartListener(this));

        imageView2 = rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new DragStartListener(this));

        imageView3 = rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new DragStartListener(this));

        imageView4 = rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView4.setOnLongClickListener(new DragStartListener(this));

        imageView5 = rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
        imageView5.setOnLongClickListener(new DragStartListener(this));
    }

    /**
     * Carried from startDrag to onDrag as the drag's local state; view is the cell the drag began
     * on.
     */
    class DragState {
        final CollageFragment53 fragment;
        View view;

        DragState(final CollageFragment53 fragment, final View view) {
            this.fragment = fragment;
            this.view = view;
        }
    }

    /**
     * Starts a drag when a cell is long-pressed.
     */
    class DragStartListener implements View.OnLongClickListener {
        final CollageFragment53 fragment;

        private DragStartListener(final CollageFragment53 fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onLongClick(View view) {
            // The clip carries no data; the swap reads only the local DragState.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            DragState dragState = new DragState(fragment, view);
            view.startDrag(data, shadowBuilder, dragState, 0);
            // Returning true consumes the long press, so releasing it does not also deliver a
            // click.
            return true;
        }
    }

    /**
     * Needs at least five entries in selectedImages, each a Uri; get(0) to get(4) fail on a
     * shorter list. Each Uri's string is used as a plain file path. Picasso decodes each image at
     * 700 by 700 pixels and shows no_image while loading or if the file can't be read.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView4);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView5);

        // The tags record which Uri each cell shows; onClick reads them and onDrag swaps them.
        imageView1.setTag(selectedImages.get(0));
        imageView2.setTag(selectedImages.get(1));
        imageView3.setTag(selectedImages.get(2));
        imageView4.setTag(selectedImages.get(3));
        imageView5.setTag(selectedImages.get(4));
    }

    /**
     * Applies the edited image to the cell that onClick recorded in
     * CollageEditingActivity.imagePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for request code 20, the code onClick uses, and only
        // while CollageEditingActivity.enabled is set; any other result leaves the cells
        // untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.enabled) {
            if (CollageEditingActivity.imagePath.equals("img1")) {
                selectedImages.set(0, CollageEditingActivity.imageUri);
                // Unlike loadImages, this sets the image straight from the Uri, with no resize or
                // placeholder.
                imageView1.setImageURI(CollageEditingActivity.imageUri);
                imageView1.setTag(CollageEditingActivity.imageUri);
                // Clearing the slot name means a later result, with no new tap in between, matches
                // no branch.
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img2")) {
                selectedImages.set(1, CollageEditingActivity.imageUri);
                imageView2.setImageURI(CollageEditingActivity.imageUri);
                imageView2.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img3")) {
                selectedImages.set(2, CollageEditingActivity.imageUri);
                imageView3.setImageURI(CollageEditingActivity.imageUri);
                imageView3.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img4")) {
                selectedImages.set(3, CollageEditingActivity.imageUri);
                imageView4.setImageURI(CollageEditingActivity.imageUri);
                imageView4.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img5")) {
                selectedImages.set(4, CollageEditingActivity.imageUri);
                imageView5.setImageURI(CollageEditingActivity.imageUri);
                imageView5.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            }
            // Cleared after every accepted result, even when imagePath named no cell, so further
            // results are ignored until the flag is set again.
            CollageEditingActivity.enabled = false;
        }
    }

    /**
     * Hands the tapped cell's slot name and shown Uri to the editor through static fields, then
     * opens ImageEditActivity. For example, tapping iv_Image3 sets imagePath to "img3" and
     * imageUri to imageView3's tag, and an accepted result later writes entry 2 of selectedImages.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri) imageView4.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.imagePath = "img5";
                CollageEditingActivity.imageUri = (Uri) imageView5.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            // A click from any other view starts nothing.
            default:
                return;
        }
        // Request code 20 is the value onActivityResult checks for.
        startActivityForResult(intent, 20);
    }

    /**
     * The order matters here: the cells must exist and the list must be taken from the picker
     * before loadImages reads both.
     */
    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_collage_5_3, container, false);
        initViews();
        // The field now refers to the same list as ImagePickerActivity.selectedUris, so later set
        // and swap calls reorder the picker's list too.
        selectedImages = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * Swaps two cells when one is dropped on another.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // On drop, swap the images and tags of the dragged and the target view
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            // Only ACTION_DROP is handled; the drag listener returns true for every
            // event, which keeps all five cells taking part in the drag.
            DragState dragState = (DragState) dragEvent.getLocalState();
            // The cell the drag started from, as stored by onLongClick.
            View dragV = dragState.view;

            ImageView dropTarget = (ImageView) view;
            ImageView dragTarget = (ImageView) dragV;
            // The drawables are exchanged directly, so no image is reloaded from disk.
            Drawable dropImage = dropTarget.getDrawable();
            Drawable dragImage = dragTarget.getDrawable();
            dragTarget.setImageDrawable(dropImage);
            dropTarget.setImageDrawable(dragImage);
            // Tags are swapped too, so a later tap opens the editor on the image now shown;
            // selectedImages swaps the same two entries.
            Uri u = (Uri) view.getTag();
            // Both tags must be present in selectedImages, and indexOf finds the first equal
            // entry. For example, with [a, b, c, d, e], dropping cell 2 on cell 4 swaps indexes 3
            // and 1 to give [a, d, c, b, e]; cell 4's tag becomes b and cell 2's becomes d.
            // Dropping a cell on itself swaps an index with itself and changes nothing.
            Collections.swap(selectedImages, selectedImages.indexOf(u), selectedImages.indexOf(dragV.getTag()));
            view.setTag(dragV.getTag());
            dragV.setTag(u);
        }
        return true;
    }
}
