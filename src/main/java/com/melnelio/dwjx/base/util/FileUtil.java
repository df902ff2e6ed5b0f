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

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getCacheDownloadFileDir(Context context) {
        File dir = new File(getCacheDirectory(context), "download");
        dir.mkdirs();
        return dir;
    }

    /**
     * The downloaded file of the url, or null when it has not been downloaded. FileDownloader names
     * a file in a directory after the URL's last path segment, else the URL's MD5.
     */
    public static File getCacheDownloadFileByUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = "";
        try {
            String path = new URL(url).getPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        } catch (MalformedURLException e) {
            // named by the MD5 below
        }
        File file = new File(getCacheDownloadFileDir(context), name.isEmpty() ? FileDownloadUtils.generateFileName(url) : name);
        return file.isFile() ? file : null;
    }

    public static boolean haveCacheDownloadFileByUrl(Context context, String url) {
        return getCacheDownloadFileByUrl(context, url) != null;
    }

    public static File getCaptureFile(Context context) {
        return new File(getCacheDirectory(context), "capture.jpg");
    }
}
