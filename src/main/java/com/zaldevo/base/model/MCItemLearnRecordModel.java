/*
 * Holds one item's learning record: its id, the resource's total time as text, and a list of start
 * and end pairs, one pair per study session.
 */
package com.zaldevo.base.model;

import java.util.ArrayList;
import java.util.List;

public class MCItemLearnRecordModel {
    private String itemId;
    private String resourceTotalTime;
    /**
     * Starts empty and is never replaced; with no setter, callers add sessions through the list
     * that getStudyRecords returns.
     */
    private List<StudyRecordsBean> studyRecords = new ArrayList<StudyRecordsBean>();

    /**
     * One study session, with start and end kept exactly as the strings given; nothing checks
     * their format or their order.
     */
    public static class StudyRecordsBean {
        private String start;
        private String end;

        public StudyRecordsBean(String start, String end) {
            this.start = start;
            this.end = end;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getResourceTotalTime() {
        return resourceTotalTime;
    }

    public void setResourceTotalTime(String resourceTotalTime) {
        this.resourceTotalTime = resourceTotalTime;
    }

    public List<StudyRecordsBean> getStudyRecords() {
        return studyRecords;
    }
}
