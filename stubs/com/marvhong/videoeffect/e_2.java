// Stand-in for the videoeffect module's output resolution.
package com.marvhong.videoeffect;

public class e_2 {
    public final int width;
    public final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
