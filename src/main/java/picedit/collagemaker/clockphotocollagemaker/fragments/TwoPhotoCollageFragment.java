/*
 * Shows two picked photos in fragment_collage_2_1, where they can be exchanged by dragging and
 * edited by tapping. onCreateView binds both cells, shares ImagePickerActivity's list through
 * selectedUris, and loads entries 0 and 1 with their Uris as tags. A drop swaps the two cells'
 * images, tags and list entries. A tap passes the key and Uri to ImageEditActivity through
 * CollageEditingActivity's static fields, and the accepted result updates the matching cell and
 * index.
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

public class TwoPhotoCollageFragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootView;

    public ImageView photoView1;
    public ImageView photoView2;

    /**
     * Static. After onCreateView it is the picker's own list object, so swaps and edits here
     * change ImagePickerActivity.selectedUris too.
     */
    public static ArrayList selectedUris = new ArrayList<>();

    /**
     * Both cells are drag sources and drop targets, so either can be dragged onto the other.
     */
    private void bindViews() {

        photoView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        photoView1.setOnClickListener(this);
        photoView1.setOnDragListener(this);
        photoView1.setOnLongClickListener(new LongClickDragStarter());

        photoView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        photoView2.setOnClickListener(this);
        photoView2.setOnDragListener(this);
        photoView2.setOnLongClickListener(new LongClickDragStarter());

    }

    class LongClickDragStarter implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            // The local state carries the pressed cell to onDrag. Returning true keeps the long
            // press from also firing as a tap.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragState(v), 0);
            return true;
        }
    }

    class DragState {
        View view;

        DragState(View view) {
            this.view = view;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if(event.getAction() == DragEvent.ACTION_DROP) {
            ImageView dropImage = (ImageView) v;
            ImageView dragImage = (ImageView) ((DragState) event.getLocalState()).view;

            // Swap images and their URI tags between the drop target and the dragged view
            Drawable temp = dragImage.getDrawable();
            dragImage.setImageDrawable(dropImage.getDrawable());
            dropImage.setImageDrawable(temp);

            // Tags follow the drawables so the next tap edits what is shown. selectedUris swaps
            // the same two entries.
            Uri tempUri = (Uri) v.getTag();
            // Indices are found from the old tag values, so this runs before the tags change.
            // Dropping a cell on itself swaps an index with itself and changes nothing.
            Collections.swap(selectedUris, selectedUris.indexOf(tempUri), selectedUris.indexOf(dragImage.getTag()));
            v.setTag(dragImage.getTag());
            dragImage.setTag(tempUri);

        }
        return true;
    }

    /**
     * Needs at least two entries. Each Uri's string is read as a file path at 700 by 700, with
     * no_image as placeholder and error image. The tags are set at once because Picasso loads
     * asynchronously.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView1);
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView2);
        photoView1.setTag(selectedUris.get(0));
        photoView2.setTag(selectedUris.get(1));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_2_1, container, false);
        bindViews();
        selectedUris = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * Stores the cell key and tag Uri in CollageEditingActivity's static fields and opens the
     * editor under request code 20. Reading the tag means a swapped cell edits the photo it shows.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) photoView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) photoView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            default:
                return;
        }
        startActivityForResult(intent, 20);
    }

    /**
     * Acts only on RESULT_OK for request 20 while CollageEditingActivity.enabled is true. img2
     * updates index 1 and photoView2. The key and the flag are then cleared so the edit applies
     * only once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.enabled) {
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            selectedUris.set(0, CollageEditingActivity.imageUri);
                            photoView1.setImageURI(CollageEditingActivity.imageUri);
                            photoView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img2")) {
                            selectedUris.set(1, CollageEditingActivity.imageUri);
                            photoView2.setImageURI(CollageEditingActivity.imageUri);
                            photoView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        }
                        CollageEditingActivity.enabled = false;
                    }
            }
        }
    }
}
