/*
 * Shows six photos in image slots of a collage layout; each slot can be tapped to edit its photo,
 * or long-pressed and dragged onto another slot to swap the two. onCreateView inflates the layout
 * and wires every slot to this fragment's click and drag listeners. It then points the static
 * imageUris at the picker's selected list and loads the first six entries with Picasso, tagging
 * each slot with its URI. A tap records the slot name and its tagged URI in static fields of
 * CollageEditingActivity and opens ImageEditActivity with request code 20, and onActivityResult
 * reads those same fields back to place the edited URI. A drop swaps the two slots' drawables,
 * tags and list positions, so the order of imageUris follows what the slots show.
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

public class Collage6Layout1Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Static, so every instance shares it; onCreateView assigns the picker's list object itself,
     * so later set and swap calls here also change that list.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Inflated layout root; initViews finds the slots through it, so it must be set before
     * initViews runs.
     */
    private View rootView;
    /**
     * One view per slot, matching the layout IDs iv_Image1 to iv_Image6; each view's tag holds the
     * Uri it currently shows.
     */
    public ImageView iv_1, iv_2,
            iv_3, iv_4,
            iv_5, iv_6;

    /**
     * Gives every slot three listeners: this fragment for taps and drops, and a new
     * DragStartListener so a long press starts a drag that carries that slot.
     */
    private void initViews() {
        this.iv_1 = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        this.iv_1.setOnClickListener(this);
        this.iv_1.setOnDragListener(this);
        this.iv_1.setOnLongClickListener(new DragStartListener());
        this.iv_2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        this.iv_2.setOnClickListener(this);
        this.iv_2.setOnDragListener(this);
        this.iv_2.setOnLongClickListener(new DragStartListener());
        this.iv_3 = (ImageView) this.rootView.findViewById(R.id.iv_Image3);
        this.iv_3.setOnClickListener(this);
        this.iv_3.setOnDragListener(this);
        this.iv_3.setOnLongClickListener(new DragStartListener());
        this.iv_4 = (ImageView) this.rootView.findViewById(R.id.iv_Image4);
        this.iv_4.setOnClickListener(this);
        this.iv_4.setOnDragListener(this);
        this.iv_4.setOnLongClickListener(new DragStartListener());
        this.iv_5 = (ImageView) this.rootView.findViewById(R.id.iv_Image5);
        this.iv_5.setOnClickListener(this);
        this.iv_5.setOnDragListener(this);
        this.iv_5.setOnLongClickListener(new DragStartListener());
        this.iv_6 = (ImageView) this.rootView.findViewById(R.id.iv_Image6);
        this.iv_6.setOnClickListener(this);
        this.iv_6.setOnDragListener(this);
        this.iv_6.setOnLongClickListener(new DragStartListener());
    }

    /**
     * imageUris must hold at least six entries, otherwise get throws IndexOutOfBoundsException
     * before any tag is set. Each URI's string form is used as a file path; Picasso decodes it
     * scaled to 700 by 700 pixels and shows no_image while loading or if loading fails.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(imageUris.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_1);
        Picasso.with(getActivity()).load(new File(imageUris.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_2);
        Picasso.with(getActivity()).load(new File(imageUris.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_3);
        Picasso.with(getActivity()).load(new File(imageUris.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_4);
        Picasso.with(getActivity()).load(new File(imageUris.get(4).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_5);
        Picasso.with(getActivity()).load(new File(imageUris.get(5).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_6);
        // Picasso fills the views asynchronously, but the tags are set at once; onClick and onDrag
        // read these tags, not the drawables.
        iv_1.setTag(imageUris.get(0));
        iv_2.setTag(imageUris.get(1));
        iv_3.setTag(imageUris.get(2));
        iv_4.setTag(imageUris.get(3));
        iv_5.setTag(imageUris.get(4));
        iv_6.setTag(imageUris.get(5));
    }

    /**
     * Acts only on a successful result for request code 20 while CollageEditingActivity.enabled is
     * true; a cancelled result, another code or a false flag leaves slots and list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.enabled) {
                        // imagePath names the slot that onClick opened the editor for: "img1" maps
                        // to index 0 and iv_1, up to "img6" at index 5. The list entry, shown
                        // image and tag are all replaced so the three stay in step.
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.imageUri);
                            // setImageURI shows the edited image directly, without the 700 by 700
                            // resize that loadImages applies.
                            this.iv_1.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img2")) {
                            imageUris.set(1, CollageEditingActivity.imageUri);
                            this.iv_2.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img3")) {
                            imageUris.set(2, CollageEditingActivity.imageUri);
                            this.iv_3.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img4")) {
                            imageUris.set(3, CollageEditingActivity.imageUri);
                            this.iv_4.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img5")) {
                            imageUris.set(4, CollageEditingActivity.imageUri);
                            this.iv_5.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_5.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        } else if (CollageEditingActivity.imagePath.equals("img6")) {
                            imageUris.set(5, CollageEditingActivity.imageUri);
                            this.iv_6.setImageURI(CollageEditingActivity.imageUri);
                            this.iv_6.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.imagePath = "";
                        }
                        // The flag is cleared even when imagePath matched no slot, so a later
                        // result is ignored until enabled is set again.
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
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.imagePath = "img1";
                // The slot's tag, not imageUris, is what gets edited. A drag swap moves both
                // together.
                CollageEditingActivity.imageUri = (Uri) this.iv_1.getTag();
                // 20 is the only request code that onActivityResult handles.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image2:
                CollageEditingActivity.imagePath = "img2";
                CollageEditingActivity.imageUri = (Uri) this.iv_2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image3:
                CollageEditingActivity.imagePath = "img3";
                CollageEditingActivity.imageUri = (Uri) this.iv_3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image4:
                CollageEditingActivity.imagePath = "img4";
                CollageEditingActivity.imageUri = (Uri) this.iv_4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image5:
                CollageEditingActivity.imagePath = "img5";
                CollageEditingActivity.imageUri = (Uri) this.iv_5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image6:
                CollageEditingActivity.imagePath = "img6";
                CollageEditingActivity.imageUri = (Uri) this.iv_6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment system adds the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_collage_6_1, viewGroup, false);
        // Order matters: initViews sets the iv_ fields, and imageUris must be assigned, before
        // loadImages draws into those slots.
        initViews();
        imageUris = ImagePickerActivity.selectedUris;
        loadImages();
        return this.rootView;
    }

    /**
     * Returns true for every event, so each slot keeps receiving drag events through to the drop;
     * only ACTION_DROP changes anything.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Here view is the slot dropped on, and the local state holds the slot the drag started
        // from.
        if (event.getAction() == DragEvent.ACTION_DROP) {
            ImageView dropImage = (ImageView) view;
            // The cast holds because DragStartListener always attaches a DragData as local state.
            ImageView dragImage = (ImageView) ((DragData) event.getLocalState()).view;
            Drawable drawable = dragImage.getDrawable();
            dragImage.setImageDrawable(dropImage.getDrawable());
            dropImage.setImageDrawable(drawable);
            Uri uri = (Uri) view.getTag();
            // indexOf finds each tag's position, so both tags must be in imageUris. Example: iv_1
            // tagged A at index 0, iv_3 tagged C at index 2; dragging iv_3 onto iv_1 swaps indexes
            // 0 and 2, giving [C, B, A, ...], then iv_1 is tagged C and iv_3 A. Dropping a slot on
            // itself swaps an index with itself and changes nothing.
            Collections.swap(imageUris, imageUris.indexOf(uri), imageUris.indexOf(dragImage.getTag()));
            // uri was saved first because the drop slot's tag is overwritten here before the drag
            // slot receives it.
            view.setTag(dragImage.getTag());
            dragImage.setTag(uri);
        }
        return true;
    }

    /**
     * Carries the view the drag started from as drag local state, so onDrag can find the other
     * slot of the swap.
     */
    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    class DragStartListener implements View.OnLongClickListener {
        private DragStartListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            // The drag shadow is drawn from the pressed slot itself.
            View.DragShadowBuilder builder = new View.DragShadowBuilder(view);
            // The ClipData holds only empty text; the real payload is the DragData local state,
            // and flags 0 ask for no special drag options.
            view.startDrag(ClipData.newPlainText("", ""), builder, new DragData(view), 0);
            // Returning true consumes the long press, so no click follows it and the editor does
            // not open at the end of a drag.
            return true;
        }
    }
}
