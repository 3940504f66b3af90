/*
 * Lays out five picked images in the fragment_collage_5_4 layout, where a tap sends a cell to the
 * editor and a long-press drag onto another cell swaps the two images. onCreateView inflates the
 * view, wires the listeners, points the static selectedImages at ImagePickerActivity's Uri list,
 * and loads that list into the cells with Picasso. Each cell's tag holds the Uri it shows. The tag
 * travels to the editor through CollageEditingActivity's static imagePath and imageUri, and
 * onActivityResult reads those fields back to replace one cell. onDrag swaps the images, the tags
 * and the list entries together.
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

public class CollageFragment54 extends Fragment implements View.OnClickListener, View.OnDragListener{

    /**
     * Cells for iv_Image1 to iv_Image5. Entry i of selectedImages always matches the tag of
     * imageView(i+1) after each load, edit or drop.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    /**
     * Static and shared across instances. onCreateView swaps in the picker's list, so set and swap
     * calls here change that list.
     */
    public static ArrayList selectedImages = new ArrayList();
    private View rootView;

    /**
     * Reads the cells from rootView, so it depends on onCreateView inflating first. It must also
     * run before loadImages, which writes into these fields. Every cell acts as click target, drag
     * source and drop target.
     */
    private void initViews() {

        // Initialize the views for the fragments
        imageView1 = rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        // A separate listener per cell, each starting a drag for the view it is pressed on.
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
     * Local drag state passed to startDrag and read back in onDrag; view is the source cell.
     */
    class DragState {
        final CollageFragment54 fragment;
        View view;

        DragState(final CollageFragment54 fragment, final View view) {
            this.fragment = fragment;
            this.view = view;
        }
    }

    /**
     * Begins a drag on long press.
     */
    class DragStartListener implements View.OnLongClickListener {
        final CollageFragment54 fragment;

        private DragStartListener(final CollageFragment54 fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onLongClick(View view) {
            // The clip is empty; onDrag uses only the DragState.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            DragState dragState = new DragState(fragment, view);
            view.startDrag(data, shadowBuilder, dragState, 0);
            // Consumes the long press, so its release is not treated as a tap.
            return true;
        }
    }

    /**
     * selectedImages must hold at least five Uris, or get(4) fails. Each Uri's string is opened as
     * a file path and resized to 700 by 700 pixels. no_image shows while loading and when the file
     * can't be read.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView4);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView5);

        // These tags let onClick and onDrag know which Uri each cell holds.
        imageView1.setTag(selectedImages.get(0));
        imageView2.setTag(selectedImages.get(1));
        imageView3.setTag(selectedImages.get(2));
        imageView4.setTag(selectedImages.get(3));
        imageView5.setTag(selectedImages.get(4));
    }

    /**
     * Puts the edited image into the cell that onClick named in CollageEditingActivity.imagePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK, request code 20 from onClick, and CollageEditingActivity.enabled all
        // true; otherwise nothing changes.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.enabled) {
            if (CollageEditingActivity.imagePath.equals("img1")) {
                selectedImages.set(0, CollageEditingActivity.imageUri);
                // The edited image is set straight from its Uri, without Picasso's resize or
                // placeholder.
                imageView1.setImageURI(CollageEditingActivity.imageUri);
                imageView1.setTag(CollageEditingActivity.imageUri);
                // Clearing the name keeps a later result without a new tap from matching any cell.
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
            // Reset after every accepted result, even when no branch matched, so later results are
            // skipped until the flag is set again.
            CollageEditingActivity.enabled = false;
        }
    }

    /**
     * Stores the tapped cell's slot name and Uri in CollageEditingActivity's static fields, then
     * starts ImageEditActivity. For example, a tap on iv_Image5 stores "img5" and imageView5's
     * tag, so an accepted result replaces entry 4.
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
            // Other views launch nothing.
            default:
                return;
        }
        // onActivityResult accepts only this request code, 20.
        startActivityForResult(intent, 20);
    }

    /**
     * initViews must come first and the list must be assigned before loadImages runs, because
     * loadImages uses both the cells and the list.
     */
    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_collage_5_4, container, false);
        initViews();
        // The field and ImagePickerActivity.selectedUris now name one list, so edits and drops
        // here reorder the picker's list as well.
        selectedImages = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * Handles a drop of one cell onto another.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // On drop, swap the images and tags of the dragged and the target view
        if (event.getAction() == DragEvent.ACTION_DROP) {
            DragState dragState = (DragState) event.getLocalState();
            // The source cell recorded in onLongClick.
            View dragV = dragState.view;

            ImageView dropTarget = (ImageView) v;
            ImageView dragTarget = (ImageView) dragV;
            // The drawables trade places directly, with nothing reloaded.
            Drawable dropImage = dropTarget.getDrawable();
            Drawable dragImage = dragTarget.getDrawable();
            dragTarget.setImageDrawable(dropImage);
            dropTarget.setImageDrawable(dragImage);
            // The Uri tags travel with their images, and selectedImages swaps the same two entries.
            Uri u = (Uri) v.getTag();
            // Both Uris must be in the list, and indexOf picks the first equal one. For example,
            // with [a, b, c, d, e], dropping cell 1 on cell 5 swaps indexes 4 and 0, giving [e, b,
            // c, d, a]. A drop on the same cell swaps one index with itself.
            Collections.swap(selectedImages, selectedImages.indexOf(u), selectedImages.indexOf(dragV.getTag()));
            v.setTag(dragV.getTag());
            dragV.setTag(u);
        }
        // Returning true for every event, not just drops, keeps each cell receiving the drag until
        // the drop.
        return true;
    }
}
