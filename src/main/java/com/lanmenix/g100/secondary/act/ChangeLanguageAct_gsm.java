/*
 * Shows the same eight-language picker as ChangeLanguageAct and keeps the checked index in
 * mLanguageInde, but OK and Cancel both just finish the activity. onResume does no subscription or
 * status request. The parsing path matches the other screen: a status JSON string posted to
 * handler as RESP is flattened by showDataInUI into deviceStatu. Its LanguageSet value then checks
 * the matching button through setLanguageSetProc, and a showing progress dialog is dismissed.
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

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.util.SetFont;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换语言(GSM)
 * GosDeviceModuleBaseActivity
 * ChangeLanguageAct_gsm
 */
@SuppressLint("HandlerLeak")
public class ChangeLanguageAct_gsm extends GosDeviceModuleBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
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
     * Only read by sendJson; it is not assigned anywhere in this class, so it holds null.
     */
    protected GizWifiDevice GizWifiDevice;
    /**
     * Flat key/value view of a status reply, rebuilt by showDataInUI; created in initData.
     */
    private HashMap<String, Object> deviceStatu;
    protected final static int LANGUAGESET = 0x03;//语言切换
    public ProgressDialog loading_dialog;
    private RadioGroup mRadioGroup;
    /**
     * Range 0 to 7, in the button order used by onCheckedChanged and setLanguageSetProc.
     */
    protected int mLanguageInde = 0;  // 语言序号
    private Button btnDone; //确认按钮
    private Button btnCancel;
    /**
     * Set to a code string by onCheckedChanged; nothing in this class reads it.
     */
    private String language;
    /**
     * Read by showDataInUI to decide whether to finish after dismissing the dialog; nothing in
     * this class sets it to true.
     */
    private boolean exit = false;

    @Override
    protected void setAttribute()
    {
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {
        deviceStatu = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scondact_change_language);
        SetFont.setFonts(this);
        TextView tvTitle = (TextView) findViewById(R.id.tab_settings_change_language_id);
        btnDone = (Button) findViewById(R.id.ok);
        btnDone.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);

        TextView rightView = (TextView) findViewById(R.id.title_app);
        rightView.setText(getResources().getString(R.string.language_setting));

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
        // Check changes, including the setChecked calls in setLanguageSetProc, go through
        // onCheckedChanged from here on.
        mRadioGroup.setOnCheckedChangeListener(this);
        // Created here and shown by nothing in this class; showDataInUI dismisses it only if it is
        // showing.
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
    private void sendJson(String cmd, Object cmdValue) throws Exception
    {
        // Builds {"cmd":1,"entity0":{cmd:cmdValue}}; e.g. sendJson("LanguageSet", 5) produces
        // {"cmd":1,"entity0":{"LanguageSet":5}}.
        JSONObject json = new JSONObject();
        JSONObject subjson = new JSONObject(); // 子json
        json.put("cmd", 0x01);
        subjson.put(cmd, cmdValue);
        json.put("entity0", subjson);

        Log.i("sendjson", json.toString());
        mCenter.cWrite(GizWifiDevice, json);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 确定
            case R.id.ok:
                // OK closes the screen without writing mLanguageInde anywhere, exactly as Cancel
                // does.
                finish();
                break;
            // 取消
            case R.id.cancel:
                finish();
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int id)
    {
        // Maps each button to a code string and an index; e.g. the German button gives language
        // "0049" and mLanguageInde 5. Unknown ids change nothing.
        switch (id)
        {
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
    public void onResume()
    {
        // Only the base behaviour runs; no listener or status request is set up.
        super.onResume();
    }

    @Override
    protected void didSetDeviceWifi(int error, GizWifiDevice device)
    {

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

                case RESP:
                    // The payload's string form is parsed as JSON; a parse failure, including a
                    // top-level value that is not an object, is only logged.
                    String jsonstr = msg.obj.toString();
                    try
                    {
                        showDataInUI(jsonstr);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case LANGUAGESET:
                    // obj is the raw LanguageSet value; its string form must parse as an integer.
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
    private void showDataInUI(String jsonstr) throws JSONException
    {
        Log.i("revjson", jsonstr);

        String key = "";
        JSONObject json = new JSONObject(jsonstr);
        Iterator iterator = json.keys();

        // 清空设备状态表
        deviceStatu.clear();
        while (iterator.hasNext())
        {
            key = iterator.next().toString();
            // Keys cmd, qos, seq and version are skipped. Every other top-level key must hold a
            // JSON object, whose inner keys are merged into deviceStatu; a later duplicate
            // overwrites an earlier one.
            if (!((key.equals("cmd")) || (key.equals("qos")) || (key.equals("seq")) || (key.equals("version"))))
            {

                JSONObject subjson = json.getJSONObject(key);
                Iterator subiterator = subjson.keys();
                while (subiterator.hasNext())
                {
                    key = subiterator.next().toString();
                    Object value = subjson.get(key);
                    deviceStatu.put(key, value);
                }
            }
        }
        // Example: {"entity0":{"LanguageSet":6}} gives deviceStatu = {LanguageSet=6}, so a
        // LANGUAGESET message is queued and the Russian button gets checked.
        if (null != deviceStatu.get("LanguageSet"))
        {
            Message msg = new Message();
            msg.obj = deviceStatu.get("LanguageSet");
            msg.what = LANGUAGESET;
            handler.sendMessage(msg);
        }

        if (null != deviceStatu.get("UserControl"))
        {
            Message msg = new Message();
            msg.obj = deviceStatu.get("UserControl");
            msg.what = 11;
            handler.sendMessage(msg);
        }

        // Dismisses the dialog only when it is showing; the exit branch finishes the screen and
        // clears the flag.
        if (loading_dialog.isShowing())
        {
            loading_dialog.dismiss();
            if (exit)
            {
                finish();
                exit = false;
            }

        }
    }

    private void setLanguageSetProc(String string)
    {
        // A non-numeric value makes Integer.valueOf throw NumberFormatException; numbers outside 0
        // to 7 leave the selection unchanged.
        int languageset = Integer.valueOf(string);
        switch (languageset)
        {
            case 0:
                // setChecked fires onCheckedChanged, which updates mLanguageInde and language to
                // match.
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
