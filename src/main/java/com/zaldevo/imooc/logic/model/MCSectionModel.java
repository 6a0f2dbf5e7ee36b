/*
 * A bean of getters and setters for a course section: its ids, name, time, note, organisation name
 * and share url, all kept as strings.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;

/**
 * Serializable, so a section can be put in an Intent or a Bundle; every field is a String, and
 * String serializes too.
 */
public class MCSectionModel implements Serializable {
    private String id;
    private String courseId;
    private String name;
    /**
     * time is kept as text, not a number, so any parsing or formatting is left to the caller.
     */
    private String time;
    private String note;
    private String orgName;
    private String sharedUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }
}
