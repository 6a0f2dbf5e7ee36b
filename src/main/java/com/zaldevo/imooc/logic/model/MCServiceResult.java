package com.zaldevo.imooc.logic.model;

import com.zaldevo.base.model.MCCommonResult.MCResultCode;

/**
 * The result code of a service call and whether its message is meant for the user.
 */
public class MCServiceResult {
    private final MCResultCode resultCode;
    private final boolean exposedToUser;

    public MCServiceResult(MCResultCode resultCode, boolean exposedToUser) {
        this.resultCode = resultCode;
        this.exposedToUser = exposedToUser;
    }

    public MCResultCode getResultCode() {
        return resultCode;
    }

    public boolean isExposedToUser() {
        return exposedToUser;
    }
}
