/*
 * Binds media items into rows with an image loaded by Glide from the item's path, plus the item's
 * time and size shown as text.
 */
package com.player.circle.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dkaod.diyq.texiang.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.model.MediaModel;

public class YsAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public YsAdapter() {
        super(R.layout.item_ys);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        Glide.with(getContext()).load(item.getPath()).into((QMUIRadiusImageView2) helper.getView(R.id.iv));

        // Time and size appear as the strings the model returns, with no formatting here.
        helper.setText(R.id.tvtime, item.getTime());
        helper.setText(R.id.tvsize, item.getSize());
    }
}
