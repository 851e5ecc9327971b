// Stand-in for FFmpegCommand's CommonCallBack: hooks that do nothing unless overridden.
package com.coder.ffmpeg.call;

public abstract class CommonCallBack {
    public void onComplete() {
    }

    public void onError(int errorCode, String errorMsg) {
    }
}
