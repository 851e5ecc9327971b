// Stand-in for the videoeffect module's export parameters (source, output, filter, output resolution).
package com.marvhong.videoeffect;

public class a {
    /** source video path */
    public String a;
    /** output video path */
    public String b_3;
    /** filter applied to every frame */
    public GlFilter d;
    /** output size; null keeps the source size */
    public e_2 i;
}
