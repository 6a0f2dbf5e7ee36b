package com.zaldevo.base.download;

import java.util.HashMap;
import java.util.Map;

public class MCDownloadQueue {
    public static Map<String, MCDownloadTask> mDownloadTasks = new HashMap<String, MCDownloadTask>();

    public static MCDownloadQueue getInstance() { return new MCDownloadQueue(); }
    public boolean isTaskDownloading(MCDownloadTask task) { return false; }
    public boolean isTaskWaiting(MCDownloadTask task) { return false; }
    public void insertTaskFromWaitingToDownloading(String sectionId) { }
    public void insertTaskFromPauseToDownloading(String sectionId) { }
    public void insertTaskFromDownloadingToPause(String sectionId) { }
    public void deleteTaskBySectionId(String sectionId) { }
    public void pauseDownLoadingTask() { }
    public void resumeDownLoadingTask() { }
    public void addToFailedList(MCDownloadTask task) { }
}
