package com.testin.agent.model;

public class CrashReport {
    public String getReportType() { return null; }
}
