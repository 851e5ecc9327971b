// Stand-in for FFmpegCommand's CommonCallBack (obfuscated com.coder.ffmpeg.a.a): hooks that do nothing unless overridden.
package com.coder.ffmpeg.a;

public abstract class a {
    public void onComplete() {
    }

    public void onError(int errorCode, String errorMsg) {
    }
}
