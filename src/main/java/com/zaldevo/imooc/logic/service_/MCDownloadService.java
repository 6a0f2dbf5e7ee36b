/*
 * Reads a course's download rows from MCDownloadStore on a new thread and keeps those of the
 * requested node type. The kept rows go to the block on the main thread, with a result code that
 * tells whether any were found.
 */
package com.zaldevo.imooc.logic.service_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaldevo.base.define.MCBaseDefine;
import com.zaldevo.base.download.MCDownloadStore;
import com.zaldevo.base.download.MCDownloadVideoNode;
import com.zaldevo.base.model.MCCommonResult.MCResultCode;
import com.zaldevo.imooc.logic.model.MCServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the download table off the main thread; the answer comes on the main thread.
 */
public class MCDownloadService implements MCDownloadServiceInterface {
    /** The course's rows of the given type (every row for MC_SFP_AND_VIDEO_TYPE). */
    @Override
    public void getAllDownloadSectionByCourseId(final MCBaseDefine.MCDownloadNodeType type, final String courseId,
                                                final MCAnalyzeBackBlock block, Context context) {
        // The store is fetched on the calling thread; only the reading of its rows runs on the
        // worker.
        final MCDownloadStore store = MCDownloadStore.get(context);
        new Thread() {
            @Override
            public void run() {
                final List<MCDownloadVideoNode> nodes = new ArrayList<MCDownloadVideoNode>();
                for (MCDownloadVideoNode node : store.nodes(courseId)) {
                    // MC_SFP_AND_VIDEO_TYPE acts as a wildcard and lets every row pass; any other
                    // type keeps only rows whose nodeType equals it.
                    if (type == MCBaseDefine.MCDownloadNodeType.MC_SFP_AND_VIDEO_TYPE || node.nodeType == type) {
                        nodes.add(node);
                    }
                }
                // An empty list gives MC_RESULT_CODE_EMPTY instead of success, so the block can
                // tell "no downloads" without checking the list.
                final MCServiceResult result = new MCServiceResult(nodes.isEmpty()
                        ? MCResultCode.MC_RESULT_CODE_EMPTY : MCResultCode.MC_RESULT_CODE_SUCCESS, false);
                // Posting to the main looper lets the block touch views; the list is not changed
                // after this point.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        block.OnAnalyzeBackBlock(result, nodes);
                    }
                });
            }
        }.start();
    }
}
