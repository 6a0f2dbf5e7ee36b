package com.zaldevo.imooc.logic.JSBridge;

import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

import java.util.List;

public class MCWebViewNetActivity extends MCBaseActivity implements MCAnalyzeBackBlock {
    @Override
    public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
    }
}
