/*
 * Shows three images from the picker's Uri list in the fragment_collage_3_5 layout. Tapping a slot
 * opens its image in ImageEditActivity, and dragging one slot onto another swaps the two.
 * onCreateView wires the views, points selectedImages at ImagePickerActivity.selectedUris, and
 * loads entries 0 to 2, tagging each view with its Uri. onClick and onActivityResult pass the slot
 * name and Uri through static fields of CollageEditingActivity. Each view's tag must stay equal to
 * its list entry, because editing and swapping both find images by tag.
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

public class CollageLayout35Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static, so every instance shares it. onCreateView makes it the picker's own list object, so
     * set and swap calls here also change ImagePickerActivity.selectedUris.
     */
    public static ArrayList selectedImages = new ArrayList();

    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;



    public CollageLayout35Fragment() {
    }


    /**
     * Must run before loadImages, which writes into these view fields.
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
    }

    /**
     * selectedImages needs at least three entries, or get throws IndexOutOfBoundsException. Each
     * Uri's string form is read as a file path and scaled to 700 by 700, with no_image shown while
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



        imageView1.setTag(selectedImages.get(0));
        imageView2.setTag(selectedImages.get(1));
        imageView3.setTag(selectedImages.get(2));


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_3_5, container, false);
        bindViews();

        // Has to come before loadImages, which reads this list.
        selectedImages = ImagePickerActivity.selectedUris;
        loadImages();

        return rootView;
    }

    /**
     * Acts only on RESULT_OK for request code 20 while CollageEditingActivity.enabled is true. The
     * slot name set by onClick picks the target: "img2", for example, puts imageUri into index 1,
     * into imageView2 and into its tag.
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
                                // setImageURI skips Picasso, so the edited image is not resized to
                                // 700 by 700.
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
                            }
                            // Cleared even when no slot name matched, so one enabled result is
                            // applied at most once.
                            CollageEditingActivity.enabled = false;
                        }
                }
        }
    }

    /**
     * Saves the slot name and the view's current tag in CollageEditingActivity before launching
     * the editor. onActivityResult reads them back, and its request code 20 must match the one
     * used here.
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
        }
    }

    /**
     * Returns true for every action so the views keep receiving the drag and get ACTION_DROP; only
     * the drop changes state.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their URI tags between the dragged view and the drop target
                ImageView newImageview = (ImageView) v;
                // Expects the DragData set by LongClickDragStarter, which holds the view the drag
                // began on.
                DragData data = (DragData) event.getLocalState();
                ImageView oldImageview = (ImageView) data.view;
                Drawable viewTwoDrawable = oldImageview.getDrawable();
                oldImageview.setImageDrawable(newImageview.getDrawable());
                newImageview.setImageDrawable(viewTwoDrawable);

                // Swaps tags as well as drawables so a later tap opens the image now shown.
                // selectedImages swaps the same two entries.
                Uri temp = (Uri)v.getTag();
                // Example: the list is [A, B, C], view1 is tagged A and view3 is tagged C.
                // Dropping view1 on view3 gives indices 2 and 0, so the list becomes [C, B, A],
                // view3 is tagged A and view1 is tagged C. A view dropped on itself swaps an index
                // with itself, which changes nothing.
                Collections.swap(selectedImages, selectedImages.indexOf(temp), selectedImages.indexOf(oldImageview.getTag()));
                v.setTag(oldImageview.getTag());
                oldImageview.setTag(temp);

                break;
        }
        return true;
    }

    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    class LongClickDragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {

            // The clip is empty because the drop handler reads the local DragData instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);

            v.startDrag(data, dragShadowBuilder, new DragData(v), 0);
            // Returning true consumes the long press, so releasing it does not also run onClick.
            return true;
        }
    }


}
