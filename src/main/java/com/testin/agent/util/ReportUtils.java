package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.model.CrashReport;

import org.json.JSONObject;

public class ReportUtils {
    public static CrashReport createReport(Context context, int crashType, int reportType, String s, String reason, String detail) { return null; }
    public static void saveReport(Context context, CrashReport report) { }
    public static JSONObject toSubmitData(CrashReport report) { return null; }
    public static JSONObject toExceptionData(CrashReport report) { return null; }
}
