package com.zaldevo.imooc.logic.db;

import android.net.Uri;

/** Content URIs of the app's message and user tables, served by DBProvider. */
public class DBCommon {
    public static final String AUTHORITY = "cn.com.jalnorio.mooc.db";

    public static final class MsgColumns {
        public static final Uri CONTENT_URI_MSG = Uri.parse("content://" + AUTHORITY + "/msg");
    }

    public static final class UserColumns {
        public static final Uri CONTENT_URI_USER = Uri.parse("content://" + AUTHORITY + "/user");
    }
}
