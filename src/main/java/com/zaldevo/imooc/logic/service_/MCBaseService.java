/*
 * Sends a form-encoded POST on a new thread, maps the JSON answer to a result code, and passes
 * that code and a parsed list to the block through a Handler on the main looper. A subclass calls
 * post with its url, its params and a MCDataParser. postForm does the blocking HTTP work and can
 * also be called directly from a background thread. Any exception inside the request still ends in
 * one call of the block, carrying a result code.
 */
package com.zaldevo.imooc.logic.service_;

import android.os.Handler;
import android.os.Looper;

import com.zaldevo.base.model.MCCommonResult.MCResultCode;
import com.zaldevo.imooc.logic.model.MCServiceResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends a service's request off the main thread. The server answers
 * {"result": "success" | "empty" | "failure", "data": ...}; the data of a success is read by the
 * service's parser, and the block gets the result on the main thread (NETWORK_FAILURE when the
 * server can't be reached).
 */
public class MCBaseService {
    /**
     * Turns the value of data into the list handed to the block; if it throws, the result is
     * FAILURE with an empty list.
     */
    public interface MCDataParser {
        List parse(Object data) throws Exception;
    }

    protected static void post(final String url, final Map<String, String> params,
                               final MCDataParser parser, final MCAnalyzeBackBlock block) {
        // Each call starts its own thread, which keeps the blocking network work off the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                MCResultCode code;
                // Starts empty, so every code other than SUCCESS reaches the block with an empty
                // list rather than null.
                List list = new ArrayList();
                try {
                    JSONObject answer = new JSONObject(postForm(url, params));
                    // optString gives an empty string when result is missing, and that falls to
                    // FAILURE like any other unknown value.
                    String result = answer.optString("result");
                    if ("success".equals(result)) {
                        // opt gives the parser whatever data holds: a JSONObject, a JSONArray, a
                        // string or a number, or null when the key is absent.
                        list = parser.parse(answer.opt("data"));
                        code = MCResultCode.MC_RESULT_CODE_SUCCESS;
                    } else if ("empty".equals(result)) {
                        code = MCResultCode.MC_RESULT_CODE_EMPTY;
                    } else {
                        code = MCResultCode.MC_RESULT_CODE_FAILURE;
                    }
                } catch (IOException e) {
                    // IOException covers connection failures, timeouts and HTTP error statuses
                    // from postForm, so they report NETWORK_FAILURE. This catch must come before
                    // the general one, because IOException is also an Exception.
                    code = MCResultCode.MC_RESULT_CODE_NETWORK_FAILURE;
                } catch (Exception e) {
                    code = MCResultCode.MC_RESULT_CODE_FAILURE;
                }
                // Every result made here is marked as meant for the user.
                final MCServiceResult serviceResult = new MCServiceResult(code, true);
                final List resultList = list;
                // Posting to a Handler on the main looper makes the block run on the UI thread,
                // where it may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        block.OnAnalyzeBackBlock(serviceResult, resultList);
                    }
                });
            }
        }.start();
    }

    /** Posts the params form-encoded and returns the answer's text. */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Each key and value is URL-encoded as UTF-8, and pairs are joined by &, so {q: "a b"}
            // becomes q=a+b; a null value is sent as the text null.
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for waiting between reads; a timeout throws
        // SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // setDoOutput makes the request a POST that carries a body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the answer in 4096-byte chunks until read returns -1 at the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            // The answer is decoded as UTF-8, whatever charset the server declares.
            return text.toString("UTF-8");
        } finally {
            // disconnect runs both on success and on any throw, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
