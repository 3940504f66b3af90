/*
 * Lays out three picked images in fragment_collage_3_6, opens a tapped slot in ImageEditActivity,
 * and swaps two slots when one is dragged onto the other. onCreateView binds the views, shares
 * ImagePickerActivity.selectedUris as selectedImages, and loads entries 0 to 2, tagging each view
 * with its Uri. The slot name and Uri travel to the editor and back through static fields of
 * CollageEditingActivity. The edit and swap paths both locate images by tag, so each tag has to
 * match its list entry.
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

public class CollageLayout36Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * One list for all instances. After onCreateView it is the same object as
     * ImagePickerActivity.selectedUris, so changes made here show up there too.
     */
    public static ArrayList selectedImages = new ArrayList();

    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;


    public CollageLayout36Fragment() {
    }


    /**
     * Each view gets this fragment as click and drop handler, plus a LongClickDragStarter. This
     * has to happen before loadImages uses the fields.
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
     * Reads indices 0 to 2, so fewer than three entries throw IndexOutOfBoundsException. Each
     * Uri's string form is treated as a file path, and the image is decoded at 700 by 700, with
     * no_image as placeholder and error image.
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
        rootView = inflater.inflate(R.layout.fragment_collage_3_6, container, false);
        bindViews();

        // Copies the reference, not the list, and must precede loadImages.
        selectedImages = ImagePickerActivity.selectedUris;
        loadImages();

        return rootView;
    }

    /**
     * Ignores every result except RESULT_OK with request code 20 while
     * CollageEditingActivity.enabled is set. For example, imagePath "img3" stores imageUri at
     * index 2, shows it in imageView3 and tags that view with it.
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
                                // Loaded without Picasso, so no 700 by 700 resize applies.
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
                            // Reset whether or not a slot matched, so the same enabled flag can't
                            // apply a second result.
                            CollageEditingActivity.enabled = false;
                        }
                }
        }
    }

    /**
     * Records which slot was tapped and its current Uri in CollageEditingActivity, then starts the
     * editor with request code 20, the code onActivityResult checks.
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
     * Answers true to all drag actions so each view stays a drop target; only ACTION_DROP does
     * work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their URI tags between the dragged view and the drop target
                ImageView newImageview = (ImageView) v;
                // The local state is the DragData from LongClickDragStarter, naming the dragged
                // view.
                DragData data = (DragData) event.getLocalState();
                ImageView oldImageview = (ImageView) data.view;
                Drawable viewTwoDrawable = oldImageview.getDrawable();
                oldImageview.setImageDrawable(newImageview.getDrawable());
                newImageview.setImageDrawable(viewTwoDrawable);

                // Swaps the tags together with the drawables so tap and edit follow the moved
                // image. The list swaps the same two entries.
                Uri temp = (Uri)v.getTag();
                // Example: with list [A, B, C], dragging view2 (tag B) onto view1 (tag A) swaps
                // indices 0 and 1, giving [B, A, C], view1 tagged B and view2 tagged A. Dropping a
                // view onto itself swaps one index with itself and leaves everything unchanged.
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

            // No payload is put in the clip; the dragged view reaches onDrag as local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);

            v.startDrag(data, dragShadowBuilder, new DragData(v), 0);
            // Consumes the long press, so lifting the finger afterwards does not fire onClick.
            return true;
        }
    }


}
