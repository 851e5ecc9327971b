// Stand-in for the videoeffect module's export parameters (source, output, filter, output resolution).
package com.marvhong.videoeffect;

public class EffectConfig {
    /** source video path */
    public String srcPath;
    /** output video path */
    public String destPath;
    /** filter applied to every frame */
    public GlFilter filter;
    /** output size; null keeps the source size */
    public Resolution resolution;
}
