package com.zaldevo.imooc.logic.model;

public class MCResourceModel {
    private String content;

    public String getContent() {
        return content;
    }
}
