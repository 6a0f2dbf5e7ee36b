package com.jalnorio.imooc.logic.service_;

import android.content.Context;

import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.service_.MCBaseService;

public class MCCommonService extends MCBaseService {
    public void loginByJalnorio(String loginId, String password, MCAnalyzeBackBlock block, Context context) {
    }
}
