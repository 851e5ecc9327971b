// Stand-in for FFmpegCommand's FFmpegUtils (obfuscated com.coder.ffmpeg.b.a): builds ffmpeg commands.
package com.coder.ffmpeg.b;

public class a {
    /** Converts src into target; ffmpeg picks the container and its usual codecs from target's extension. */
    public static String[] a(String src, String target) {
        return new String[]{"ffmpeg", "-y", "-i", src, target};
    }
}
