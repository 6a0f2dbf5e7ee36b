/*
 * Builds CrashReport objects from device and package facts, turns them into the JSON data of
 * upload entries, and keeps them on the device through PendingLogStore. createReport stamps each
 * report with the shared time from CommonUtils rather than reading the clock. saveReport picks the
 * entry's action from the report type, and toSubmitData gives the fields both kinds share.
 */
package com.testin.agent.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.testin.agent.json.LogEntry;
import com.testin.agent.model.CrashReport;
import com.testin.agent.model.PendingLogStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
    public static CrashReport createReport(Context context, int crashType, int reportType, String extra, String reason, String detail) {
        CrashReport report = new CrashReport();
        report.crashType = crashType;
        report.reportType = reportType;
        // getTime returns the last value passed to updateTime, or the class load time, so this is
        // not necessarily the moment the report is made.
        report.time = CommonUtils.getTime();
        report.model = Build.MANUFACTURER + " " + Build.MODEL;
        report.osVersion = Build.VERSION.RELEASE;
        report.sdkLevel = Build.VERSION.SDK_INT;
        report.packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(report.packageName, 0);
            report.appVersion = info.versionName;
            report.appVersionCode = info.versionCode;
        } catch (Exception e) {
            report.appVersion = "";
        }
        report.extra = extra;
        report.reason = reason;
        report.detail = detail;
        return report;
    }

    /** Keeps the report on the device as the entry an upload would carry; PendingLogStore gives it back. */
    public static void saveReport(Context context, CrashReport report) {
        LogEntry entry = new LogEntry();
        // A report type other than 10 or 11 matches neither branch, so the stored entry has
        // neither action nor data and serializes as an empty object.
        if ("10".equals(report.getReportType())) {
            entry.setAction("submit");
            entry.setData(toSubmitData(report));
        } else if ("11".equals(report.getReportType())) {
            entry.setAction("exception");
            entry.setData(toExceptionData(report));
        }
        new PendingLogStore(context).add(entry);
    }

    public static JSONObject toSubmitData(CrashReport report) {
        try {
            // JSONObject.put with a null value removes the key, so a null extra, reason or detail
            // leaves that field out of the data.
            return new JSONObject().put("crashType", report.crashType).put("time", report.time)
                    .put("model", report.model).put("os", report.osVersion).put("sdk", report.sdkLevel)
                    .put("pkg", report.packageName).put("appVersion", report.appVersion)
                    .put("appVersionCode", report.appVersionCode).put("extra", report.extra)
                    .put("reason", report.reason).put("detail", report.detail);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A caught exception carries the same facts as a crash; the entry's action tells them apart. */
    public static JSONObject toExceptionData(CrashReport report) {
        return toSubmitData(report);
    }
}
