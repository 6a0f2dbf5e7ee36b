/*
 * Robolectric tests of the in-app web page. Each test opens MCWebViewNetActivity with a link
 * extra, takes its WebView as the first child of the content view, and feeds URLs straight into
 * the web client's shouldOverrideUrlLoading. The tests check which links log out, download and
 * open a file, dial, send mail, open the browser, open a new page, load in place, open settings or
 * close the page. A stub server from stubs/data.json stands behind SITE_LOCAL_URL and records
 * logout and file requests.
 */
package com.zaldevo.imooc.logic.JSBridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.com.zaldevo.mooc.R;
import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.jalnorio.imooc.ui.setting.MCPersonInformationActivity;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.db.DBCommon;
import com.zaldevo.imooc.logic.model.MCFullUserModel;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.RequestUrl;
import com.zaldevo.uikit.dialog.MCCommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import stub.StubServer;
import stub.WebEndpoints;
import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class MCWebViewNetActivityTest {
    /**
     * A fixed prefix for tests that only check routing.
     */
    private static final String S = "http://site.example/";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, new File("stubs/data.json")).start();
        Const.SITE_LOCAL_URL = server.url();
        RequestUrl.initUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MCWebViewNetActivity open(String link) {
        Intent intent = new Intent(app, MCWebViewNetActivity.class).putExtra("link", link);
        return Robolectric.buildActivity(MCWebViewNetActivity.class, intent).setup().get();
    }

    private static WebView web(Activity page) {
        // The WebView must be the first child of the content frame; a layout that wrapped it would
        // break every helper here.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static boolean route(Activity page, String url) {
        return shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
    }

    private static String started(Activity page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        // getNextStartedActivity consumes the intent. An explicit intent gives its class name, and
        // an implicit one gives its action and data, as in "android.intent.action.DIAL tel:...".
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    private void logIn() {
        MCFullUserModel user = new MCFullUserModel();
        user.setId("u7");
        user.setLoginToken("t7");
        // Saving a user with an id and a token makes the page treat the user as logged in; the
        // token becomes the cookie, and both values go with the logout request.
        MCSaveData.saveUserInfo(user, app);
    }

    private int rows(Uri uri) {
        return app.getContentResolver().query(uri, null, null, null, null).getCount();
    }

    @Test
    public void logoutLinkLogsTheUserOut() {
        logIn();
        ContentValues row = new ContentValues();
        row.put("uid", "u7");
        app.getContentResolver().insert(DBCommon.MsgColumns.CONTENT_URI_MSG, row);
        app.getContentResolver().insert(DBCommon.UserColumns.CONTENT_URI_USER, row);
        MCWebViewNetActivity page = open(server.url() + "/learnspace/mobile/index.action");
        assertEquals("loginToken=t7", CookieManager.getInstance().getCookie(server.url()));

        // Logout clears the saved user, the cookie and both tables, broadcasts the logout, opens
        // login and finishes the page; the server call arrives later.
        route(page, server.url() + "/learnspace/mobile/loginout.action");

        assertEquals(Contants.DEFAULT_UID, MCSaveData.getUserInfo(Contants.UID, app));
        assertNull(CookieManager.getInstance().getCookie(server.url()));
        assertEquals(0, rows(DBCommon.MsgColumns.CONTENT_URI_MSG) + rows(DBCommon.UserColumns.CONTENT_URI_USER));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Contants.USER_LOGOUT_ACTION.equals(i.getAction())));
        assertEquals(MCNewLoginActivity.class.getName(), started(page));
        assertTrue(page.isFinishing());
        MainLooper.idleUntil(() -> !WebEndpoints.logouts(server).isEmpty());
        Map<?, ?> sent = (Map<?, ?>) WebEndpoints.logouts(server).get(0);
        assertEquals("u7", sent.get("uid"));
        assertEquals("t7", sent.get("loginToken"));
    }

    @Test
    public void documentLinkDownloadsAndOpensTheFile() throws Exception {
        MCWebViewNetActivity page = open(server.url() + "/learnspace/mobile/index.action");
        route(page, server.url() + "/files/notes.doc");
        // The download prompt fragment is expected within 300 ms of routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MCCommonDialog dialog = (MCCommonDialog) page.getFragmentManager().findFragmentByTag("下载");
        // Confirming starts the download; when it finishes, the file is opened by a VIEW intent
        // with the Word type.
        dialog.getDialog().findViewById(R.id.dialog_commit).performClick();

        MainLooper.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent view = shadowOf(page).getNextStartedActivity();
        File file = new File(Contants.APK_PATH, "notes.doc");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("application/msword", view.getType());
        // The saved copy must match the stub's file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/notes.doc")), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void linksAreRouted() throws Exception {
        MCWebViewNetActivity page = open(S);
        // The query is the URL-encoded label, then a colon and the number; the page dials what
        // follows the colon.
        assertTrue(route(page, S + "c?" + URLEncoder.encode("打电话", "UTF-8") + ":010-62345678"));
        assertEquals("android.intent.action.DIAL tel:010-62345678", started(page));
        // The @ arrives encoded as %40 and must be decoded in the mailto URI.
        assertTrue(route(page, S + "m?" + URLEncoder.encode("发邮件", "UTF-8") + ":t.li%40school.example"));
        assertEquals("android.intent.action.SENDTO mailto:t.li@school.example", started(page));
        // Five # signs separate the page from an outside URL, which opens in the browser with
        // getByAndroid=true appended.
        route(page, S + "o.action#####http://other.example/d/a.html");
        assertEquals("android.intent.action.VIEW http://other.example/d/a.html?getByAndroid=true", started(page));
        // A trailing push flag opens the same link in a new instance of this activity instead of
        // loading it here; peek comes first so the extra can be read before the intent is
        // consumed.
        assertTrue(route(page, S + "course.action?id=3&push"));
        Intent push = shadowOf(page).peekNextStartedActivity();
        assertEquals(S + "course.action?id=3&push", push.getStringExtra("link"));
        assertEquals(MCWebViewNetActivity.class.getName(), started(page));

        // Other links load in the same WebView and start nothing.
        assertTrue(route(page, S + "note.action?id=4"));
        assertEquals(S + "note.action?id=4", shadowOf(web(page)).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void settingsLinkOpensSettingsAndStudyProgressGoBackClosesThePage() {
        MCWebViewNetActivity page = open(S);
        assertTrue(route(page, S + "tosettting.action"));
        assertEquals(MCPersonInformationActivity.class.getName(), started(page));
        assertFalse(page.isFinishing());
        // goBack on the study-progress link closes the page.
        route(page, S + "mobileStudentDetail_myStudyProgress.action?goBack");
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutLinkWithNobodyLoggedInOpensLoginUntilALoginIsBroadcast() {
        MCWebViewNetActivity page = open(S);
        // With nobody logged in, logout only opens the login screen and the page stays open; after
        // a login broadcast the same link finishes the page.
        route(page, S + "loginout.action");
        assertEquals(MCNewLoginActivity.class.getName(), started(page));
        assertFalse(page.isFinishing());
        logIn();
        app.sendBroadcast(new Intent(Contants.USER_LOGIN_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        route(page, S + "loginout.action");
        assertTrue(page.isFinishing());
    }
}
