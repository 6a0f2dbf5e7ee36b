/*
 * Opens a file in another app chosen by the MIME type of its extension, and shows a toast when no
 * app can open it.
 */
package com.zaldevo.imooc.logic.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zaldevo.uikit.toast.MCToast;

import java.io.File;
import java.util.Locale;

public class OpenFile {
    /** Opens the file in an app that views its type (from the file's extension). */
    public static void openFile(File file, Context context) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MCToast.show(context, "没有可以打开该文件的应用");
        }
    }
}
