/*
 * Sends the login id and password as form parameters to the login URL through the inherited post,
 * together with a parser and the caller's block. The parser turns the answer data, a JSON array,
 * into a list of MCMyUserModel, one per entry.
 */
package com.jalnorio.imooc.logic.service_;

import android.content.Context;

import com.jalnorio.imooc.logic.model.MCMyUserModel;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.service_.MCBaseService;
import com.zaldevo.imooc.logic.utils.RequestUrl;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCCommonService extends MCBaseService {
    /**
     * Signs in at the login URL; the block gets one MCMyUserModel per site of the account.
     */
    public void loginByJalnorio(String loginId, String password, MCAnalyzeBackBlock block, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginId", loginId);
        params.put("password", password);
        post(RequestUrl.getInstance().LOGIN, params, new MCDataParser() {
            @Override
            public List parse(Object data) {
                // The parser needs the answer data to be a JSON array; any other type fails this
                // cast with a ClassCastException.
                JSONArray entries = (JSONArray) data;
                List<MCMyUserModel> users = new ArrayList<MCMyUserModel>();
                for (int i = 0; i < entries.length(); i++) {
                    // Entries keep their order, so users.get(i) comes from entry i, and an empty
                    // array gives an empty list.
                    users.add(MCMyUserModel.modelWithData(entries.optJSONObject(i)));
                }
                return users;
            }
        }, block);
    }
}
