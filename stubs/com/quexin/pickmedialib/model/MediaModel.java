// Stand-in for the pickmedialib library's media item (com.quexin.pickmedialib.model.MediaModel).
package com.quexin.pickmedialib.model;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import com.quexin.pickmedialib.util.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** One local video: name, path, formatted duration and size, width and height. */
public class MediaModel implements Parcelable {

    private final String name;
    private final String path;
    private final String time;
    private final String size;
    private final int width;
    private final int height;

    /** Reads the file's metadata through MediaMetadataRetriever; what it can't tell stays 0. */
    public MediaModel(String path) {
        File file = new File(path);
        long duration = 0;
        int w = 0, h = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            w = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            h = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // not a readable video: no metadata
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        this.name = file.getName();
        this.path = path;
        this.time = MediaUtils.formatTime(duration);
        this.size = String.format(Locale.US, "%.1fMB", file.length() / 1048576f);
        this.width = w;
        this.height = h;
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }

    protected MediaModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        time = in.readString();
        size = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(time);
        dest.writeString(size);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
