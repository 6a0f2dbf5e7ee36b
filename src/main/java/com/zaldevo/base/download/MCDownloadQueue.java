/*
 * Every state change goes through move, which bumps the task's run counter and writes the state to
 * the store. A worker thread remembers the run value it started with and drops its result once the
 * counter has moved on, so a paused, deleted or restarted task is not overwritten by a stale
 * download. The public mutators synchronize on the queue, and the worker takes that lock only
 * after its transfer ends. next starts the head of waiting whenever no task is running and the
 * queue is not suspended.
 */
package com.zaldevo.base.download;

import static com.zaldevo.base.download.MCDownloadTask.*;

import android.content.Context;

import com.jalnorio.imooc.ui.index.MCMainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;


/**
 * The download queue. mDownloadTasks holds every section of the download table (sectionId ->
 * task), finished ones too, read from the table when the queue is first made; unfinished ones
 * start paused. One task downloads at a time on a worker thread, the others wait in order; sizes
 * and states go to the table.
 */
public class MCDownloadQueue {
    /**
     * Keyed by section id and read directly by MCDownloadHelper; the constructor clears and
     * refills it, so a new queue replaces every task object.
     */
    public static Map<String, MCDownloadTask> mDownloadTasks = new HashMap<String, MCDownloadTask>();
    private static MCDownloadQueue instance;
    private final Context context;
    private final MCDownloadStore store;
    private final LinkedList<MCDownloadTask> waiting = new LinkedList<MCDownloadTask>();
    /**
     * The task whose worker the queue counts as running, or null; start sets it and stop clears
     * it.
     */
    private MCDownloadTask current;
    /** Set while no network is there: nothing starts. */
    private boolean suspended;

    private MCDownloadQueue(Context app) {
        context = app;
        store = MCDownloadStore.get(app);
        mDownloadTasks.clear();
        for (MCDownloadVideoNode node : store.nodes(null)) {
            MCDownloadTask task = new MCDownloadTask(node);
            // Any unfinished row, whatever state it was saved in, comes back paused, so no
            // download starts by itself after a restart.
            task.state = node.isDownloadOver() ? FINISHED : PAUSED;
            mDownloadTasks.put(node.getSectionId(), task);
        }
    }

    /** The app's queue (a new app, as in each test, gets a new one). */
    public static synchronized MCDownloadQueue getInstance() {
        // Rebuilt when the application object differs from the one the queue was made with; the
        // rebuild rereads the table and clears the shared map.
        if (instance == null || instance.context != MCMainApplication.getInstance()) {
            instance = new MCDownloadQueue(MCMainApplication.getInstance());
        }
        return instance;
    }

    public boolean isTaskDownloading(MCDownloadTask task) {
        return stateOf(task) == DOWNLOADING;
    }

    public boolean isTaskWaiting(MCDownloadTask task) {
        return stateOf(task) == WAITING;
    }

    private int stateOf(MCDownloadTask task) {
        // A task object from before a rebuild is looked up by section id, so its state comes from
        // the current map, and a removed section reads as DELETED.
        MCDownloadTask t = mDownloadTasks.get(task.getNode().getSectionId());
        return t == null ? DELETED : t.state;
    }

    /** A waiting task starts now; the one downloading goes back to the head of the queue. */
    public synchronized void insertTaskFromWaitingToDownloading(String sectionId) {
        MCDownloadTask t = mDownloadTasks.get(sectionId);
        // remove returns false for a paused, finished or failed task, so only a task actually in
        // the waiting list is moved and other calls do nothing.
        if (t != null && waiting.remove(t)) {
            if (current != null) {
                // Marking the running task WAITING bumps its run, so its worker stops at the next
                // chunk and skips setting its final state; it goes first in the list so it resumes
                // next.
                move(current, WAITING);
                waiting.addFirst(current);
            }
            // start sets current directly, without going through next or the suspended flag.
            start(t);
        }
    }

    /** A paused or failed task joins the queue. */
    public synchronized void insertTaskFromPauseToDownloading(String sectionId) {
        MCDownloadTask t = mDownloadTasks.get(sectionId);
        // Only paused or failed tasks may join; a waiting, downloading or finished task is
        // ignored.
        if (t != null && (t.state == PAUSED || t.state == FAILED)) {
            move(t, WAITING);
            waiting.add(t);
            // Starts the task right away only when nothing is running and the queue is not
            // suspended.
            next();
        }
    }

    /** A downloading or waiting task stops. */
    public synchronized void insertTaskFromDownloadingToPause(String sectionId) {
        MCDownloadTask t = mDownloadTasks.get(sectionId);
        // The current task is not searched for in waiting, while a waiting one is taken out of the
        // list before it is paused; any other task is left as it is.
        if (t != null && (t == current || waiting.remove(t))) {
            stop(t, PAUSED);
        }
    }

    /** Forgets the section: its task, its row and its file. */
    public synchronized void deleteTaskBySectionId(String sectionId) {
        // Removing the task from the map first makes stateOf report DELETED at once, and later
        // lookups by this id find nothing.
        MCDownloadTask t = mDownloadTasks.remove(sectionId);
        if (t != null) {
            waiting.remove(t);
            // The file is deleted here, and a worker still writing sees its run changed and
            // deletes the file again once it has closed it.
            stop(t, DELETED);
            store.delete(sectionId);
            MCDownloadStore.file(context, t.getNode().filename).delete();
        }
    }

