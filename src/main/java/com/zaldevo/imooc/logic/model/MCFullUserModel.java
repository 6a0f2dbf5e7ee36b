/*
 * A plain bean of the signed-in user's id, nickname, login type, login token and image url, all
 * strings; MCSaveData.saveUserInfo writes each field under its own key and copies the id into
 * Contants.USERID.
 */
package com.zaldevo.imooc.logic.model;

/**
 * The signed-in user as it is saved on the device.
 */
public class MCFullUserModel {
    private String id;
    private String nickname;
    private String loginType;
    /**
     * Once saved, HttpUtils sends this value as the loginToken cookie.
     */
    private String loginToken;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
