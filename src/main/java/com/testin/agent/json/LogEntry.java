package com.testin.agent.json;

import org.json.JSONObject;

public class LogEntry {
    public void setAction(String action) { }
    public void setData(JSONObject data) { }
    public JSONObject toJson() { return new JSONObject(); }
}
