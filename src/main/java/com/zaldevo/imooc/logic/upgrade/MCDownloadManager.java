package com.zaldevo.imooc.logic.upgrade;

import android.content.Context;
import android.os.Handler;

import com.zaldevo.base.define.MCBaseDefine;
import com.zaldevo.imooc.logic.model.MCSectionModel;

public class MCDownloadManager {
    public MCDownloadManager(Context context, int type) {
    }

    public void setDownloadUrl(String url, MCSectionModel section) {
    }

    public void startDownLoad(MCBaseDefine.MCUpgradeType type, Handler handler) {
    }
}
