package com.zaldevo.imooc.logic.utils;

import android.content.Context;

import java.io.File;

public class OpenFile {
    public static void openFile(File file, Context context) {
    }
}
