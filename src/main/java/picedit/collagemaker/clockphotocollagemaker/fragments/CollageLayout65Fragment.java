/*
 * Shows six picked photos in a six-slot collage layout and lets the user edit or rearrange them.
 * onCreateView inflates the layout and wires every slot to the click, drag and long-press
 * handlers. It then points imageUris at ImagePickerActivity.selectedUris, loads each slot from it
 * and tags each view with its Uri. A click stores the slot key and Uri in static fields of
 * CollageEditingActivity and opens ImageEditActivity, and onActivityResult reads those fields back
 * to replace that slot. A long press starts a drag, and a drop on another slot swaps the pictures,
 * the tags and the two list entries, so list order, tags and pictures stay aligned.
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
 * The fragment is the click and drag listener for all six slots; the view id, or the dragged view,
 * tells which slot is meant.
 */
public class CollageLayout65Fragment  extends Fragment implements View.OnClickListener,  View.OnDragListener {
    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    public ImageView imageView6;
    /**
     * Uris in slot order: index 0 belongs to imageView1 and index 5 to imageView6. The field is
     * static, so every instance of this class shares it. onCreateView replaces the empty starting
     * list with the picker's list object, so edits made here also show through
     * ImagePickerActivity.selectedUris.
     */
    public static ArrayList imageUris = new ArrayList();

    // Local state carried by a drag: the image view the drag started from
    class DragData {
        final CollageLayout65Fragment fragment;
        /**
         * Read back in onDrag through DragEvent.getLocalState(), which the platform delivers only
         * to views in the same activity.
         */
        View view;

        DragData(CollageLayout65Fragment collageLayout65Fragment, View view) {
            this.fragment = collageLayout65Fragment;
            this.view = view;
        }
    }

    /**
     * Turns a long press on a slot into a drag whose shadow and local state are that slot.
     */
    class DragStartListener implements View.OnLongClickListener {
        final CollageLayout65Fragment fragment;

        private DragStartListener(CollageLayout65Fragment collageLayout65Fragment) {
            this.fragment = collageLayout65Fragment;
        }

        @Override
        public boolean onLongClick(View view) {
            // The clip carries only empty text, because onDrag ignores it and works from the
            // DragData local state.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragData(this.fragment, view), 0);
            // Returning true consumes the long press, so the slot's click handler does not also
            // fire and open the editor.
            return true;
        }
    }

    /**
     * Finds the six slots in rootView and gives each this fragment as click and drag listener plus
     * its own long-press starter. It must run after rootView is inflated, since findViewById
     * searches it.
     */
    private void initViews() {
        imageView1 = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new DragStartListener(this));
        imageView2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new DragStartListener(this));
        imageView3 = (ImageView) this.rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new DragStartListener(this));
        imageView4 = (ImageView) this.rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView4.setOnLongClickListener(new DragStartListener(this));
        imageView5 = (ImageView) this.rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
        imageView5.setOnLongClickListener(new DragStartListener(this));
        imageView6 = (ImageView) this.rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);
        imageView6.setOnLongClickListener(new DragStartListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_collage_6_5, viewGroup, false);
        initViews();
        // This must come after initViews and before loadImages, which reads both the view fields
        // and this list. The list needs at least six entries, or get throws
        // IndexOutOfBoundsException.
        imageUris = ImagePickerActivity.selectedUris;
        loadImages();
        return this.rootView;
    }

    /**
     * Slot N gets entry N-1. The Uri's string form is used as a file path, and the image is
     * decoded at 700 by 700, with no_image shown while loading and if loading fails. Picasso loads
     * in the background.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) imageUris.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(getActivity()).load(new File(((Uri) imageUris.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(getActivity()).load(new File(((Uri) imageUris.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        Picasso.with(getActivity()).load(new File(((Uri) imageUris.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView4);
        Picasso.with(getActivity()).load(new File(((Uri) imageUris.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView5);
        Picasso.with(getActivity()).load(new File(((Uri) imageUris.get(5)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView6);
        // The tags are set at once, before any picture arrives, so clicks and drags already see
        // the right Uri. Each tag must equal the list entry at the same index, because onDrag
        // finds positions by these tags.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));
    }

    /**
     * Runs when ImageEditActivity returns, and updates the slot that onClick recorded in
     * CollageEditingActivity.imagePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 matches the request code used in onClick; enabled must also be set for the result to
        // count.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.enabled) {
            // imagePath maps "img1" to index 0 and imageView1, through "img6" to index 5 and
            // imageView6. For example, "img4" writes imageUri into entry 3, shows it in imageView4
            // and retags that view, so list and tag stay equal.
            if (CollageEditingActivity.imagePath.equals("img1")) {
                imageUris.set(0, CollageEditingActivity.imageUri);
                imageView1.setImageURI(CollageEditingActivity.imageUri);
                imageView1.setTag(CollageEditingActivity.imageUri);
                // Clearing the key makes a later result without a fresh click match no slot.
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
            // enabled is reset even when imagePath matched no slot, so each enable counts for at
            // most one result.
            CollageEditingActivity.enabled = false;
        }
    }

    /**
     * Records the tapped slot's key and current Uri in CollageEditingActivity's static imagePath
     * and imageUri, then opens ImageEditActivity with request code 20. onActivityResult later
     * reads the same fields.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id != R.id.iv_Image1) {
            switch (id) {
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
                // Any view that is not one of the six slots launches nothing.
                default:
                    return;
            }
        } else {
            CollageEditingActivity.imagePath = "img1";
            CollageEditingActivity.imageUri = (Uri) imageView1.getTag();
            intent = new Intent(getActivity(), ImageEditActivity.class);
        }
        // Because it is started from the fragment, the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 20);
    }

    /**
     * Every slot is both a drag source and a drop target. Returning true for every action,
     * including ACTION_DRAG_STARTED, keeps the view receiving later events such as the drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            ImageView dropImage = (ImageView) view;
            // The source view comes from the DragData made in DragStartListener, not from the
            // clip.
            ImageView dragImage = (ImageView) ((DragData) dragEvent.getLocalState()).view;
            // The source drawable is saved first because the next line overwrites it.
            Drawable drawable = dragImage.getDrawable();
            dragImage.setImageDrawable(dropImage.getDrawable());
            dropImage.setImageDrawable(drawable);
            Uri tagTemp = (Uri) view.getTag();
            // Swaps the two list positions found by indexOf, which uses equals and returns the
            // first match. Example: dragging imageView2 (Uri B at index 1) onto imageView5 (Uri E
            // at index 4) leaves E at 1 and B at 4, matching the swapped pictures. A drop on the
            // same slot swaps an index with itself and changes nothing. If either Uri is missing
            // from the list, indexOf gives -1 and swap throws.
            Collections.swap(imageUris, imageUris.indexOf(tagTemp), imageUris.indexOf(dragImage.getTag()));
            // tagTemp keeps the target's old tag so it can be given to the source after this
            // overwrite.
            view.setTag(dragImage.getTag());
            dragImage.setTag(tagTemp);
        }
        return true;
    }
}
