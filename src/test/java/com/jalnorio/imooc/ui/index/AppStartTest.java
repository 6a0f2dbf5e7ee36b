/*
 * Robolectric tests of how the app starts. They check that the application singleton is the one
 * Robolectric built, and that start-up installed the crash handler as the default
 * uncaught-exception handler and filled the constants and the six-entry course menu. They also
 * check that saved site settings rebuild the request URLs, that the login proxy opens the login
 * screen, and that the manifest launcher is the login screen, whose visible texts come from a
 * recursive walk of the view tree.
 */
package com.jalnorio.imooc.ui.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.testin.agent.crash.CrashHandler;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.base.utils.MCCourseConst;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.proxy.MCLoginProxy;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.RequestUrl;
import com.zaldevo.imooc.ui.homework.MCHomeworkListActivity;
import com.zaldevo.imooc.ui.note.MCNoteListActivity;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;
import com.zaldevo.imooc.ui.question.MCQuestionMainActivity;
import com.zaldevo.imooc.ui.selftesting.MCTestListActivity;
import com.zaldevo.imooc.ui.themeforum.ThemeForumListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's start as Robolectric makes it from the manifest. launcherShowsLoginScreen is also the
 * README's start command: it prints the texts the launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startFillsSettingsMenuAndCrashHandler() {
        MCMainApplication app = MCMainApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        // Holds only if getInstance(app) returns the very handler that start-up registered as the
        // default.
        assertSame(CrashHandler.getInstance(app), Thread.getDefaultUncaughtExceptionHandler());

        assertEquals("/learnspace", Const.BASE_PATH);
        assertTrue(Const.WHATYPALYBACKGROUP && Const.IS_ZKY && Const.SHOW_USERNAME);
        assertArrayEquals(new String[]{"bugs@mail.example"}, Const.SENDMAIL);

        // Keys 0 to 5 each hold a label and activity-class pair, and the loop compares them in key
        // order, so a reordered menu fails; the last label keeps its padding spaces, which
        // assertArrayEquals compares exactly.
        Map<Integer, Object[]> menu = MCCourseConst.getInstance().MapClass;
        assertEquals(6, MCCourseConst.getInstance().count);
        Object[][] expected = {
                {"共享笔记", MCNoteListActivity.class}, {"大家疑问", MCQuestionMainActivity.class},
                {"我的作业", MCHomeworkListActivity.class}, {"我的自测", MCTestListActivity.class},
                {"主题讨论", ThemeForumListActivity.class}, {"   通知     ", MCNoticeListActivity.class}};
        for (int key = 0; key < 6; key++) {
            assertArrayEquals(expected[key], menu.get(key));
        }
    }

    @Test
    public void savedAddressRebuildsRequestUrls() {
        MCMainApplication app = MCMainApplication.getInstance();
        // Saved before initPluginParams so that the call can pick the values up; the assertions
        // below check the site code and the URLs built from the address.
        MCUserDefaults prefs = MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE);
        prefs.putString(Contants.ADDRESS, "http://site.example:9000");
        prefs.putString(Contants.SITE_CODE, "s1");

        MCInitInformation.initPluginParams(app);

        assertEquals("s1", Const.SITECODE);
        // The logout URL is the address plus BASE_PATH plus "/mobile/logout.json", while the
        // course URL below leaves out BASE_PATH and starts with "/open/".
        assertEquals("http://site.example:9000/learnspace/mobile/logout.json", RequestUrl.getInstance().LOGOUT);
        assertEquals("http://site.example:9000/open/kfkc/openQueryCourse/queryAllCourses.json",
                RequestUrl.getInstance().ZKY_GET_ALL_COURSE);
    }

    @Test
    public void loginListenerOpensLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Even with a null second argument an activity start happens, which the shadow records
        // instead of launching.
        MCLoginProxy.loginInstance().login(activity, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCNewLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        MCMainApplication app = MCMainApplication.getInstance();
        // Reads the launcher from the manifest rather than naming it, so the test follows what the
        // manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create, start and resume with the launch intent, so the views exist before
        // their texts are gathered.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> texts = new ArrayList<String>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("[screen] " + text);
        }
        assertEquals(MCNewLoginActivity.class, launcher);
        // Three visible texts, the third being the login button label; empty fields count with
        // their hint in parentheses.
        assertEquals(3, texts.size());
        assertEquals("登录", texts.get(2));
    }

    /**
     * Walks depth-first in child order, and an invisible or gone view cuts off its whole subtree.
     * A TextView with no text adds its hint, so a blank field with hint H adds "(H)", and one
     * without a hint adds "(null)".
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.add(text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
