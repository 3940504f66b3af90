/*
 * Shows seven picked photos in the fragment_collage_7_4 layout and lets the user rearrange and
 * edit them. onCreateView inflates the layout, wires every cell to tap, long-press and drop
 * handlers, points selectedUris at ImagePickerActivity's list, and loads its first seven entries,
 * tagging each cell with its Uri. A long press starts a drag, and the drop swaps the two cells'
 * drawables, tags and list entries. A tap hands the cell key and Uri to ImageEditActivity through
 * CollageEditingActivity's static fields. An accepted result writes the edited Uri back into that
 * cell and its list slot, so cell N stays paired with index N-1.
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

public class SevenPhotoCollageFragmentFour extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Inflated layout. bindViews looks every cell up in it, so it must be assigned before
     * bindViews runs.
     */
    private View rootView;

    /**
     * Cells 1 to 7 pair with selectedUris indices 0 to 6 and with the editor keys img1 to img7.
     */
    public ImageView photoView1;
    public ImageView photoView2;
    public ImageView photoView3;
    public ImageView photoView4;
    public ImageView photoView5;
    public ImageView photoView6;
    public ImageView photoView7;

    /**
     * Static, so every instance of this fragment shares one field. onCreateView makes it refer to
     * the picker's own list object, so changes made here are also seen through
     * ImagePickerActivity.selectedUris.
     */
    public static ArrayList selectedUris = new ArrayList<>();

    /**
     * Gives each of the seven cells the same three handlers: this fragment for taps and drops, and
     * a LongClickDragStarter to begin a drag. Every cell is both a drag source and a drop target,
     * so a swap works in either direction.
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

        photoView3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        photoView3.setOnClickListener(this);
        photoView3.setOnDragListener(this);
        photoView3.setOnLongClickListener(new LongClickDragStarter());

        photoView4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        photoView4.setOnClickListener(this);
        photoView4.setOnDragListener(this);
        photoView4.setOnLongClickListener(new LongClickDragStarter());

        photoView5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
        photoView5.setOnClickListener(this);
        photoView5.setOnDragListener(this);
        photoView5.setOnLongClickListener(new LongClickDragStarter());

        photoView6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
        photoView6.setOnClickListener(this);
        photoView6.setOnDragListener(this);
        photoView6.setOnLongClickListener(new LongClickDragStarter());

        photoView7 = (ImageView) rootView.findViewById(R.id.iv_Image7);
        photoView7.setOnClickListener(this);
        photoView7.setOnDragListener(this);
        photoView7.setOnLongClickListener(new LongClickDragStarter());

    }

    /**
     * Starts a system drag from the pressed cell and passes a DragState naming it, so the drop
     * handler can find the source view.
     */
    class LongClickDragStarter implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            // The shadow is drawn from the cell itself, and the DragState given here is what
            // onDrag reads back through getLocalState.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragState(v), 0);
            // Returning true consumes the long press, so releasing it does not also count as a tap
            // that opens the editor.
            return true;
        }
    }

    /**
     * Carries the drag source. Android hands the local state only to views in the same activity,
     * and these cells all live in one layout.
     */
    class DragState {
        View view;

        DragState(View view) {
            this.view = view;
        }
    }

    /**
     * Only ACTION_DROP does any work. Every other event, including ACTION_DRAG_STARTED, still
     * returns true, which Android needs in order to keep sending this cell the later events of the
     * drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Example: dragging cell 2 onto cell 5 with the list [a,b,c,d,e,f,g] gives indexOf(e)=4
        // and indexOf(b)=1. The list becomes [a,e,c,d,b,f,g], cell 5 takes tag b and cell 2 takes
        // tag e.
        if(event.getAction() == DragEvent.ACTION_DROP) {
            ImageView dropImage = (ImageView) v;
            // The cast holds because the only local state this fragment passes to startDrag is a
            // DragState.
            ImageView dragImage = (ImageView) ((DragState) event.getLocalState()).view;

            // Swap images and their URI tags between the drop target and the dragged view
            Drawable temp = dragImage.getDrawable();
            // Both drawables are read before either is replaced, and temp keeps the source image
            // while the target's image moves over.
            dragImage.setImageDrawable(dropImage.getDrawable());
            dropImage.setImageDrawable(temp);

            // Tags are swapped along with the drawables so taps edit the photo the cell shows.
            // selectedUris swaps the same two entries.
            Uri tempUri = (Uri) v.getTag();
            // The list swap runs before the tags change because it finds the entries by their old
            // values. indexOf returns the first match, so if a Uri is repeated, its first
            // occurrence is the entry that moves.
            Collections.swap(selectedUris, selectedUris.indexOf(tempUri), selectedUris.indexOf(dragImage.getTag()));
            v.setTag(dragImage.getTag());
            dragImage.setTag(tempUri);

        }
        return true;
    }

    /**
     * Needs at least seven entries, since get throws IndexOutOfBoundsException for a missing
     * index. Picasso reads each Uri's string form as a file path, decodes it at 700 by 700, and
     * shows no_image while loading and on failure.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView1);
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView2);
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView3);
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView4);
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView5);
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(5)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView6);
        Picasso.with(getActivity()).load(new File(((Uri) selectedUris.get(6)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(photoView7);
        // Picasso loads in the background, so the tags are set at once and taps and drags already
        // carry the right Uri before a bitmap appears.
        photoView1.setTag(selectedUris.get(0));
        photoView2.setTag(selectedUris.get(1));
        photoView3.setTag(selectedUris.get(2));
        photoView4.setTag(selectedUris.get(3));
        photoView5.setTag(selectedUris.get(4));
        photoView6.setTag(selectedUris.get(5));
        photoView7.setTag(selectedUris.get(6));

    }

    /**
     * Order matters: the cells must be bound before loadImages writes into them, and selectedUris
     * must refer to the picker's list before it is read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_7_4, container, false);
        bindViews();
        selectedUris = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * Publishes the tapped cell's key and tag Uri through CollageEditingActivity's static fields,
     * because the intent carries no extras, and waits for the result under request code 20. The
     * tag is read rather than a fixed list slot, so after a swap the editor receives the photo the
     * cell shows.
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
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) photoView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri) photoView4.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.imagePath = "img5";
                CollageEditingActivity.imageUri = (Uri) photoView5.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.imagePath = "img6";
                CollageEditingActivity.imageUri = (Uri) photoView6.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.imagePath = "img7";
                CollageEditingActivity.imageUri = (Uri) photoView7.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            // Any other view opens nothing.
            default:
                return;
        }
        startActivityForResult(intent, 20);
    }

    /**
     * Applies an edit only when the result is RESULT_OK for request 20 and
     * CollageEditingActivity.enabled is true. imagePath picks the cell: for img3, index 2,
     * photoView3's image and its tag all take the returned Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.enabled) {
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            // setImageURI shows the edited image directly, without the 700 by 700
                            // resize that loadImages applies.
                            selectedUris.set(0, CollageEditingActivity.imageUri);
                            photoView1.setImageURI(CollageEditingActivity.imageUri);
                            photoView1.setTag(CollageEditingActivity.imageUri);
                            // With the key cleared, a later enabled result matches no branch here
                            // until a new tap sets a key.
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img2")) {
                            selectedUris.set(1, CollageEditingActivity.imageUri);
                            photoView2.setImageURI(CollageEditingActivity.imageUri);
                            photoView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img3")) {
                            selectedUris.set(2, CollageEditingActivity.imageUri);
                            photoView3.setImageURI(CollageEditingActivity.imageUri);
                            photoView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img4")) {
                            selectedUris.set(3, CollageEditingActivity.imageUri);
                            photoView4.setImageURI(CollageEditingActivity.imageUri);
                            photoView4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img5")) {
                            selectedUris.set(4, CollageEditingActivity.imageUri);
                            photoView5.setImageURI(CollageEditingActivity.imageUri);
                            photoView5.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img6")) {
                            selectedUris.set(5, CollageEditingActivity.imageUri);
                            photoView6.setImageURI(CollageEditingActivity.imageUri);
                            photoView6.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img7")) {
                            selectedUris.set(6, CollageEditingActivity.imageUri);
                            photoView7.setImageURI(CollageEditingActivity.imageUri);
                            photoView7.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        }
                        // The flag is cleared whether or not a key matched, so each time it is set
                        // it lets through at most one edit.
                        CollageEditingActivity.enabled = false;
                    }
            }
        }
    }
}
