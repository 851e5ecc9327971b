/*
 * Reserves a gap before every item except the first and paints a divider drawable over the list:
 * one strip above each child and one to its left. Offsets follow orientation, with top gaps for
 * vertical and left gaps for horizontal. With no divider set, both methods return without doing
 * anything.
 */
package com.player.circle.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int orientation;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        //获取当前行列表项位置
        int position = parent.getChildLayoutPosition(view);
        // Position 0, and any view with no layout position (-1), gets no gap.
        if (position < 1) return;

        if (orientation == DividerItemDecoration.VERTICAL) {
            // The gap equals the drawable's intrinsic height, which matches the strip drawn above
            // the child.
            outRect.top = divider.getIntrinsicHeight();
        } else if (orientation == DividerItemDecoration.HORIZONTAL) {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing in onDrawOver puts the strips on top of the children rather than beneath them.
        if (divider == null) return;

        int childCount = parent.getChildCount();//子view数量
        int width = parent.getWidth();//（RecyclerView自身宽度）

        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i); //当前子view
            //获取子view的参数，以便获取子view的外界margin值
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();

            //获取横竖间距
            final int dividerLeft = parent.getPaddingLeft() + childView.getPaddingLeft();
            // The top strip ends at the child's top less its top margin, is one intrinsic height
            // tall, and runs from the left padding to the full parent width.
            final int dividerTop = childView.getTop() - params.topMargin - divider.getIntrinsicHeight();

            final int dividerTop02 = childView.getTop() + params.topMargin;
            final int dividerBottom02 = childView.getBottom() + params.bottomMargin;

            // The left strip sits just outside the child's left margin and is one intrinsic width
            // wide.
            final int dividerLeft02 = childView.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
            final int dividerRight02 = childView.getLeft() - params.leftMargin;

            //横向绘制
            divider.setBounds(dividerLeft02, dividerTop02, dividerRight02, dividerBottom02);
            divider.draw(c);

            //竖向绘制
            divider.setBounds(dividerLeft, dividerTop, width, dividerTop + divider.getIntrinsicHeight());
            divider.draw(c);

        }

    }
}
