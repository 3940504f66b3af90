/*
 * Shows five picked photos in the fragment_collage_5_1 grid, where a tap sends one cell's photo to
 * ImageEditActivity and the edited result is written back, and a long press drags one cell's photo
 * onto another to swap them. onCreateView inflates the layout, wires each of the five cells to
 * this fragment's listeners, points pickedImages at ImagePickerActivity.selectedUris and loads
 * entries 0 to 4 into cells 1 to 5. A cell's drawable, its tag and its list slot stay in step.
 * onClick passes a tag out through CollageEditingActivity's static imagePath and imageUri,
 * onActivityResult writes the returned Uri into the chosen slot, cell and tag, and onDrag swaps
 * all three between two cells.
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

public class CollageLayout51Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * This is static and shared by all instances. onCreateView makes it the same list object as
     * ImagePickerActivity.selectedUris, so set and swap here change that list as well. Index i
     * belongs to cell i+1.
     */
    public static ArrayList pickedImages = new ArrayList();
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    private View rootView;

    /**
     * pickedImages needs five or more entries, or get throws IndexOutOfBoundsException. Each Uri's
     * string form is opened as a file, decoded at 700 by 700, with no_image shown while loading or
     * on failure. The tags are set straight away, before the loads finish, so clicks and drops can
     * already identify each cell's Uri.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(((Uri) pickedImages.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView1);
        Picasso.with(getActivity()).load(new File(((Uri) pickedImages.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        Picasso.with(getActivity()).load(new File(((Uri) pickedImages.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView3);
        Picasso.with(getActivity()).load(new File(((Uri) pickedImages.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView4);
        Picasso.with(getActivity()).load(new File(((Uri) pickedImages.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView5);
        this.imageView1.setTag(pickedImages.get(0));
        this.imageView2.setTag(pickedImages.get(1));
        this.imageView3.setTag(pickedImages.get(2));
        this.imageView4.setTag(pickedImages.get(3));
        this.imageView5.setTag(pickedImages.get(4));
    }

    /**
     * This needs rootView to be inflated first. Every cell gets the same click and drag listener,
     * this fragment, plus its own DragStarter, so onClick branches on view id and onDrag works on
     * whichever view it is given.
     */
    private void initViews() {
        this.imageView1 = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        this.imageView1.setOnClickListener(this);
        this.imageView1.setOnDragListener(this);
        this.imageView1.setOnLongClickListener(new DragStarter());
        this.imageView2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        this.imageView2.setOnClickListener(this);
        this.imageView2.setOnDragListener(this);
        this.imageView2.setOnLongClickListener(new DragStarter());
        this.imageView3 = (ImageView) this.rootView.findViewById(R.id.iv_Image3);
        this.imageView3.setOnClickListener(this);
        this.imageView3.setOnDragListener(this);
        this.imageView3.setOnLongClickListener(new DragStarter());
        this.imageView4 = (ImageView) this.rootView.findViewById(R.id.iv_Image4);
        this.imageView4.setOnClickListener(this);
        this.imageView4.setOnDragListener(this);
        this.imageView4.setOnLongClickListener(new DragStarter());
        this.imageView5 = (ImageView) this.rootView.findViewById(R.id.iv_Image5);
        this.imageView5.setOnClickListener(this);
        this.imageView5.setOnDragListener(this);
        this.imageView5.setOnLongClickListener(new DragStarter());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 is the code onClick starts the editor with. The result Intent is not
        // read; the edited Uri is taken from CollageEditingActivity.imageUri instead.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.enabled) {
            // imagePath names the cell chosen in onClick. For example, "img5" writes the Uri into
            // index 4, shows it in imageView5 and sets it as that cell's tag.
            if (CollageEditingActivity.imagePath.equals("img1")) {
                pickedImages.set(0, CollageEditingActivity.imageUri);
                this.imageView1.setImageURI(CollageEditingActivity.imageUri);
                this.imageView1.setTag(CollageEditingActivity.imageUri);
                // Clearing imagePath stops a later result from matching this cell again.
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img2")) {
                pickedImages.set(1, CollageEditingActivity.imageUri);
                this.imageView2.setImageURI(CollageEditingActivity.imageUri);
                this.imageView2.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img3")) {
                pickedImages.set(2, CollageEditingActivity.imageUri);
                this.imageView3.setImageURI(CollageEditingActivity.imageUri);
                this.imageView3.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img4")) {
                pickedImages.set(3, CollageEditingActivity.imageUri);
                this.imageView4.setImageURI(CollageEditingActivity.imageUri);
                this.imageView4.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            } else if (CollageEditingActivity.imagePath.equals("img5")) {
                pickedImages.set(4, CollageEditingActivity.imageUri);
                this.imageView5.setImageURI(CollageEditingActivity.imageUri);
                this.imageView5.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.imagePath = "";
            }
            // This resets the flag even if no cell name matched, so one accepted result is applied
            // once until enabled is set true again.
            CollageEditingActivity.enabled = false;
        }
    }

    @Override
    public void onClick(View view) {
        Intent photoEditIntent;
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                CollageEditingActivity.imageUri = (Uri) this.imageView1.getTag();
                photoEditIntent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) this.imageView2.getTag();
                photoEditIntent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) this.imageView3.getTag();
                photoEditIntent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri) this.imageView4.getTag();
                photoEditIntent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.imagePath = "img5";
                CollageEditingActivity.imageUri = (Uri) this.imageView5.getTag();
                photoEditIntent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            default:
                return;
        }
        // Starting the editor from the fragment routes the result back to this fragment's
        // onActivityResult.
        startActivityForResult(photoEditIntent, 20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps must run in this order: initViews uses rootView, and loadImages reads both the
        // cell fields and pickedImages.
        this.rootView = inflater.inflate(R.layout.fragment_collage_5_1, container, false);
        initViews();
        pickedImages = ImagePickerActivity.selectedUris;
        loadImages();
        return this.rootView;
    }

    @Override
    public boolean onDrag(View dropView, DragEvent dragEvent) {
        // On drop, swap image and tag between the two views
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            ImageView dropImage = (ImageView) dropView;
            ImageView dragImage = (ImageView) ((DragState) dragEvent.getLocalState()).dragView;
            Drawable dropped = dragImage.getDrawable();
            dragImage.setImageDrawable(dropImage.getDrawable());
            dropImage.setImageDrawable(dropped);
            Uri dropImagePath = (Uri) dropView.getTag();
            // The list follows the cells by swapping the positions indexOf finds, and indexOf
            // takes the first equal entry. Dropping cell 2 onto cell 5 swaps indexes 1 and 4. A
            // drop onto the cell it started from swaps an index with itself and changes nothing.
            Collections.swap(pickedImages, pickedImages.indexOf(dropImagePath), pickedImages.indexOf(dragImage.getTag()));
            dropView.setTag(dragImage.getTag());
            // The drop cell's old Uri was saved before its tag was overwritten, so the source cell
            // gets it here.
            dragImage.setTag(dropImagePath);
        }
        return true;
    }

    /**
     * This starts a drag from the long-pressed cell. An instance is made per cell in initViews.
     */
    class DragStarter implements View.OnLongClickListener {
        private DragStarter() {
        }

        @Override
        public boolean onLongClick(View view) {
            // The clip text is empty because only the local DragState matters to onDrag. Flags 0
            // keep the drag within this app.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragState(view), 0);
            // Returning true consumes the long press, so lifting the finger does not also trigger
            // onClick.
            return true;
        }
    }

    /**
     * This carries the cell the drag began on, so onDrag knows which cell to swap with.
     */
    class DragState {
        View dragView;

        DragState(View view) {
            this.dragView = view;
        }
    }
}
