/*
 * Checks the two grid item decorations on a 3-column GridLayoutManager whose adapter has one
 * header view at position 0, laid out at a fixed 300x2000 px. After layout, grid builds the list
 * and insets reads the left, top, right and bottom offsets from the layout manager by adapter
 * position. Each test compares those offsets with the spacing it expects for each column and row.
 */
package com.player.circle.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dkaod.diyq.texiang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grid decorations lay out a 3-column grid behind one adapter header view (mdpi, so 1 dp is 1 px). */
@RunWith(RobolectricTestRunner.class)
public class DecorationsTest {

    private RecyclerView grid(BaseQuickAdapter<?, ?> adapter, RecyclerView.ItemDecoration decoration) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        // The header is added before the adapter is attached, so data item i sits at adapter
        // position i + 1.
        adapter.addHeaderView(new TextView(activity));
        rv.setAdapter(adapter);
        rv.addItemDecoration(decoration);
        activity.setContentView(rv);
        layOut(rv);
        return rv;
    }

    private static void layOut(RecyclerView rv) {
        // Exact specs give a fixed 300x2000 px layout, tall enough for every row to get a bound
        // view holder. findViewHolderForAdapterPosition returns null for a view that is not laid
        // out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 2000);
    }

    /** left, top, right and bottom decoration of the view at an adapter position. */
    private static List<Integer> insets(RecyclerView rv, int position) {
        // Throws a NullPointerException if the position has no laid-out view.
        View view = rv.findViewHolderForAdapterPosition(position).itemView;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        return Arrays.asList(lm.getLeftDecorationWidth(view), lm.getTopDecorationHeight(view), lm.getRightDecorationWidth(view), lm.getBottomDecorationHeight(view));
    }

    @Test
    public void sectionGapsRestartAtEachHeaderAndSkipHeaders() {
        // Lambdas for SectionEntity's one abstract method, isHeader: header returns true and item
        // returns false.
        SectionEntity header = () -> true, item = () -> false;
        // At adapter positions this is: header view 0, first section header 1, its items 2 to 5,
        // second section header 6, its item 7.
        List<SectionEntity> data = new ArrayList<>(Arrays.asList(header, item, item, item, item, header, item));
        RecyclerView rv = grid(new BaseSectionQuickAdapter<SectionEntity, BaseViewHolder>(R.layout.simple_list_item, R.layout.simple_list_item, data) {
            @Override
            protected void convertHeader(BaseViewHolder holder, SectionEntity entity) {
            }

            @Override
            protected void convert(BaseViewHolder holder, SectionEntity entity) {
            }
        }, new GridSectionAverageGapItemDecoration(16, 8, 4, 12));
        // Neither the adapter's header view nor a section header gets any offset.
        assertEquals(Arrays.asList(0, 0, 0, 0), insets(rv, 0));
        assertEquals(Arrays.asList(0, 0, 0, 0), insets(rv, 1));
        // (16 * 2 + 2 * 8) / 3 = 16 per item: first, middle and last columns of the first row
        assertEquals(Arrays.asList(16, 12, 0, 0), insets(rv, 2));
        // The middle column gets 8 on each side; with 16 on the first column's left and the last
        // column's right, each column's offsets add up to 16.
        assertEquals(Arrays.asList(8, 12, 8, 0), insets(rv, 3));
        assertEquals(Arrays.asList(0, 12, 16, 0), insets(rv, 4));
        // Position 5, the section's fourth item, wraps to a second row, so its top is 4 rather
        // than the first row's 12. Being in the section's last row, it gets 12 at the bottom.
        assertEquals(Arrays.asList(16, 4, 0, 12), insets(rv, 5));
        // Item 7 is both the first and the last row of its section, so it gets 12 at the top and
        // at the bottom.
        assertEquals(Arrays.asList(16, 12, 0, 12), insets(rv, 7));

        // an added item joins the last section, beside item 7 in its one row
        ((BaseQuickAdapter<SectionEntity, ?>) rv.getAdapter()).addData(item);
        // Laid out again so the newly added item at adapter position 8 gets a view holder.
        layOut(rv);
        assertEquals(Arrays.asList(16, 12, 0, 12), insets(rv, 7));
        // Position 8 lands in the middle column of item 7's row, so it takes the middle offsets of
        // 8 on each side.
        assertEquals(Arrays.asList(8, 12, 8, 12), insets(rv, 8));
    }

    @Test
    public void spacingSplitsEachGapBetweenColumnsBelowTheHeader() {
        RecyclerView rv = grid(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.simple_list_item, new ArrayList<>(Arrays.asList("a", "b", "c", "d"))) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
            }
        }, new GridSpacingItemDecoration(3, 30, 6, false, 1));
        // The adapter's header view takes a whole row and gets no offset, so the items start at
        // position 1 in column 0.
        assertEquals(Arrays.asList(0, 0, 0, 0), insets(rv, 0));
        assertEquals(Arrays.asList(0, 0, 20, 0), insets(rv, 1));
        // Between columns 0 and 1 the gap is 20 + 10 = 30: column 0 keeps 20 on its right and
        // column 1 has 10 on each side.
        assertEquals(Arrays.asList(10, 0, 10, 0), insets(rv, 2));
        // Position 4 starts the second row in column 0, so it gets the same right offset of 20
        // plus a top of 6. The first row has no top offset.
        assertEquals(Arrays.asList(0, 6, 20, 0), insets(rv, 4));
    }
}
