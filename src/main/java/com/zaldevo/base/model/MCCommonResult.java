package com.zaldevo.base.model;

/**
 * The outcome of a service call.
 */
public class MCCommonResult {
    public enum MCResultCode {
        MC_RESULT_CODE_SUCCESS, MC_RESULT_CODE_EMPTY, MC_RESULT_CODE_FAILURE, MC_RESULT_CODE_NETWORK_FAILURE
    }
}
