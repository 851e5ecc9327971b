/*
 * Splits a fixed horizontal spacing across the columns so that each item's left and right offsets
 * add up to the same amount, and adds topSpacing above every row except the first.
 */
package com.player.circle.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局时让各列item左右间距均分
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 列数
     */
    private int spanCount;
    /**
     * 上下间距
     */
    private int topSpacing;
    /**
     * 左右间距
     */
    private int spacing;

    public GridSpaceItemDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // For example, 3 columns and spacing 30 give column 0 left/right 0/20, column 1 10/10 and
        // column 2 20/0, so each inner gap is 30 and the outer edges get none.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = topSpacing; // item top
        }
    }
}
