/*
 * Finds a camera's local recordings, snapshots and thumbnails, and shows the thumbnails in a list.
 * onCreate picks the camera from the "INDEX" and "uid" extras, starts searchAllEvent, then
 * attaches the adapter to the shared thumbnail list. The search runs on a worker thread that walks
 * three folders in a fixed order and then posts a success message, while a 5-second timer posts a
 * timeout message alongside it. MyHandler passes every message to receiveHandlerMessage first. On
 * success it closes the dialog and timer, sorts the events newest first and refreshes the adapter.
 * The static lists and adapter are the state shared by the worker, the handler and the activity.
 */
package com.company.pg600.ysx_video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.nordavik.Library.manager.DeviceManager;
import com.nordavik.Library.model.MyCamera;
import com.nordavik.Library.model.SDRecordInfo;
import com.nordavik.Library.util.ToastUtils;
import com.nordavik.Library.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YsxRecordActivity extends Activity {

    private ListView lvDevices;
    /**
     * The dialog, timer, adapter and lists are static, so they are shared by every instance of
     * this activity and are cleared at the start of each search; the dialog goes with the
     * instance that made it.
     */
    private static ProgressDialog mProgressDialog;
    private static Timer mProgressTimer;
    private static YsxVideoListAdapter adapter;
    private String THUMBNAILS;
    MyHandler mHandler = new MyHandler(this);
    /**
     * Filled by the worker thread with events from .mp4 and .jpeg files, which the later .thumb
     * files attach to.
     */
    private static List<EventInfo> mEventInfoList = new ArrayList<>();
    /**
     * Holds every .thumb path found, whether or not it matched an event; this is the list the
     * adapter shows.
     */
    private static List<String> mThumbPathList = new ArrayList<>();

    /**
     * Sorted ascending by arrangementListItem; its size sets flag when a record-finish message
     * arrives.
     */
    List<SDRecordInfo> mSDRecordList = new ArrayList<>();
    String uid = "";
    MyCamera camera;
    TextView tvEmptyView;
    /**
     * Raised by one for each record-file success message, and reset to the record count minus 5 on
     * the finish message.
     */
    int flag = 0;
    /**
     * 对查询到的事件信息列表进行排序
     */
    private static void ArrangementGirdItem() {
        Collections.sort(mEventInfoList, new Comparator<EventInfo>() {
            public int compare(EventInfo arg0, EventInfo arg1) {
                // The arguments are swapped, so the larger timestamp comes first: timestamps 1, 3,
                // 2 end up as 3, 2, 1.
                return arg1.getmTimeStamp().compareTo(arg0.getmTimeStamp());
            }
        });
    }

    /**
     * Looks only at the given entries, not at their subfolders, and deletes each one that is an
     * existing directory with no entries; plain files are left alone.
     */
    private void AutoDeleteEmptyDir(File[] DirFiles) {
        Log.v("IOTCamera", "DirFiles size:" + DirFiles.length);

        for (File fd : DirFiles) {
            if (fd.exists() && fd.isDirectory()) {
                if (fd.list().length <= 0) {
                    fd.delete();
                }
            }
        }
    }

    /**
     * 对摄像机中的录像列表进行排序
     */
    private void arrangementListItem() {
        Collections.sort(mSDRecordList, new Comparator<SDRecordInfo>() {
            public int compare(SDRecordInfo arg0, SDRecordInfo arg1) {

                // Sorts ascending by time name, the opposite order to the event list: names "b",
                // "a" become "a", "b".
                return arg0.getmTimeName().compareTo(arg1.getmTimeName());
            }
        });
    }

    /**
     * 关闭搜索定时器
     */
    private static void closeSearchTimer() {
        if (mProgressTimer != null) {
            // The field is nulled because a cancelled Timer cannot schedule again; openSearchTimer
            // then builds a fresh one.
            mProgressTimer.cancel();
            mProgressTimer = null;
        }
    }

    private void initView() {
        Button mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setTag(1);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void openSearchTimer() {
        // An existing timer is reused, so two calls without a close leave two timeout tasks queued
        // on it.
        if (mProgressTimer == null)
            mProgressTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(MyHandler.HANDLER_SEARCH_EVENT_FILE_TIMEOUT);
            }
        };
        // One-shot: after 5000 ms the timeout message is posted once, unless the timer is
        // cancelled first.
        mProgressTimer.schedule(task, 5000L);
    }

    /**
     * Runs for every message before MyHandler's own switch, so each message passes through two
     * switches.
     */
    private void receiveHandlerMessage(Message msg) {
        switch (msg.what) {
            case MyHandler.HANDLER_GET_RECORD_FILE_FAIL:
                ToastUtils.showShort(this, getString(R.string.get_fail));
                break;
            case MyHandler.HANDLER_GET_RECORD_FILE_SUCESS:
                flag++;
                break;
            case MyHandler.HANDLER_GET_RECORD_FINISH:
                arrangementListItem();
                // Example: 12 records give 7, and 3 records give -2.
                flag = mSDRecordList.size() - 5;
                break;
            case MyHandler.HANDLER_NO_SDCARD:
                ToastUtils.showShort(this, getString(R.string.no_sdcare));
                break;
            case MyHandler.HANDLER_NO_RECORD_FILE:
                ToastUtils.showShort(this, getString(R.string.no_lx));
                break;
        }
    }

    /**
     * 搜索当前摄像机的录像、截图和缩略图文件
     */
    private void searchAllEvent() {
        // Cleared first so a repeated search does not add entries twice. Without a valid SD card
        // the method stops after this, no message is sent, and the lists stay empty.
        mEventInfoList.clear();
        mThumbPathList.clear();
        if (Utils.isSDCardValid()) {
            if (null == mProgressDialog) {
                mProgressDialog = ProgressDialog.show(this, null,
                        getString(R.string.loadingtext));
            } else if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

            // The timeout is armed only when the dialog is visible.
            if (mProgressDialog.isShowing()) {
                openSearchTimer();
            }

            new Thread(new Runnable() {
                public void run() {
                    // Order matters: .thumb files are scanned last so they can find the .mp4 and
                    // .jpeg events already in the list.
                    searchEvent(new File(MyApp.path + "Record/" + uid),
                            ".mp4");
                    searchEvent(new File(MyApp.path + "Snapshot/"), ".jpeg");
                    searchEvent(new File(MyApp.path + "Record/" + uid), ".thumb");
                    // Posted after all three walks, even when some folders were missing.
                    mHandler.sendEmptyMessage(MyHandler.HANDLER_SEARCH_EVENT_FILE_SUCCESS);
                }
            }).start();
        }
    }

    /**
     * 对_录像文件名称进行解析，生成eventInfo，并将其放到list里面
     *
     * @param file         需要进行搜索的文件夹名称
     * @param eventPostfix 搜索事件的后缀
     */
    private void searchEvent(File file, String eventPostfix) {
        // A path that does not exist posts the no-SD-card message; for example, an absent Snapshot
        // folder sends it once per search.
        if (file.exists()) {
            if (file.isDirectory()) { //标识这个文件或者这个抽象路径名表示的文件是否是一个目录
                File[] fileList = file.listFiles();// 获取文件夹内所有的文件
                if (fileList != null) {
                    if (fileList != null && fileList.length > 0) {
                        for (int i = 0; i < fileList.length; i++) {
                            // The recursion visits every nested file, so events in subfolders of
                            // the search root are found too.
                            searchEvent(fileList[i], eventPostfix);// recursion call the subfiles
                        }
                    }
                }
            } else { //whatever,delete the useless suffix file
                String fileName = file.getName();
                // Only files with the wanted suffix and at least one "_" count as events; other
                // files are deleted unless they are .mp4, .jpeg or .thumb files with "_" in the name.
                if (fileName.endsWith(eventPostfix) && fileName.indexOf("_") != -1) {
                    if (!fileName.endsWith(".thumb")) {
                        // The event type comes from the searched suffix, not from the file itself,
                        // and a "_c" anywhere in the name sets the last flag.
                        EventInfo eventInfo = new EventInfo(Util.getEventUid(fileName),
                                Util.getEventType(eventPostfix), Util.getEventTime(fileName, 2),
                                Util.getEventTime(fileName, 3), Util.getEventTime(fileName, 1), file.getPath(),
                                "", fileName.contains("_c"));

                        mEventInfoList.add(eventInfo);
                        Log.v("IOTCamera","IOTCamera:"+eventInfo.getmPath());
                    }else {
                        String thumbPath = file.getPath();
                        // The time used for matching comes from how many "_" parts the path has:
                        // with two parts it is the text between "_" and ".thumb", with three it is
                        // the middle part, and otherwise it is empty.
                        String[] thumbParts = thumbPath.split("_");
                        String thumbTime = "";
                        // Example: ".../Record/U1/REC_100.thumb" splits into two parts and gives
                        // "100", and ".../a_100_b.thumb" splits into three and also gives "100".
                        // The whole path is split, so a "_" in any folder name adds a part.
                        if (thumbParts.length == 2) {
                            thumbTime = getInsideString(thumbPath, "_", ".thumb");
                        } else if (thumbParts.length == 3) {
                            thumbTime = thumbParts[1];
                        } else {
                            thumbTime = "";
                        }

                        // Every event whose path contains that time gets this thumbnail, so one
                        // thumbnail can be linked to several events.
                        for (EventInfo eventInfo : mEventInfoList) {
                            // An empty time matches every event, because every path contains the
                            // empty string.
                            if (eventInfo.getmPath().contains(thumbTime)) {
                                eventInfo.setRecordThumbPath(thumbPath);

                            }
                        }
                        Log.v("IOTCamera","图片路径 thumbPath:"+thumbPath);
                        // The thumbnail is added here even when no event matched.
                        mThumbPathList.add(thumbPath);
                    }


                } else if ((!fileName.matches(".*\\.(mp4|jpeg|thumb)") || fileName.indexOf("_") == -1)
                        && file.isFile() && file.exists()) {//删除多余的后缀文件
                    // Example: "note.txt" is deleted on the first walk. "REC_1.mp4" met during the
                    // ".thumb" walk is kept, because it matches the pattern and has a "_".
                    file.delete();
                }
            }
        } else {
            mHandler.sendEmptyMessage(MyHandler.HANDLER_SEARCH_EVENT_NO_SDCARD);
        }
    }

    /**
     * Returns the text between the first strStart and the first strEnd, or "" if either is absent;
     * "a_12.thumb" with "_" and ".thumb" gives "12". The first strEnd must not come before the
     * first strStart, or substring throws.
     */
    public String getInsideString(String str, String strStart, String strEnd) {
        if (str.indexOf(strStart) < 0) {
            return "";
        }
        if (str.indexOf(strEnd) < 0) {
            return "";
        }
        return str.substring(str.indexOf(strStart) + strStart.length(), str.indexOf(strEnd));
    }

    /**
     * Returns the current time moved by amount days, in epoch milliseconds; -1 gives this moment
     * one day earlier.
     */
    public long getTimesOneDay(int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(calendar.DATE, amount);//整数往后推,负数往前移动
        return calendar.getTimeInMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ysx_video_list);
        initView();
        // INDEX defaults to -1, so the extra must hold a valid position in the device list, or get
        // throws.
        int index = getIntent().getIntExtra("INDEX", -1);
        uid = getIntent().getStringExtra("uid");
        DeviceManager deviceManager = DeviceManager.getDeviceManager();
        camera = deviceManager.getDevices().get(index);

        File file = getFilesDir();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            THUMBNAILS = getExternalCacheDir() + "Thumbnail/";
        } else {
            THUMBNAILS = file + "Thumbnail/";
        }

        // The search starts before the adapter exists. This works because its success message is
        // handled on this same main thread, and only after onCreate returns with the adapter set.
        searchAllEvent();
        adapter = new YsxVideoListAdapter(this, mThumbPathList);
        tvEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        lvDevices = (ListView) findViewById(R.id.lv_devices);
        lvDevices.setAdapter(adapter);
        lvDevices.setEmptyView(tvEmptyView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeSearchTimer();
        // The shared dialog belongs to this window: the next opening makes its own.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected static class MyHandler extends Handler {
        public static final int HANDLER_SEARCH_EVENT_FILE_SUCCESS = 0x10008;
        public static final int HANDLER_SEARCH_EVENT_NO_SDCARD = 0x10009;
        public static final int HANDLER_SEARCH_EVENT_FILE_TIMEOUT = 0x10010;
        public static final int HANDLER_NO_RECORD_FILE = 0x10018;
        public static final int HANDLER_GET_RECORD_FINISH = 0x10019;
        public static final int HANDLER_NO_SDCARD = 0x10020;
        public static final int HANDLER_GET_RECORD_FILE_SUCESS = 0x10026;
        public static final int HANDLER_GET_RECORD_FILE_FAIL = 0x10027;

        private final WeakReference<YsxRecordActivity> mActivity;

        public MyHandler(YsxRecordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YsxRecordActivity activity = mActivity.get();
            // isDestroyed also drops messages that arrive after onDestroy while the activity is
            // still reachable.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.receiveHandlerMessage(msg);
            switch (msg.what) {
                case HANDLER_SEARCH_EVENT_FILE_SUCCESS:
                    // The static dialog and adapter are used directly, so this acts on whatever
                    // the latest instance set up.
                    if (mProgressDialog.isShowing()) {
                        closeSearchTimer();
                        mProgressDialog.dismiss();
                    }
                    ArrangementGirdItem();
                    // The adapter receives the thumbnail paths, not the sorted events.
                    adapter.reFreshListRecord(mThumbPathList);
                    adapter.notifyDataSetChanged();
                    break;
                case HANDLER_SEARCH_EVENT_FILE_TIMEOUT:
                    if (mProgressDialog.isShowing()) {
                        closeSearchTimer();
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(MyApp.mContext,
                            R.string.no_lx, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }
}
