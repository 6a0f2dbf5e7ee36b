/*
 * Builds a CrashReport stamped with the shared report time and the device facts. Depending on the
 * report mode setting, it either keeps the report on the device for a later upload or hands it to
 * the handler to send. Any failure goes to reportSdkException.
 */
package com.testin.agent.crash;

import com.testin.agent.model.CrashReport;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.ReportUtils;

/** Reports a caught exception (report type 11, the "exception" action) for reportCrashAsync. */
class ExceptionSubmitThread extends Thread {
    private final CrashHandler handler;
    private final int crashType;
    private final String reason;
    private final String detail;

    ExceptionSubmitThread(CrashHandler handler, int crashType, String reason, String detail) {
        this.handler = handler;
        this.crashType = crashType;
        this.reason = reason;
        this.detail = detail;
    }

    @Override
    public void run() {
        CrashReport report = ReportUtils.createReport(handler.context, crashType, 11, "", reason, detail);
        try {
            if (ConfigUtils.getReportMode(handler.context) == 1) {
                ReportUtils.saveReport(handler.context, report);
            } else {
                handler.reportCrash(report);
            }
        } catch (Exception e) {
            CrashHandler.reportSdkException(e);
        } finally {
            // Set in finally, so the flag turns true even when saving or sending threw.
            handler.exceptionInfoReported = true;
        }
    }
}
