/*
 * Writes the signed-in user's fields to the user info preference file, reads them back by key and
 * removes them at logout, keeping Contants.USERID in step with the saved id. The last login id
 * goes through MCUserDefaults to a separate file named network.
 */
package com.zaldevo.imooc.logic.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCFullUserModel;

/**
 * Saves the signed-in user in the user info file.
 */
public class MCSaveData {
    public static final String NICKNAME = "nickname";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String IMAGE_URL = "image_url";

    private static SharedPreferences userInfo(Context context) {
        return context.getSharedPreferences(Contants.USERINFO_FILE, Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(MCFullUserModel user, Context context) {
        // All five keys are written in one commit; a null field removes its key, because putString
        // with null acts as remove.
        userInfo(context).edit()
                .putString(Contants.UID, user.getId())
                .putString(NICKNAME, user.getNickname())
                .putString(Contants.LOGINTYPE, user.getLoginType())
                .putString(LOGIN_TOKEN, user.getLoginToken())
                .putString(IMAGE_URL, user.getImageUrl())
                .commit();
        // The in-memory id changes only after the file has been written.
        Contants.USERID = user.getId();
    }

    /** The saved value of key; for Contants.UID, Contants.DEFAULT_UID when nobody is saved. */
    public static Object getUserInfo(String key, Context context) {
        // A null default lets a missing key be told apart from an empty one; for keys other than
        // UID, a missing key gives null, which HttpUtils treats as no login.
        String value = userInfo(context).getString(key, null);
        if (value == null && Contants.UID.equals(key)) {
            return Contants.DEFAULT_UID;
        }
        return value;
    }

    public static void clearUser(Context context) {
        // Removes only the five user keys and leaves any other entries in the file, then resets
        // USERID to DEFAULT_UID.
        userInfo(context).edit()
                .remove(Contants.UID)
                .remove(NICKNAME)
                .remove(Contants.LOGINTYPE)
                .remove(LOGIN_TOKEN)
                .remove(IMAGE_URL)
                .commit();
        Contants.USERID = Contants.DEFAULT_UID;
    }

    public static void saveUserLoginId(String loginId, Context context) {
        // Kept in the network file rather than the user info file, so clearUser and clearData both
        // leave the last login id in place.
        MCUserDefaults.getUserDefaults(context, Contants.NETWORK).putString(Contants.LAST_LOGIN_ID, loginId);
    }
}
