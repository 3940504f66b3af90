/*
 * Shows four chosen images in one collage layout, lets the user swap two of them by long-pressing
 * one slot and dropping it on another, and opens an image editor when a slot is tapped.
 * onCreateView inflates the layout, wires the four ImageViews to this fragment's click and drag
 * handlers, takes the picker's list of Uris and loads one Uri into each slot, storing that Uri as
 * the view's tag. The list, each view's tag and the image shown are kept in step: a drop swaps all
 * three for the two slots involved, and an editor result replaces one slot's entry. The editor
 * round trip passes data through static fields of CollageEditingActivity: onClick sets imagePath
 * and imageUri before launching, and onActivityResult reads them back only when enabled is true.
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

public class Collage43Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static, so every instance shares it; onCreateView points it at the picker's list, after
     * which both names refer to the same list object and any swap or set here also changes the
     * picker's list.
     */
    public static ArrayList selectedUris = new ArrayList();
    private View rootView;
    /**
     * Slots 1 to 4, in list order; each view's tag holds the Uri of the image it currently shows,
     * which onClick and onDrag read.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4;

    /**
     * Local state carried by a drag so the drop target can find the view the drag started from;
     * only view is read, in onDrag.
     */
    class DragState {
        final Collage43Fragment fragment;
        View view;

        DragState(Collage43Fragment collage43Fragment, View view) {
            this.fragment = collage43Fragment;
            this.view = view;
        }
    }

    /**
     * Starts a drag of the long-pressed slot with an empty plain-text clip and a shadow of the
     * view itself; the useful payload is the DragState passed as local state, which the drop
     * handler reads back.
     */
    class ImageLongClickListener implements View.OnLongClickListener {
        final Collage43Fragment fragment;

        private ImageLongClickListener(Collage43Fragment collage43Fragment) {
            this.fragment = collage43Fragment;
        }

        @Override
        public boolean onLongClick(View view) {
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragState(this.fragment, view), 0);
            // Returning true consumes the long press, so the click listener does not also fire and
            // open the editor.
            return true;
        }
    }

    /**
     * Must run after rootView is inflated and before loadImages, which uses these four fields.
     * Every slot gets the same three listeners, so any slot can be tapped, dragged, or receive a
     * drop.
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
     * Needs at least four entries in selectedUris, or get throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a file path, the image is scaled to 700 by 700 pixels, and
     * no_image shows while loading and on failure. Tags are set whether or not loading succeeds,
     * so a slot showing no_image still carries its Uri.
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
     * code is 20 from onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves imagePath and imageUri as onClick set them; nothing here
        // resets them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // result of the image editor started from onClick
                case 20:
                    // enabled is cleared once the result is applied, so a later result with code
                    // 20 changes nothing unless enabled is set again.
                    if (CollageEditingActivity.enabled) {
                        // imagePath names the tapped slot; e.g. after tapping slot 3 it is "img3",
                        // so index 2 of the list, imageView3 and its tag all get the edited Uri.
                        // An unmatched value changes nothing but still clears enabled.
                        if (CollageEditingActivity.imagePath.equals("img1")) {
                            selectedUris.set(0, CollageEditingActivity.imageUri);
                            // setImageURI shows the edited image directly, without the 700 by 700
                            // resize that loadImages applies.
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
        // Only the four slot ids open the editor; any other id returns without launching. The tag,
        // not the list, supplies the Uri, so after a drop the editor receives the image that slot
        // currently shows.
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
        // Request code 20 is what onActivityResult matches; starting from the fragment routes the
        // result back to this fragment.
        startActivityForResult(intent, 20);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_collage_4_3, viewGroup, false);
        initViews();
        // Must come before loadImages, which reads this list.
        selectedUris = ImagePickerActivity.selectedUris;
        loadImages();
        return this.rootView;
    }

    /**
     * Only the drop action does anything. Returning true for every action,
     * including drag start, keeps this view receiving the events that lead to the drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // on drop, swap images and tags between the dragged view and the target
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            ImageView imageView = (ImageView) view;
            // The cast expects the DragState made in onLongClick. A slot dropped on itself swaps
            // with itself and nothing changes.
            View dragView = ((DragState) dragEvent.getLocalState()).view;
            Drawable drawable = ((ImageView) dragView).getDrawable();
            ((ImageView) dragView).setImageDrawable(imageView.getDrawable());
            imageView.setImageDrawable(drawable);
            // The tags are swapped too, so each slot's Uri keeps matching the image it shows.
            // selectedUris swaps the same two entries.
            Uri uri = (Uri) view.getTag();
            // indexOf finds the first equal entry; e.g. with list [a, b, c, d], dragging slot 1
            // (tag a) onto slot 3 (tag c) gives [c, b, a, d], matching the new images. Equal Uris
            // give the same index and leave the list as it is; a Uri not in the list gives -1 and
            // swap throws.
            Collections.swap(selectedUris, selectedUris.indexOf(uri), selectedUris.indexOf(dragView.getTag()));
            // uri kept the target's old tag, so the dragged view can take it after the target's
            // tag is overwritten.
            view.setTag(dragView.getTag());
            dragView.setTag(uri);
        }
        return true;
    }
}
