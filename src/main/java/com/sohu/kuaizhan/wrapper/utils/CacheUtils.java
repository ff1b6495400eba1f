/*
 * Reports and clears the app cache directory, walking it recursively.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = getSize(context.getCacheDir());
        // Below 1 MiB the size prints in KB, otherwise in MB, both to two decimals in US format.
        // For example, 1536 bytes gives "1.50KB" and 3145728 bytes gives "3.00MB".
        if (size == 0) {
            return "0KB";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void cleanApplicationCache(Context context) {
        delete(context.getCacheDir());
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so that is the point where a file's own length
        // is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; the
            // cache directory itself is kept.
            delete(child);
            child.delete();
        }
    }
}
