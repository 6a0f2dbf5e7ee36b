/*
 * Wraps one private SharedPreferences file chosen by name; each getUserDefaults call builds a new
 * wrapper over that file.
 */
package com.zaldevo.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldevo.imooc.logic.contants.Contants;

/**
 * A preference file of the app.
 */
public class MCUserDefaults {
    private final SharedPreferences preferences;

    private MCUserDefaults(Context context, String file) {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static MCUserDefaults getUserDefaults(Context context, String file) {
        return new MCUserDefaults(context, file);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk by the time
        // this returns.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /** Clears the saved user data. */
    public static void clearData(Context context) {
        // Clears every key in the user info file, not only the ones MCSaveData writes; unlike
        // MCSaveData.clearUser, it leaves Contants.USERID as it is.
        context.getSharedPreferences(Contants.USERINFO_FILE, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
