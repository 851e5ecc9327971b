// Stand-in for the videoeffect module's "surface created" callback of its preview view.
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface SurfaceCallback {
    void onSurfaceCreated(SurfaceTexture surfaceTexture);
}
