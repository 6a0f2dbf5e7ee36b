package com.testin.agent.crash;

class HttpUploader {
    static String post(String url, String body, String tag, int timeoutMs) { return null; }
}
