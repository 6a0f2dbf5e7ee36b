package com.jalnorio.imooc.utils;

import android.view.View;

public class SoftKeyboardStateHelper {
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    public SoftKeyboardStateHelper(View activityRootView) {
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
    }
}
