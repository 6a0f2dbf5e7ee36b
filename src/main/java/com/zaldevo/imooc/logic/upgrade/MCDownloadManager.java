/*
 * Keeps the URL given by setDownloadUrl, so setDownloadUrl must come before startDownLoad.
 * startDownLoad fetches that URL on a new thread into a temporary .part file, which is renamed to
 * the final name only after a full download. The outcome is posted to the caller's handler, which
 * opens the file or shows a failure toast.
 */
package com.zaldevo.imooc.logic.upgrade;

import android.content.Context;
import android.os.Handler;

import com.zaldevo.base.define.MCBaseDefine;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.utils.OpenFile;
import com.zaldevo.uikit.toast.MCToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a document into Contants.APK_PATH, named as the last part of its URL's path, on a
 * worker thread; then opens it (or says it failed) through the handler given to startDownLoad.
 */
public class MCDownloadManager {
    private final Context context;
    private String url;

    public MCDownloadManager(Context context, int type) {
        this.context = context;
    }

    public void setDownloadUrl(String url, MCSectionModel section) {
        this.url = url;
    }

    public void startDownLoad(MCBaseDefine.MCUpgradeType type, final Handler handler) {
        // The URL is copied into a final local, so the worker uses the value present at start even
        // if setDownloadUrl is called again.
        final String link = url;
        String path = link.split("\\?")[0];
        final File file = new File(Contants.APK_PATH, path.substring(path.lastIndexOf('/') + 1));
        new Thread() {
            @Override
            public void run() {
                final boolean done = download(link, file);
                // The result goes through the handler, so opening the file or showing the toast
                // runs on the handler's thread, not on the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            OpenFile.openFile(file, context);
                        } else {
                            MCToast.show(context, "下载失败");
                        }
                    }
                });
            }
        }.start();
    }

    /** Saves the answer under a temporary name and keeps it only when all Content-Length bytes came. */
    private static boolean download(String link, File file) {
        // Bytes go to "<name>.part" first, so a partial download never sits under the final name.
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            // Both connecting and each read wait at most 10 seconds; a timeout throws an
            // IOException and counts as a failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Both streams are closed even when a read or write throws; the connection is
                    // disconnected after them.
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // A length below 0 means the server sent no Content-Length, and any size is accepted.
            // Otherwise the sizes must match: 1000 declared bytes need a 1000-byte .part file. A
            // failed rename also counts as a failure.
            int length = connection.getContentLength();
            if ((length < 0 || part.length() == length) && part.renameTo(file)) {
                return true;
            }
        } catch (IOException e) {
            // reported as a failed download below
        }
        // Reached on a short file, a failed rename or an exception; the .part file is removed and
        // false is returned.
        part.delete();
        return false;
    }
}
