// Stand-in for the pickmedialib library's picker answer (com.quexin.pickmedialib.data.MediaPickerResult).
package com.quexin.pickmedialib.data;

import com.quexin.pickmedialib.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {

    private final int requestCode;
    private final boolean picked;
    private final ArrayList<MediaModel> mediaList;

    public MediaPickerResult(int requestCode, boolean picked, ArrayList<MediaModel> mediaList) {
        this.requestCode = requestCode;
        this.picked = picked;
        this.mediaList = mediaList;
    }

    public boolean isPicked() {
        return picked;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getFirstPath() {
        return mediaList.isEmpty() ? null : mediaList.get(0).getPath();
    }

    public ArrayList<MediaModel> getMediaList() {
        return mediaList;
    }
}
