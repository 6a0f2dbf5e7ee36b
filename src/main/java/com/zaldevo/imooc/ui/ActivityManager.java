/*
 * Screens extending MCBaseActivity add themselves in onCreate and remove themselves in onDestroy,
 * so the list holds the screens still alive. killAll finishes each one and empties the list.
 */
package com.zaldevo.imooc.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that all of them can be closed at once.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void killAll() {
        // The loop walks a copy, so a remove on the list during finish cannot break the iteration;
        // the list is cleared afterwards.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
