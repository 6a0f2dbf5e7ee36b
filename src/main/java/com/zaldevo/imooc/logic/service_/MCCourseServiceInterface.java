/*
 * The section-resource request of MCCourseService; uploadLearnRecord is reachable only through the
 * class.
 */
package com.zaldevo.imooc.logic.service_;

import android.content.Context;

public interface MCCourseServiceInterface {
    void getResource(String sectionId, MCAnalyzeBackBlock block, Context context);
}
