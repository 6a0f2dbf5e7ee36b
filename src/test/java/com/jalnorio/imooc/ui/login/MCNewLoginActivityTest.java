/*
 * Robolectric tests of the login screen against a stub server fed from stubs/data.json. setUp
 * starts the server, saves its URL as the site address, rebuilds the request parameters and opens
 * the screen, in that order, so requests reach the stub. The tests fill the two fields and click
 * login, then run the main looper until the site picker, a toast or an activity start shows up.
 * The last test drives the soft-keyboard helper with a faked visible frame.
 */
package com.jalnorio.imooc.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.jalnorio.mooc.R;

import com.jalnorio.imooc.ui.index.MCInitInformation;
import com.jalnorio.imooc.utils.SoftKeyboardStateHelper;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.ui.index.MCMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.LoginEndpoints;
import stub.StubServer;
import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class MCNewLoginActivityTest {
    /**
     * Robolectric's application; prefs and broadcasts are read back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MCNewLoginActivity screen;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, new File("stubs/data.json")).start();
        prefs().putString(Contants.ADDRESS, server.url());
        // Must come after the address is saved so that the request URLs point at this server.
        MCInitInformation.initPluginParams(app);
        screen = Robolectric.buildActivity(MCNewLoginActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private MCUserDefaults prefs() {
        return MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE);
    }

    private void login(String loginId, String password) {
        ((EditText) screen.findViewById(R.id.email_edit)).setText(loginId);
        ((EditText) screen.findViewById(R.id.password_edit)).setText(password);
        screen.findViewById(R.id.login).performClick();
    }

    @Test
    public void accountWithTwoSitesSignsInToTheChosenSite() {
        login("zhang@example.com", "zhang-pass");
        // While the request is in flight the loading dialog is the latest dialog; once the answer
        // arrives, the site list takes its place.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.select_list) != null);

        ListView sites = ShadowDialog.getLatestDialog().findViewById(R.id.select_list);
        assertEquals(2, sites.getCount());
        assertEquals(Arrays.asList("北京站", "上海站"), Arrays.asList(sites.getItemAtPosition(0), sites.getItemAtPosition(1)));
        // Choosing the second site must store the account, the server address and that site's
        // code, send the login broadcast and start the main screen.
        shadowOf(sites).performItemClick(1);

        assertEquals("zhang@example.com", MCSaveData.getUserInfo(Contants.UID, app));
        assertEquals(server.url(), prefs().getString(Contants.ADDRESS));
        assertEquals("sh", prefs().getString(Contants.SITE_CODE));
        assertEquals(Contants.USER_LOGIN_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MCMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnknownAccountStopWithTheirToasts() {
        login("zhang@example.com", "wrong");
        // Each failure ends with its own toast; the toast counts 1 and 2 tell the two attempts
        // apart.
        MainLooper.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("账号密码错误", ShadowToast.getTextOfLatestToast());

        login("nobody@example.com", "zhang-pass");
        MainLooper.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("未找到账号信息", ShadowToast.getTextOfLatestToast());
        // The uid stays at the default, and both attempts reached the server in order.
        assertEquals(Contants.DEFAULT_UID, MCSaveData.getUserInfo(Contants.UID, app));
        assertEquals(Arrays.asList("zhang@example.com", "nobody@example.com"), LoginEndpoints.logins(server));
    }

    @Test
    public void emptyFieldSendsNothing() {
        // An empty login id is stopped on the device: a toast appears, no loading dialog opens and
        // no request is sent.
        login("", "zhang-pass");
        assertEquals(app.getString(R.string.email_null_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(LoginEndpoints.logins(server).isEmpty());
    }

    @Test
    public void keyboardIsOpenWhileTheVisibleFrameIsOver100dpShorter() {
        final Rect frame = new Rect(0, 50, 480, 800);
        View root = new View(app) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(frame);
            }
        };
        // Gives the root an 800 px height for the helper to compare against the visible frame.
        root.layout(0, 0, 480, 800);
        final List<String> events = new ArrayList<String>();
        new SoftKeyboardStateHelper(root).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            public void onSoftKeyboardOpened(int heightPx) {
                events.add("open " + heightPx);
            }

            public void onSoftKeyboardClosed() {
                events.add("closed");
            }
        });
        // With top 50 the frame heights are 750, 450, 430 and 750, so the root-minus-frame gaps
        // are 50, 350, 370 and 50. The second pass opens with 350, the third adds nothing because
        // the keyboard is already open, and the fourth closes it.
        for (int bottom : new int[]{800, 500, 480, 800}) {
            frame.bottom = bottom;
            root.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        assertEquals(Arrays.asList("open 350", "closed"), events);
    }
}
