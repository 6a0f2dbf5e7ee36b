package com.jalnorio.imooc.ui.index;

import android.app.Application;

import com.testin.agent.crash.CrashHandler;

/**
 * The app: reads its settings and installs the crash handler at start.
 */
public class MCMainApplication extends Application {
    private static MCMainApplication instance;

    public static MCMainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MCInitInformation.initPluginParams(this);
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
    }
}
