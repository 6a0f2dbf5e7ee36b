package com.zaldevo.imooc.logic.utils;

/**
 * The request URLs of the services, built from Const.SITE_LOCAL_URL and Const.BASE_PATH.
 */
public class RequestUrl {
    /**
     * A lazily created single instance whose public fields hold the URLs.
     */
    private static RequestUrl instance;

    public String LOGIN;
    public String LOGOUT;
    public String GET_RESOURCE;
    public String UPLOAD_LEARN_RECORD;
    public String GET_BREAK_POINT;
    public String ZKY_GET_ALL_COURSE;

    public static RequestUrl getInstance() {
        if (instance == null) {
            instance = new RequestUrl();
            // instance is assigned before initUrl runs, so initUrl's own getInstance call returns
            // it instead of creating another.
            initUrl();
        }
        return instance;
    }

    /**
     * Can be called again after Const.SITE_LOCAL_URL changes; it rebuilds the URLs on the same
     * instance.
     */
    public static void initUrl() {
        RequestUrl urls = getInstance();
        String site = Const.SITE_LOCAL_URL + Const.BASE_PATH;
        urls.LOGIN = Const.SITE_LOCAL_URL + "/sso/login.json";
        urls.LOGOUT = site + "/mobile/logout.json";
        urls.GET_RESOURCE = site + "/mobile/section/resources.json";
        urls.UPLOAD_LEARN_RECORD = site + "/mobile/learnrecord/upload.json";
        urls.GET_BREAK_POINT = site + "/mobile/learnrecord/breakpoint.json";
    }
}
