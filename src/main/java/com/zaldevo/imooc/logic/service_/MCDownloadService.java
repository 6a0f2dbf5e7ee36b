package com.zaldevo.imooc.logic.service_;

import android.content.Context;

import com.zaldevo.base.define.MCBaseDefine;

public class MCDownloadService implements MCDownloadServiceInterface {
    @Override
    public void getAllDownloadSectionByCourseId(MCBaseDefine.MCDownloadNodeType type, String courseId,
                                                MCAnalyzeBackBlock block, Context context) {
    }
}
