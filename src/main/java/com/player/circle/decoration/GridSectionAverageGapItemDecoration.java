/*
 * Sets item gaps for a grid whose adapter mixes section headers with items, so every column gets
 * the same width and the outer edges get their own spacing. It keeps a list of sections, which are
 * index ranges of the items between headers. A registered observer rebuilds this list whenever the
 * adapter's data changes. getItemOffsets attaches to the adapter on first use and converts the
 * four dp values to pixels once. It then picks left and right from the item's column within its
 * section, and top and bottom from whether the item is in the section's first or last row. Headers
 * get zero offsets.
 */
package com.player.circle.decoration;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * These four values are in dp, as passed to the constructor; computeSpacing turns them into
     * the Px fields.
     */
    private float sectionSpacing;
    private float itemSpacing;
    private float topSpacing;
    private float edgeSpacing;

    /**
     * A value of -1 means not yet computed; getItemOffsets calls computeSpacing while either value
     * is negative.
     */
    private int itemSpacingPx = -1;
    private int topSpacingPx = -1;
    private int sectionSpacingPx;

    private int edgeSpacingPx;
    /**
     * The total horizontal offset each item receives, split so that all columns keep an equal
     * width.
     */
    private int averageGap;

    private BaseSectionQuickAdapter adapter;
    private List<Section> sections = new ArrayList<>();
    // Any change to the adapter's data rebuilds the sections.
    private RecyclerView.AdapterDataObserver adapterObserver = new SectionDataObserver() {
        @Override
        public void onChanged() {
            rebuildSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuildSections();
        }
    };

    public GridSectionAverageGapItemDecoration(float edgeSpacing, float itemSpacing, float topSpacing, float sectionSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
        this.topSpacing = topSpacing;
        this.sectionSpacing = sectionSpacing;
    }

    /**
     * Linear search that returns null when no section covers the position.
     */
    private Section findSection(int position) {
        for (Section section : sections) {
            if (section.containsPosition(position)) {
                return section;
            }
        }
        return null;
    }

    /**
     * innerPosition is 1-based within the section. With 7 items in 3 columns the remainder is 1
     * and fullEndRowEnd is 6, so only position 7 is in the last row; with 6 items fullEndRowEnd is
     * 3, so positions 4 to 6 are.
     */
    private boolean isLastRow(int innerPosition, int columnCount, int sectionLength) {

        int remainder = sectionLength % columnCount;
        int fullEndRowEnd = sectionLength - (remainder != 0 ? remainder : columnCount);
        if (innerPosition > fullEndRowEnd) {
            return true;
        }
        return false;
    }

    /**
     * For data H,a,b,c,H,d,e the sections are 1..3 and 5..6: each header closes the open section
     * at the index before it and opens a new one at the index after it.
     */
    private void rebuildSections() {
        if (adapter == null) {
            return;
        }

        sections.clear();

        Section section = new Section();

        int counts = adapter.getData().size();
        for (int i = 0; i < counts; i++) {
            SectionEntity item = (SectionEntity) adapter.getItem(i);
            if (item != null && item.isHeader()) {

                // A header at index 0 has nothing before it to close.
                if (i != 0) {
                    section.endPos = i - 1;
                    sections.add(section);
                }
                section = new Section();
                section.startPos = i + 1;
            } else {
                section.endPos = i;
            }
        }

        // Adds the section still open after the loop; the contains check uses identity, since
        // Section defines no equals.
        if (!sections.contains(section)) {
            sections.add(section);
        }
    }

    /**
     * Moves the observer from the old adapter to the new one, so only changes in the current
     * adapter trigger rebuilds.
     */
    private void setAdapter(BaseSectionQuickAdapter<SectionEntity, BaseViewHolder> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }

        this.adapter = adapter;
        this.adapter.registerAdapterDataObserver(adapterObserver);

        rebuildSections();
    }

    private void computeSpacing(RecyclerView parent, int spanCount) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Display metrics are read from the display only on API 17 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            parent.getDisplay().getMetrics(metrics);
        }
        itemSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemSpacing, metrics);
        topSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topSpacing, metrics);
        edgeSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeSpacing, metrics);
        sectionSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sectionSpacing, metrics);
        // For example, edge 10px, item 8px and 3 columns give (20 + 16) / 3 = 12px per item.
        averageGap = (edgeSpacingPx * 2 + (spanCount - 1) * itemSpacingPx) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Other layout managers or adapters get the base class's empty offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) || !(parent.getAdapter() instanceof BaseSectionQuickAdapter)) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        BaseSectionQuickAdapter adapter = (BaseSectionQuickAdapter) parent.getAdapter();

        if (this.adapter != adapter) {
            setAdapter(adapter);
        }

        int spanCount = layoutManager.getSpanCount();
        // Subtracts the adapter's header views so the index lines up with its data list.
        int childPosition = parent.getChildAdapterPosition(view) - adapter.getHeaderLayoutCount();
        SectionEntity item = (SectionEntity) adapter.getItemOrNull(childPosition);
        if (item == null || item.isHeader()) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        Section section = findSection(childPosition);
        // Runs only while a pixel value is still -1, so averageGap keeps the span count from that
        // first call.
        if (itemSpacingPx < 0 || topSpacingPx < 0) {
            computeSpacing(parent, spanCount);
        }

        outRect.top = topSpacingPx;
        outRect.bottom = 0;
        // The item's 1-based index inside its section.
        int innerSize = childPosition + 1 - section.startPos;
        int spanPosition = innerSize % spanCount;
        // With edge 10, item 8 and 3 columns (averageGap 12), left/right is 10/2 for the first
        // column, 6/6 for middle ones and 2/10 for the last, so each inner gap is 2+6 = 6+2 = 8
        // and every item loses 12. With one column, innerSize % 1 is always 0, so the last-column
        // branch puts the edge spacing on both sides.
        if (spanPosition == 1) {
            //first column
            outRect.left = edgeSpacingPx;
            outRect.right = averageGap - outRect.left;
        } else if (spanPosition == 0) {
            //last column
            outRect.left = averageGap - edgeSpacingPx;
            outRect.right = edgeSpacingPx;
        } else {
            //middle column
            outRect.left = itemSpacingPx - (averageGap - edgeSpacingPx);
            outRect.right = averageGap - outRect.left;
        }

        // Items in the section's first row take sectionSpacing above them instead of topSpacing.
        if (innerSize - spanCount <= 0) {
            //first row
            outRect.top = sectionSpacingPx;
        }

        // The last row closes the section with sectionSpacing below it; other rows get no bottom
        // offset.
        if (isLastRow(innerSize, spanCount, section.getSize())) {
            //last row
            outRect.bottom = sectionSpacingPx;
        }
    }

    /**
     * An inclusive range of adapter-data indices covering the items between two headers.
     */
    private class Section {
        public int startPos = 0;
        public int endPos = 0;

        public boolean containsPosition(int position) {
            return position >= startPos && position <= endPos;
        }

        public int getSize() {
            return endPos - startPos + 1;
        }

        @Override
        public String toString() {
            return "Section{" +
                    "startPos=" + startPos +
                    ", endPos=" + endPos +
                    '}';
        }
    }
}
