package com.testin.agent.model;

/** A crash (report type 10) or a caught exception (report type 11) with the device and app facts. */
public class CrashReport {
    public int crashType;
    public int reportType;
    public long time;
    public String model;
    public String osVersion;
    public int sdkLevel;
    public String packageName;
    public String appVersion;
    public int appVersionCode;
    public String extra;
    public String reason;
    public String detail;

    public String getReportType() {
        return String.valueOf(reportType);
    }
}
