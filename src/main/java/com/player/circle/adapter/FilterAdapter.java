/*
 * Shows each filter's icon and title in a row and marks the selected row with a second image; the
 * first filter starts selected.
 */
package com.player.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dkaod.diyq.texiang.R;
import com.player.circle.entity.FilterModel;

import java.util.List;

public class FilterAdapter extends BaseCheckPositionAdapter<FilterModel, BaseViewHolder> {

    public FilterAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setImageResource(R.id.iv_item1, item.getIcon());
        helper.setText(R.id.tv_item, item.getTitle());
        // The check image shows only on the row whose index equals selectedPosition;
        // setSelectedPosition rebinds both affected rows to keep this in step.
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
