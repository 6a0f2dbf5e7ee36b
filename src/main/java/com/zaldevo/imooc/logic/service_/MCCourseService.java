package com.zaldevo.imooc.logic.service_;

import android.content.Context;

public class MCCourseService extends MCBaseService implements MCCourseServiceInterface {
    @Override
    public void getResouce(String sectionId, MCAnalyzeBackBlock block, Context context) {
    }

    public void uploadLearnRecord(Context context, String courseId, String json, MCAnalyzeBackBlock block) {
    }
}
