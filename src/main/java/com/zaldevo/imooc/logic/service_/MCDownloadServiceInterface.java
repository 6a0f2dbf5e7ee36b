/*
 * Asks for a course's downloaded sections of one node type; the answer is delivered to the block,
 * not returned.
 */
package com.zaldevo.imooc.logic.service_;

import android.content.Context;

import com.zaldevo.base.define.MCBaseDefine;

public interface MCDownloadServiceInterface {
    void getAllDownloadSectionByCourseId(MCBaseDefine.MCDownloadNodeType type, String courseId,
                                         MCAnalyzeBackBlock block, Context context);
}
