package com.zaldevo.imooc.logic.service_;

import com.zaldevo.imooc.logic.model.MCServiceResult;

import java.util.List;

/**
 * Receives a service's answer on the main thread.
 */
public interface MCAnalyzeBackBlock {
    void OnAnalyzeBackBlock(MCServiceResult result, List resultList);
}
