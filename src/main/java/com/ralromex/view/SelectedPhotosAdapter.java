/*
 * Shows the picker's chosen photos in a RecyclerView strip, loading each one with Picasso. Each
 * photo's clear icon calls ImagePickerActivity.removeImage. The activity hands its selection over
 * through setItems. The strip redraws only when setItems or another notify call runs, so a change
 * to the list alone is not shown.
 */
package com.ralromex.view;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appspool.clockphotocollagemaker.R;
import com.ralromex.ImagePickerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The strip of chosen photos; each one carries a clear icon that takes it out of the selection.
 */
public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.ViewHolder> {
    private ImagePickerActivity activity;
    /**
     * A drawable resource id, set on every clear icon at bind time.
     */
    private int clearIconRes;
    /**
     * The list is kept by reference, so it is the picker's own selection list.
     */
    private ArrayList items = new ArrayList();

    public SelectedPhotosAdapter(ImagePickerActivity activity, int clearIconRes) {
        this.activity = activity;
        this.clearIconRes = clearIconRes;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_selected_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is untyped, so every element must be a Uri, or this cast throws.
        final Uri uri = (Uri) items.get(position);
        // The Uri holds a plain path, so it is opened as a File and cut to a 300 by 300 centre
        // crop.
        Picasso.with(activity).load(new File(uri.toString())).resize(300, 300).centerCrop().into(holder.photo);
        holder.clear.setImageResource(clearIconRes);
        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final uri is the one bound to this row. The activity removes it from the
                // selection and does any redraw.
                activity.removeImage(uri);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        ImageView clear;

        ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            clear = (ImageView) itemView.findViewById(R.id.iv_clear);
        }
    }
}
