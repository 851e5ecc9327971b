package com.player.circle.ad;

import android.app.Activity;

/**
 * Holds the activity that banners of type 2 are shown in and whether they get a close button.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private Activity activity;
    private boolean showClose = true;

    public static AdManager getInstance() {
        return instance;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }
}
