/*
 * Shared instance that finds a download task by its node's taskId, scanning the queue's static
 * task map.
 */
package com.zaldevo.base.download;

public class MCDownloadHelper {
    private static final MCDownloadHelper instance = new MCDownloadHelper();

    public static MCDownloadHelper getInstance() {
        return instance;
    }

    /** The queue's task whose node has this taskId, or null. */
    public MCDownloadTask getDownloadTaskById(String taskId) {
        for (MCDownloadTask task : MCDownloadQueue.mDownloadTasks.values()) {
            // A null taskId matches no task, so the method returns null for it.
            if (taskId != null && taskId.equals(task.getNode().taskId)) {
                return task;
            }
        }
        return null;
    }
}
