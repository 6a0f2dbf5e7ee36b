/*
 * Callbacks from the download worker thread: start, every chunk, completion and failure.
 */
package com.zaldevo.base.download;

public interface MCDownloadListener {
    void preDownload(MCDownloadNode node);

    void updateProcess(MCDownloadNode node);

    void finishDownload(MCDownloadNode node);

    void errorDownload(MCDownloadNode node, String error);
}
