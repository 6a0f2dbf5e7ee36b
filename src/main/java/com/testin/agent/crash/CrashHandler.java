package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.base.Logger;
import com.testin.agent.json.LogEntry;
import com.testin.agent.model.CrashReport;
import com.testin.agent.model.PendingLogStore;
import com.testin.agent.util.CommonUtils;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.ReportUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异常处理器 用于处理程序中的异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Reports uncaught exceptions before passing them on to the handler that was installed
	 * earlier. The crashing thread starts a CrashSubmitThread and waits until reportDone is set.
	 * reportCrash stores the report locally when offline; otherwise it posts it, together with at
	 * most one earlier pending log, to the crash endpoint. A failed post or a non-zero reply also
	 * stores the report locally. reportDone is shared between the waiting thread and the submit
	 * thread, and once it is true a later uncaught exception kills the process without reporting
	 * again.
	 */
	private static CrashHandler instance; // CrashHandler实例
	Context context; // 程序的Context对象
	private Thread.UncaughtExceptionHandler defaultHandler; //系统默认的UncaughtExceptionHandler处理

	/**
	 * volatile so that the polling loop in reportCrashSync sees the write made by the submit
	 * thread.
	 */
	volatile boolean reportDone = false;
	/**
	 * Checked by reportCrashAsync to skip starting another exception submission.
	 */
	boolean exceptionInfoReported = false;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler(Context context) {
		this.context = context;
		saveDefaultHandler();
	}

	/** 获取CrashHandler实例 单例模式 */
	public static CrashHandler getInstance(Context context) {
		// Lazy singleton: only the context from the first call is kept, and contexts passed later
		// are ignored.
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	/** 保存默认的UncaughtExceptionHandler */
	private void saveDefaultHandler() {
		// Captured once, at construction; uncaughtException forwards to it after reporting.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/** 程序未捕获异常时系统触发处理的方法 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (reportDone) {
			Logger.warn("TesetinCrashHandler", "Crash info is reported");
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			String detail = CommonUtils.getStackTrace(ex);
			// Blocks until the submit thread finishes. The stack trace is passed as the reason and
			// the detail is empty.
			reportCrashSync(0, detail, "");
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 程式运行时异常回报时要用的网路传输 */
	void reportCrash(CrashReport newCrash) {
		LogEntry jsonLog = new LogEntry();
		PendingLogStore store = new PendingLogStore(context);
		LogEntry previousJsonLog = store.loadPending();
		// Offline: the report is only stored locally, and reportDone is set so the waiting thread
		// can go on.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ReportUtils.saveReport(context, newCrash);
			Logger.info("TesetinCrashHandler", "Current network is disconnected or disabled");
			reportDone = true;
		} else {
			// Report type 10 is sent as a "submit" action and type 11 as "exception"; any other
			// type leaves the entry's action and data unset.
			switch (Integer.valueOf(newCrash.getReportType())) {
			case 10:
				jsonLog.setAction("submit");
				jsonLog.setData(ReportUtils.toSubmitData(newCrash));
				break;
			case 11:
				jsonLog.setAction("exception");
				jsonLog.setData(ReportUtils.toExceptionData(newCrash));
				break;
			  }
			// The new entry goes first in the array, followed by the previously pending entry if
			// there is one.
			JSONArray jsonData = new JSONArray();
			jsonData.put(jsonLog.toJson());
			if (previousJsonLog != null) {
	            jsonData.put(previousJsonLog.toJson());
	        }
		    try {
				CommonUtils.updateTime(null);
				int timeout = ConfigUtils.getTimeout(context);
				String jsonStr = HttpUploader.post(NetworkUtils.buildUrl("/cpi/crash"),
						jsonData.toString(), "submore", timeout);
				if (TextUtils.isEmpty(jsonStr)) {
					ReportUtils.saveReport(context, newCrash);
					return;
				}
				JSONObject jsonObj = new JSONObject(jsonStr);

				// An "en" value of 0 means the server accepted the batch, so the pending entry is
				// marked uploaded. Any other value stores the new crash locally and marks the
				// pending entry failed.
				switch (jsonObj.getInt("en")) {
				case 0:
                    if (previousJsonLog != null) {
                        store.markUploaded(-1);
                    }
					break;
				default:
					ReportUtils.saveReport(context, newCrash);
					if (previousJsonLog != null) {
	                    store.markFailed(-1);
	                }
					break;
				}
			} catch (Exception e) {
				ReportUtils.saveReport(context, newCrash);
				reportSdkException(e);
			} finally {
				// Also runs on the early return for an empty response, so every online path sets
				// reportDone.
				reportDone = true;
			}
		}
	}

	/**
	 * 回报SDK自身的异常
	 */
	public static void reportSdkException(Exception e) {
		try {
			JSONObject jo = new JSONObject();
			String detail = CommonUtils.getStackTrace(e);
			jo.put("et", detail);
			String param = jo.toString();
			HttpUploader.post(NetworkUtils.buildUrl("/cpi/crash"), param, "sdkcatch", 30000);
		} catch (Exception ex) {
			Logger.warn("TesetinCrashHandler", "Exception: " + ex.toString());
		}
	}

	/**
	 * 阻塞式回报异常
	 **/
	public void reportCrashSync(int crashType, String reason, String detail) {
		// Without a context, only the SDK exception is reported, and the method returns without
		// waiting.
		if (context == null) {
			Exception e = new Exception("mContext is null");
			reportSdkException(e);
		} else {
			CommonUtils.updateTime(null);
			(new CrashSubmitThread(this, crashType, reason, detail)).start();
			// Polls in 1 ms sleeps until the submit thread sets reportDone.
			while (!reportDone) {
				try {
					Thread.sleep(1L);
				} catch (Exception e) {
					reportSdkException(e);
				}
			}
		}
	}

	/**
	 * Non-blocking variant: it starts an ExceptionSubmitThread and returns at once. It does
	 * nothing without a context and logs a warning instead once exceptionInfoReported is set.
	 */
	public void reportCrashAsync(int crashType, String reason, String detail) {
		if (context != null) {
			if(exceptionInfoReported){
				Logger.warn("TesetinCrashHandler", "Exception info is reported");
			} else {
				CommonUtils.updateTime(null);
				(new ExceptionSubmitThread(this, crashType, reason, detail)).start();
			}
		}
	}
}
