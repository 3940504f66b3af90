/*
 * Gives every RecyclerView item the same fixed pixel margins.
 */
package com.ralromex.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a fixed gap, in pixels, on each side of every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontal;
    private int vertical;

    public SpacingItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets the same offsets, so neighbours add theirs. For example, horizontal 8
        // leaves 16 px between two items and 8 px at the outer edges.
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
