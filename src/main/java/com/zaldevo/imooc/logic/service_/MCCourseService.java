/*
 * Sends two requests through the post method inherited from MCBaseService. Each request has a
 * parser that turns the server's data into the list handed to the caller's block. One request
 * fetches the resources of a section; the other uploads a user's learning records for a course and
 * reports the server's answer. The URL comes from RequestUrl, and the form parameters are built
 * from the arguments.
 */
package com.zaldevo.imooc.logic.service_;

import android.content.Context;

import com.zaldevo.base.model.MCUploadRecordModel;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCResourceModel;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.utils.RequestUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCCourseService extends MCBaseService implements MCCourseServiceInterface {
    @Override
    public void getResource(String sectionId, MCAnalyzeBackBlock block, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sectionId", sectionId);
        post(RequestUrl.getInstance().GET_RESOURCE, params, new MCDataParser() {
            @Override
            public List parse(Object data) {
                // The data is read as a JSON array of objects. Each object's "content" string
                // becomes one MCResourceModel, in array order, so an empty array gives an empty
                // list.
                JSONArray items = (JSONArray) data;
                List<MCResourceModel> resources = new ArrayList<MCResourceModel>();
                for (int i = 0; i < items.length(); i++) {
                    resources.add(new MCResourceModel(items.optJSONObject(i).optString("content")));
                }
                return resources;
            }
        }, block);
    }

    /** Uploads the course's records (json: an array of MCItemLearnRecordModel) for the logged-in user. */
    public void uploadLearnRecord(Context context, String courseId, String json, MCAnalyzeBackBlock block) {
        Map<String, String> params = new HashMap<String, String>();
        // toString is called on the saved user id, so a user id must be saved before this call.
        params.put("loginId", MCSaveData.getUserInfo(Contants.UID, context).toString());
        params.put("courseId", courseId);
        params.put("records", json);
        post(RequestUrl.getInstance().UPLOAD_LEARN_RECORD, params, new MCDataParser() {
            @Override
            public List parse(Object data) {
                // The response object's "success" field, as a string ("" when absent, through
                // optString), is wrapped in a one-element list.
                return Collections.singletonList(new MCUploadRecordModel(((JSONObject) data).optString("success")));
            }
        }, block);
    }
}
