package com.zaldevo.base.download;

public class MCDownloadHelper {
    public static MCDownloadHelper getInstance() { return new MCDownloadHelper(); }
    public MCDownloadTask getDownloadTaskById(String taskId) { return null; }
}
