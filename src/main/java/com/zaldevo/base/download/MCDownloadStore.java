/*
 * Keeps one SQLite table of section downloads, one row per section id, and chooses the folder
 * their files are written to. get hands out one shared helper per application context. save writes
 * a node's whole row, update rewrites only its two sizes and its state, delete drops a row, and
 * nodes reads rows back into new MCDownloadVideoNode objects. The state column holds the
 * MCDownloadTask constants, and file is a static path helper that does not touch the database.
 */
package com.zaldevo.base.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldevo.base.define.MCBaseDefine.MCDownloadNodeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's download table (a row per section: the node, its sizes and its task's state) and the
 * folder the downloaded files go to.
 */
public class MCDownloadStore extends SQLiteOpenHelper {
    /**
     * The shared helper; get replaces it when it is called with a different application context.
     */
    private static MCDownloadStore store;
    private final Context context;

    private MCDownloadStore(Context app) {
        // The database file is mcdownload.db at schema version 1; onCreate runs only when that
        // file does not exist yet.
        super(app, "mcdownload.db", null, 1);
        context = app;
    }

    public static synchronized MCDownloadStore get(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts, not the caller's own context, lets every activity of one
        // app share a single helper.
        if (store == null || store.context != app) {
            store = new MCDownloadStore(app);
        }
        return store;
    }

    /** Where a downloaded file lives: the app's external files folder, else its own one. */
    public static File file(Context context, String filename) {
        // getExternalFilesDir returns null when external storage is unavailable; the files then go
        // to download under the internal files folder.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // Makes the folder on demand so a caller can open the returned file for writing straight
        // away; it does nothing when the folder already exists.
        dir.mkdirs();
        return new File(dir, filename);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // nodes reads this table by column position, so a new column has to go at the end, or the
        // indexes there must change with it.
        db.execSQL("CREATE TABLE download (section_id TEXT PRIMARY KEY, course_id TEXT, section_name TEXT,"
                + " chapter_seq INTEGER, section_seq INTEGER, resource_section TEXT, ware_xml_path TEXT,"
                + " parent INTEGER, task_id TEXT, filename TEXT, node_type TEXT, download_type TEXT,"
                + " download_url TEXT, download_size INTEGER, file_size INTEGER, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds (or replaces) a section's row. */
    public void save(MCDownloadVideoNode n) {
        ContentValues v = new ContentValues();
        v.put("section_id", n.sectionId);
        v.put("course_id", n.courseId);
        v.put("section_name", n.sectionName);
        v.put("chapter_seq", n.chapterSeq);
        v.put("section_seq", n.sectionSeq);
        v.put("resource_section", n.resourceSection);
        v.put("ware_xml_path", n.wareXmlPath);
        // SQLite has no boolean type, so parent is stored as 1 or 0, and nodes reads 1 back as
        // true.
        v.put("parent", n.parent ? 1 : 0);
        v.put("task_id", n.taskId);
        v.put("filename", n.filename);
        // The enum is stored by name; renaming a MCDownloadNodeType constant makes valueOf in
        // nodes throw for rows saved under the old name.
        v.put("node_type", n.nodeType == null ? null : n.nodeType.name());
        v.put("download_type", n.download_type);
        v.put("download_url", n.downloadUrl);
        v.put("download_size", n.downloadSize);
        v.put("file_size", n.fileSize);
        // State comes from the sizes, not from a task: fileSize 100 with downloadSize 100 is saved
        // as FINISHED, while a shorter download or fileSize 0 is saved as PAUSED.
        v.put("state", n.isDownloadOver() ? MCDownloadTask.FINISHED : MCDownloadTask.PAUSED);
        // CONFLICT_REPLACE removes any row with the same section_id and inserts this one, so
        // saving a node again overwrites every column.
        getWritableDatabase().insertWithOnConflict("download", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes progress and a task state to an existing row; a section id that has no row changes
     * nothing.
     */
    void update(MCDownloadVideoNode n, int state) {
        ContentValues v = new ContentValues();
        v.put("download_size", n.downloadSize);
        v.put("file_size", n.fileSize);
        v.put("state", state);
        getWritableDatabase().update("download", v, "section_id=?", new String[]{n.sectionId});
    }

    void delete(String sectionId) {
        getWritableDatabase().delete("download", "section_id=?", new String[]{sectionId});
    }

    /** The rows of a course, or all rows when courseId is null. */
    public List<MCDownloadVideoNode> nodes(String courseId) {
        List<MCDownloadVideoNode> nodes = new ArrayList<MCDownloadVideoNode>();
        // A null selection with null args returns every row; with no ORDER BY, the order of the
        // rows is not defined.
        Cursor c = getReadableDatabase().query("download", null, courseId == null ? null : "course_id=?",
                courseId == null ? null : new String[]{courseId}, null, null, null);
        try {
            while (c.moveToNext()) {
                MCDownloadVideoNode n = new MCDownloadVideoNode();
                n.sectionId = c.getString(0);
                n.courseId = c.getString(1);
                n.sectionName = c.getString(2);
                n.chapterSeq = c.getInt(3);
                n.sectionSeq = c.getInt(4);
                n.resourceSection = c.getString(5);
                n.wareXmlPath = c.getString(6);
                n.parent = c.getInt(7) == 1;
                n.taskId = c.getString(8);
                n.filename = c.getString(9);
                // A null column gives a null nodeType. A stored name that matches no constant
                // makes valueOf throw IllegalArgumentException, and finally still closes the
                // cursor.
                n.nodeType = c.isNull(10) ? null : MCDownloadNodeType.valueOf(c.getString(10));
                n.download_type = c.getString(11);
                n.downloadUrl = c.getString(12);
                n.downloadSize = c.getLong(13);
                n.fileSize = c.getLong(14);
                nodes.add(n);
            }
        } finally {
            c.close();
        }
        return nodes;
    }
}
