/*
 * A mutable holder for an action name and a data object, which toJson turns into JSON on demand;
 * callers set the parts they need first.
 */
package com.testin.agent.json;

import org.json.JSONException;
import org.json.JSONObject;

/** One entry of an upload: {"action": ..., "data": {...}}; unset parts are left out. */
public class LogEntry {
    private String action;
    private JSONObject data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so an unset action or data leaves its key out instead of
            // writing null.
            json.putOpt("action", action);
            json.putOpt("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
