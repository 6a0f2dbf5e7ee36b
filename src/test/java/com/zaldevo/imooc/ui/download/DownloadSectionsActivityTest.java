/*
 * Robolectric tests of the offline-download list for one course. setUp writes a 3 MiB and a
 * 50000-byte random file, adds their paths to a copy of the stub data so that the stub serves
 * them, and points the app at that server. It then stores four download nodes, writes partial
 * local files for two of them, opens the activity and waits for rows. The tests check row order,
 * the single-download queue, resumed content, opening the offline player on Wi-Fi, downloads on a
 * device without mobile data, and deleting a checked row.
 */
package com.zaldevo.imooc.ui.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import cn.com.zaldevo.mooc.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldevo.base.define.MCBaseDefine.MCDownloadNodeType;
import com.zaldevo.base.download.*;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.service_.MCLearningRecordService;
import com.zaldevo.imooc.logic.utils.*;
import com.zaldevo.uikit.dialog.MCCommonDialog;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

import stub.StubServer;
import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadSectionsActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * 3 << 20 is 3145728 bytes; seeded Random makes both contents repeatable.
     */
    private final byte[] big = new byte[3 << 20], small = new byte[50000];
    private StubServer server;
    private Application app;
    private DownloadSectionsActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        new Random(5).nextBytes(big);
        new Random(6).nextBytes(small);
        JSONObject data = JSON.parseObject(Files.readString(Path.of("stubs/data.json")));
        data.getJSONObject("files").put("big.mp4", write(tmp.newFile(), big).getPath());
        data.getJSONObject("files").put("small.mp4", write(tmp.newFile(), small).getPath());
        server = new StubServer(0, write(tmp.newFile(), JSON.toJSONBytes(data))).start();
        Const.SITE_LOCAL_URL = server.url();
        RequestUrl.initUrl();
        app = RuntimeEnvironment.getApplication();
        MCDownloadStore store = MCDownloadStore.get(app);
        store.save(node("s-2-1", "big.mp4", 0, 0));
        store.save(node("s-1-2", "done.mp4", 300, 300));
        // 20000 of the 50000 bytes are present, so this download resumes from there.
        store.save(node("s-1-3", "small.mp4", 20000, small.length));
        // Stored as complete, but its file is never written, and the list leaves it out.
        store.save(node("s-1-1", "gone.mp4", 300, 300));
        // Only done.mp4 and small.mp4 get local files; done.mp4 matches its 300-byte size.
        write(MCDownloadStore.file(app, "done.mp4"), new byte[300]);
        write(MCDownloadStore.file(app, "small.mp4"), new byte[20000]);
        Intent intent = new Intent(app, DownloadSectionsActivity.class).putExtra("courseId", "course-1");
        activity = Robolectric.buildActivity(DownloadSectionsActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.mListView);
        MainLooper.idleUntil(() -> list.getCount() > 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rowsInOrderAndOneDownloadAtATime() throws Exception {
        // Ordered by chapter, then section: 1-2, 1-3, 2-1; s-1-1 is missing because its file is
        // absent.
        assertEquals(Arrays.asList("s-1-2", "s-1-3", "s-2-1"), sections());
        MCDownloadQueue queue = MCDownloadQueue.getInstance();
        // The tap on big starts it, and the later tap on small only queues it, since one download
        // runs at a time.
        tap(2);
        tap(1);
        assertTrue(queue.isTaskDownloading(MCDownloadQueue.mDownloadTasks.get("s-2-1")));
        assertTrue(queue.isTaskWaiting(MCDownloadQueue.mDownloadTasks.get("s-1-3")));

        MainLooper.idleUntil(((MCDownloadVideoNode) list.getItemAtPosition(2))::isDownloadOver);
        assertArrayEquals(big, read("big.mp4"));
        // After completion the row's size label shows the full file size.
        assertEquals(FileUtils.FormatFileSize(big.length), ((TextView) row(2).findViewById(R.id.media_size)).getText().toString());

        MainLooper.idleUntil(() -> ((MCDownloadVideoNode) list.getItemAtPosition(1)).isDownloadOver());
        // The first 20000 bytes stay the zeros written in setUp, which shows the resume kept them
        // and fetched only the rest.
        Arrays.fill(small, 0, 20000, (byte) 0);
        assertArrayEquals(small, read("small.mp4"));
        // Every stored node for the course, s-1-1 included, ends complete.
        for (MCDownloadVideoNode node : MCDownloadStore.get(app).nodes("course-1")) {
            assertTrue(node.sectionId, node.isDownloadOver());
        }
    }

    @Test
    public void finishedMp4OnWifiOpensPlayer() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Row 0 is the finished done.mp4; on Wi-Fi it opens the offline player with the file name
        // and the section.
        tap(0);
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflinePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("done.mp4", started.getStringExtra("filename"));
        assertEquals("s-1-2", ((MCSectionModel) started.getSerializableExtra("section")).getId());
        List<?>[] point = new List<?>[1];
        // getBreakPointPlay answers through a callback, so the test waits until point[0] is
        // filled.
        new MCLearningRecordService().getBreakPointPlay("course-1", (result, list) -> point[0] = list, app);
        MainLooper.idleUntil(() -> point[0] != null);
        assertEquals("95", ((MCSectionModel) point[0].get(0)).getTime());
    }

    @Test
    public void networkChangeOnDeviceWithoutMobileRadioKeepsDownloading() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info stands for a device without a mobile radio; the connectivity
        // broadcast must not stop a new download.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        tap(2);
        assertTrue(MCDownloadQueue.getInstance().isTaskDownloading(MCDownloadQueue.mDownloadTasks.get("s-2-1")));
    }

    @Test
    public void deletesCheckedRow() {
        // Clicking right_text first makes the next tap check row 0 rather than open it.
        activity.findViewById(R.id.right_text).performClick();
        tap(0);
        activity.findViewById(R.id.delete_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MCCommonDialog dialog = (MCCommonDialog) activity.getFragmentManager().findFragmentByTag("删除");
        // Confirming removes the task, the row, the file and the stored node, leaving three nodes,
        // s-1-1 included.
        dialog.getView().findViewById(R.id.dialog_commit).performClick();
        assertNull(MCDownloadQueue.mDownloadTasks.get("s-1-2"));
        assertEquals(Arrays.asList("s-1-3", "s-2-1"), sections());
        assertFalse(MCDownloadStore.file(app, "done.mp4").exists());
        assertEquals(3, MCDownloadStore.get(app).nodes("course-1").size());
    }

    private MCDownloadVideoNode node(String id, String file, long have, long size) {
        MCDownloadVideoNode node = new MCDownloadVideoNode();
        // Ids have the form s-C-S; the chapter and section numbers are the digits at indexes 2 and
        // 4, so each must be a single digit.
        node.sectionId = node.sectionName = id;
        node.courseId = "course-1";
        node.chapterSeq = id.charAt(2) - '0';
        node.sectionSeq = id.charAt(4) - '0';
        node.filename = file;
        node.nodeType = MCDownloadNodeType.MC_VIDEO_TYPE;
        node.downloadUrl = server.url() + "/files/" + file;
        node.downloadSize = have;
        node.fileSize = size;
        return node;
    }

    private static File write(File file, byte[] bytes) throws Exception {
        Files.write(file.toPath(), bytes);
        return file;
    }

    private byte[] read(String file) throws Exception {
        return Files.readAllBytes(MCDownloadStore.file(app, file).toPath());
    }

    private List<String> sections() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((MCDownloadVideoNode) list.getItemAtPosition(i)).getSectionId());
        }
        return ids;
    }

    private View row(int position) {
        // Measure and layout make the list create row views. getChildAt counts only children that
        // exist, so it matches the position only while every row fits in 800 px.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private void tap(int position) {
        // The position is passed both as the position and as the id.
        list.performItemClick(row(position), position, position);
    }
}
