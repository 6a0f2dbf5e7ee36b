package com.zaldevo.base.model;

public class MCUploadRecordModel {
    private String success;

    public String getSuccess() {
        return success;
    }
}
