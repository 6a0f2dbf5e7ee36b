/*
 * Carries the success field of an upload's answer, as the string it was given.
 */
package com.zaldevo.base.model;

public class MCUploadRecordModel {
    private String success;

    public MCUploadRecordModel(String success) {
        this.success = success;
    }

    public String getSuccess() {
        return success;
    }
}
