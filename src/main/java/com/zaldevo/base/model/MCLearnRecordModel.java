/*
 * A bean of getters and setters for one learning record of a user in a course item: login id,
 * course id, item id, a record number, and start, end and total times as longs.
 */
package com.zaldevo.base.model;

public class MCLearnRecordModel {
    private String loginId;
    private String courseId;
    private String itemId;
    /**
     * An int, unlike the string ids; it stays 0 until it is set.
     */
    private int recordId;
    private long startTime;
    private long endTime;
    /**
     * Stored on its own rather than worked out from startTime and endTime, so setting one of these
     * times does not change the others.
     */
    private long totalTime;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
