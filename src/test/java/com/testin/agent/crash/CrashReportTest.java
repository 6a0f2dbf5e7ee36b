/*
 * Robolectric tests of crash reporting against a stub server whose address goes in a system
 * property. Each test starts like a new process: a recording default handler goes in, the
 * CrashHandler singleton is cleared by reflection, and the application's onCreate puts a new
 * handler in front of the recording one. Tests crash a real thread, then check what the stub
 * received, what was passed on to the earlier handler, and what PendingLogStore keeps when sending
 * fails.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.jalnorio.imooc.ui.index.MCMainApplication;
import com.testin.agent.model.PendingLogStore;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.ReportUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import stub.CrashEndpoints;
import stub.StubServer;
import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Static list that the stub fills; setUp clears it so that counts start at zero.
     */
    private final List<JSONObject> reports = CrashEndpoints.REPORTS;
    private StubServer server;
    private MCMainApplication app;
    private Thread.UncaughtExceptionHandler previous;
    /**
     * Volatile because the recording handler writes these fields on the crashing thread and the
     * test thread reads them after join.
     */
    private volatile Throwable caught;
    /**
     * Stays -1 until the recording handler runs, then holds the number of uploads already done at
     * that moment.
     */
    private volatile int reportsAtDefault = -1;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, new File("stubs/data.json")).start();
        System.setProperty(NetworkUtils.SERVER_PROPERTY, server.url());
        reports.clear();
        app = MCMainApplication.getInstance();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        restartApp();
    }

    @After
    public void tearDown() throws Exception {
        resetInstance();
        // Puts back the handler found before setUp, so later tests in the JVM do not inherit the
        // recording one.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        System.clearProperty(NetworkUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** A new process: the system's handler (a recording one) is in place before the app installs CrashHandler. */
    private void restartApp() throws Exception {
        resetInstance();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            reportsAtDefault = reports.size();
            caught = e;
        });
        app.onCreate();
    }

    private static void resetInstance() throws Exception {
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static singleton so that the next onCreate or getInstance builds a new
        // handler instead of reusing the last test's handler.
        instance.set(null, null);
    }

    private Throwable crashThread(String message) throws InterruptedException {
        RuntimeException ex = new IllegalStateException(message);
        Thread thread = new Thread(() -> {
            throw ex;
        });
        thread.start();
        // The handler runs on the dying thread, so the upload and the hand-off are finished once
        // join returns, unless the 15 s wait runs out.
        thread.join(15000);
        return ex;
    }

    private String trace(int index) {
        // The stack trace text sits under data.reason of each report.
        return reports.get(index).getJSONObject("data").getString("reason");
    }

    @Test
    public void uncaughtCrashIsUploadedWithStackTraceThenPassedOn() throws Exception {
        Throwable ex = crashThread("boom");

        assertEquals(1, reports.size());
        assertEquals("submit", reports.get(0).getString("action"));
        assertTrue(trace(0).contains("IllegalStateException: boom\n\tat " + CrashReportTest.class.getName()));
        assertEquals(app.getPackageName(), reports.get(0).getJSONObject("data").getString("pkg"));
        assertSame(ex, caught);
        // A value of 1 shows the upload had finished before the crash was passed on.
        assertEquals(1, reportsAtDefault);
    }

    @Test
    public void crashWithoutNetworkIsKeptAndGoesWithNextUpload() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the crash is not sent, yet it is still passed on and kept for the
        // next upload.
        shadowOf(cm).setActiveNetworkInfo(null);
        Throwable offline = crashThread("offline");
        assertEquals(0, reports.size());
        assertSame(offline, caught);

        shadowOf(cm).setActiveNetworkInfo(network);
        restartApp();
        crashThread("online");

        // After the restart the new crash is sent first, the stored offline one follows, and
        // nothing stays pending.
        assertEquals(2, reports.size());
        assertTrue(trace(0).contains("online"));
        assertTrue(trace(1).contains("offline"));
        assertNull(new PendingLogStore(app).loadPending());
    }

    @Test
    public void answerOtherThanZeroKeepsReports() {
        CrashHandler handler = CrashHandler.getInstance(app);
        ReportUtils.saveReport(app, ReportUtils.createReport(app, 0, 10, "", "earlier", ""));
        // Report type 12 makes an entry without action or data, which the server refuses.
        handler.reportCrash(ReportUtils.createReport(app, 0, 12, "", "odd", ""));

        assertEquals(0, reports.size());
        PendingLogStore store = new PendingLogStore(app);
        // Both are kept; the earlier one failed once, so the new one comes first.
        assertEquals("{}", store.loadPending().toJson().toString());
        // Each markUploaded(-1) removes the entry just loaded, as the next loadPending shows.
        store.markUploaded(-1);
        assertEquals("earlier", store.loadPending().toJson().optJSONObject("data").optString("reason"));
        store.markUploaded(-1);
        assertNull(store.loadPending());
    }

    @Test
    public void reportCrashAsyncSendsExceptionOnce() {
        CrashHandler handler = CrashHandler.getInstance(app);
        handler.reportCrashAsync(1, "caught", "at somewhere");
        // exceptionInfoReported turns true after the first send; the second call is then dropped,
        // so only one report arrives.
        MainLooper.idleUntil(() -> handler.exceptionInfoReported);
        handler.reportCrashAsync(1, "caught again", "at somewhere");

        assertEquals(1, reports.size());
        assertEquals("exception", reports.get(0).getString("action"));
        assertEquals("caught", reports.get(0).getJSONObject("data").getString("reason"));
    }
}
