/*
 * Runs the six-photo collage screen for the fragment_collage_6_4 layout, letting the user open any
 * photo in the editor or drag one cell onto another to swap them. onCreateView binds the six
 * cells, shares the picker's selected list through the static imageUris field, and loads entries 0
 * to 5 into the cells. A click records the slot and its Uri in CollageEditingActivity's static
 * fields before starting ImageEditActivity with request code 20. onActivityResult reads those
 * fields back to update one slot. Drops exchange pictures, tags and list positions between two
 * cells.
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

/**
 * Serves as the single click and drag listener for its six cells. The tag on each cell is the list
 * entry it displays, and every handler locates slots through those tags.
 */
public class CollageLayout64Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Holds the inflated layout; bindViews depends on it being set first.
     */
    private View rootView;

    /**
     * Cell N corresponds to list index N-1 and to the slot name "imgN" in onClick and
     * onActivityResult.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;

    /**
     * One static raw list shared by all instances. After onCreateView it is the same object as
     * ImagePickerActivity.selectedUris, so edits and swaps made here show up in that list too.
     */
    public static ArrayList imageUris = new ArrayList();

    /**
     * Needs the inflated rootView and must precede loadImages. Click and drag events go to this
     * fragment, while every cell gets a separate DragStartListener for long presses.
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

        imageView4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView4.setOnLongClickListener(new DragStartListener(this));

        imageView5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
        imageView5.setOnLongClickListener(new DragStartListener(this));

        imageView6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);
        imageView6.setOnLongClickListener(new DragStartListener(this));

    }

    /**
     * Reads indexes 0 to 5, so fewer than six entries throws IndexOutOfBoundsException. Each
     * entry's toString is used as a file path. Picasso loads the file asynchronously at 700 by
     * 700, with no_image as both the placeholder and the error image.
     */
    private void loadImages() {
        Picasso.with(getActivity())
                .load(new File(imageUris.get(0).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView1);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(1).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView2);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(2).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView3);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(3).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView4);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(4).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView5);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(5).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView6);

        // The tags are assigned immediately rather than on load completion, so the cells can be
        // clicked or dragged before their pictures arrive.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));

    }

    /**
     * Applies an editor result only when resultCode is RESULT_OK, requestCode is 20 and
     * CollageEditingActivity.enabled is true. imagePath selects the slot; for example, "img5"
     * stores CollageEditingActivity.imageUri at index 4 and shows it in imageView5.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 20)
                if (CollageEditingActivity.enabled) {
                    // The list entry, the image and the tag are all replaced so that later clicks
                    // and drops stay consistent, and imagePath is reset to empty.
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

                        CollageEditingActivity.imagePath = "";
                    } else if (CollageEditingActivity.imagePath.equals("img4")) {
                        imageUris.set(3, CollageEditingActivity.imageUri);
                        imageView4.setImageURI(CollageEditingActivity.imageUri);
                        imageView4.setTag(CollageEditingActivity.imageUri);

                        CollageEditingActivity.imagePath = "";
                    } else if (CollageEditingActivity.imagePath.equals("img5")) {
                        imageUris.set(4, CollageEditingActivity.imageUri);
                        imageView5.setImageURI(CollageEditingActivity.imageUri);
                        imageView5.setTag(CollageEditingActivity.imageUri);

                        CollageEditingActivity.imagePath = "";
                    } else if (CollageEditingActivity.imagePath.equals("img6")) {
                        imageUris.set(5, CollageEditingActivity.imageUri);
                        imageView6.setImageURI(CollageEditingActivity.imageUri);
                        imageView6.setTag(CollageEditingActivity.imageUri);

                        CollageEditingActivity.imagePath = "";
                    }
                    // Reset whether or not a slot matched, so a later result is skipped unless the
                    // flag is set again.
                    CollageEditingActivity.enabled = false;
                }
        }
    }

    /**
     * The steps run in a fixed order: bind views, take the picker's list, then load. Calling
     * loadImages before the assignment would read the list the static field held before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_collage_6_4, container, false);

        bindViews();

        imageUris = ImagePickerActivity.selectedUris;

        loadImages();

        return rootView;
    }

    /**
     * The slot name and the tag, cast to Uri, are handed over through static fields of
     * CollageEditingActivity, so each cell's tag must be a Uri. Views that are not one of the six
     * cells return early, and no activity is started for them.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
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
            case R.id.iv_Image6:
                CollageEditingActivity.imagePath = "img6";
                CollageEditingActivity.imageUri = (Uri) imageView6.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            default:
                return;
        }
        // onActivityResult matches this request code, 20.
        startActivityForResult(intent, 20);
    }

    /**
     * Always returns true. Under Android's drag rules, returning true for ACTION_DRAG_STARTED is
     * what keeps this view receiving the rest of the drag, such as ACTION_DROP. No other action
     * changes anything.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        // On drop, swap the image and its Uri tag between the dragged view and the target
        if (event.getAction() == DragEvent.ACTION_DROP) {
            ImageView destinationImageView = (ImageView) view;
            // Recovers the DragSource attached in DragStartListener.onLongClick to learn which
            // cell was dragged.
            DragSource source = (DragSource) event.getLocalState();
            ImageView sourceImageView = (ImageView) source.view;

            // The existing Drawable objects are moved between the views, so nothing is loaded
            // again.
            Drawable tempDrawable = sourceImageView.getDrawable();
            sourceImageView.setImageDrawable(destinationImageView.getDrawable());
            destinationImageView.setImageDrawable(tempDrawable);

            // The target's tag is saved before it is replaced. Example: dragging cell 1 (entry A,
            // index 0) onto cell 6 (entry F, index 5) changes [A,B,C,D,E,F] to [F,B,C,D,E,A],
            // leaving cell 6 tagged A and cell 1 tagged F. Because indexOf returns the first equal
            // entry, duplicate Uris swap their first occurrence. A drop on the same cell swaps one
            // index with itself and changes nothing.
            Uri tempUri = (Uri) view.getTag();
            Collections.swap(imageUris, imageUris.indexOf(tempUri), imageUris.indexOf(sourceImageView.getTag()));
            view.setTag(sourceImageView.getTag());
            sourceImageView.setTag(tempUri);
        }
        return true;
    }

    /**
     * Starts a drag when a cell is long-pressed.
     */
    class DragStartListener implements View.OnLongClickListener {
        final CollageLayout64Fragment owner;

        private DragStartListener(CollageLayout64Fragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onLongClick(View v) {
            // An empty plain-text clip is passed, since only the local DragSource is read on drop.
            // Returning true consumes the long press.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragSource(owner, v), 0);
            return true;
        }
    }

    /**
     * Carries the dragged view as the drag's local state for onDrag.
     */
    class DragSource {
        final CollageLayout64Fragment owner;
        View view;

        DragSource(CollageLayout64Fragment owner, View view) {
            this.owner = owner;
            this.view = view;
        }
    }
}
