/*
 * Gives every cell of a RecyclerView the same inset on all four sides, sized once from the screen
 * density.
 */
package com.torbelix.android.components.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a small even gap around the cells of a vault list or grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public GridItemDecoration(Context context) {
        // Two density-independent pixels rounded to whole pixels: a density of 2.75 gives 5.5,
        // which Math.round makes 6.
        spacing = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Each side gets the full inset, so two neighbouring cells sit twice the spacing apart
        // while outer cells keep one spacing from the list's edge.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
