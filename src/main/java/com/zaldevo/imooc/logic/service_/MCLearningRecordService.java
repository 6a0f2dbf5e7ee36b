package com.zaldevo.imooc.logic.service_;

import android.content.Context;

public class MCLearningRecordService extends MCBaseService {
    public void getBreakPointPlay(String courseId, MCAnalyzeBackBlock block, Context context) {
    }
}
