/*
 * Wraps a resource's content string, which is set once in the constructor and only read after
 * that.
 */
package com.zaldevo.imooc.logic.model;

public class MCResourceModel {
    private String content;

    public MCResourceModel(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
