// Stand-in for FFmpegCommand's FFmpegCommand: runs a command with Debian's ffmpeg.
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.IOException;

public class FFmpegCommand {
    /** Runs cmd (cmd[0] is "ffmpeg") on the calling thread and tells the callback how it ended. */
    public static void runCmd(String[] cmd, CommonCallBack callback) {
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
