// Stand-in for the videoeffect module's filter factory: one filter per type, as an ffmpeg video filter expression.
package com.marvhong.videoeffect.filter;

import com.marvhong.videoeffect.GlFilter;

public class FilterFactory {
    public static GlFilter getFilter(FilterType type) {
        switch (type) {
            case GRAY:
                return new GlFilter("hue=s=0");
            case SEPIA:
                return new GlFilter("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131");
            case INVERT:
                return new GlFilter("negate");
            case WARM:
                return new GlFilter("colorbalance=rs=.3:gs=.1:bs=-.3");
            default:
                return new GlFilter(null);
        }
    }
}
