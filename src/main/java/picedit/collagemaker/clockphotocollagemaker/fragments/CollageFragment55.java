/*
 * Fills the fragment_collage_5_5 layout with five picked images, opens a tapped cell's image in
 * the editor, and swaps two cells when one is long-pressed and dropped on the other. onCreateView
 * inflates the layout, registers listeners on the five cells, takes ImagePickerActivity's Uri list
 * as the static selectedImages, and has Picasso load each entry into its cell. The Uri shown by
 * each cell is kept in its tag. On tap, the tag goes to the editor through
 * CollageEditingActivity's static fields, and onActivityResult reads those fields back when the
 * edit returns. Drops swap images, tags and list entries together so all three stay aligned.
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

public class CollageFragment55 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Cells iv_Image1 to iv_Image5; imageView(i+1)'s tag matches entry i of selectedImages
     * throughout.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    /**
     * One list shared by all instances. It is replaced by the picker's list in onCreateView, so
     * changes here land in that list.
     */
    public static ArrayList selectedImages = new ArrayList();
    private View rootView;

    /**
     * Needs an inflated rootView and has to run before loadImages fills these cells. Each cell
     * uses this fragment for clicks and drags, so any cell can start or receive a drop.
     */
    private void initViews() {

        // Initialize the views for the fragments
        imageView1 = rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        // Each cell gets its own listener, which starts a drag for the pressed view.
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
     * Local state attached to the drag in onLongClick and read in onDrag; view is where the drag
     * began.
     */
    class DragState {
        final CollageFragment55 fragment;
        View view;

        DragState(final CollageFragment55 fragment, final View view) {
            this.fragment = fragment;
            this.view = view;
        }
    }

    /**
     * Long press starts a drag from a cell.
     */
    class DragStartListener implements View.OnLongClickListener {
        final CollageFragment55 fragment;

        private DragStartListener(final CollageFragment55 fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onLongClick(View view) {
            // No data travels in the clip; only the DragState is used.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            DragState dragState = new DragState(fragment, view);
            view.startDrag(data, shadowBuilder, dragState, 0);
            // True consumes the long press, so no tap follows its release.
            return true;
        }
    }
    /**
     * Reads entries 0 to 4, so selectedImages needs at least five Uris. Each Uri's string is
     * opened as a file path and decoded at 700 by 700 pixels, with no_image shown while loading or
     * on a read error.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView4);
        Picasso.with(getActivity()).load(new File(((Uri) selectedImages.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView5);

        // Each tag stores the Uri shown in that cell, which onClick reads and onDrag swaps.
        imageView1.setTag(selectedImages.get(0));
        imageView2.setTag(selectedImages.get(1));
        imageView3.setTag(selectedImages.get(2));
        imageView4.setTag(selectedImages.get(3));
        imageView5.setTag(selectedImages.get(4));
    }

    /**
     * Writes the edited image into the cell that onClick named in
     * CollageEditingActivity.imagePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores anything but a RESULT_OK for request code 20 that arrives while
        // CollageEditingActivity.enabled is set.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.enabled) {
            if (CollageEditingActivity.imagePath.equals("img1")) {
                selectedImages.set(0, CollageEditingActivity.imageUri);
                // Set straight from the Uri, not through Picasso, so no resize is applied.
                imageView1.setImageURI(CollageEditingActivity.imageUri);
                imageView1.setTag(CollageEditingActivity.imageUri);
                // With the name cleared, a later result without a new tap matches no cell.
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
            // Turned off after every accepted result, matched or not, so the next result is
            // ignored unless the flag is set again.
            CollageEditingActivity.enabled = false;
        }
    }

    /**
     * Records the slot name and the tagged Uri of the tapped cell in CollageEditingActivity's
     * static fields, then opens ImageEditActivity. For example, tapping iv_Image1 stores "img1"
     * and imageView1's tag, and an accepted result replaces entry 0.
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
            // Clicks from other views open nothing.
            default:
                return;
        }
        // 20 is the request code onActivityResult checks.
        startActivityForResult(intent, 20);
    }

    /**
     * loadImages needs both the cells from initViews and the picker's list, so those two steps
     * must come before it.
     */
    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_collage_5_5, container, false);
        initViews();
        // Both fields now refer to one list, so later set and swap calls change
        // ImagePickerActivity.selectedUris too.
        selectedImages = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * Handles one cell being dropped onto another.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // On drop, swap the images and tags of the dragged and the target view
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            DragState dragState = (DragState) dragEvent.getLocalState();
            // The cell the drag started on, taken from the DragState.
            View dragV = dragState.view;

            ImageView dropTarget = (ImageView) view;
            ImageView dragTarget = (ImageView) dragV;
            // The drawables are exchanged in place, with no reload from file.
            Drawable dropImage = dropTarget.getDrawable();
            Drawable dragImage = dragTarget.getDrawable();
            dragTarget.setImageDrawable(dropImage);
            dropTarget.setImageDrawable(dragImage);
            // Swapping tags keeps taps in line with the images shown; the list swaps the same
            // two entries.
            Uri u = (Uri) view.getTag();
            // Both tags must be found in the list; indexOf returns the first equal entry. For
            // example, with [a, b, c, d, e], dropping cell 4 on cell 3 swaps indexes 2 and 3,
            // giving [a, b, d, c, e]. Dropping a cell on itself leaves the list as it was.
            Collections.swap(selectedImages, selectedImages.indexOf(u), selectedImages.indexOf(dragV.getTag()));
            view.setTag(dragV.getTag());
            dragV.setTag(u);
        }
        // Answering true to every drag event keeps the cell receiving events through to the drop.
        return true;
    }
}
