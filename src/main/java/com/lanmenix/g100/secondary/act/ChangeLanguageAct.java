/*
 * Lets the user pick one of eight languages for the controlled device and writes the choice to it.
 * onResume subscribes to the device, shows the progress dialog and asks for its status. Replies
 * reach didReceiveData and are posted to handler. showDataInUI then flattens them and passes the
 * LanguageSet value to setLanguageSetProc, which checks the matching radio button. Every check
 * change, by the user or by that code, goes through onCheckedChanged and sets mLanguageInde. OK
 * writes that index as LanguageSet and sets exit, so the next status reply dismisses the dialog
 * and closes the screen.
 */
package com.lanmenix.g100.secondary.act;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.util.SetFont;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换语言
 * @ClassName: ChangeLanguageAct
 */
@SuppressLint("HandlerLeak")
public class ChangeLanguageAct extends GosDeviceModuleBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static String Tag = "ChangeLanguageAct";
    private RadioButton scond_txt_language_cn;
    private RadioButton scond_txt_language_en;
    private RadioButton scond_txt_language_fr;
    private RadioButton scond_txt_language_es;
    private RadioButton scond_txt_language_ae;
    private RadioButton scond_txt_language_de;
    private RadioButton scond_txt_language_ru;
    private RadioButton scond_txt_language_pt;
    // 操作设备需要用到的
    protected final static int RESP = 0x02;
    /**
     * Resolved in onCreate from MyApp.controlDevice; stays null when that lookup throws, and
     * onResume then skips the listener, subscription and status request.
     */
    protected GizWifiDevice GizWifiDevice;
    /**
     * Flat key/value view of the latest status reply, cleared and rebuilt by showDataInUI; it is
     * created in initData, not in onCreate.
     */
    private HashMap<String, Object> deviceStatu;
    protected final static int LANGUAGESET = 0x03;//语言切换
    public ProgressDialog loading_dialog;
    private RadioGroup mRadioGroup;
    /**
     * Range 0 to 7, in the same button order used by onCheckedChanged and setLanguageSetProc; e.g.
     * the French button is 2.
     */
    protected int mLanguageInde = 0;  // 发送给设备的语言序号
    private Button btnDone; //确认按钮

    private Button btnCancel;
    /**
     * Set to a code string by onCheckedChanged; onClick only tests it for null, so it records
     * whether any button has been checked yet.
     */
    private String language;
    /**
     * Set by OK so that showDataInUI, after dismissing the dialog on the next reply, also finishes
     * the activity.
     */
    private boolean exit = false;

    @Override
    protected void setAttribute() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        deviceStatu = new HashMap<String, Object>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scondact_change_language);

        // Kept inside try: if the lookup throws (for example because MyApp.controlDevice is null),
        // a login toast is shown and the screen still opens with GizWifiDevice null.
        try {
            GizWifiDevice = BaseActivity.findDeviceByMac(MyApp.controlDevice.getMac(), MyApp.controlDevice.getDid());
        } catch (Exception e) {
            Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
        }
        SetFont.setFonts(this);
        TextView tvTitle = (TextView) findViewById(R.id.tab_settings_change_language_id);
        btnDone = (Button) findViewById(R.id.ok);
        btnDone.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);

        TextView rightview = (TextView) findViewById(R.id.title_app);
        rightview.setText(getResources().getString(R.string.language_setting));

        scond_txt_language_cn = (RadioButton) findViewById(R.id.scond_txt_language_cn);
        scond_txt_language_en = (RadioButton) findViewById(R.id.scond_txt_language_en);
        scond_txt_language_fr = (RadioButton) findViewById(R.id.scond_txt_language_fr);

        scond_txt_language_es = (RadioButton) findViewById(R.id.scond_txt_language_es);
        scond_txt_language_ae = (RadioButton) findViewById(R.id.scond_txt_language_ae);
        scond_txt_language_de = (RadioButton) findViewById(R.id.scond_txt_language_de);

        scond_txt_language_ru = (RadioButton) findViewById(R.id.scond_txt_language_ru);
        scond_txt_language_pt = (RadioButton) findViewById(R.id.scond_txt_language_pt);

        tvTitle.setTypeface(SetFont.typeFace);
        btnDone.setTypeface(SetFont.typeFace);
        btnCancel.setTypeface(SetFont.typeFace);

        scond_txt_language_cn.setTypeface(SetFont.typeFace);
        scond_txt_language_en.setTypeface(SetFont.typeFace);
        scond_txt_language_fr.setTypeface(SetFont.typeFace);

        scond_txt_language_es.setTypeface(SetFont.typeFace);
        scond_txt_language_ae.setTypeface(SetFont.typeFace);
        scond_txt_language_de.setTypeface(SetFont.typeFace);

        scond_txt_language_ru.setTypeface(SetFont.typeFace);
        scond_txt_language_pt.setTypeface(SetFont.typeFace);

        // 绑定事件
        mRadioGroup = (RadioGroup) findViewById(R.id.sc_change_language_rgroup);
        // From here on every check change, including the setChecked calls in setLanguageSetProc,
        // goes through onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this);

        // Created once here; onResume and OK show it, and showDataInUI dismisses it when a reply
        // arrives.
        loading_dialog = new ProgressDialog(this);
        loading_dialog.setMessage(getString(R.string.connecting_network));
    }

    /**
     * 发送json格式指令
     *
     * @param cmd      子指令
     * @param cmdValue 子指令值
     * @throws Exception
     */
    private void sendJson(String cmd, Object cmdValue) throws Exception {
        // Builds the envelope {"cmd":1,"entity0":{cmd:cmdValue}}; e.g. sendJson("LanguageSet", 2)
        // produces {"cmd":1,"entity0":{"LanguageSet":2}}.
        JSONObject json = new JSONObject();
        JSONObject subjson = new JSONObject(); // 子json

        json.put("cmd", 0x01);
        subjson.put(cmd, cmdValue);
        json.put("entity0", subjson);

        Log.i("sendjson", json.toString());
        // Any exception from building or writing goes up to the caller; both callers catch and log
        // it.
        mCenter.cWrite(GizWifiDevice, json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确定
            case R.id.ok:
                // Nothing is sent until some button is checked, either by the user or by a status
                // reply; the dialog and exit flag below are set either way.
                if (language != null) {
                    try {

                        sendJson("LanguageSet", mLanguageInde);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The dialog is normally made in onCreate; this guard only recreates it if the
                // field was cleared.
                if (null == loading_dialog) {
                    loading_dialog = new ProgressDialog(this);
                }
                loading_dialog.setMessage(getString(R.string.ntfAppOptionning));
                loading_dialog.show();
                // The screen does not close here; showDataInUI finishes it when the next status
                // reply arrives.
                exit = true;
                break;
            // 取消
            case R.id.cancel:
                finish();
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Maps each button to a code string and an index; e.g. the Spanish button gives language
        // "0004" and mLanguageInde 3. Unknown ids leave both unchanged.
        switch (id) {
            case R.id.scond_txt_language_cn:
                language = "0086";
                mLanguageInde = 0;
                break;
            case R.id.scond_txt_language_en:
                language = "0001";
                mLanguageInde = 1;
                break;
            case R.id.scond_txt_language_fr:
                language = "0033";
                mLanguageInde = 2;
                break;
            case R.id.scond_txt_language_es:
                language = "0004";
                mLanguageInde = 3;
                break;
            case R.id.scond_txt_language_ae:
                language = "0966";
                mLanguageInde = 4;
                break;
            case R.id.scond_txt_language_de:
                language = "0049";
                mLanguageInde = 5;
                break;
            case R.id.scond_txt_language_ru:
                language = "0007";
                mLanguageInde = 6;
                break;
            case R.id.scond_txt_language_pt:
                language = "0351";
                mLanguageInde = 7;
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when the device lookup failed in onCreate.
        if (null != this.GizWifiDevice) {
            this.GizWifiDevice.setListener(deviceListener);
            this.GizWifiDevice.setSubscribe(true);
            try {
                // Shown before the request so that the reply's pass through showDataInUI can
                // dismiss it.
                loading_dialog.show();
                sendJson("GetDeviceStatus", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void didSetDeviceWifi(int error, GizWifiDevice device) {

    }

    @Override
    protected void didRegisterUser(int error, String uid, String token, String action) {

    }

    @Override
    protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // Only payloads with a "data" entry are forwarded. The handler runs the view work on the
        // thread it was created on, the activity's main thread.
        if (null != dataMap.get("data")) {
            Message msg = new Message();
            msg.obj = dataMap.get("data");
            msg.what = RESP;
            handler.sendMessage(msg);
        }
        // Returns true whether or not anything was forwarded.
        return true;
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case RESP:
                    // The payload's string form is parsed again as JSON; a parse failure is only
                    // logged.
                    String jsonstr = msg.obj.toString();
                    try {
                        showDataInUI(jsonstr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case LANGUAGESET:
                    // obj is the raw LanguageSet value from deviceStatu; its string form must
                    // parse as an integer.
                    setLanguageSetProc(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 跟设备交互更新界面数据
     *
     * @param jsonstr
     * @throws JSONException
     */
    private void showDataInUI(String jsonstr) throws JSONException {
        Log.i("revjson", jsonstr);

        String key = "";
        JSONObject json = new JSONObject(jsonstr);
        Iterator iterator = json.keys();

        // 清空设备状态表
        deviceStatu.clear();
        while (iterator.hasNext()) {
            key = iterator.next().toString();
            // Top-level keys other than cmd, qos, seq and version must each hold a JSON object, or
            // getJSONObject throws to the handler. Their inner keys are merged into deviceStatu,
            // and a later duplicate overwrites an earlier one.
            if (!((key.equals("cmd")) || (key.equals("qos")) || (key.equals("seq")) || (key.equals("version")))) {

                JSONObject subjson = json.getJSONObject(key);
                Iterator subiterator = subjson.keys();
                while (subiterator.hasNext()) {
                    key = subiterator.next().toString();
                    Object value = subjson.get(key);
                    deviceStatu.put(key, value);
                }
            }
        }
        // Example: {"version":1,"entity0":{"LanguageSet":2}} leaves deviceStatu = {LanguageSet=2},
        // so a LANGUAGESET message with obj 2 is queued and the French button gets checked.
        if (null != deviceStatu.get("LanguageSet")) {
            Message msg = new Message();
            msg.obj = deviceStatu.get("LanguageSet");
            msg.what = LANGUAGESET;
            handler.sendMessage(msg);
        }

        if (null != deviceStatu.get("UserControl")) {
            Message msg = new Message();
            msg.obj = deviceStatu.get("UserControl");
            msg.what = 11;
            handler.sendMessage(msg);
        }

        // Any reply while the dialog is up dismisses it, and also finishes the screen if OK set
        // exit. The queued LANGUAGESET message is still handled after this runs.
        if (loading_dialog.isShowing()) {
            loading_dialog.dismiss();
            if (exit) {
                finish();
                exit = false;
            }

        }
    }

    private void setLanguageSetProc(String string) {
        // A non-numeric value makes Integer.valueOf throw NumberFormatException; numbers outside 0
        // to 7 leave the selection as it is.
        int languageset = Integer.valueOf(string);
        switch (languageset) {
            case 0:
                // setChecked fires onCheckedChanged, so the index and language follow the device's
                // reported value and OK without a new choice writes that same index again.
                scond_txt_language_cn.setChecked(true);
                break;
            case 1:
                scond_txt_language_en.setChecked(true);
                break;
            case 2:
                scond_txt_language_fr.setChecked(true);
                break;
            case 3:
                scond_txt_language_es.setChecked(true);
                break;

            case 4:
                scond_txt_language_ae.setChecked(true);
                break;
            case 5:
                scond_txt_language_de.setChecked(true);
                break;
            case 6:
                scond_txt_language_ru.setChecked(true);
                break;
            case 7:
                scond_txt_language_pt.setChecked(true);
                break;
        }
    }

}
