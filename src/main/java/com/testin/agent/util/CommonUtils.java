package com.testin.agent.util;

public class CommonUtils {
    public static String getStackTrace(Throwable t) { return null; }
    public static void updateTime(Long time) { }
}
