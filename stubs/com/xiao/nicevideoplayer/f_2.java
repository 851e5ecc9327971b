// Stand-in for the NiceVideoPlayer library's manager (obfuscated com.xiao.nicevideoplayer.f = NiceVideoPlayerManager):
// keeps the player that started last.
package com.xiao.nicevideoplayer;

public final class f_2 {

    private static final f_2 INSTANCE = new f_2();

    private NiceVideoPlayer current;

    private f_2() {
    }

    /** instance() */
    public static f_2 a() {
        return INSTANCE;
    }

    /** A newly started player replaces (and releases) the one before it. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) current.release();
        current = player;
    }

    /** releaseNiceVideoPlayer(): stops and frees the current player. */
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
