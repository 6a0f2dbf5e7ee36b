/*
 * Sets up app-wide static configuration at startup and again after a site is chosen. It reads an
 * integer RUN_TYPE from the manifest meta-data and fills Const fields for that run type. It then
 * copies the saved site address and code into Const, rebuilds RequestUrl, fills the shared popup
 * menu table and installs the login navigation callbacks. The order in initPluginParams matters:
 * RUN_TYPE must be read before initConstParams switches on it, and the saved site values must be
 * in Const before RequestUrl.initUrl runs.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.jalnorio.imooc.ui.setting.MCPersonInformationActivity;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.base.utils.MCCourseConst;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.proxy.MCLoginProxy;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.RequestUrl;
import com.zaldevo.imooc.ui.homework.MCHomeworkListActivity;
import com.zaldevo.imooc.ui.index.MCMainActivity;
import com.zaldevo.imooc.ui.note.MCNoteListActivity;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;
import com.zaldevo.imooc.ui.question.MCQuestionMainActivity;
import com.zaldevo.imooc.ui.selftesting.MCTestListActivity;
import com.zaldevo.imooc.ui.themeforum.ThemeForumListActivity;

import java.util.Map;

public class MCInitInformation {


    /**
     * Keeps its previous value, 0 at first, if the meta-data lookup throws; Bundle.getInt also
     * yields 0 for a missing key, so initConstParams then takes the first branch.
     */
    private static int RUN_TYPE = 0;
    public static void initPluginParams(Context context){
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            RUN_TYPE = appInfo.metaData.getInt("RUN_TYPE");
        } catch (Exception e) {

            e.printStackTrace();
        }
        initConstParams(); //对constant里面的常量进行赋值
        updateMyRequestUrl(); //更新request--url
        popupMenuCount(); //初始化pop-item
        //注册登录监听器
        MCLoginProxy.loginInstance().setUserInterface(new MCLoginProxy.MCUserInterface() {
            @Override
            public void loginInListener(Context context) {
                context.startActivity(new Intent(context,MCNewLoginActivity.class));
            }

            @Override
            public void jumpToMainListener(Context context) {
                context.startActivity(new Intent(context,MCMainActivity.class));
            }

            @Override
            public void jumpPersonInfo(Context context) {
                context.startActivity(new Intent(context,MCPersonInformationActivity.class));
            }
        });
    }

    /**
     * Run types 0 and 1 set the same base path, login-field defaults, download page and mail
     * recipients. Only type 0 also enables background playback and IS_ZKY. Any other value leaves
     * Const unchanged.
     */
    private static void initConstParams(){
        switch (RUN_TYPE) {
            case 0:
                Const.BASE_PATH = "/learnspace";
                Const.WHATYPALYBACKGROUP = true; // 支持背景播放,true支持，false不支持
                Const.IS_ZKY=true;
                Const.SHOW_USERNAME = true;
                Const.USERNAME = "";
                Const.PASSWORD = "";
                Const.DOWNURL = "http://downloads.example/cms/zky/index.htm";
                Const.SENDMAIL=new String[]{"bugs@mail.example"};
                break;
            case 1:
                Const.BASE_PATH = "/learnspace";
                Const.SHOW_USERNAME = true;
                Const.USERNAME = "";
                Const.PASSWORD = "";
                Const.DOWNURL = "http://downloads.example/cms/zky/index.htm";
                Const.SENDMAIL=new String[]{"bugs@mail.example"};
                break;
            default:
                break;
        }

    }

    /**
     * The address and site code saved by the login screen take priority over Const's current
     * values, while empty saved values leave Const as it is. RequestUrl.initUrl runs only after
     * that, so the URLs it builds use the chosen site.
     */
    private static void updateMyRequestUrl() {
        String address = MCUserDefaults.getUserDefaults(MCMainApplication.getInstance(), Contants.USERINFO_FILE).getString(Contants.ADDRESS);
        String siteCode = MCUserDefaults.getUserDefaults(MCMainApplication.getInstance(), Contants.USERINFO_FILE).getString(Contants.SITE_CODE);
        if(!TextUtils.isEmpty(address))
        Const.SITE_LOCAL_URL = address;
        if(!TextUtils.isEmpty(siteCode))
            Const.SITECODE = siteCode;
        RequestUrl.initUrl();
        RequestUrl.getInstance().ZKY_GET_ALL_COURSE = Const.SITE_LOCAL_URL + "/open/kfkc/openQueryCourse/queryAllCourses.json";
    }

    /**
     * count is 6 to match the keys 0 to 5 put below. Each value pairs a menu label with the
     * activity class opened for that item. put replaces existing keys, so repeated calls still
     * leave those six entries.
     */
    private static void popupMenuCount(){
        MCCourseConst.getInstance().count=6;
        Map<Integer, Object[]> MapClass = MCCourseConst.getInstance().MapClass;
        MapClass.put(5, new Object[]{"   通知     ", MCNoticeListActivity.class});
        MapClass.put(4, new Object[]{"主题讨论", ThemeForumListActivity.class});
        MapClass.put(3, new Object[]{"我的自测", MCTestListActivity.class});
        MapClass.put(2, new Object[]{"我的作业", MCHomeworkListActivity.class});
        MapClass.put(1, new Object[]{"大家疑问", MCQuestionMainActivity.class});
        MapClass.put(0, new Object[]{"共享笔记", MCNoteListActivity.class});
    }
}
