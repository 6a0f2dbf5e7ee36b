/*
 * Shared string names for preference files and keys, broadcast actions, the documents folder and
 * the current user id.
 */
package com.zaldevo.imooc.logic.contants;

import android.os.Environment;

import java.io.File;

/**
 * Preference files and keys, broadcast actions and folders of the app.
 */
public class Contants {
    /**
     * The preference file that holds the signed-in user's fields; MCSaveData and
     * MCUserDefaults.clearData both use it.
     */
    public static final String USERINFO_FILE = "userinfo";
    public static final String NETWORK = "network";
    public static final String FIRST_ENTER = "first_enter";

    public static final String ADDRESS = "address";
    public static final String SITE_CODE = "site_code";
    public static final String LAST_LOGIN_ID = "last_login_id";
    public static final String UID = "uid";
    /**
     * The uid used when nobody is signed in; MCSaveData.getUserInfo returns it when UID is
     * missing.
     */
    public static final String DEFAULT_UID = "-1";
    public static final String LOGINTYPE = "login_type";
    public static final String NETWORK_SETTING = "network_setting";

    /**
     * Action strings for the app's broadcasts; a sender and its receivers must use the same
     * constant for the broadcast to arrive.
     */
    public static final String USER_LOGIN_ACTION = "cn.com.jalnorio.mooc.USER_LOGIN";
    public static final String USER_LOGOUT_ACTION = "cn.com.jalnorio.mooc.USER_LOGOUT";
    public static final String RELOAD_CHANGED_ACTION = "cn.com.jalnorio.mooc.RELOAD_CHANGED";
    public static final String SDCARD_STATUS_CHANGED = "cn.com.jalnorio.mooc.SDCARD_STATUS_CHANGED";
    public static final String NETWORK_CHANGED_ACTION = "cn.com.jalnorio.mooc.NETWORK_CHANGED";

    /** Folder of the downloaded documents. */
    public static final String APK_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "mooc" + File.separator + "docs";

    /** The logged-in user's id; MCSaveData keeps it. */
    public static String USERID = DEFAULT_UID;
}
