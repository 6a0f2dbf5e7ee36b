package com.jalnorio.imooc.logic.model;

import org.json.JSONObject;

public class MCMyUserModel {
    public String loginId;
    public String nickName;
    public String loginType;
    public String loginToken;
    public String photo;
    public SiteModel siteModel;

    /** One site entry of the login answer: the user's fields and its "site" (name, domain, code). */
    public static MCMyUserModel modelWithData(JSONObject json) {
        MCMyUserModel model = new MCMyUserModel();
        model.loginId = json.optString("loginId");
        model.nickName = json.optString("nickName");
        model.loginType = json.optString("loginType");
        model.loginToken = json.optString("loginToken");
        model.photo = json.optString("photo");
        model.siteModel = (SiteModel) new SiteModel().modelWithData(json.optJSONObject("site"));
        return model;
    }
}
