package com.zaldevo.imooc.logic.db;

import android.net.Uri;

public class DBCommon {
    public static final class MsgColumns {
        public static final Uri CONTENT_URI_MSG = Uri.parse("content://x/msg");
    }

    public static final class UserColumns {
        public static final Uri CONTENT_URI_USER = Uri.parse("content://x/user");
    }
}
