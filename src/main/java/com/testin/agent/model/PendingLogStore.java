package com.testin.agent.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.json.LogEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports kept on the device until an upload carries them, in the SharedPreferences file
 * "testin_pending" as a JSON array of {"id", "failed", "log"}.
 */
public class PendingLogStore {
    private static final Object LOCK = new Object();
    private final SharedPreferences prefs;
    private int loadedId = -1;

    public PendingLogStore(Context context) {
        prefs = context.getSharedPreferences("testin_pending", Context.MODE_PRIVATE);
    }

    public void add(LogEntry entry) {
        synchronized (LOCK) {
            int id = prefs.getInt("next_id", 0);
            JSONArray logs = read();
            try {
                logs.put(new JSONObject().put("id", id).put("failed", 0).put("log", entry.toJson()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("logs", logs.toString()).putInt("next_id", id + 1).commit();
        }
    }

    /** The kept report that failed least often (the oldest of those), or null when none is kept. */
    public LogEntry loadPending() {
        synchronized (LOCK) {
            JSONObject best = null;
            JSONArray logs = read();
            for (int i = 0; i < logs.length(); i++) {
                JSONObject item = logs.optJSONObject(i);
                if (best == null || item.optInt("failed") < best.optInt("failed")) {
                    best = item;
                }
            }
            if (best == null) {
                return null;
            }
            loadedId = best.optInt("id");
            JSONObject log = best.optJSONObject("log");
            LogEntry entry = new LogEntry();
            entry.setAction(log.optString("action", null));
            entry.setData(log.optJSONObject("data"));
            return entry;
        }
    }

    /** Removes the report with this id; -1 means the one loadPending gave. */
    public void markUploaded(int id) {
        update(id, true);
    }

    /** Keeps the report with this id (-1: the one loadPending gave) and counts the failure. */
    public void markFailed(int id) {
        update(id, false);
    }

    private void update(int id, boolean remove) {
        int target = id == -1 ? loadedId : id;
        synchronized (LOCK) {
            JSONArray logs = read();
            JSONArray kept = new JSONArray();
            try {
                for (int i = 0; i < logs.length(); i++) {
                    JSONObject item = logs.getJSONObject(i);
                    if (item.optInt("id") == target) {
                        if (remove) {
                            continue;
                        }
                        item.put("failed", item.optInt("failed") + 1);
                    }
                    kept.put(item);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("logs", kept.toString()).commit();
        }
    }

    private JSONArray read() {
        try {
            return new JSONArray(prefs.getString("logs", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
