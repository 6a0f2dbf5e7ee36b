/*
 * Lists one course's downloaded and downloading sections, shows each row's download progress, and
 * lets the user pause, resume, delete or open them. onCreate reads the course id and name from the
 * intent, builds the adapter and asks MCDownloadService for the sections. The result comes back
 * through OnAnalyzeBackBlock, which filters and sorts the sections and fills the adapter. While a
 * row is bound, its MCDownloadTask from the shared MCDownloadQueue gets a listener that turns
 * download events into messages for mHandler, and mHandler updates that row's views by their tags.
 * An edit mode, toggled from the title bar, collects rows in checkedNodes for deletion. Two
 * broadcast receivers pause or resume the queue when connectivity changes, and reload or redraw
 * the list on storage and reload events.
 */
package com.zaldevo.imooc.ui.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

import com.zaldevo.base.adaper.BaseAdapterHelper;
import com.zaldevo.base.adaper.QuickAdapter;
import com.zaldevo.base.define.MCBaseDefine;
import com.zaldevo.base.dialog.MCCreateDialog;
import com.zaldevo.base.download.MCDownloadHelper;
import com.zaldevo.base.download.MCDownloadListener;
import com.zaldevo.base.download.MCDownloadNode;
import com.zaldevo.base.download.MCDownloadQueue;
import com.zaldevo.base.download.MCDownloadTask;
import com.zaldevo.base.download.MCDownloadVideoNode;
import com.zaldevo.base.log.MCLog;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.base.network.MCNetwork;
import com.zaldevo.base.network.MCNetworkDefine;
import com.zaldevo.base.network.MCNetworkDefine.MCNetworkStatus;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.service_.MCDownloadService;
import com.zaldevo.imooc.logic.service_.MCDownloadServiceInterface;
import com.zaldevo.imooc.logic.service_.MCLearningRecordService;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.FileUtils;
import com.zaldevo.imooc.ui.SFPscreen.MCSFPImageBaseActivity;
import com.zaldevo.imooc.ui.SFPscreen.MCSFPScreenActivity;
import com.zaldevo.imooc.ui.SFPscreen.MCSFPScreenNoThumbActivity;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocCommon;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.dialog.MCCommonDialog;
import com.zaldevo.uikit.toast.MCToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 章节列表
 */
