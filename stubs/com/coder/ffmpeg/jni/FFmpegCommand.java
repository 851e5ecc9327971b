// Stand-in for FFmpegCommand's FFmpegCommand (obfuscated com.coder.ffmpeg.jni.a): runs a command with Debian's ffmpeg.
package com.coder.ffmpeg.jni;

import java.io.IOException;

public class a {
    /** Runs cmd (cmd[0] is "ffmpeg") on the calling thread and tells the callback how it ended. */
    public static void a(String[] cmd, com.coder.ffmpeg.a.a callback) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes()).trim();
            int code = p.waitFor();
            if (code == 0) {
                callback.onComplete();
            } else {
                callback.onError(code, log.substring(log.lastIndexOf('\n') + 1));
            }
        } catch (IOException | InterruptedException e) {
            callback.onError(-1, e.getMessage());
        }
    }
}
