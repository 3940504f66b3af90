/*
 * Places four picked images in the fragment_collage_4_1 layout. A tap sends that slot's image to
 * ImageEditActivity, and a long-press drag of one slot onto another swaps their images.
 * onCreateView binds the four views, makes selectedImages the picker's
 * ImagePickerActivity.selectedUris list, loads entries 0 to 3, and tags each view with its Uri.
 * onClick stores the slot name and Uri in static fields of CollageEditingActivity, and
 * onActivityResult reads them back to replace that slot. Both editing and swapping find images
 * through the view tags, so each tag must match its list entry.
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

public class CollageLayout41Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Shared by all instances. onCreateView replaces it with ImagePickerActivity.selectedUris
     * itself, so every set and swap here edits the picker's list too.
     */
    public static ArrayList selectedImages = new ArrayList();

    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;


    public CollageLayout41Fragment() {
    }


    /**
     * All four views share this fragment's click and drop handling, and each gets its own
     * LongClickDragStarter. This must run before loadImages writes to these fields.
     */
    private void bindViews() {
        imageView1 = rootView.findViewById(R.id.iv_Image1);

        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new LongClickDragStarter());

        imageView2 = rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new LongClickDragStarter());

        imageView3 = rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new LongClickDragStarter());

        imageView4 = rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView4.setOnLongClickListener(new LongClickDragStarter());
    }

    /**
     * Requires four or more entries; index 3 on a shorter list throws IndexOutOfBoundsException.
     * The Uri's toString() is used as a file path, decoded at 700 by 700, with no_image while
     * loading and on failure.
     */
    private void loadImages() {

        Picasso.with(getActivity())
                .load(new File(((Uri) selectedImages.get(0)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView1);
        Picasso.with(getActivity())
                .load(new File(((Uri) selectedImages.get(1)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView2);
        Picasso.with(getActivity())
                .load(new File(((Uri) selectedImages.get(2)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView3);
        Picasso.with(getActivity())
                .load(new File(((Uri) selectedImages.get(3)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView4);



        // The Uri objects themselves become the tags. onClick passes them to the editor, and
        // onDrag finds them in selectedImages with indexOf.
        imageView1.setTag(selectedImages.get(0));
        imageView2.setTag(selectedImages.get(1));
        imageView3.setTag(selectedImages.get(2));
        imageView4.setTag(selectedImages.get(3));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_4_1, container, false);
        bindViews();

        // Shares the reference rather than copying, and must happen before loadImages reads the
        // list.
        selectedImages = ImagePickerActivity.selectedUris;
        loadImages();

        return rootView;
    }

    /**
     * Only RESULT_OK for request code 20, with CollageEditingActivity.enabled true, changes
     * anything. imagePath from onClick selects the slot: "img4" stores imageUri at index 3, shows
     * it in imageView4 and tags that view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {
                    case 20:
                        if (CollageEditingActivity.enabled) {
                            if (CollageEditingActivity.imagePath.equals("img1")) {
                                selectedImages.set(0, CollageEditingActivity.imageUri);
                                // setImageURI bypasses Picasso, so this image is not scaled to 700
                                // by 700.
                                imageView1.setImageURI(CollageEditingActivity.imageUri);
                                imageView1.setTag(CollageEditingActivity.imageUri);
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
                                // Clearing the slot name stops a later result from landing here
                                // without a new tap.
                                CollageEditingActivity.imagePath = "";
                            }
                            // Reset even if no slot name matched, so each enabled result is used
                            // once.
                            CollageEditingActivity.enabled = false;
                        }
                }
        }
    }
    /**
     * Saves the tapped slot's name and current tag into CollageEditingActivity before starting the
     * editor. Request code 20 must match the check in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri)imageView1.getTag();
                i = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(i, 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri)imageView2.getTag();
                i = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(i, 20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri)imageView3.getTag();
                i = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(i, 20);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri)imageView4.getTag();
                i = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(i, 20);
                break;
        }
    }

    /**
     * True for every action keeps the views receiving the drag through ACTION_DROP; other actions
     * change nothing.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their URI tags between the dragged view and the drop target
                ImageView newImageview = (ImageView) v;
                // Relies on the DragData attached by LongClickDragStarter to find the view being
                // dragged.
                DragData data = (DragData) event.getLocalState();
                ImageView oldImageview = (ImageView) data.view;
                Drawable viewTwoDrawable = oldImageview.getDrawable();
                oldImageview.setImageDrawable(newImageview.getDrawable());
                newImageview.setImageDrawable(viewTwoDrawable);

                // The tag swap keeps each Uri with its drawable. selectedImages swaps the
                // same two entries.
                Uri temp = (Uri)v.getTag();
                // Example: with list [A, B, C, D], dragging view4 (tag D) onto view2 (tag B) swaps
                // indices 1 and 3. The list becomes [A, D, C, B], view2 is tagged D and view4 is
                // tagged B. A drop on the same view swaps an index with itself and changes
                // nothing.
                Collections.swap(selectedImages, selectedImages.indexOf(temp), selectedImages.indexOf(oldImageview.getTag()));
                v.setTag(oldImageview.getTag());
                oldImageview.setTag(temp);

                break;
        }
        return true;
    }

    /**
     * Carries the source view through the drag as DragEvent local state.
     */
    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    class LongClickDragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {

            // The clip stays empty; onDrag takes the source view from the local DragData.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);

            v.startDrag(data, dragShadowBuilder, new DragData(v), 0);
            // Consuming the long press keeps its release from also running onClick.
            return true;
        }
    }


}
