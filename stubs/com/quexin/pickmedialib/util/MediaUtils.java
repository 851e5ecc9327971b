// Stand-in for the pickmedialib library's media helpers (com.quexin.pickmedialib.util.MediaUtils).
package com.quexin.pickmedialib.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MediaUtils {

    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm", "ts", "m4v", "mpg", "mpeg");

    private MediaUtils() {
    }

    /**
     * Lists the video files under the shared Movies and DCIM folders (newest first) off the main
     * thread and hands them to the callback on the main thread.
     */
    public static void loadVideos(Context context, Function1<ArrayList<MediaModel>, Unit> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<File> files = new ArrayList<>();
            collectVideos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), files);
            collectVideos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            ArrayList<MediaModel> models = new ArrayList<>();
            for (File file : files) {
                models.add(new MediaModel(file.getAbsolutePath()));
            }
            main.post(() -> callback.invoke(models));
        }).start();
    }

    private static void collectVideos(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                collectVideos(child, out);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                out.add(child);
            }
        }
    }

    /** Deletes the file and lets the media store forget it. */
    public static void deleteFile(Context context, String path) {
        FileUtils.deleteFile(path);
        refreshGallery(context, path);
    }

    /** Media-scans the file so that galleries see it (or no longer see it). */
    public static void refreshGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Milliseconds as mm:ss. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The prefix and the length of the range from min to max (milliseconds), as mm:ss. */
    public static String formatDurationText(String prefix, long max, long min) {
        return prefix + formatTime(max - min);
    }
}
