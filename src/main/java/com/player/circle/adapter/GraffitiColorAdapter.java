/*
 * Lists the palette colors as swatches, tints each swatch with its color int and shows a selection
 * image on the chosen one, which starts as the second color (index 1).
 */
package com.player.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dkaod.diyq.texiang.R;
import com.player.circle.util.ColorPalette;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class GraffitiColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, ColorPalette.getColors());
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setVisible(R.id.riv_item1, getItemPosition(item) == selectedPosition);
        QMUIRadiusImageView imageView = helper.getView(R.id.riv_item2);
        // The item is a color int and is applied to the swatch as a color filter.
        imageView.setColorFilter(item);
    }
}
