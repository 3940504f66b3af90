/*
 * Backs the three-slot fragment_collage_3_3 collage, whose slots are imageView1 to imageView3 fed
 * from imageUris indices 0 to 2. The list, each view's image and each view's URI tag are kept
 * matching: loadImages sets them up, onActivityResult replaces one slot after an edit, and onDrag
 * swaps two slots. A tap routes through CollageEditingActivity's static imagePath and imageUri,
 * written before ImageEditActivity starts and read when its result returns. Long presses create
 * DragData so the drop handler knows which slot the drag started from.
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

public class Collage33Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    public ImageView imageView1, imageView2, imageView3;
    /**
     * One static list per class rather than per fragment; after onCreateView it is the picker's
     * selectedUris object itself.
     */
    public static ArrayList imageUris = new ArrayList();

    private View rootView;

    /**
     * Sets each slot up as a tap target, a drop target and, through its own DragStartListener, a
     * drag source.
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

    }

    private void loadImages() {
        // Picasso loads asynchronously; the URI's string is passed as a file path, resized to 700
        // by 700, with no_image until and unless it loads. Fewer than three picked URIs make get
        // throw.
        Picasso.with(getActivity())
                .load(new File(((Uri) imageUris.get(0)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView1);
        Picasso.with(getActivity())
                .load(new File(((Uri) imageUris.get(1)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView2);
        Picasso.with(getActivity())
                .load(new File(((Uri) imageUris.get(2)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView3);

        // Each tag mirrors its list entry from the start, so the swap in onDrag can find both
        // slots by indexOf.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 comes from onClick. Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // The flag is read, then set back to false at the end, so one setting of the
                    // flag covers one result only.
                    if (CollageEditingActivity.enabled) {
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            // A slot update touches the list, the shown image and the tag alike;
                            // skipping any one would let them drift apart.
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
                        }
                        // Reset even when imagePath matched none of the three keys.
                        CollageEditingActivity.enabled = false;
                    }
                    break;
            }
        }
    }

    /**
     * Only the three slot ids act; the slot's current tag, not the list, supplies the URI handed
     * to the editor.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            default:
                return;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_3_3, container, false);
        bindViews();
        // Reference assignment, not a copy; it precedes loadImages, which reads from it.
        imageUris = ImagePickerActivity.selectedUris;
        loadImages();
        return rootView;
    }

    /**
     * Called on each view for each drag event; work happens only on ACTION_DROP.
     */
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            // Swap image and uri tag between the dragged view and the drop target
            case DragEvent.ACTION_DROP: {
                ImageView imageViewToDrop = (ImageView) v;
                DragData dragData = (DragData) event.getLocalState();
                ImageView imageViewToDrag = (ImageView) dragData.view;

                Drawable tempImage = imageViewToDrag.getDrawable();
                imageViewToDrag.setImageDrawable(imageViewToDrop.getDrawable());
                imageViewToDrop.setImageDrawable(tempImage);

                // Example: list [a, b, c], the b slot dropped onto the c slot gives indexOf(c)=2
                // and indexOf(b)=1, so the list becomes [a, c, b] while the tags are exchanged to
                // match.
                Uri tempUri = (Uri) v.getTag();
                Collections.swap(imageUris, imageUris.indexOf(tempUri), imageUris.indexOf(imageViewToDrag.getTag()));
                v.setTag(imageViewToDrag.getTag());
                imageViewToDrag.setTag(tempUri);
            }
            break;
        }
        // Every event is accepted so the views keep getting events after ACTION_DRAG_STARTED, up
        // to the drop.
        return true;
    }

    class DragStartListener implements View.OnLongClickListener {

        final Collage33Fragment fragment;

        private DragStartListener(Collage33Fragment fragmentToLink) {
            fragment = fragmentToLink;
        }

        @Override
        public boolean onLongClick(View view) {
            // The pressed view serves as drag shadow and, inside DragData, as the local state
            // onDrag reads; the plain-text clip is empty.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragData(fragment, view), 0);
            return true;
        }
    }

    /**
     * Carries the source view of one drag from onLongClick to onDrag.
     */
    class DragData {

        final Collage33Fragment fragment;
        View view;

        DragData(Collage33Fragment fragmentToLink, View viewToLink) {
            fragment = fragmentToLink;
            view = viewToLink;
        }
    }
}
