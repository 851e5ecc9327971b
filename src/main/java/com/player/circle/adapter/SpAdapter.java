/*
 * Binds media items into rows that show an image loaded by Glide from the item's path into a
 * rounded image view, plus the item's name, with no placeholder while the image loads.
 */
package com.player.circle.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dkaod.diyq.texiang.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.model.MediaModel;

public class SpAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public SpAdapter() {
        super(R.layout.item_sp);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        Glide.with(getContext()).load(item.getPath()).into((QMUIRadiusImageView2) helper.getView(R.id.iv));

        helper.setText(R.id.tv, item.getName());
    }
}
