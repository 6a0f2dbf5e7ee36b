package com.zaldevo.imooc.logic.utils;

import android.content.Context;

public class FileUtils {
    public static String FormetFileSize(long size) {
        return "";
    }

    public static boolean isFileExistsInPhoneOrSdcard(String filename, Context context) {
        return false;
    }
}
