package com.testin.agent.base;

public class Logger {
    public static void warn(String tag, String msg) { }
    public static void info(String tag, String msg) { }
}
