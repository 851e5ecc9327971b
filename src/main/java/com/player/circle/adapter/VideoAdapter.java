/*
 * Binds DataModel entries, from a list given at construction, into rows that show an image loaded
 * by Glide from the entry's img value and the entry's title.
 */
package com.player.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dkaod.diyq.texiang.R;
import com.player.circle.entity.DataModel;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public VideoAdapter(List<DataModel> data) {
        // The list passed in becomes the adapter's row data.
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {

        // The image comes from the item's img value, with R.mipmap.ic_qs as the placeholder.
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_qs).into((ImageView) helper.findView(R.id.img));

        helper.setText(androidx.media.R.id.title, item.getTitle());
    }
}
