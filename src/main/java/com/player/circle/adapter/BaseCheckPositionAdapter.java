/*
 * Tracks one selected row index for a list adapter. Subclasses read selectedPosition in convert to
 * mark the chosen row, and setSelectedPosition rebinds the old and new rows so the mark moves.
 */
package com.player.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected int selectedPosition;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns false and changes nothing when the index is already selected or lies past the last
     * item. For example, with 5 items, 5 is rejected, while moving from 0 to 2 rebinds rows 0 and
     * 2 and returns true.
     */
    public boolean setSelectedPosition(int newPosition) {
        if (selectedPosition == newPosition) {
            return false;
        }
        if (newPosition > getItemCount() - 1) {
            return false;
        }
        int oldPosition = selectedPosition;
        selectedPosition = newPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
