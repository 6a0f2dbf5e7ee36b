/*
 * Robolectric tests of the learning-record table. Study timers write one row per section; a commit
 * sends rows to a stub server and deletes only the rows whose spans it sent; a delete by record
 * ids touches only the given user's rows; and times are formatted as hours:minutes:seconds. A
 * server is chosen by setting SITE_LOCAL_URL and rebuilding RequestUrl, and rows are read back
 * through LearnRecordUtils.
 */
package com.zaldevo.base.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zaldevo.base.model.MCLearnRecordModel;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.RequestUrl;
import com.zaldevo.imooc.ui.index.MCMainActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import stub.RecordEndpoints;
import stub.StubServer;
import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class LearnRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the section's record timer and advances the main looper by the given seconds, leaving
     * a row for that span; time is the section's start position in ms.
     */
    private void study(String sectionId, String time, int seconds) {
        MCSectionModel section = new MCSectionModel();
        section.setCourseId("c1");
        section.setId(sectionId);
        section.setTime(time);
        ShowMoocCommon.startRecordTimerNew(section, app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * initUrl rebuilds the request URLs from SITE_LOCAL_URL, so both steps are needed.
     */
    private static void pointAt(String url) {
        Const.SITE_LOCAL_URL = url;
        RequestUrl.initUrl();
    }

    @Test
    public void timedRecordsAreCommittedOnceAndRemoved() throws Exception {
        MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE).putString(Contants.UID, "u1");
        LearnRecordUtils utils = new LearnRecordUtils(app);
        study("s1", "3600000", 5);
        study("s2", "0", 3);
        assertEquals(2, utils.getAllLearnRecordByCourseId("u1", "c1").size());

        StubServer server = new StubServer(0, new File("stubs/data.json")).start();
        // This address is expected to fail, so the first commit fails and both rows must survive.
        pointAt("http://localhost:1");
        try {
            utils.checkAndCommitLearnRecords("u1");
            // Polls for up to about 15 s until the failed request posts work to the main looper,
            // then runs that work.
            for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, utils.getAllLearnRecordByCourseId("u1", "c1").size());

            pointAt(server.url());
            // Starting the main screen commits again, now to the stub, which empties the table.
            Robolectric.buildActivity(MCMainActivity.class).setup();
            MainLooper.idleUntil(() -> utils.getAllLearnRecord().isEmpty());
            // A start of 3600000 ms becomes 01:00:00, and 5 s of study ends at 01:00:05; s2 runs
            // from 00:00:00 to 00:00:03.
            assertEquals(JSON.parse("[{\"itemId\":\"s1\",\"studyRecords\":[{\"end\":\"01:00:05\",\"start\":\"01:00:00\"}]},"
                            + "{\"itemId\":\"s2\",\"studyRecords\":[{\"end\":\"00:00:03\",\"start\":\"00:00:00\"}]}]"),
                    RecordEndpoints.records(server, "u1", "c1"));
        } finally {
            server.stop();
        }
    }

    private static MCLearnRecordModel row(String item, int recordId, long end, long total) {
        MCLearnRecordModel model = new MCLearnRecordModel();
        model.setLoginId("u1");
        model.setCourseId("c1");
        model.setItemId(item);
        model.setRecordId(recordId);
        model.setEndTime(end);
        model.setTotalTime(total);
        return model;
    }

    @Test
    public void commitSendsEachItemsTotalTimeAndDeletesOnlyTheRowsSent() throws Exception {
        MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE).putString(Contants.UID, "u1");
        LearnRecordUtils utils = new LearnRecordUtils(app);
        utils.addLearnRecord(row("s1", 1, 5000, 600000));
        utils.addLearnRecord(row("s2", 2, 3000, 120000));
        utils.addLearnRecord(row("s3", 3, 0, 0));
        StubServer server = new StubServer(0, new File("stubs/data.json")).start();
        pointAt(server.url());
        try {
            utils.commitLearnRecords("u1", "c1");
            // Added after the commit began; with record id 4 it was not among the rows sent, so it
            // must remain.
            utils.addLearnRecord(row("s1", 4, 9000, 0));
            MainLooper.idleUntil(() -> utils.getAllLearnRecord().size() < 4);
            // resourceTotalTime is totalTime formatted, so 600000 ms gives 00:10:00. s3, with a
            // zero total, has no such field and an empty span list, and an end of 5000 gives
            // 00:00:00 to 00:00:05.
            assertEquals(JSON.parse("[{\"itemId\":\"s1\",\"resourceTotalTime\":\"00:10:00\",\"studyRecords\":[{\"end\":\"00:00:05\",\"start\":\"00:00:00\"}]},"
                            + "{\"itemId\":\"s2\",\"resourceTotalTime\":\"00:02:00\",\"studyRecords\":[{\"end\":\"00:00:03\",\"start\":\"00:00:00\"}]},"
                            + "{\"itemId\":\"s3\",\"studyRecords\":[]}]"),
                    RecordEndpoints.records(server, "u1", "c1"));
            // Rows 1 and 2, whose spans were sent, are gone; row 3 had no span and row 4 came
            // later, so both stay.
            assertEquals(2, utils.getAllLearnRecord().size());
            assertEquals(3, utils.getAllLearnRecord().get(0).getRecordId());
            assertEquals(4, utils.getAllLearnRecord().get(1).getRecordId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void deletesTheUsersRowsWithTheGivenRecordIds() {
        LearnRecordUtils utils = new LearnRecordUtils(app);
        for (String[] row : new String[][]{{"u1", "1"}, {"u1", "2"}, {"u1", "3"}, {"u2", "1"}}) {
            MCLearnRecordModel model = new MCLearnRecordModel();
            model.setLoginId(row[0]);
            model.setCourseId("c1");
            model.setItemId("s1");
            model.setRecordId(Integer.parseInt(row[1]));
            utils.addLearnRecord(model);
        }
        // The array holds the user id, then the record ids: rows 1 and 3 of u1 are deleted, while
        // row 2 of u1 and row 1 of u2 stay.
        utils.deleteLearnRecordByRecordId(new Object[]{"u1", 1, 3});
        assertEquals(2, utils.getAllLearnRecord().get(0).getRecordId());
        assertEquals("u2", utils.getAllLearnRecord().get(1).getLoginId());
        assertEquals(2, utils.getAllLearnRecord().size());
    }

    @Test
    public void formatsHoursMinutesSeconds() {
        new LearnRecordUtils(app);
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", LearnRecordUtils.stringForTime(3725000));
        // Hours are not capped at two digits: 2160005 s is 600 h and 5 s.
        assertEquals("600:00:05", LearnRecordUtils.stringForTime(2160005000L));
    }
}
