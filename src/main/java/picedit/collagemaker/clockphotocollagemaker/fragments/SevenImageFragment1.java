/*
 * Shows seven picked photos in a seven-cell collage layout. Tapping a cell opens its photo for
 * editing, and long-pressing one cell and dropping it on another swaps their photos. onCreateView
 * inflates the layout, wires listeners on every cell, adopts the picker's selected URI list, then
 * loads one URI per cell and tags each cell with its URI. A tap hands the cell's slot key and URI
 * to static fields on CollageEditingActivity and launches ImageEditActivity with request code 20,
 * and onActivityResult reads those fields back to replace that cell's photo. The list, the view
 * tags and the shown images are kept in step by both the edit path and the swap path.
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
import com.squareup.picasso.Picasso;
import com.ralromex.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import picedit.collagemaker.clockphotocollagemaker.CollageEditingActivity;
import picedit.collagemaker.clockphotocollagemaker.ImageEditActivity;

public class SevenImageFragment1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static, so one list is shared by every instance of this class. onCreateView replaces it with
     * the picker's list, after which index i holds the URI shown in cell i+1.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Cells in layout order. Each cell's tag holds the Uri it currently shows, which onClick and
     * onDrag read back.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7;

    /**
     * Set by onCreateView before initViews runs, because initViews looks up the cells inside it.
     */
    private View rootView;

    /**
     * The framework uses this public no-argument constructor when it recreates the fragment.
     */
    public SevenImageFragment1() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_collage_7_1, container, false);

        // The cells must exist before loadImages binds images and tags to them.
        initViews();

        // This is a plain reference assignment, so this field and the picker share one list
        // object, and every set or swap below also changes the picker's list.
        imageUris = ImagePickerActivity.selectedUris;


        loadImages();

        return rootView;
    }

    private void initViews() {

        // Each cell gets three listeners: a tap to edit, a drop target for swaps, and a long press
        // that starts a drag from it.
        imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);

        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new LongPressDragListener());

        imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);

        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new LongPressDragListener());

        imageView3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);

        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new LongPressDragListener());

        imageView4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnClickListener(this);

        imageView4.setOnDragListener(this);
        imageView4.setOnLongClickListener(new LongPressDragListener());

        imageView5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnClickListener(this);

        imageView5.setOnDragListener(this);
        imageView5.setOnLongClickListener(new LongPressDragListener());

        imageView6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnClickListener(this);

        imageView6.setOnDragListener(this);
        imageView6.setOnLongClickListener(new LongPressDragListener());

        imageView7 = (ImageView) rootView.findViewById(R.id.iv_Image7);
        imageView7.setOnClickListener(this);

        imageView7.setOnDragListener(this);
        imageView7.setOnLongClickListener(new LongPressDragListener());
    }

    /**
     * Binds list entries 0 to 6 to cells 1 to 7 in order. The list must hold at least seven URIs,
     * or get throws IndexOutOfBoundsException.
     */
    private void loadImages() {

        File imageFile;

        // The Uri's string form is taken as a filesystem path. If no file exists there, Picasso
        // falls back to the error drawable.
        imageFile = new File(imageUris.get(0).toString());
        // Picasso decodes asynchronously and scales to 700 by 700 pixels, showing no_image while
        // loading or on failure.
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView1);

        imageFile = new File(imageUris.get(1).toString());
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView2);

        imageFile = new File(imageUris.get(2).toString());
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView3);

        imageFile = new File(imageUris.get(3).toString());
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView4);

        imageFile = new File(imageUris.get(4).toString());
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView5);

        imageFile = new File(imageUris.get(5).toString());
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView6);

        imageFile = new File(imageUris.get(6).toString());
        Picasso.with(getActivity())
                .load(imageFile)
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView7);


        // Tags are set at once rather than after the loads finish, so taps and drags already see
        // the right URIs while images are still loading.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));
        imageView7.setTag(imageUris.get(6));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 20) {
                // Nothing is replaced unless the shared enabled flag is set. The flag is cleared
                // below on every OK result for code 20, whether or not it was set.
                if (CollageEditingActivity.enabled) {
                    // Example: after a tap on cell 3, imagePath is "img3", so list index 2, cell
                    // 3's image and cell 3's tag all take imageUri.
                    if (CollageEditingActivity.imagePath.equals("img1")) {
                        imageUris.set(0, CollageEditingActivity.imageUri);
                        // setImageURI shows the new URI directly, without the Picasso resize used
                        // at first load.
                        imageView1.setImageURI(CollageEditingActivity.imageUri);
                        imageView1.setTag(CollageEditingActivity.imageUri);
                        // Clearing the key means a later result with no new tap matches no branch.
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
                    } else if (CollageEditingActivity.imagePath.equals("img7")) {
                        imageUris.set(6, CollageEditingActivity.imageUri);
                        imageView7.setImageURI(CollageEditingActivity.imageUri);
                        imageView7.setTag(CollageEditingActivity.imageUri);
                        CollageEditingActivity.imagePath = "";
                    }
                }
                CollageEditingActivity.enabled = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Stores which cell was tapped, as an "imgN" key, together with that cell's current URI in
        // static fields before launching ImageEditActivity, so the editor and onActivityResult can
        // find both.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) imageView1.getTag();
                // Request code 20 must match the check in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) imageView2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) imageView3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri) imageView4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.imagePath = "img5";
                CollageEditingActivity.imageUri = (Uri) imageView5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.imagePath = "img6";
                CollageEditingActivity.imageUri = (Uri) imageView6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.imagePath = "img7";
                CollageEditingActivity.imageUri = (Uri) imageView7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;

            default:
                break;
        }
    }

    // This is the method that the system calls when it dispatches a drag event to the listener.
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // True is returned for every event type, which keeps each cell receiving the drag's later
        // events, including the drop.
        boolean result = true;

        if (event.getAction() == DragEvent.ACTION_DROP) {
            // Swap the images and their URI tags between the drop target and the dragged view
            ImageView dropImage = (ImageView) v;
            // The source cell comes from the local state that LongPressDragListener passed to
            // startDrag, not from the clip data, which is empty.
            ImageView dragImage = (ImageView) ((DragPayload) event.getLocalState()).view;
            Drawable temp = dragImage.getDrawable();
            dragImage.setImageDrawable(dropImage.getDrawable());
            dropImage.setImageDrawable(temp);

            Uri tempUri = (Uri) v.getTag();
            // Swapping the two URIs' list positions keeps list order matching screen order.
            // Example: dragging cell 2 onto cell 5 swaps indexes 1 and 4. Dropping a cell on
            // itself swaps an index with itself and changes nothing.
            Collections.swap(imageUris, imageUris.indexOf(tempUri), imageUris.indexOf(dragImage.getTag()));
            // The tags change only after the list swap, because that swap finds both indexes
            // through the old tags.
            v.setTag(dragImage.getTag());
            dragImage.setTag(tempUri);
        }
        return result;
    }

    /**
     * Started from any cell's long press and carries that cell as the drag's local state.
     */
    class LongPressDragListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip carries no data. The dragged view travels as local state, which is
            // delivered only to drag listeners within the same activity.
            ClipData dragData = ClipData.newPlainText("", "");

            // Instantiate the drag shadow builder.
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

            // Start the drag.
            view.startDrag(dragData, myShadow, new DragPayload(view), 0);

            // Returning true consumes the long press, so the tap-to-edit click does not also fire.
            return true;
        }
    }

    /**
     * Wraps the dragged view so onDrag can cast the local state back and reach the source cell.
     */
    class DragPayload {
        View view;

        DragPayload(View view_) {
            view = view_;
        }
    }
}
