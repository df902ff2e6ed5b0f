package com.melnelio.dwjx.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's cache files: the cache directory, the downloaded course files and the capture file.
 */
public class FileUtil {

    private static final String DOWNLOAD_DIR = "download";
    private static final String CAPTURE_FILE = "capture.jpg";

    /**
     * The external cache directory when there is one, else the internal cache directory.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * The directory the course files are downloaded into (created when missing).
     */
    public static File getCacheDownloadFileDir(Context context) {
        File dir = new File(getCacheDirectory(context), DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The downloaded file of the url, or null when it has not been downloaded.
     */
    public static File getCacheDownloadFileByUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(getCacheDownloadFileDir(context), getDownloadFileName(url));
        return file.isFile() ? file : null;
    }

    public static boolean haveCacheDownloadFileByUrl(Context context, String url) {
        return getCacheDownloadFileByUrl(context, url) != null;
    }

    /**
     * The file a picked or captured image is written to.
     */
    public static File getCaptureFile(Context context) {
        return new File(getCacheDirectory(context), CAPTURE_FILE);
    }

    /**
     * The name FileDownloader gives a file downloaded into a directory (when the server sends no
     * Content-Disposition): the last segment of the URL's path, else the MD5 of the URL.
     */
    private static String getDownloadFileName(String url) {
        try {
            String path = new URL(url).getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (!name.isEmpty()) {
                return name;
            }
        } catch (MalformedURLException e) {
            // falls back to the MD5 name below
        }
        return FileDownloadUtils.generateFileName(url);
    }
}
