/*
 * Shows four chosen images in one collage layout, lets the user swap two of them by long-pressing
 * one slot and dropping it on another, and opens an image editor when a slot is tapped.
 * onCreateView inflates the layout, wires the four ImageViews to this fragment's click and drag
 * handlers, takes the picker's Uri list and loads one Uri into each slot, with that Uri as the
 * view's tag. The list, the tags and the shown images are kept in step: a drop swaps all three for
 * the two slots, and an editor result replaces one slot's entry. The editor round trip uses static
 * fields of CollageEditingActivity: onClick sets imagePath and imageUri before launching, and
 * onActivityResult reads them only when enabled is true.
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

public class Collage44Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static and shared by all instances; onCreateView assigns the picker's list here, so both
     * names then refer to the same list and changes made here reach the picker's list too.
     */
    public static ArrayList selectedUris = new ArrayList();
    private View rootView;
    /**
     * Slots 1 to 4, matching list indexes 0 to 3; each tag holds the Uri of the image the slot
     * currently shows.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4;

    
    /**
     * Local state carried with a drag so the drop handler can find the source view; only view is
     * read.
     */
    class DragState {
        final Collage44Fragment fragment;
        View view;

        DragState(Collage44Fragment collage44Fragment, View view) {
            this.fragment = collage44Fragment;
            this.view = view;
        }
    }

    
    /**
     * A long press starts a drag with an empty plain-text clip and the view as its shadow; the
     * DragState local state is what onDrag uses to find the source slot.
     */
    class ImageLongClickListener implements View.OnLongClickListener {
        final Collage44Fragment fragment;

        private ImageLongClickListener(Collage44Fragment collage44Fragment) {
            this.fragment = collage44Fragment;
        }

        @Override
        public boolean onLongClick(View view) {
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragState(this.fragment, view), 0);
            // Consuming the long press keeps the click listener from also opening the editor.
            return true;
        }
    }

    /**
     * Runs after inflation and before loadImages, which uses these fields. Each slot gets
     * identical click, drag and long-click listeners, so any slot can be either end of a drag.
     */
    private void initViews() {
        this.imageView1 = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        this.imageView1.setOnClickListener(this);

        this.imageView1.setOnDragListener(this);
        this.imageView1.setOnLongClickListener(new ImageLongClickListener(this));

        this.imageView2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        this.imageView2.setOnClickListener(this);

        this.imageView2.setOnDragListener(this);
        this.imageView2.setOnLongClickListener(new ImageLongClickListener(this));

        this.imageView3 = (ImageView) this.rootView.findViewById(R.id.iv_Image3);
        this.imageView3.setOnClickListener(this);

        this.imageView3.setOnDragListener(this);
        this.imageView3.setOnLongClickListener(new ImageLongClickListener(this));

        this.imageView4 = (ImageView) this.rootView.findViewById(R.id.iv_Image4);
        this.imageView4.setOnClickListener(this);

        this.imageView4.setOnDragListener(this);
        this.imageView4.setOnLongClickListener(new ImageLongClickListener(this));
    }

    /**
     * Requires four or more entries in selectedUris, otherwise get throws
     * IndexOutOfBoundsException. Each Uri's string is used as a file path, images are scaled to
     * 700 by 700, and no_image covers both loading and failure. Tags are set regardless of load
     * success, so every slot carries its Uri.
     */
    private void loadImages()
    {
        Picasso.with(getActivity()).load(new File(((Uri)selectedUris.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView1);
        Picasso.with(getActivity()).load(new File(((Uri)selectedUris.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        Picasso.with(getActivity()).load(new File(((Uri)selectedUris.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView3);
        Picasso.with(getActivity()).load(new File(((Uri)selectedUris.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView4);

        this.imageView1.setTag(selectedUris.get(0));
        this.imageView2.setTag(selectedUris.get(1));
        this.imageView3.setTag(selectedUris.get(2));
        this.imageView4.setTag(selectedUris.get(3));
    }

    /**
     * Handles the editor result. It applies only when the result is RESULT_OK and the request
     * code is 20.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancelled edit nothing changes, and imagePath and imageUri keep the values onClick
        // gave them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // result of the image editor started from onClick
                case 20:
                    // Clearing enabled after applying the result means a repeated result with code
                    // 20 is ignored until enabled is set again.
                    if (CollageEditingActivity.enabled) {
                        // imagePath picks the slot; e.g. tapping slot 2 sets it to "img2", so
                        // index 1, imageView2 and its tag receive the edited Uri. An unknown value
                        // changes nothing but enabled is still cleared.
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            selectedUris.set(0, CollageEditingActivity.imageUri);
                            // The edited image is shown through setImageURI, without the 700 by
                            // 700 resize used at load time.
                            this.imageView1.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img2")) {
                            selectedUris.set(1, CollageEditingActivity.imageUri);
                            this.imageView2.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img3")) {
                            selectedUris.set(2, CollageEditingActivity.imageUri);
                            this.imageView3.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img4")) {
                            selectedUris.set(3, CollageEditingActivity.imageUri);
                            this.imageView4.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        }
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
        Intent intent;
        // Other ids return without launching. The Uri comes from the slot's tag, so after a drop
        // the editor gets the image that slot now shows.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) this.imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) this.imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) this.imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri) this.imageView4.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            default:
                return;
        }
        // onActivityResult matches on request code 20; launching from the fragment sends the
        // result back here.
        startActivityForResult(intent, 20);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false since the fragment framework attaches the returned view.
        this.rootView = layoutInflater.inflate(R.layout.fragment_collage_4_4, viewGroup, false);
        initViews();
        // Must precede loadImages, which reads this list.
        selectedUris = ImagePickerActivity.selectedUris;
        loadImages();
        return this.rootView;
    }

    /**
     * Only the drop action does anything. Returning true for every action keeps
     * this view receiving events up to the drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // on drop, swap images and tags between the dragged view and the target
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            ImageView imageView = (ImageView) view;
            // Expects the DragState from onLongClick; a slot dropped on itself swaps with itself
            // and stays the same.
            View dragView = ((DragState) dragEvent.getLocalState()).view;
            Drawable drawable = ((ImageView) dragView).getDrawable();
            ((ImageView) dragView).setImageDrawable(imageView.getDrawable());
            imageView.setImageDrawable(drawable);
            // The tags are swapped too, so each Uri follows its image. selectedUris swaps the
            // same two entries.
            Uri uri = (Uri) view.getTag();
            // indexOf returns the first equal entry; e.g. list [a, b, c, d] with slot 4 (tag d)
            // dropped on slot 2 (tag b) becomes [a, d, c, b], matching the views. Equal Uris leave
            // the list unchanged; a Uri absent from the list gives -1 and swap throws.
            Collections.swap(selectedUris, selectedUris.indexOf(uri), selectedUris.indexOf(dragView.getTag()));
            // uri saved the target's old tag, so the dragged view can receive it once the target
            // is overwritten.
            view.setTag(dragView.getTag());
            dragView.setTag(uri);
        }
        return true;
    }
}
