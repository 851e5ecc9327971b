/*
 * Binds picked media items into rows with a thumbnail and a name, and passes taps on two buttons
 * to an ItemListener as item indices. Each index is looked up from the item through
 * getItemPosition when the tap happens, not when the row was bound.
 */
package com.player.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dkaod.diyq.texiang.R;
import com.quexin.pickmedialib.model.MediaModel;

public class HomeAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    private final ItemListener listener;

    public HomeAdapter(ItemListener listener) {
        super(R.layout.item_home);
        this.listener = listener;
    }

    /**
     * A tap on conset1 reports onConsetItem, and a tap on tanchu reports onTanchuItem, each with
     * the item's current index.
     */
    private void onConsetClick(MediaModel item, View view) {
        listener.onConsetItem(getItemPosition(item));
    }

    private void onTanchuClick(MediaModel item, View view) {
        listener.onTanchuItem(getItemPosition(item));
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        // Glide loads from the item's path and shows ic_qs until the image arrives.
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_qs).into((ImageView) helper.getView(R.id.img));

        helper.setText(R.id.name, item.getName());
        helper.getView(R.id.conset1).setOnClickListener(view -> onConsetClick(item, view));

        helper.getView(R.id.tanchu).setOnClickListener(view -> onTanchuClick(item, view));

    }

    /**
     * The callbacks receive the index of the tapped item in the adapter's data list.
     */
    public interface ItemListener {
        void onTanchuItem(int position);

        void onConsetItem(int position);
    }
}
