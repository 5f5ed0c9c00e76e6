/*
 * Lists SMS messages whose address contains the number from Util.getHOST(), newest first, as alert
 * rows in a RecyclerView. Each resume starts a Timer that reads the SMS content provider once a
 * second on the timer thread. Each read builds a fresh list, with a header row ahead of the
 * messages, and posts it through mHandler, which hands it to NetAlertAdapterGSM and redraws on the
 * main thread. onPause cancels the timer, so reading stops while the screen is hidden. The
 * delete-all button is hidden, and the click handler acts only on cancel.
 */
package com.company.pg600.ui.alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.g100.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmListActivityGSM extends GosDeviceModuleBaseActivity implements View.OnClickListener {

    public static String Tag = AlarmListActivity.class.getSimpleName();

    private TextView page_title;
    private Button cancleBt, okBt;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager mLayoutManager;
    private NetAlertAdapterGSM mAdapter;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private GizWifiDevice GizWifiDevice;
    private String deivceID;
    private List<NetAlertInfoGSM> AlertInfoList = Collections.synchronizedList(new ArrayList<NetAlertInfoGSM>());

    @Override
    protected void setAttribute() {

    }

    /**
     * Built in a field initializer with no looper argument, so it runs on the main thread. Each
     * message carries a whole new list in obj, and setListData swaps it in before the redraw, so
     * every tick shows a full snapshot and does not append rows.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mAdapter.setListData((List<NetAlertInfoGSM>) msg.obj);
            mAdapter.notifyDataSetChanged();
        }
    };

    private void init() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The returned text is dropped here; only the list posted to mHandler as a side
                // effect reaches the screen.
                getSmsInPhone();
            }
        };
        // The first read runs at once, then one every 1000 ms until onPause cancels the Timer.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 读取手机中与设备号码相关的短信
     */
    public String getSmsInPhone() {
        // A new list per call; the timer thread never touches it after posting, so once the
        // adapter adopts it only the UI thread uses it.
        List<NetAlertInfoGSM> arrayList = new ArrayList<NetAlertInfoGSM>();
        // Collects a readable dump of each message, which only goes back to the caller as the
        // return value.
        StringBuilder smsBuilder = new StringBuilder();

        final String SMS_URI_ALL = "content://sms/"; // 所有短信


        // An SQLiteException anywhere in the read is caught and ignored; that tick then posts
        // nothing and returns whatever smsBuilder holds so far.
        try {
            Uri uri = Uri.parse(SMS_URI_ALL);
            String[] projection = new String[]{"_id", "address", "person",
                    "body", "date", "type"};
            // The selection wraps the host number in % wildcards, so any address that contains it
            // matches, for example one with a country prefix in front; date desc puts the newest
            // message first.
            Cursor cur = getContentResolver().query(
                    uri,
                    projection,
                    "address like ?",
                    new String[]{"%" + Util.getHOST() + "%"},
                    "date desc");

            // With no matching message nothing is posted, so the adapter keeps the list from the
            // last tick that found one, or stays empty.
            if (cur.moveToFirst()) {
                // Column indexes are looked up once, before the loop, because they are the same
                // for every row.
                int index_Address = cur.getColumnIndex("address");
                int index_Person = cur.getColumnIndex("person");
                int index_Body = cur.getColumnIndex("body");
                int index_Date = cur.getColumnIndex("date");
                int index_Type = cur.getColumnIndex("type");

                {
                    // The header row, stamped by getAlertTime, is added only when at least one
                    // message matched, and it always sits at index 0 ahead of the messages.
                    NetAlertInfoGSM info = new NetAlertInfoGSM(getAlertTime());
                    arrayList.add(info);

                }
                // For example, 3 March at 14:05:09 gives "03-03,14:05:09", which the comma split
                // turns into a date part and a time part.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd,HH:mm:ss");
                do {
                    String strAddress = cur.getString(index_Address);
                    int intPerson = cur.getInt(index_Person);
                    String strbody = cur.getString(index_Body);
                    long longDate = cur.getLong(index_Date);
                    int intType = cur.getInt(index_Type);

                    // The date column holds milliseconds, the unit the Date constructor takes.
                    String dstr = dateFormat.format(new Date(longDate));
                    String[] strings = dstr.split(",");

                    // Each row is built from the message type, the date and time halves of dstr,
                    // and the body.
                    NetAlertInfoGSM info = new NetAlertInfoGSM(intType, strings[0], strings[1], strbody);
                    arrayList.add(info);

                    String typeString = "null";
                    // In the SMS provider, type 1 is a received message and 2 a sent one; any
                    // other type keeps the label null.
                    if (intType == 1) {
                        typeString = "接收";
                    } else if (intType == 2) {
                        typeString = "发送";
                    }


                    smsBuilder.append("[ ");
                    smsBuilder.append(dstr).append(", ");
                    smsBuilder.append(strAddress).append(", ");
                    smsBuilder.append(intPerson).append(", ");
                    smsBuilder.append(strbody).append(", ");
                    smsBuilder.append(strings[0]).append(", ");
                    smsBuilder.append(typeString);
                    smsBuilder.append(" ]\n\n");

                } while (cur.moveToNext());
                if (!cur.isClosed()) {
                    cur.close();
                }
                // This runs on the timer thread, so the new rows are posted through mHandler, which
                // hands them to the adapter and redraws on the UI thread.
                Message msg = new Message();
                msg.obj = arrayList;
                mHandler.sendMessage(msg);
            } else {
                System.out.println("-----sms--2--:" + smsBuilder);
                smsBuilder.append("no result!");
                cur.close();
            }
            smsBuilder.append("getSmsInPhone has executed!");

        } catch (SQLiteException ex) {
        }


        return smsBuilder.toString();
    }

    /**
     * Asks for confirmation, then removes the alerts stored under the control device's MAC; it
     * shows nothing while GizWifiDevice is null.
     */
    private void deleteAll() {
        if (GizWifiDevice != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.delete_records_all);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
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

    //Alert AlertTime: 20160101 00 00 00
    public String getAlertTime() {
        // Builds yyyyMMddHHmmss from the current local time, padding each field below 10 with a
        // zero; for example, month 2, day 5 at 9:03:07 appends 0205090307 after the four-digit
        // year, 14 characters in all.
        StringBuffer sb = new StringBuffer();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months count from 0, so the +1 gives 1 for January through 12 for December.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        // HOUR_OF_DAY runs from 0 to 23, so afternoon hours come out as 13 to 23 and never repeat
        // 1 to 12.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        sb.append(year);
        if (month < 10) sb.append('0');
        sb.append(month);

        if (day < 10) sb.append('0');
        sb.append(day);

        if (hour < 10) sb.append('0');
        sb.append(hour);

        if (minute < 10) sb.append('0');
        sb.append(minute);

        if (second < 10) sb.append('0');
        sb.append(second);
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list_gsm);

        page_title = findViewById(R.id.page_title);
        cancleBt = findViewById(R.id.cancleBt);
        cancleBt.setOnClickListener(this);

        okBt = findViewById(R.id.okBt);
        okBt.setOnClickListener(this);
        // Hidden, so delete-all cannot be started from this screen; onClick also has no case for
        // this button.
        okBt.setVisibility(View.INVISIBLE);

        page_title.setText(R.string.alarm_info);
        okBt.setText(R.string.delete_all_tip);

        recyclerView = findViewById(R.id.recyclerView);
        // One column with orientation 1, which is VERTICAL, so the grid acts as a plain list;
        // GAP_HANDLING_NONE keeps the manager from moving items to fill gaps.
        mLayoutManager = new StaggeredGridLayoutManager(1, 1);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with an empty list, so the screen is blank until the first tick finds
        // a matching message.
        mAdapter = new NetAlertAdapterGSM(this);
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
        // onResume always runs before onPause and always calls init, so mTimer is set by the time
        // this runs.
        mTimer.cancel();
        System.out.println("---> 取消定时任务");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes a new Timer each time, because a Timer that has been cancelled cannot be scheduled
        // again.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancleBt:
                finish();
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
