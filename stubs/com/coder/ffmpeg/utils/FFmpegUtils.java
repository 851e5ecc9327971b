// Stand-in for FFmpegCommand's FFmpegUtils: builds ffmpeg commands.
package com.coder.ffmpeg.utils;

public class FFmpegUtils {
    /** Converts src into target; ffmpeg picks the container and its usual codecs from target's extension. */
    public static String[] transformVideo(String src, String target) {
        return new String[]{"ffmpeg", "-y", "-i", src, target};
    }
}
