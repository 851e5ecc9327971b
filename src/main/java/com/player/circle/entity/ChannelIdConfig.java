/*
 * Numbers the build's channel by its position in a fixed list.
 */
package com.player.circle.entity;

import com.dkaod.diyq.texiang.R;
import com.player.circle.App;

import java.util.Arrays;
import java.util.List;

/**
 * 渠道号：渠道名（R.string.channel）在广告配置渠道字段中的序号，从 1 起
 */
public class ChannelIdConfig {

    private static final List<String> CHANNELS = Arrays.asList("oppo", "vivo", "huawei", "honor", "xiaomi", "three", "tecent", "baidu");

    public static Object getValue() {
        // indexOf gives -1 for a name not in the list, so an unknown channel yields 0; huawei
        // yields 3.
        return CHANNELS.indexOf(App.getInstance().getString(R.string.channel)) + 1;
    }
}
