package com.zaldevo.imooc.ui.showmooc;

import android.content.Context;

import com.zaldevo.imooc.logic.model.MCSectionModel;

public class ShowMoocCommon {
    public static void startRecordTimerNew(MCSectionModel section, Context context) {
    }
}