public class DownloadSectionsActivity extends MCBaseActivity implements OnClickListener,
        OnItemClickListener, MCAnalyzeBackBlock {

    /**
     * Log tag for the MCLog calls in this activity.
     */
    private static String TAG = DownloadSectionsActivity.class.getSimpleName();

    private ListView mListView;// 用来显示章节列表
    private QuickAdapter adapter;

    /**
     * Loads the section records for courseId; results are delivered to this activity's
     * OnAnalyzeBackBlock.
     */
    private MCDownloadServiceInterface mDownloadService;// 后台操作数据库
    private String courseId;
    /**
     * Shared download queue singleton. It is assigned in onCreate before registerNetworkReceiver,
     * so NetStateReceiver finds it set.
     */
    private MCDownloadQueue queue;
    private BaseTitleView titleView;
    private LinearLayout bottom_layout;
    private TextView checkedAll_tv, delete_tv;
    private String courseName;
    /**
     * Holds the dialog most recently built by createCommonDialog; the runnables posted 200 ms
     * later read this field to wire the buttons.
     */
    private MCCommonDialog commonDialog;
    /**
     * Supplies the fragment transaction that the delete confirmation dialog is shown with.
     */
    private MCCreateDialog createDialog = new MCCreateDialog();
    private Dialog dialog;
    /**
     * Registered in onCreate through registerNetworkReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver networkBroadcast = new NetStateReceiver();
    /**
     * Read by the adapter's convert and by onItemClick. It decides whether a row shows a check box
     * or a download control, and whether a tap selects the row or acts on it.
     */
    private boolean isEditing = false;// 是否处于编辑状态
    /**
     * Rows selected in edit mode. contains and remove match nodes through their equals method.
     */
    private List<MCDownloadVideoNode> checkedNodes = new ArrayList<MCDownloadVideoNode>();

    /**
     * Compares the Wi-Fi and mobile states on each CONNECTIVITY_ACTION broadcast. If both are
     * known, Wi-Fi is down and mobile is up, it only logs. If both are known and neither is
     * connected, it pauses the downloading tasks. If Wi-Fi is connected, it resumes them. Any
     * other combination does nothing, for example a device with no mobile info while Wi-Fi is
     * down.
     */
    public class NetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 对网络状态进行监听
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo gives null for a network type the device lacks (e.g. no mobile radio).
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Each state stays null when its NetworkInfo is null, and every later test checks for
            // null before comparing.
            State wifiState = wifi == null ? null : wifi.getState();
            State mobileState = mobile == null ? null : mobile.getState();
            // Only mobile data is up, so downloads are left in whatever state they are in.
            if (wifiState != null && mobileState != null && State.CONNECTED != wifiState && State.CONNECTED == mobileState) {
                Log.e("TAG", "onReceive: 流量");
            } else {
                // Both network types exist and neither is connected, so the queue's running
                // downloads are paused.
                if (wifiState != null && mobileState != null && State.CONNECTED != wifiState
                        && State.CONNECTED != mobileState) {
                    queue.pauseDownLoadingTask();
                    Log.e("TAG", "onReceive: 断网");
                } else if (wifiState != null && State.CONNECTED == wifiState) {
                    Log.e("TAG", "onReceive: WIFI");
                    queue.resumeDownLoadingTask();
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor as an activity field, so it is bound to the main
     * thread's looper and its messages run there. The what codes are 0 preparing, 1 progress, 2
     * finished, 3 error, and 4 redraw the whole list.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            SeekBar seekBar = null;
            MCDownloadVideoNode item = null;
            ImageView statusImage = null;
            TextView size = null;
            // obj is the node passed in by a task listener. For what 4, sent with
            // sendEmptyMessageDelayed, it is null, so every view below stays null and only case 4
            // does anything.
            MCDownloadVideoNode node = (MCDownloadVideoNode) msg.obj;
            if (node != null) {
                // The views are found by the tags that convert sets. A section whose row is off
                // screen, or whose row was rebound to another section, yields null, and that
                // view's update is skipped.
                seekBar = (SeekBar) mListView.findViewWithTag("mSeekbar_" + node.getSectionId());
                statusImage = (ImageView) mListView.findViewWithTag("download_controll_" + node.getSectionId());
                size = (TextView) mListView.findViewWithTag("media_size_" + node.getSectionId());
                // item is the adapter's node for the same section. Copying the sizes onto it means
                // a later rebind in convert shows the latest progress, not the sizes from load
                // time.
                item = getItemBySectionId(node.getSectionId());
            }

            if (item != null) {
                item.downloadSize = node.downloadSize;
                item.fileSize = node.fileSize;
            }

            switch (msg.what) {
                // Level 2 of the control background is the downloading look, the same level that
                // convert gives a task the queue reports as downloading.
                case 0:
                    // 准备下载
                    if (statusImage != null)
                        statusImage.getBackground().setLevel(2);
                    break;
                // arg1 and arg2 are the downloaded and total byte counts, cast to int by
                // updateProcess. For example, arg1 1048576 and arg2 5242880 are each passed
                // through FormatFileSize and joined with "/".
                case 1:// 下载中,更新进度
                    if (seekBar != null)
                        seekBar.setProgress(node.getDownloadProgress());
                    if (size != null)
                        size.setText(FileUtils.FormatFileSize(msg.arg1) + "/"
                                + FileUtils.FormatFileSize(msg.arg2));
                    break;
                // A finished row keeps only the total size: the progress bar and control are
                // removed from the layout.
                case 2:// 下载完成
                    if (seekBar != null)
                        seekBar.setVisibility(View.GONE);
                    if (statusImage != null)
                        statusImage.setVisibility(View.GONE);
                    if (size != null)
                        size.setText(FileUtils.FormatFileSize(msg.arg2));
                    break;
                // When the listener supplied error text under the "error" key, the node is wrapped
                // in a new task and added to the queue's failed list. The control then shows level
                // 1, the paused look.
                case 3:
                    if (msg.getData().getString("error") != null) {
                        System.out.println(msg.getData().getString("error"));
                        queue.addToFailedList(new MCDownloadTask(node));
                    }
                    if (statusImage != null)
                        statusImage.getBackground().setLevel(1);
                    break;
                // Posted 300 ms after onItemClick changes a task's state, so convert redraws every
                // row from the queue's new state.
                case 4:
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据sectionId查找列表中对应的node
     */
    public MCDownloadVideoNode getItemBySectionId(String sectionID) {

        for (Object n1 : adapter.getAdapterList()) {
            MCDownloadVideoNode node = (MCDownloadVideoNode) n1;
            if (node != null) {
                if (sectionID.equals(node.getSectionId())) {
                    return node;
                }
            }
        }
        return null;
    }



    /**
     * On RELOAD_CHANGED_ACTION it only redraws the current rows. On SDCARD_STATUS_CHANGED it asks
     * the service for the sections again, and the answer replaces the list through
     * OnAnalyzeBackBlock. NETWORK_CHANGED_ACTION is also registered, but it matches neither
     * branch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MCLog.e(TAG, "DownloadSectionsActivity action:"+action);
            if (action.equals(Contants.RELOAD_CHANGED_ACTION)) {
                adapter.notifyDataSetChanged();
            } else if (action.equals(Contants.SDCARD_STATUS_CHANGED)) {
                mDownloadService.getAllDownloadSectionByCourseId(MCBaseDefine.MCDownloadNodeType.MC_SFP_AND_VIDEO_TYPE,courseId, DownloadSectionsActivity.this,context);
            }

        }
    };

    /**
     * 数据返回处理
     */
    @Override
    public void OnAnalyzeBackBlock(MCServiceResult result, List retList) {
        // The adapter is cleared before the result code is checked, so a failed query leaves the
        // list empty.
        adapter.clear();
        List<MCDownloadVideoNode> nodeList = new ArrayList<MCDownloadVideoNode>();
        if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {

            // SFP nodes are kept only when they are parents. Any other node is dropped when it is
            // marked finished but its file exists in neither phone nor SD card storage. Unfinished
            // nodes are always kept.
            for (MCDownloadVideoNode node : (List<MCDownloadVideoNode>)retList) {
                if (node.nodeType == MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE) {
                    if (node.isParent())
                        nodeList.add(node);
                } else {
                    if (node.isDownloadOver() && !FileUtils.isFileExistsInPhoneOrSdcard(node.getFilename(), this))

                        continue;

                    nodeList.add(node);
                }
            }

            // 按章序号、节序号排序
            Collections.sort(nodeList, new Comparator<MCDownloadVideoNode>(){
                @Override
                public int compare(MCDownloadVideoNode lhs, MCDownloadVideoNode rhs) {
                    // Sorts ascending by chapter_seq, then by section_seq. For example, lhs (2,1)
                    // against rhs (1,5) skips the first branch and returns 1, so (1,5) comes
                    // first. (1,3) against (1,7) returns -1, and two nodes with the same pair
                    // return 0.
                    if (lhs.getChapter_seq() <= rhs.getChapter_seq()) {
                        if (lhs.getChapter_seq() < rhs.getChapter_seq()) {
                            return -1;
                        } else {
                            if (lhs.getSection_seq() <= rhs.getSection_seq()){
                                if (lhs.getSection_seq() < rhs.getSection_seq()) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } else {
                                return 1;
                            }
                        }
                    }
                    return 1;
                }
            });
            // Added only after sorting, so the list appears in chapter and section order.
            adapter.addAll(nodeList);
        }
    }

    /**
     * 全选
     */
    private void checkedAllSections() {
        // Replaces the selection with every row now in the adapter. The caller redraws the rows
        // afterwards so their check marks match.
        checkedNodes.clear();
        checkedNodes.addAll(adapter.getAdapterList());
    }

    /**
     * Binds the title, list and bottom-bar views and registers this activity as the list's item
     * click handler. The course name with a trailing space becomes the title only when it is
     * non-empty.
     */
    public void initView() {
        titleView = (BaseTitleView) this.findViewById(R.id.rl_titile);
        mListView = (ListView) this.findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        bottom_layout = (LinearLayout) this.findViewById(R.id.bottom_layout);
        checkedAll_tv = (TextView) this.findViewById(R.id.checkedAll_tv);
        delete_tv = (TextView) this.findViewById(R.id.delete_tv);

        if (courseName != null && !courseName.equals(""))
            titleView.setTitle(courseName + " ");

        // The title's left image does what the back key does in onKeyUp: it sets RESULT_OK and
        // finishes.
        titleView.findViewById(R.id.left_img)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DownloadSectionsActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * The title's right text toggles edit mode. Leaving edit mode hides the bottom bar, clears the
     * selection and resets the select-all label. Entering it shows the bottom bar and changes the
     * text to cancel. Either way the list is redrawn so each row swaps its download control and
     * check box.
     */
    private void initEvent() {
        titleView.setRigTextListener(new BaseTitleView.RightClickListener() {

            @Override
            public void onRightViewClick() {
                if (isEditing) { // 取消
                    isEditing = false;
                    bottom_layout.setVisibility(View.GONE);
                    titleView.setRightText(getString(R.string.download_edit_label));
                    checkedAll_tv.setText(getResources().getString(R.string.chapter_download_checkedall));// 点击取消时，check状态要回归全选状态
                    checkedNodes.clear();

                } else {// 编辑状态
                    isEditing = true;
                    bottom_layout.setVisibility(View.VISIBLE);
                    titleView.setRightText(getString(R.string.cancel));

                }
                adapter.notifyDataSetChanged();
            }
        });

        checkedAll_tv.setOnClickListener(this);
        delete_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checkedAll_tv) {
            if (checkedAll_tv.getText().equals(getResources().getString(R.string.chapter_download_uncheckedall))) {
                checkedNodes.clear();
                adapter.notifyDataSetChanged();
                checkedAll_tv.setText(getResources().getString(R.string.chapter_download_checkedall));
            } else {
                checkedAllSections();
                adapter.notifyDataSetChanged();
                checkedAll_tv.setText(getResources().getString(R.string.chapter_download_uncheckedall));
            }
        } else if (id == R.id.delete_tv) {
            // Asks for confirmation, with the number of selected rows in the message. The commit
            // listener is attached in a runnable run 200 ms after show is called. On commit, each
            // selected section's task is deleted from the queue, the rows leave the adapter, the
            // selection is cleared and edit mode ends.
            if (checkedNodes.size() > 0) {
                final MCCommonDialog dialogView = new MCCommonDialog(getString(R.string.download_network_title), getString(R.string.delete_download_label, checkedNodes.size()),
                        R.layout.network_dialog_layout);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogView.setCommitListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (MCDownloadVideoNode node : checkedNodes) {
                                    queue.deleteTaskBySectionId(node.getSectionId());

                                }
                                adapter.removeAll(checkedNodes);
                                checkedNodes.clear();
                                isEditing = false;
                                bottom_layout.setVisibility(View.GONE);
                                titleView.setRightText(getString(R.string.download_edit_label));
                                dialogView.dismiss();

                            }
                        });
                    }
                }, 200);
                dialogView.show(createDialog.getFragmentTransaction(this), "删除");
            } else {
                // Deleting with nothing selected just leaves edit mode; the select-all label keeps
                // its current text.
                isEditing = false;
                titleView.setRightText(getString(R.string.download_edit_label));
                bottom_layout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps: views, title events, queue, network receiver, adapter, section
        // query, then the other broadcast receiver. The intent must carry extras holding
        // "courseId" as a Serializable and "courseName". The title listener from initEvent touches
        // adapter only when clicked, after the adapter is assigned below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_section_layout);
        courseId = (String) this.getIntent().getExtras()
                .getSerializable("courseId");
        courseName = this.getIntent().getExtras().getString("courseName");
        initView();
        initEvent();
        queue = MCDownloadQueue.getInstance();
        registerNetworkReceiver();

        // Binds one row: its name and the tags that mHandler looks up, the control level from the
        // task state (0 waiting, 1 paused or no task, 2 downloading), a finished or in-progress
        // layout, and the edit-mode check box. Last, it replaces the task's listener. The whole
        // body is inside a try whose catch does nothing, so an exception leaves the row partly
        // bound.
        adapter = new QuickAdapter<MCDownloadVideoNode>(this, R.layout.download_sections_item_layout) {
            protected void convert(BaseAdapterHelper helper,
                                   final MCDownloadVideoNode item) {
                try {
                    helper.setText(R.id.name, item.getSectionName());
                    // mDownloadTasks is the queue's static map keyed by section id. A section with
                    // no task shows the paused level 1.
                    final MCDownloadTask itemTask = MCDownloadQueue.mDownloadTasks.get(item.getSectionId());

                    // The tags carry the section id, so rebinding a recycled row overwrites them
                    // and progress messages reach whichever section the row now shows.
                    helper.getView(R.id.download_controll).setTag("download_controll_"
                            + item.getSectionId());
                    helper.getView(R.id.media_size).setTag("media_size_" + item.getSectionId());
                    helper.getView(R.id.mSeekbar).setTag("mSeekbar_" + item.getSectionId());

                    if (itemTask == null) {
                        helper.getView(R.id.download_controll).getBackground().setLevel(1);
                    } else {
                        if (queue.isTaskDownloading(itemTask)) {
                            // 正在下载中
                            if (Const.IS_BJJT && ! MCUserDefaults.getUserDefaults(DownloadSectionsActivity.this, Contants.NETWORK).getBoolean(Contants.NETWORK_SETTING) && ! isWifi(DownloadSectionsActivity.this) && !isWifi(DownloadSectionsActivity.this)) { // 不允许流量下载且非wifi时不操作
                                return;
                            }
                            helper.getView(R.id.download_controll).getBackground().setLevel(2);
                        } else if (queue.isTaskWaiting(itemTask)) {
                            helper.getView(R.id.download_controll).getBackground().setLevel(0);

                        } else { // 暂停下载
                            helper.getView(R.id.download_controll).getBackground().setLevel(1);
                        }
                    }

                    // A finished row hides the bar and control and shows only the total size.
                    // Otherwise the row shows downloaded/total and the progress value.
                    if (item.isDownloadOver()) {
                        helper.getView(R.id.mSeekbar).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.download_controll).setVisibility(View.INVISIBLE);
                        helper.setText(R.id.media_size, FileUtils.FormatFileSize(item.getFileSize()));
                    } else {
                        helper.getView(R.id.mSeekbar).setVisibility(View.VISIBLE);
                        helper.getView(R.id.download_controll).setVisibility(View.VISIBLE);
                        helper.setText(R.id.media_size, FileUtils.FormatFileSize(item.getDownloadSize()) + "/"
                                + FileUtils.FormatFileSize(item.getFileSize()));
                        helper.setProgress(R.id.mSeekbar, item.getDownloadProgress());
                    }
                    // In edit mode the control icon is hidden and the check level shows selection:
                    // 1 selected, 0 not. checkedNodes.contains uses equals on the nodes.
                    if (isEditing) { // 编辑状态
                        helper.getView(R.id.download_controll).setVisibility(View.GONE);
                        helper.getView(R.id.check).setVisibility(View.VISIBLE);
                        if (checkedNodes.contains(item))
                            helper.getView(R.id.check).getBackground().setLevel(1);
                        else
                            helper.getView(R.id.check).getBackground().setLevel(0);
                    } else {
                        // Outside edit mode the control is hidden only for finished rows, and the
                        // check box is removed from the layout.
                        if (item.isDownloadOver())
                            helper.getView(R.id.download_controll).setVisibility(View.INVISIBLE);
                        else
                            helper.getView(R.id.download_controll).setVisibility(View.VISIBLE);
                        helper.getView(R.id.check).setVisibility(View.GONE);
                    }
                    // Each bind replaces the task's listener. The listener only builds Messages
                    // and sends them to mHandler, so the views are touched on the main thread.
                    if (itemTask != null)
                        itemTask.setListener(new MCDownloadListener() {

                            @Override
                            public void errorDownload(MCDownloadNode node,
                                                      String error) {
                                // Code 3 carries the error text in a Bundle under "error", the key
                                // that handleMessage checks before adding the task to the failed
                                // list.
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = node;
                                Bundle bundle = new Bundle();
                                bundle.putString("error", error);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void finishDownload(MCDownloadNode node) {
                                MCLog.e(TAG, "finishDownload");
                                // Code 2 carries the downloaded and total sizes as int arguments;
                                // handleMessage shows arg2 as the final size.
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = node;
                                msg.arg1 = (int) node.getDownloadSize();
                                msg.arg2 = (int) node.fileSize;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void preDownload(MCDownloadNode node) {
                                // Code 0 has no arguments; handleMessage only switches the control
                                // to its downloading level.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = node;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void updateProcess(MCDownloadNode node) {
                                // Code 1 is sent for each progress report. The node carries the
                                // progress value for the seek bar, and arg1 and arg2 carry the two
                                // sizes.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = node;
                                msg.arg1 = (int) node.getDownloadSize();
                                msg.arg2 = (int) node.fileSize;
                                mHandler.sendMessage(msg);
                            }
                        });
                } catch (Exception e) {

                }
            }
        };
        mListView.setAdapter(adapter);
        mDownloadService = new MCDownloadService();
        // Asks for both SFP and video sections of this course; the answer arrives in
        // OnAnalyzeBackBlock.
        mDownloadService.getAllDownloadSectionByCourseId(MCBaseDefine.MCDownloadNodeType.MC_SFP_AND_VIDEO_TYPE,courseId, this,this);
        // Registered after the adapter exists, because the receiver redraws the list or reloads it
        // through OnAnalyzeBackBlock.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Contants.NETWORK_CHANGED_ACTION);
        intentFilter.addAction(Contants.RELOAD_CHANGED_ACTION);
        intentFilter.addAction(Contants.SDCARD_STATUS_CHANGED);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered here, matching their registration in onCreate.
        unregisterReceiver(receiver);
        // The queue outlives this screen: its tasks drop the listeners that post to mHandler.
        for (Object n : adapter.getAdapterList()) {
            MCDownloadTask task = MCDownloadQueue.mDownloadTasks.get(((MCDownloadVideoNode) n).getSectionId());
            if (task != null)
                task.setListener(null);
        }
        unRegisterNetworkReceiver();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In edit mode a tap toggles the row's selection. It sets the check level straight on the
        // tapped view, without a full redraw. Outside edit mode the section's task decides what
        // happens. A finished task opens a player chosen by node type. An unfinished one moves to
        // another download state, chosen from the control level.
        final MCDownloadVideoNode videoNode = (MCDownloadVideoNode) parent.getAdapter().getItem(position);
        if (isEditing) {// check操作
            if (checkedNodes.contains(videoNode)) {
                checkedNodes.remove(videoNode);
                view.findViewById(R.id.check).getBackground().setLevel(0);
            } else {
                checkedNodes.add(videoNode);
                view.findViewById(R.id.check).getBackground().setLevel(1);
            }

            // The select-all label flips to uncheck-all only when every row is selected, for
            // example 3 of 3; any smaller count shows select-all.
            if (checkedNodes.size() == adapter.getAdapterList().size()) {
                checkedAll_tv.setText(getResources().getString(R.string.chapter_download_uncheckedall));
            } else {
                checkedAll_tv.setText(getResources().getString(R.string.chapter_download_checkedall));
            }
        } else {
            // A section with no task in the queue ignores the tap.
            final MCDownloadTask itemTask = MCDownloadQueue.mDownloadTasks.get(videoNode.getSectionId());
            if (itemTask == null) {
                return;
            }
            // The same no-mobile-download rule as in convert, applied only to unfinished tasks,
            // with a toast to tell the user why nothing happened.
            if (itemTask != null && !itemTask.getNode().isDownloadOver() && Const.IS_BJJT && ! MCUserDefaults.getUserDefaults(this, Contants.NETWORK).getBoolean(Contants.NETWORK_SETTING) && ! isWifi(this) && !isWifi(this)) { // 不允许流量下载且非wifi时不操作
                MCToast.show(this, "您已设置非wifi不允许缓存视频,请重新设置");
                return;
            }
            if (itemTask != null && itemTask.getNode().isDownloadOver()) {// 下载完成
                // For SFP nodes the learning-record timer starts first, using the resource section
                // as the section id. The screen is chosen in this order: download_type
                // "video_image", a section name containing "FLASH", download_type "video", then
                // download_type "video_video". The FLASH branch passes no section bundle and no
                // xml path.
                if (itemTask.getNode().nodeType == MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE) {// sfp导学
                    Intent intent = null;
                    MCSectionModel  sectionModel = new MCSectionModel();
                    sectionModel.setId(videoNode.getResourceSection());
                    sectionModel.setCourseId(videoNode.getCourseId());
                    sectionModel.setName(videoNode.getSectionName());
                    sectionModel.setTime("0");
                    ShowMoocCommon.startRecordTimerNew( sectionModel, this);

                    if (itemTask.getNode().download_type.equals("video_image")) {

                        intent = new Intent(this,
                                MCSFPImageBaseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("section", sectionModel);
                        intent.putExtras(bundle);

                        intent.putExtra("xmlPath", videoNode.getWareXmlPath());
                    } else if (videoNode.getSectionName().contains("FLASH")) {
                        intent = new Intent(this,
                                MCSFPScreenNoThumbActivity.class);
                    } else if (itemTask.getNode().download_type.equals("video")) {
                        intent = new Intent(this,
                                XLSingleScreenActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("section", sectionModel);
                        intent.putExtras(bundle);
                        intent.putExtra("xmlPath", videoNode.getWareXmlPath());
                    } else if (itemTask.getNode().download_type.equals("video_video")) {
                        intent = new Intent(this, MCSFPScreenActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("section", sectionModel);
                        intent.putExtras(bundle);
                        intent.putExtra("xmlPath", videoNode.getWareXmlPath());
                    }

                    // Common extras for every SFP screen; "local" true marks playback from
                    // downloaded files.
                    intent.putExtra("courseId", videoNode.getCourseId());
                    intent.putExtra("local", true);
                    intent.putExtra("sectionId", videoNode.getResourceSection());
                    startActivity(intent);
                } else {// 视频&&CW
                    // A video node whose URL ends in ".mp4" plays in OfflinePlayerActivity. On
                    // Wi-Fi it opens as soon as the breakpoint query answers; on any other network
                    // the user confirms in a dialog first.
                    if (itemTask.getNode().nodeType == MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE
                            && itemTask.getNode().downloadUrl.endsWith(".mp4")) {// mp4视频播放


                        MCNetworkStatus status = MCNetwork.currentNetwork(this);
                        if (status == MCNetworkDefine.MCNetworkStatus.MC_NETWORK_STATUS_WIFI) {
                            MCLearningRecordService recordService = new MCLearningRecordService();
                            // The callback does not read result or retList. It opens the player
                            // only once the record service has answered.
                            recordService.getBreakPointPlay(itemTask.getNode(). getCourseId(), new MCAnalyzeBackBlock() {

                                @Override
                                public void OnAnalyzeBackBlock(MCServiceResult result, List retList) {
                                    MCSectionModel  sectionModel = new MCSectionModel();
                                    sectionModel.setId(videoNode.getSectionId());
                                    sectionModel.setCourseId(videoNode.getCourseId());
                                    sectionModel.setName(videoNode.getSectionName());
                                    sectionModel.setTime("0");
                                    ShowMoocCommon.startRecordTimerNew( sectionModel, DownloadSectionsActivity.this);

                                    Intent intent = new Intent(DownloadSectionsActivity.this, OfflinePlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("section", sectionModel);
                                    intent.putExtras(bundle);
                                    // The second putExtras call copies in the filename and section
                                    // name, which were put into the same bundle after the first
                                    // call.
                                    bundle.putString("filename", videoNode.getFilename());
                                    bundle.putString("sectionName", videoNode.getSectionName());
                                    intent.putExtras(bundle);
                                    intent.putExtra("userid", Contants.USERID);
                                    intent.putExtra("courseid", videoNode.getCourseId());
                                    intent.putExtra("sectionseq", videoNode.getSection_seq());
                                    intent.putExtra("sectionid", videoNode.getSectionId());
                                    intent.putExtra("chapterseq", videoNode.getChapter_seq());
                                    // Started for a result with request code 11, carrying the
                                    // user, course, chapter and section identifiers.
                                    DownloadSectionsActivity.this.startActivityForResult(intent, 11);
                                }
                            }, DownloadSectionsActivity.this);
                        } else {
                            // createCommonDialog stores the new dialog in commonDialog, and the
                            // runnable posted 200 ms later wires that instance's buttons. Cancel
                            // only dismisses. Commit runs the same breakpoint query and player
                            // launch as the Wi-Fi branch.
                            createCommonDialog(null, "网络未连接，此时学习离线课程，学习进度不会被记录，请连接3g/4g/wifi等网络。是否继续学习？", R.layout.customdialog_layout);
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    commonDialog.setCommitText("确定");
                                    commonDialog.setCancelListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismiss();

                                        }
                                    });
                                    commonDialog.setCommitListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismiss();
                                            MCLearningRecordService recordService = new MCLearningRecordService();
                                            recordService.getBreakPointPlay(itemTask.getNode(). getCourseId(), new MCAnalyzeBackBlock() {

                                                @Override
                                                public void OnAnalyzeBackBlock(MCServiceResult result, List retList) {
                                                    MCSectionModel  sectionModel = new MCSectionModel();
                                                    sectionModel.setId(videoNode.getSectionId());
                                                    sectionModel.setCourseId(videoNode.getCourseId());
                                                    sectionModel.setName(videoNode.getSectionName());
                                                    sectionModel.setTime("0");
                                                    ShowMoocCommon.startRecordTimerNew( sectionModel, DownloadSectionsActivity.this);

                                                    Intent intent = new Intent(DownloadSectionsActivity.this, OfflinePlayerActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("section", sectionModel);
                                                    intent.putExtras(bundle);
                                                    bundle.putString("filename", videoNode.getFilename());
                                                    bundle.putString("sectionName", videoNode.getSectionName());
                                                    intent.putExtras(bundle);
                                                    intent.putExtra("userid", Contants.USERID);
                                                    intent.putExtra("courseid", videoNode.getCourseId());
                                                    intent.putExtra("sectionseq", videoNode.getSection_seq());
                                                    intent.putExtra("sectionid", videoNode.getSectionId());
                                                    intent.putExtra("chapterseq", videoNode.getChapter_seq());
                                                    DownloadSectionsActivity.this.startActivityForResult(intent, 11);
                                                }
                                            }, DownloadSectionsActivity.this);

                                        }
                                    });
                                }
                            }, 200);
                        }

                    } else {
                        // Any other finished content needs a taskId. When the task's downloadTask
                        // is not loaded yet, it is fetched from MCDownloadHelper by that id before
                        // MCJsonPlayActivity opens. On a non-Wi-Fi network the same confirmation
                        // dialog comes first.
                        if (itemTask.getNode().taskId != null) {
                            MCNetworkStatus status = MCNetwork.currentNetwork(this);
                            if (status == MCNetworkDefine.MCNetworkStatus.MC_NETWORK_STATUS_WIFI) {
                                if (itemTask.downloadTask == null) {
                                    itemTask.downloadTask = MCDownloadHelper
                                            .getInstance()
                                            .getDownloadTaskById(
                                                    itemTask.getNode().taskId);
                                }
                                MCLearningRecordService recordService = new MCLearningRecordService();
                                recordService.getBreakPointPlay(itemTask.getNode(). getCourseId(), new MCAnalyzeBackBlock() {

                                    @Override
                                    public void OnAnalyzeBackBlock(MCServiceResult result, List retList) {
                                        MCSectionModel  sectionModel = new MCSectionModel();
                                        sectionModel.setId(itemTask.getNode(). getSectionId());
                                        sectionModel.setCourseId(itemTask.getNode(). getCourseId());
                                        sectionModel.setName(itemTask.getNode().getSectionName());
                                        sectionModel.setTime("0");
                                        ShowMoocCommon.startRecordTimerNew( sectionModel, DownloadSectionsActivity.this);

                                        Intent intent = new Intent(DownloadSectionsActivity.this, MCJsonPlayActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("section", sectionModel);
                                        intent.putExtras(bundle);
                                        intent.putExtra("taskId", itemTask.getNode(). taskId);
                                        intent.putExtra("courseId", itemTask.getNode(). getCourseId());
                                        intent.putExtra("sectionId", itemTask.getNode(). getSectionId());
                                        intent.putExtra("filename",  itemTask.getNode(). filename);
                                        intent.putExtra("sectionName",  itemTask.getNode().getSectionName());
                                        DownloadSectionsActivity.this.startActivity(intent);
                                    }
                                }, this);
                            } else {
                                createCommonDialog(null, "网络未连接，此时学习离线课程，学习进度不会被记录，请连接3g/4g/wifi等网络。是否继续学习？", R.layout.customdialog_layout);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        commonDialog.setCommitText("确定");
                                        commonDialog.setCancelListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                commonDialog.dismiss();
                                            }
                                        });

                                        commonDialog.setCommitListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                commonDialog.dismiss();
                                                if (itemTask.downloadTask == null) {
                                                    itemTask.downloadTask = MCDownloadHelper
                                                            .getInstance()
                                                            .getDownloadTaskById(
                                                                    itemTask.getNode().taskId);
                                                }
                                                MCLearningRecordService recordService = new MCLearningRecordService();
                                                recordService.getBreakPointPlay(itemTask.getNode(). getCourseId(), new MCAnalyzeBackBlock() {

                                                    @Override
                                                    public void OnAnalyzeBackBlock(MCServiceResult result, List retList) {

                                                        MCSectionModel  sectionModel = new MCSectionModel();
                                                        sectionModel.setId(itemTask.getNode(). getSectionId());
                                                        sectionModel.setCourseId(itemTask.getNode(). getCourseId());
                                                        sectionModel.setName(itemTask.getNode().getSectionName());
                                                        sectionModel.setTime("0");
                                                        ShowMoocCommon.startRecordTimerNew( sectionModel, DownloadSectionsActivity.this);

                                                        Intent intent = new Intent(DownloadSectionsActivity.this, MCJsonPlayActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("section", sectionModel);
                                                        intent.putExtras(bundle);
                                                        intent.putExtra("taskId", itemTask.getNode(). taskId);
                                                        intent.putExtra("courseId", itemTask.getNode(). getCourseId());
                                                        intent.putExtra("sectionId", itemTask.getNode(). getSectionId());
                                                        intent.putExtra("filename",itemTask.getNode(). filename);
                                                        intent.putExtra("sectionName",  itemTask.getNode().getSectionName());
                                                        DownloadSectionsActivity.this.startActivity(intent);
                                                    }
                                                }, DownloadSectionsActivity.this);
                                            }
                                        });
                                    }
                                }, 200);
                            }

                        } else {
                            // A finished item with no taskId that is not an mp4 video cannot be
                            // opened offline, so only a toast is shown.
                            MCToast.show(this, "暂未支持的离线缓存播放类型……");
                        }
                    }
                }
            } else {// 下载页面

                // Copies the queue node's downloaded size onto the list node, so the redraw below
                // shows the current value.
                if (itemTask != null && itemTask.getNode() != null)
                    videoNode.downloadSize = itemTask.getNode().downloadSize;
                // The control background level set by convert or mHandler is the row's download
                // state. Level 0 (waiting) and 1 (paused) move the task to downloading, and 2
                // (downloading) pauses it. Any other level does nothing.
                int level = view.findViewById(R.id.download_controll).getBackground().getLevel();
                String sectionId = videoNode.getSectionId();
                switch (level) {// 会涉及到排队下载，暂停下载，开始下载三种状态
                    case 0: // 排队下载，
                        queue.insertTaskFromWaitingToDownloading(sectionId);
                        break;
                    case 1:// 暂停下载来到排队
                        queue.insertTaskFromPauseToDownloading(sectionId);
                        break;
                    case 2:// 正在下载进入暂停状态
                        queue.insertTaskFromDownloadingToPause(sectionId);
                        break;
                }
                // Redraws the whole list after 300 ms through what 4, so convert shows the queue's
                // new task states.
                mHandler.sendEmptyMessageDelayed(4, 300);
            }
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes, the same as the title's left image, and still passes
        // the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns true only when there is an active network and its type is Wi-Fi; with no active
     * network it returns false.
     */
    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 非wifi时提示
     */
    private void showAllowNoWifiDialog() {
        createCommonDialog(null, "网络未连接，此时学习离线课程，学习进度不会被记录，请连接3g/4g/wifi等网络。是否继续学习？", R.layout.customdialog_layout);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commonDialog.setCommitText("确定");
                commonDialog.setCancelListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();

                    }
                });
                commonDialog.setCommitListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();

                    }
                });
            }
        }, 200);
    }



    /**
     * 创建并显示通用对话框
     */
    public void createCommonDialog(String title, String message, int id) {
        commonDialog = new MCCommonDialog(title, message, id);
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        commonDialog.show(fragmentTransaction, "设置");
    }

    /**
     * Listens for the system CONNECTIVITY_ACTION broadcast with NetStateReceiver; registration is
     * skipped if the field is null.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        if (networkBroadcast != null) {
            registerReceiver(networkBroadcast, intentFilter);

        }
    }

    /**
     * Mirrors registerNetworkReceiver with the same null check; it is called from onDestroy.
     */
    private void unRegisterNetworkReceiver() {
        if (networkBroadcast != null) {
            unregisterReceiver(networkBroadcast);

        }
    }

}
