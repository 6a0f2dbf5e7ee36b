/*
 * Holds the shared report timestamp, set by updateTime and read by getTime, and renders a
 * throwable's stack trace as a string.
 */
package com.testin.agent.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CommonUtils {
    /**
     * volatile, so a time set on one thread is seen by threads building reports; it starts at
     * class load time.
     */
    private static volatile long time = System.currentTimeMillis();

    public static String getStackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** Sets the time reports are stamped with; null means now. */
    public static void updateTime(Long time) {
        CommonUtils.time = time == null ? System.currentTimeMillis() : time;
    }

    public static long getTime() {
        return time;
    }
}
