// Stand-in for the videoeffect module's GL filter: holds the ffmpeg video filter expression that does the same (null = no filter).
package com.marvhong.videoeffect;

public class GlFilter {
    public final String expression;

    public GlFilter(String expression) {
        this.expression = expression;
    }
}
