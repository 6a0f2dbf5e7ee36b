/*
 * Times how long a section is studied. Each start adds a learnrecord row, and a main-thread timer
 * rewrites that row's end time every second. At most one timer runs at a time, held in a static
 * field.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaldevo.base.db.LearnRecordUtils;
import com.zaldevo.base.model.MCLearnRecordModel;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.save.MCSaveData;

public class ShowMoocCommon {
    private static final long TICK_MS = 1000;
    /**
     * The running timer, replaced on each start.
     */
    private static RecordTimer timer;

    /**
     * Adds a learnrecord row for the section (the section's time, in ms, is the start position) and
     * moves its end time with the time studied, once a second; a new start ends the previous timing.
     */
    public static void startRecordTimerNew(MCSectionModel section, Context context) {
        if (timer != null) {
            // Removing the old timer's pending callback stops it before a new one begins, so two
            // timers never update rows at once.
            timer.handler.removeCallbacks(timer);
        }
        LearnRecordUtils utils = new LearnRecordUtils(context);
        // The new id is one past the largest stored id, and at least 1: rows 3 and 7 give 8, and
        // no rows give 1.
        int recordId = 1;
        for (MCLearnRecordModel row : utils.getAllLearnRecord()) {
            recordId = Math.max(recordId, row.getRecordId() + 1);
        }
        MCLearnRecordModel record = new MCLearnRecordModel();
        record.setLoginId(MCSaveData.getUserInfo(Contants.UID, context).toString());
        record.setCourseId(section.getCourseId());
        record.setItemId(section.getId());
        record.setRecordId(recordId);
        long start = 0;
        try {
            // A missing or non-numeric time leaves the start at 0; Long.parseLong throws
            // NumberFormatException for null too.
            start = Long.parseLong(section.getTime());
        } catch (NumberFormatException e) {
            // no position: the study starts at the beginning
        }
        record.setStartTime(start);
        utils.addLearnRecord(record);
        timer = new RecordTimer(utils, recordId, start);
        // The first update comes one tick after the start, and each run posts itself again.
        timer.handler.postDelayed(timer, TICK_MS);
    }

    private static class RecordTimer implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final LearnRecordUtils utils;
        final int recordId;
        final long start;
        /**
         * Elapsed realtime counts from boot, including sleep, and does not change when the wall
         * clock is set, so the measured study time is unaffected by clock changes.
         */
        final long began = SystemClock.elapsedRealtime();

        RecordTimer(LearnRecordUtils utils, int recordId, long start) {
            this.utils = utils;
            this.recordId = recordId;
            this.start = start;
        }

        @Override
        public void run() {
            // The end time is the start plus the time since the timer was made: a start of 5000 ms
            // after about 3 s of study gives about 8000.
            utils.setEndTimeByRecordId(recordId, start + SystemClock.elapsedRealtime() - began);
            handler.postDelayed(this, TICK_MS);
        }
    }
}
