package com.zaldevo.imooc.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.zaldevo.imooc.ui.ActivityManager;

/**
 * Base of the app's screens: each open screen is known to ActivityManager.
 */
public class MCBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }
}
