package com.zaldevo.imooc.logic.utils;

/**
 * Settings of the running app. MCInitInformation fills them at start; the site address and code
 * are then replaced by the saved ones.
 */
public class Const {
    public static String BASE_PATH = "/learnspace";
    public static boolean WHATYPALYBACKGROUP = false;
    public static boolean IS_ZKY = false;
    public static boolean SHOW_USERNAME = false;
    public static String USERNAME = "";
    public static String PASSWORD = "";
    public static String DOWNURL = "";
    public static String[] SENDMAIL = new String[0];
    /** The platform's address until a site is chosen; the system property "mooc.site.url" sets it. */
    public static String SITE_LOCAL_URL = System.getProperty("mooc.site.url", "http://localhost:8080");
    public static String SITECODE = "";
    public static boolean IS_BJJT = false;
}
