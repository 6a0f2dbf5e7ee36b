package com.zaldevo.base.adaper;

import android.view.View;

public class BaseAdapterHelper {
    public BaseAdapterHelper setText(int viewId, String text) {
        return this;
    }

    public View getView(int viewId) {
        return null;
    }

    public BaseAdapterHelper setProgress(int viewId, int progress) {
        return this;
    }
}
