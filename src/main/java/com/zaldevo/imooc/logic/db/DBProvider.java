/*
 * Serves two tables of mooc_msg.db, msg and user, through the ContentProvider calls. It maps a URI
 * to a table name and passes selection, args and values straight on to SQLite. The database opens
 * lazily on the first query or write, not in onCreate.
 */
package com.zaldevo.imooc.logic.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** Serves the tables msg and user at DBCommon's content URIs. */
public class DBProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Building the helper does not open the file; the first getReadableDatabase or
        // getWritableDatabase call opens it and, for a new file, runs onCreate below.
        helper = new SQLiteOpenHelper(getContext(), "mooc_msg.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, title TEXT, content TEXT, time TEXT)");
                db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (uri.getPathSegments().size() != 1 || !("msg".equals(table) || "user".equals(table))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The table name comes only from table; selection and args go to SQLite exactly as the
        // caller gave them.
        return helper.getReadableDatabase().query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every accepted URI has a directory type, for example
        // vnd.android.cursor.dir/vnd.mooc.msg.
        return "vnd.android.cursor.dir/vnd.mooc." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert returns the new _id, or -1 when it fails, so a failed insert gives back a URI
        // that ends in /-1.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update(table(uri), values, selection, args);
    }
}
