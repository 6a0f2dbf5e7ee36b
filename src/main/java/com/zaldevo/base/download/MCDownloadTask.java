package com.zaldevo.base.download;

/**
 * A section's place in the download queue; its listener hears how the download goes.
 */
public class MCDownloadTask {
    /** States; the first three are also the levels of the row icon on the downloads screen. */
    static final int WAITING = 0, PAUSED = 1, DOWNLOADING = 2, FINISHED = 3, FAILED = 4, DELETED = 5;

    public MCDownloadTask downloadTask;
    private final MCDownloadVideoNode node;
    volatile int state = PAUSED;
    /** Changes with every state change; a worker stops when it is no longer the one it started with. */
    volatile int run;
    volatile MCDownloadListener listener;

    public MCDownloadTask(MCDownloadVideoNode node) {
        this.node = node;
    }

    public MCDownloadVideoNode getNode() {
        return node;
    }

    public void setListener(MCDownloadListener listener) {
        this.listener = listener;
    }
}
