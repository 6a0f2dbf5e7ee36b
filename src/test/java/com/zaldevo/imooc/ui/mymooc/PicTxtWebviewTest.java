/*
 * Robolectric tests of PicTxtWebviewActivity against a StubServer loaded from stubs/data.json,
 * started on a free port before each test and stopped after it. open() wraps a section id and note
 * in an MCSectionModel, starts the activity with it as the "section" extra and hands back the
 * shadow of its WebView, whose last loaded HTML the tests read. Tests that wait on the server run
 * the paused main looper through MainLooper.idleUntil. One test points the app at a socket that
 * never answers, so it can leave the screen while the request is still pending.
 */
package com.zaldevo.imooc.ui.mymooc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.RequestUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.ServerSocket;

import cn.com.zaldevo.mooc.R;
import stub.StubServer;
import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class PicTxtWebviewTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and start() returns the server, so url() below
        // already carries the real port.
        server = new StubServer(0, new File("stubs/data.json")).start();
        // Both values are static, so each test sets them again; the base URL is assigned before
        // RequestUrl.initUrl() is called.
        Const.SITE_LOCAL_URL = server.url();
        RequestUrl.initUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ShadowWebView open(String id, String note) {
        MCSectionModel section = new MCSectionModel();
        section.setId(id);
        section.setNote(note);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicTxtWebviewActivity.class)
                .putExtra("section", section);
        // setup() takes the activity through create, start and resume, so anything done on opening
        // has already run when this returns.
        PicTxtWebviewActivity screen = Robolectric.buildActivity(PicTxtWebviewActivity.class, intent).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.wb_pictxt));
    }

    @Test
    public void noteIsShownWithFullWidthTables() {
        // A note is given, so the test reads the loaded HTML at once without running the looper,
        // and expects the 400px table width to be replaced with 100%.
        ShadowWebView web = open("sec-note", "<table style=\"width:400px\"><tr><td>细胞</td></tr></table>");
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<table style=\"width: 100%\">"));
        assertTrue(html.contains("细胞"));
    }

    @Test
    public void sectionWithoutNoteShowsServersContentWithFittedPictures() {
        ShadowWebView web = open("sec-cell", null);
        // With no note the content comes from the server on another thread, so the main looper is
        // run until some HTML has been loaded, failing after 15 seconds.
        MainLooper.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("细胞由细胞膜、细胞质和细胞核组成。"));
        assertTrue(html, html.contains("<img src=\"cell.png\" style=\"width:100%;height:auto\">"));
    }

    @Test
    public void leavingBeforeTheAnswerClosesTheLoadingDialog() throws Exception {
        // The socket is bound but never read or answered, so the app's request stays unanswered;
        // try-with-resources closes it when the test ends.
        try (ServerSocket silent = new ServerSocket(0)) {
            Const.SITE_LOCAL_URL = "http://localhost:" + silent.getLocalPort();
            RequestUrl.initUrl();
            MCSectionModel section = new MCSectionModel();
            section.setId("sec-cell");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicTxtWebviewActivity.class)
                    .putExtra("section", section);
            ActivityController<PicTxtWebviewActivity> screen = Robolectric.buildActivity(PicTxtWebviewActivity.class, intent).setup();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Leaving the screen while that request is pending must dismiss the loading dialog
            // that setup left showing.
            screen.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void sectionTheServerHasNothingForShowsToast() {
        open("sec-none", "");
        // The toast shows up only after the server's answer is handled on the main looper, so the
        // test waits for it rather than checking right away.
        MainLooper.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
    }
}
