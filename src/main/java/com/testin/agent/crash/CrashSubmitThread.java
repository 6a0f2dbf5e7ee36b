package com.testin.agent.crash;

import com.testin.agent.model.CrashReport;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.ReportUtils;

/**
 * report app crash log thread
 */

class CrashSubmitThread extends Thread {
	/**
	 * Builds a crash report with report type 10 on its own thread. It then acts on the configured
	 * report mode: mode 0 uploads through CrashHandler.reportCrash, and mode 1 only saves the
	 * report locally. In mode 1 this thread sets reportDone itself, releasing the waiting handler.
	 */
	final CrashHandler crashHandler;
	private final String detail;
	private final String reason;
	private final int crashType;

	CrashSubmitThread(CrashHandler crashHandler, int crashType,
			String reason, String detail) {
		super();
		this.crashHandler = crashHandler;
		this.crashType = crashType;
		this.reason = reason;
		this.detail = detail;
	}

	@Override
	public void run() {
		CrashReport newCrash = ReportUtils.createReport(crashHandler.context, crashType, 10, "",
				reason, detail);

		switch (ConfigUtils.getReportMode(crashHandler.context)) {
		case 0:
			crashHandler.reportCrash(newCrash);
			break;
		case 1:
			try {
				ReportUtils.saveReport(crashHandler.context, newCrash);
			} catch (Exception e) {
				CrashHandler.reportSdkException(e);
			} finally {
				// Runs even when saving throws, so the thread blocked in reportCrashSync is still
				// released.
				crashHandler.reportDone = true;
			}
			break;
		default:
			break;
		}
		super.run();
	}
}
