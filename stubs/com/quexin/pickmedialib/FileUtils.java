// Stand-in for the pickmedialib library's file helpers (com.quexin.pickmedialib.FileUtils).
package com.quexin.pickmedialib;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean createDirs(String path) {
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /** Size in bytes, 0 when the file is missing. */
    public static long getFileSize(File file) {
        return file.length();
    }

    /** A file-name stem from the current time, down to the millisecond. */
    public static String generateFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
