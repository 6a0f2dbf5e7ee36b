package com.zaldevo.base.download;

public class MCDownloadTask {
    public MCDownloadTask downloadTask;
    private final MCDownloadVideoNode node;

    public MCDownloadTask(MCDownloadVideoNode node) {
        this.node = node;
    }

    public MCDownloadVideoNode getNode() {
        return node;
    }

    public void setListener(MCDownloadListener listener) {
    }
}
