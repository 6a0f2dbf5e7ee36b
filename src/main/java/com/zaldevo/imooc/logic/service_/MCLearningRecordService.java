/*
 * Requests the user's last play position in a course and turns the server's answer into a
 * one-section list for the block.
 */
package com.zaldevo.imooc.logic.service_;

import android.content.Context;

import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.utils.RequestUrl;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCLearningRecordService extends MCBaseService {
    /** The server's last play position in the course: a section (id, course, time). */
    public void getBreakPointPlay(final String courseId, MCAnalyzeBackBlock block, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        // The user id sent is the Contants.USERID value, not the saved login id that the other
        // services read from MCSaveData.
        params.put("userId", Contants.USERID);
        post(RequestUrl.getInstance().GET_BREAK_POINT, params, new MCDataParser() {
            @Override
            public List parse(Object data) {
                // The response is read as one JSON object; a missing "sectionId" or "time" becomes
                // "" through optString. The course id comes from the argument, since the answer is
                // not read for it.
                JSONObject point = (JSONObject) data;
                MCSectionModel section = new MCSectionModel();
                section.setId(point.optString("sectionId"));
                section.setCourseId(courseId);
                section.setTime(point.optString("time"));
                return Collections.singletonList(section);
            }
        }, block);
    }
}
