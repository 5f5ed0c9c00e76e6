/*
 * Shows the alert records of the selected control device in a ListView, under a header with the
 * current day, hour and weekday, and offers a button that clears every record. On resume it finds
 * the device by MAC and ID, queries its alerts and starts a one-second Timer. The timer thread
 * only posts to mHandler, which re-runs the query and redraws on the main thread. onPause cancels
 * the timer, so polling runs only while the screen is in front. The adapter keeps the list it was
 * given in onCreate, and later refreshes never pass it a new list: they only call
 * notifyDataSetChanged.
 */
package com.company.pg600.ui.alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.adapter.AlertListAdapterWifi;
import com.company.pg600.base.BaseActivity;
import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmListActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener {

    public static String Tag = AlarmListActivity.class.getSimpleName();

    private TextView page_title;
    private Button cancleBt, okBt;
    public ListView recyclerView;
    public StaggeredGridLayoutManager mLayoutManager;
    private AlertListAdapterWifi mAdapter;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Found in onResume from the control device's MAC and ID; while it is null, delete-all shows
     * nothing and a confirmed single delete only closes its dialog.
     */
    private GizWifiDevice GizWifiDevice;
    /**
     * MAC of the control device, set in onResume; the timer task posts nothing while it is still
     * null.
     */
    private String deivceID;

    /**
     * Created in a field initializer with no looper argument, so it is bound to the main thread's
     * looper. Background work sends messages here so the adapter's list is only queried and the
     * adapter only touched on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Queries by deivceID, the same MAC key that the first query in onResume uses, so each
            // tick reloads the same device's alerts.
            MyApp.getInstance().getAlertCore().queryAlertInfo(deivceID);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void setAttribute() {

    }

    private void init() {
        // The task only acts once both the control device and deivceID are set. Every second it
        // posts an empty message so the query of the device's alerts and the list refresh run on
        // the main thread, and alerts stored while the list is open show. A new Timer is made on
        // each resume, as onPause cancels it.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (MyApp.controlDevice != null && deivceID != null) {
                    Message msg = new Message();
                    mHandler.sendMessage(msg);
                }
            }
        };
        // A delay of 0 runs the first tick at once, then one tick every 1000 ms until the Timer is
        // cancelled.
        mTimer.schedule(mTimerTask, 0, 1000);
    }


    private void deleteAll() {
        if (GizWifiDevice != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.delete_records_all);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Keyed by the control device's MAC, the value deivceID also holds, so the
                    // removed records are the ones this list polls for.
                    MyApp.getInstance().getAlertCore().removeAllAlertByUID(MyApp.controlDevice.getMac());
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * deleteDialog
     */
    private void deleteOneItem(int position) {
        // On yes, position is passed to removeSingleAlertByDBID as the record key, and only while
        // GizWifiDevice is set; on no the dialog just closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_record_this);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GizWifiDevice != null) {
                    MyApp.getInstance().getAlertCore().removeSingleAlertByDBID(position);
                    mAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);

        page_title = (TextView) findViewById(R.id.page_title);
        cancleBt = (Button) findViewById(R.id.cancleBt);
        cancleBt.setOnClickListener(this);
        okBt = (Button) findViewById(R.id.okBt);
        okBt.setOnClickListener(this);
        page_title.setText(R.string.alarm_info);
        okBt.setText(R.string.delete_all_tip);

        TextView tv_mac = (TextView) findViewById(R.id.tv_mac);
        // Shows MyApp.MAC, read once here, and not the control device's MAC that onResume reads.
        tv_mac.setText(MyApp.MAC);
        tv_mac.setVisibility(View.VISIBLE);

        recyclerView = (ListView) findViewById(R.id.recyclerView);

        TextView tv_day = (TextView) findViewById(R.id.tv_alert_day);
        // The header texts are set once here; the one-second refresh only redraws the list, so
        // they keep the values from when the screen opened.
        tv_day.setText(MyApp.getInstance().getAlertCore().getAlertDay());
        TextView tv_time = (TextView) findViewById(R.id.tv_alert_time);
        tv_time.setText(MyApp.getInstance().getAlertCore().getAlertHour());
        TextView tv_week = (TextView) findViewById(R.id.tv_alert_week);
        tv_week.setText(MyApp.getInstance().getAlertCore().getAlertWeek(this));

        List<NetAlertInfo> listItem = MyApp.getInstance().getAlertCore().getAlertInfoList();
        // The adapter is built here, before any onResume, so the notifyDataSetChanged calls in
        // onResume and mHandler always find it set.
        mAdapter = new AlertListAdapterWifi(this, listItem);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mTimer is still null when no resume has yet found a control device, because init only
        // runs then.
        if (mTimer != null) {
            mTimer.cancel();
        }
        System.out.println("---> 取消定时任务");
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no control device selected, the device, the ID, the query and the refresh all stay
        // unset, so delete-all shows no dialog.
        if (MyApp.controlDevice != null) {
            GizWifiDevice = BaseActivity.findDeviceByMac(MyApp.controlDevice.getMac(), MyApp.controlDevice.getDid());
            deivceID = MyApp.controlDevice.getMac();
            MyApp.getInstance().getAlertCore().queryAlertInfo(MyApp.controlDevice.getMac());
            mAdapter.notifyDataSetChanged();
            init();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen; okBt, relabelled as delete-all in onCreate, opens the
        // delete-all dialog.
        switch (v.getId()) {
            case R.id.cancleBt:
                finish();
                break;
            case R.id.okBt:
                deleteAll();
                break;
            default:
                break;
        }
    }

    @Override
    protected void didRegisterUser(int error, String uid, String token, String message) {

    }

    @Override
    protected void didChangeUserPassword(int error, String message) {

    }

    @Override
    protected void didSetDeviceWifi(int error, GizWifiDevice device) {

    }

    @Override
    protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {

        // Device data pushed to this screen is not used; every update returns false.
        return false;

    }
}
