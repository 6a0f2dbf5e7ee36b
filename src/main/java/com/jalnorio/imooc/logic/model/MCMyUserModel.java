package com.jalnorio.imooc.logic.model;

public class MCMyUserModel {
    public String loginId;
    public String nickName;
    public String loginType;
    public String loginToken;
    public String photo;
    public SiteModel siteModel;
}
