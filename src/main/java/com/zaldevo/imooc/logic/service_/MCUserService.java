/*
 * Sends a logout request carrying the saved user id and login token; the parser and the block do
 * nothing with the answer.
 */
package com.zaldevo.imooc.logic.service_;

import android.content.Context;

import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.utils.RequestUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCUserService extends MCBaseService {
    /** Tells the server that the saved user logs out; nobody waits for the answer. */
    public void loginOut(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf turns a missing saved value into the text "null" instead of throwing, so
        // the request is still sent when no user is saved.
        params.put("uid", String.valueOf(MCSaveData.getUserInfo(Contants.UID, context)));
        params.put("loginToken", String.valueOf(MCSaveData.getUserInfo(MCSaveData.LOGIN_TOKEN, context)));
        post(RequestUrl.getInstance().LOGOUT, params, new MCDataParser() {
            @Override
            public List parse(Object data) {
                return new ArrayList();
            }
        }, new MCAnalyzeBackBlock() {
            @Override
            public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
            }
        });
    }
}
