/*
 * Opens an HttpURLConnection, writes the UTF-8 body, checks the status class and reads the whole
 * response into memory. The connection is disconnected in finally on every path, including the
 * early return and the catch.
 */
package com.testin.agent.crash;

import com.testin.agent.base.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class HttpUploader {
    /** POSTs the JSON body with the tag as query parameter "tag"; the answer's text, or "" on any failure. */
    static String post(String url, String body, String tag, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            String target = url + (url.contains("?") ? "&" : "?") + "tag=" + URLEncoder.encode(tag, "UTF-8");
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Integer division keeps only the status class: 200 to 299 give 2, so a 204 passes,
            // while a 301 or 500 returns the empty string without reading the body.
            if (conn.getResponseCode() / 100 != 2) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in chunks of up to 4096 bytes; read returns -1 at the end of the
            // stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } catch (Exception e) {
            Logger.warn("HttpUploader", "upload failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
