package com.zaldevo.base.download;

import com.zaldevo.base.define.MCBaseDefine;

/**
 * A file to download: where from (downloadUrl), under which name, and how much of it is here.
 */
public class MCDownloadNode {
    public long downloadSize;
    public long fileSize;
    public String taskId;
    public String filename;
    public MCBaseDefine.MCDownloadNodeType nodeType;
    public String download_type;
    public String downloadUrl;

    public long getDownloadSize() {
        return downloadSize;
    }
}
