/*
 * Adds course and section fields to the sizes and file name inherited from MCDownloadNode, and
 * works out completion and percent from those two sizes.
 */
package com.zaldevo.base.download;

/**
 * A course section's download, as a row of the download table.
 */
public class MCDownloadVideoNode extends MCDownloadNode {
    public String sectionId;
    public String sectionName;
    public String courseId;
    public int chapterSeq;
    public int sectionSeq;
    public String resourceSection;
    public String wareXmlPath;
    public boolean parent;

    public String getSectionId() { return sectionId; }
    public String getSectionName() { return sectionName; }
    public String getCourseId() { return courseId; }
    public int getChapter_seq() { return chapterSeq; }
    public int getSection_seq() { return sectionSeq; }
    public String getResourceSection() { return resourceSection; }
    public String getWareXmlPath() { return wareXmlPath; }
    public String getFilename() { return filename; }
    public boolean isParent() { return parent; }
    /**
     * A fileSize of 0 means the size is not known yet, so the download counts as unfinished
     * however many bytes have arrived.
     */
    public boolean isDownloadOver() { return fileSize > 0 && downloadSize >= fileSize; }
    /**
     * Multiplies before dividing, in long arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25.
     */
    public int getDownloadProgress() { return fileSize > 0 ? (int) (downloadSize * 100 / fileSize) : 0; }
    public long getFileSize() { return fileSize; }
}
