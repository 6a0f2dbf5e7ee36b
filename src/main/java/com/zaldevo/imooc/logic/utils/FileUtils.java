package com.zaldevo.imooc.logic.utils;

import android.content.Context;

import com.zaldevo.base.download.MCDownloadStore;

import java.util.Locale;

public class FileUtils {
    /** A size as people read it: 512B, 1.50KB, 2.25MB, 1.00GB. */
    public static String FormatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Whether a downloaded file is in the download folder. */
    public static boolean isFileExistsInPhoneOrSdcard(String filename, Context context) {
        return filename != null && MCDownloadStore.file(context, filename).isFile();
    }
}
