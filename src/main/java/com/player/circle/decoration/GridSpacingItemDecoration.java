/*
 * Grid spacing that skips a given number of leading header views and, depending on a flag, either
 * leaves the outer edges bare or gives them full spacing.
 */
package com.player.circle.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int headerCount;
    private int spanCount;
    private int spacing;
    private int topSpacing;
    private boolean reverseLayout;

    public GridSpacingItemDecoration(int spanCount, int spacing, int topSpacing, boolean reverseLayout, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.reverseLayout = reverseLayout;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header views come first, so subtracting headerCount makes their positions negative, and
        // the else branch clears their offsets.
        int position = parent.getChildAdapterPosition(view) - headerCount; // item position
        if (position >= 0) {
            int column = position % spanCount; // item column
            if (reverseLayout) {
                // With reverseLayout, the outer edges get full spacing too. For example, 3 columns
                // and spacing 30 give column 0 left/right 30/10, column 1 20/20 and column 2
                // 10/30. Every item gets spacing below it, and only the first row gets topSpacing
                // above.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = topSpacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Otherwise the outer edges stay bare and topSpacing goes above every row after
                // the first.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = topSpacing; // item top
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }

}
