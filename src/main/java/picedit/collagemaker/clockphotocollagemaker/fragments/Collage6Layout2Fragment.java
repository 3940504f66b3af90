/*
 * Runs a six-slot collage screen on the fragment_collage_6_2 layout, where tapping a slot opens
 * its photo in ImageEditActivity and dragging one slot onto another swaps them. onCreateView
 * inflates the layout, attaches the listeners, aliases imageUris to the picker's selected list and
 * loads six photos through Picasso, storing each slot's URI as its view tag. onClick and
 * onActivityResult pass the chosen slot and URI through static fields of CollageEditingActivity,
 * with request code 20 linking the two calls. onDrag swaps pictures, tags and list positions
 * together, so slot order and list order stay in step.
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

public class Collage6Layout2Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Shared by all instances; after onCreateView it is the same list object as
     * ImagePickerActivity.selectedUris, so edits and swaps here write straight into that list.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Set in onCreateView before initViews needs it to look up the slots.
     */
    private View rootView;
    /**
     * Slot views numbered like iv_Image1 to iv_Image6; the tag on each is the Uri it currently
     * displays.
     */
    public ImageView iv_1, iv_2,
            iv_3, iv_4,
            iv_5, iv_6;

    /**
     * Registers this fragment as click and drag listener on each slot and gives each its own
     * DragStartListener for long presses.
     */
    private void initViews() {
        this.iv_1 = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        this.iv_1.setOnClickListener(this);
        this.iv_1.setOnDragListener(this);
        this.iv_1.setOnLongClickListener(new DragStartListener());
        this.iv_2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        this.iv_2.setOnClickListener(this);
        this.iv_2.setOnDragListener(this);
        this.iv_2.setOnLongClickListener(new DragStartListener());
        this.iv_3 = (ImageView) this.rootView.findViewById(R.id.iv_Image3);
        this.iv_3.setOnClickListener(this);
        this.iv_3.setOnDragListener(this);
        this.iv_3.setOnLongClickListener(new DragStartListener());
        this.iv_4 = (ImageView) this.rootView.findViewById(R.id.iv_Image4);
        this.iv_4.setOnClickListener(this);
        this.iv_4.setOnDragListener(this);
        this.iv_4.setOnLongClickListener(new DragStartListener());
        this.iv_5 = (ImageView) this.rootView.findViewById(R.id.iv_Image5);
        this.iv_5.setOnClickListener(this);
        this.iv_5.setOnDragListener(this);
        this.iv_5.setOnLongClickListener(new DragStartListener());
        this.iv_6 = (ImageView) this.rootView.findViewById(R.id.iv_Image6);
        this.iv_6.setOnClickListener(this);
        this.iv_6.setOnDragListener(this);
        this.iv_6.setOnLongClickListener(new DragStartListener());
    }

    /**
     * Reads indexes 0 to 5, so fewer than six URIs throws before the tags are set. Each URI string
     * is opened as a file, resized to 700 by 700, with no_image as placeholder and error image.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(imageUris.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_1);
        Picasso.with(getActivity()).load(new File(imageUris.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_2);
        Picasso.with(getActivity()).load(new File(imageUris.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_3);
        Picasso.with(getActivity()).load(new File(imageUris.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_4);
        Picasso.with(getActivity()).load(new File(imageUris.get(4).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_5);
        Picasso.with(getActivity()).load(new File(imageUris.get(5).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_6);
        // Tags are assigned immediately, while Picasso's loads may still be running; the tag is
        // the source of truth for onClick and onDrag.
        iv_1.setTag(imageUris.get(0));
        iv_2.setTag(imageUris.get(1));
        iv_3.setTag(imageUris.get(2));
        iv_4.setTag(imageUris.get(3));
        iv_5.setTag(imageUris.get(4));
        iv_6.setTag(imageUris.get(5));
    }

    /**
     * Ignores anything but RESULT_OK with request code 20, and even then does nothing unless
     * CollageEditingActivity.enabled is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.enabled) {
                        // Slot name maps to list index: "img1" to 0 and iv_1, through "img6" to 5
                        // and iv_6. Clearing imagePath afterwards stops the same name being
                        // matched by a later result.
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.imageUri);
                            // The edited image is set directly here rather than through Picasso,
                            // so it is not scaled to 700 by 700.
                            this.iv_1.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img2")) {
                            imageUris.set(1, CollageEditingActivity.imageUri);
                            this.iv_2.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img3")) {
                            imageUris.set(2, CollageEditingActivity.imageUri);
                            this.iv_3.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img4")) {
                            imageUris.set(3, CollageEditingActivity.imageUri);
                            this.iv_4.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img5")) {
                            imageUris.set(4, CollageEditingActivity.imageUri);
                            this.iv_5.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_5.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img6")) {
                            imageUris.set(5, CollageEditingActivity.imageUri);
                            this.iv_6.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_6.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        }
                        // Cleared on every handled result, including one whose imagePath names no
                        // slot.
                        CollageEditingActivity.enabled = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                // The tag is read rather than imageUris, because a drag swap moves the tag with
                // the picture.
                CollageEditingActivity.imageUri = (Uri) this.iv_1.getTag();
                // Request code 20 must match the case in onActivityResult for the edit to come
                // back.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) this.iv_2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) this.iv_3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri) this.iv_4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image5:
                CollageEditingActivity.imagePath = "img5";
                CollageEditingActivity.imageUri = (Uri) this.iv_5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image6:
                CollageEditingActivity.imagePath = "img6";
                CollageEditingActivity.imageUri = (Uri) this.iv_6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, since the returned view is added to the container by the
        // fragment system.
        this.rootView = layoutInflater.inflate(R.layout.fragment_collage_6_2, viewGroup, false);
        // Must run first: loadImages writes into the iv_ fields this sets, after imageUris has
        // been pointed at the picker list.
        initViews();
        imageUris = ImagePickerActivity.selectedUris;
        loadImages();
        return this.rootView;
    }

    /**
     * Answers true to every drag event so each slot stays a drop target for the whole drag; only
     * the drop does work.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        // The local state holds the slot where the drag began.
        if (event.getAction() == DragEvent.ACTION_DROP) {
            // The view argument is the slot that received the drop.
            ImageView dropImage = (ImageView) view;
            ImageView dragImage = (ImageView) ((DragData) event.getLocalState()).view;
            Drawable drawable = dragImage.getDrawable();
            dragImage.setImageDrawable(dropImage.getDrawable());
            dropImage.setImageDrawable(drawable);
            Uri uri = (Uri) view.getTag();
            // Both tags are looked up by indexOf, so each must be present in imageUris. Example:
            // iv_2 tagged B at index 1 dropped onto iv_5 tagged E at index 4 gives the list [A, E,
            // C, D, B, F], then iv_5 gets tag B and iv_2 gets E.
            Collections.swap(imageUris, imageUris.indexOf(uri), imageUris.indexOf(dragImage.getTag()));
            // Order matters: uri kept the drop slot's old tag before this line replaces it.
            view.setTag(dragImage.getTag());
            dragImage.setTag(uri);
        }
        return true;
    }

    /**
     * Wraps the slot a drag began from, passed as local state so the drop handler can find it.
     */
    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    class DragStartListener implements View.OnLongClickListener {
        private DragStartListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            // The shadow is a snapshot of the pressed slot.
            View.DragShadowBuilder builder = new View.DragShadowBuilder(view);
            // Empty text ClipData with no flags; onDrag reads only the DragData local state.
            view.startDrag(ClipData.newPlainText("", ""), builder, new DragData(view), 0);
            // Consuming the long press stops a click from firing and opening the editor after a
            // drag.
            return true;
        }
    }
}