    /** No network: the download stops and waits at the head of the queue. */
    public synchronized void pauseDownLoadingTask() {
        // Set before stopping, so that the next call inside stop starts nothing.
        suspended = true;
        if (current != null) {
            MCDownloadTask t = current;
            // Marked WAITING, which bumps run so the worker quits and its result is dropped, then
            // put first, so resumeDownLoadingTask restarts it ahead of tasks already waiting; the
            // file on disk lets it resume by range.
            stop(t, WAITING);
            waiting.addFirst(t);
        }
    }

    public synchronized void resumeDownLoadingTask() {
        suspended = false;
        // Clearing the flag alone starts nothing; next picks up the head of waiting.
        next();
    }

    public synchronized void addToFailedList(MCDownloadTask task) {
        MCDownloadTask t = mDownloadTasks.get(task.getNode().getSectionId());
        // A finished task is never turned into a failed one, and an unknown section is ignored.
        if (t != null && t.state != FINISHED) {
            waiting.remove(t);
            stop(t, FAILED);
        }
    }

    private void move(MCDownloadTask t, int state) {
        t.state = state;
        // run counts state changes; because a worker compares it with the value it started with,
        // any change here tells an older worker to stop and that its outcome no longer counts.
        t.run++;
        // A deleted task has no row left to update; deleteTaskBySectionId removes the row itself.
        if (state != DELETED) {
            store.update(t.getNode(), state);
        }
    }

    private void stop(MCDownloadTask t, int state) {
        move(t, state);
        // Only stopping the current task frees the slot and lets the next waiting task start;
        // stopping a waiting task leaves the running one alone.
        if (t == current) {
            current = null;
            next();
        }
    }

    private void next() {
        // For example, with current null, suspended false and waiting [A, B], A starts and B stays
        // until A stops.
        if (current == null && !suspended && !waiting.isEmpty()) {
            start(waiting.poll());
        }
    }

    private void start(final MCDownloadTask t) {
        current = t;
        move(t, DOWNLOADING);
        // Read after move has bumped it, so this is the value that belongs to this start; e.g. run
        // 4 before start becomes 5 here.
        final int run = t.run;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = download(t, run);
                // The final state is set under the queue lock, and only when nothing changed the
                // task since it started; otherwise the later state stands.
                synchronized (MCDownloadQueue.this) {
                    if (t.run == run) {
                        stop(t, done ? FINISHED : FAILED);
                    }
                }
            }
        }, "download " + t.getNode().getSectionId()).start();
    }

    /** Downloads the rest of the node's file; false when it failed or was stopped. */
    private boolean download(MCDownloadTask t, int run) {
        MCDownloadVideoNode node = t.getNode();
        File file = MCDownloadStore.file(context, node.filename);
        // Locking on the task makes a restarted worker for the same task wait until the older one
        // has closed the file, so two workers of one task do not write its file at the same time.
        synchronized (t) {
            try {
                if (t.listener != null) t.listener.preDownload(node);
                // The bytes already on disk are the resume point; e.g. 3000 bytes there send the
                // header Range: bytes=3000-.
                long have = file.length();
                HttpURLConnection c = (HttpURLConnection) new URL(node.downloadUrl).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                if (have > 0) {
                    c.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = c.getResponseCode();
                // 200 means the whole content and 206 a partial one; any other status counts as a
                // failure.
                if (code != 200 && code != 206) {
                    throw new IOException("HTTP " + code);
                }
                // A 200 answer ignored the range, so have drops to 0 and the file is opened
                // without append and rewritten from the start.
                have = code == 206 ? have : 0;
                // The content length is what remains: e.g. 3000 bytes held plus 7000 sent give a
                // fileSize of 10000.
                node.fileSize = have + c.getContentLengthLong();
                node.downloadSize = have;
                InputStream in = c.getInputStream();
                OutputStream out = new FileOutputStream(file, have > 0);
                try {
                    byte[] buffer = new byte[16384];
                    // Checking run before each read lets a pause, delete or restart end the loop
                    // within one chunk of up to 16384 bytes.
                    for (int n; t.run == run && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        node.downloadSize += n;
                        // updateProcess runs on this worker thread after every chunk, with
                        // downloadSize already advanced.
                        if (t.listener != null) t.listener.updateProcess(node);
                    }
                } finally {
                    out.close();
                    in.close();
                    c.disconnect();
                }
                // The task was stopped from outside: a deleted task loses its file; otherwise the
                // node, with its advanced downloadSize, goes to store.update under the task's
                // current state.
                if (t.run != run) {
                    if (t.state == DELETED) file.delete();
                    else store.update(node, t.state);
                    return false;
                }
                // When isDownloadOver reports the node incomplete after the stream ended, the
                // download counts as an IO failure, and errorDownload gets a message with both
                // sizes.
                if (!node.isDownloadOver()) {
                    throw new IOException("file ended at " + node.downloadSize + " of " + node.fileSize);
                }
                if (t.listener != null) t.listener.finishDownload(node);
                return true;
            } catch (IOException e) {
                // A task that was stopped from outside gets no error callback, because the failure
                // comes from the stop itself.
                if (t.run == run && t.listener != null) t.listener.errorDownload(node, e.toString());
                return false;
            }
        }
    }
}
