package com.zaldevo.base.download;

public class MCDownloadVideoNode extends MCDownloadNode {
    public String getSectionId() { return null; }
    public String getSectionName() { return null; }
    public String getCourseId() { return null; }
    public int getChapter_seq() { return 0; }
    public int getSection_seq() { return 0; }
    public String getResourceSection() { return null; }
    public String getWareXmlPath() { return null; }
    public String getFilename() { return filename; }
    public boolean isParent() { return false; }
    public boolean isDownloadOver() { return false; }
    public int getDownloadProgress() { return 0; }
    public long getFileSize() { return fileSize; }
}
