package com.zaldevo.imooc.logic.service_;

import android.content.Context;

public class MCUserService extends MCBaseService {
    public void loginOut(Context context) {
    }
}
