/*
 * Pairs a filter's label, a mipmap icon id and the FilterType applied for it, one immutable entry
 * per choice in a filter list.
 */
package com.player.circle.entity;

import com.dkaod.diyq.texiang.R;
import com.marvhong.videoeffect.filter.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterModel {
    private final String title;
    private final int icon;
    private final FilterType type;

    public FilterModel(String title, int icon, FilterType type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public FilterType getType() {
        return type;
    }

    /** The first item, 原图, means no filter. */
    public static List<FilterModel> getVideoModel() {
        // A new list is built on each call, so a caller may reorder or trim its own copy without
        // touching another's; the order here is the order callers receive.
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("原图", R.mipmap.filter_none, FilterType.NONE));
        list.add(new FilterModel("黑白", R.mipmap.filter_gray, FilterType.GRAY));
        list.add(new FilterModel("怀旧", R.mipmap.filter_sepia, FilterType.SEPIA));
        list.add(new FilterModel("反色", R.mipmap.filter_invert, FilterType.INVERT));
        list.add(new FilterModel("暖色", R.mipmap.filter_warm, FilterType.WARM));
        return list;
    }
}
