package com.testin.agent.model;

import android.content.Context;

import com.testin.agent.json.LogEntry;

public class PendingLogStore {
    public PendingLogStore(Context context) { }
    public LogEntry loadPending() { return null; }
    public void markUploaded(int id) { }
    public void markFailed(int id) { }
}
