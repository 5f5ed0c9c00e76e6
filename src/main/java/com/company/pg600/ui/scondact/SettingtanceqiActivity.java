/*
 * Sends a learning request for one zone to the controlled device and waits for its report. The
 * user picks a zone name and a zone type through the two picker activities, enters a zone number,
 * and taps kaishixx to send a ProbeLearning command. Device data arrives in didReceiveData and is
 * posted to processhandler, which has showDataInUI flatten it into deviceStatu. Any DeviceReport
 * value is posted again and handled by callBackProc. The xiexi flag ties a report to a request
 * sent from this screen, and the progress and notify dialogs show the outcome.
 */
package com.company.pg600.ui.scondact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.control.MyNotifyDialog;
import com.company.pg600.ui.control.MyProcessDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingtanceqiActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * These are message codes for processhandler. RESP carries the raw "data" value, and
	 * DEVICEREPORT carries the DeviceReport value taken from it.
	 */
	protected static final int   RESP = 0x02;
	protected static final int	 DEVICEREPORT = 0x03;
	
	public static String 		Tag = "SettingtanceqiActivity";
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
	 */
	public static SettingtanceqiActivity instance = null;
	private HashMap<String, Object> deviceStatu;
	
	/**
	 * Loaded in onCreate from please_active_detector and used as the progress dialog's text after
	 * a learning request.
	 */
	private static String	showstr="";
	private EditText zone_number;
	
	public MyNotifyDialog notify_dialog;   
	/**
	 * True from a send of the learning request that did not throw until a report clears it.
	 * callBackProc announces success only while it is set.
	 */
	private boolean xiexi = false;
	/**
	 * Indexed by name_id from 0 to 11, in the same order as the indices returned by
	 * SettingfqnameActivity.
	 */
	private int[] arm_name=
		{
		R.string.scondact_other_alarm,
		R.string.scondact_door_alarm,
		R.string.scondact_living_room_alarm,
		R.string.scondact_panic_alarm,
		R.string.scondact_bedroom_alarm,
		R.string.scondact_window_alarm,
		R.string.scondact_balcony_alarm,
		R.string.scondact_perimeter_alarm,
		R.string.scondact_fire_alarm,
		R.string.scondact_gas_alarm,
		R.string.scondact_co_alarm,
		R.string.scondact_leakage_alarm
		};
	
	private TextView scond_tcq;
	TextView scond_tcq_lx = null;
	
	Button cancel = null;
	Button kaishixx = null;
	Button ok = null;
	
	/**
	 * Stays null if the lookup of MyApp.controlDevice fails in onCreate, and onResume then skips
	 * the listener and the subscription.
	 */
	GizWifiDevice GizWifiDevice = null;
	
	public MyProcessDialog dialog = null;
	
	/**
	 * Both indices start at 0 and are replaced by the picker results. They set each picker's
	 * preselection and make up the zone code.
	 */
	public int  alert_id = 0;
	private String  alert_desc = "";
	public int  name_id = 0;
	private String  name_desc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scondact_tanceqi);
		
		showstr = this.getString(R.string.please_active_detector);
		
		// Any exception here, such as MyApp.controlDevice being null, only shows a toast, and the
		// screen still opens.
		try{
			GizWifiDevice = findDeviceByMac(MyApp.controlDevice.getMac(),MyApp.controlDevice.getDid());
		}catch(Exception e){
			Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
		}
		
		TextView text = (TextView)findViewById(R.id.title_app);
		text.setText(R.string.tip_detector_setting);
		
		ok=(Button)this.findViewById(R.id.ok);
		cancel=(Button)this.findViewById(R.id.cancel);
		scond_tcq_lx=(TextView)this.findViewById(R.id.scond_tcq_lx);
		kaishixx=(Button)this.findViewById(R.id.kaishixx);
		scond_tcq=(TextView)this.findViewById(R.id.scond_tcq);
		zone_number = (EditText)this.findViewById(R.id.zone_number);
		
		scond_tcq.setOnClickListener(this);
		scond_tcq_lx.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		kaishixx.setOnClickListener(this);
		
		// The handler given to MyProcessDialog hides the dialog and shows learn_failture for a
		// message whose what is -1.
		dialog = new MyProcessDialog(this,handler);
		notify_dialog = new MyNotifyDialog(this);
		instance = this;
		initMyView();
		initData();
	}

	private void initMyView(){
		Bundle data =  this.getIntent().getExtras();
		// Reads the "id" extra, or 0 when it is absent, as the starting name_id. Only values from
		// 0 to 11 change the label.
		name_id = data.getInt("id");
		if(name_id>=0&&name_id<arm_name.length)
		{
			System.out.println("-----scond_tcq------------------"+arm_name[name_id]);
			scond_tcq.setText(arm_name[name_id]);
		}
	}
	
	/**
	 * Builds {"cmd":1,"entity0":{key:value}} and writes it through mCenter to the device found in
	 * onCreate.
	 */
	private void sendJson(String key,Object value) throws Exception{
		System.out.println("----------sendjson123555----1------");
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		jsonObject.put("cmd", 1); // 必要参数，设备控制命令字
		jsonObject1.put(key, value);
		
		jsonObject.put("entity0", jsonObject1);

		Log.e(Tag, jsonObject.toString());
		mCenter.cWrite(GizWifiDevice, jsonObject);
	}
	
	/**
	 * Writes {"cmd":1,"entity0":{"ProbeLearning":zoneCode,"ZoneNumber":zoneNumber}} to the device.
	 */
	private void sendProbeLearning(Object zoneCode,Object zoneNumber) throws Exception{
		System.out.println("----------sendjson123555----2------");
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		jsonObject.put("cmd", 1); // 必要参数，设备控制命令字
		jsonObject1.put("ProbeLearning", zoneCode);
		jsonObject1.put("ZoneNumber", zoneNumber);//int
		jsonObject.put("entity0", jsonObject1);
		Log.e(Tag, jsonObject.toString());
		mCenter.cWrite(GizWifiDevice, jsonObject);
	}

	@Override
	protected void didChangeUserPassword(int error, String errorMessage) {
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
		System.out.println("settingtancheqi--------------recei-*-------");	
		// Only maps with a "data" entry are forwarded. The value is posted to processhandler, so
		// parsing runs on that handler's looper instead of inside this callback.
		if(dataMap.get("data")!=null){
			Message msg = new Message();
			msg.obj = dataMap.get("data");
			msg.what =RESP;
			processhandler.sendMessage(msg);
		}
		return true;
	}
	
	@Override
	protected void didRegisterUser(int error, String uid, String token,
			String errorMessage) {
	}
	
	protected void initData(){
		deviceStatu = new HashMap<String,Object>();
	}
	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Code 200 comes from the type picker and 300 from the name picker, both started in
	    // onClick. A picker closed without OK leaves the stored values and labels unchanged.
	    if ( requestCode == 200 && resultCode == RESULT_OK ) {
	    	Bundle bundle = data.getExtras();
	         
	    	alert_id = bundle.getInt("alert_id");
	    	alert_desc = bundle.getString("alert_desc");
	    	scond_tcq_lx.setText(alert_desc);
	    }
	    if ( requestCode == 300 && resultCode == RESULT_OK ) {
	    	Bundle bundle = data.getExtras();
	         
	    	name_id = bundle.getInt("name_id");
	    	name_desc = bundle.getString("name_desc");
	    	scond_tcq.setText(name_desc);
	    }
	}

	@Override
	public void onClick(View v) {
		if(v == scond_tcq_lx)
		{
			Intent server = new Intent(SettingtanceqiActivity.this,SettingfqtypeActivity.class);
			Bundle p = new Bundle();
			// The current index is passed along so the picker opens with it already selected.
			p.putInt("alert_id", alert_id);
			server.putExtras(p);
			startActivityForResult(server,200);
		}
		if(v == scond_tcq)
		{
			Intent server = new Intent(SettingtanceqiActivity.this,SettingfqnameActivity.class);
			Bundle p = new Bundle();
			p.putInt("name_id", name_id);
			server.putExtras(p);
			startActivityForResult(server,300);
		}
		if(v==cancel)
		{
			finish();
		}
		if(v==kaishixx)
		{
			// An empty zone number is rejected with a toast before anything is sent.
			if(zone_number.getText().length()<1){
				Toast.makeText(this, this.getResources().getString(R.string.zone_number_hint), Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// 低4位为防区名称，高位为防区类型
				int zone_name = name_id + (alert_id<<4);
				// For example, name_id 9 and alert_id 2 give 9 + (2<<4) = 41. Names fit in the low
				// four bits because they stop at 11.
				sendProbeLearning(zone_name,Integer.parseInt(zone_number.getText().toString()));
				// Reached only when parsing and writing did not throw, so after a failed send,
				// success reports are not announced.
				xiexi= true;
			} catch(NumberFormatException e){
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(dialog!=null)
			{
				// The progress dialog is shown with showstr and a 20*1000 ms argument, which is 20
				// seconds.
				dialog.show(showstr, 20*1000);
			}
		}
		if(v==ok)
		{
			finish();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()   
    {  
		/** 
		 * 处理消息队列
		 */
        @Override  
        public void handleMessage(Message msg)   
        {  
        	// Every message hides the progress dialog first, and only a message whose what is -1
        	// then shows the failure notice.
        	if(dialog!=null)
			{
				dialog.hide();
			}
        	switch(msg.what)
        	{
        	case -1:
        		{
        			//向用户报告添加失败
        			notify_dialog.show(getString(R.string.learn_failture), 3000);
        			break;
        		}
        	}
        }   
    };
    
    @SuppressLint("HandlerLeak")
	Handler processhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESP:
				//更新EndPoint1 的数据
				String RevStr = msg.obj.toString(); 
				try {
					// Malformed JSON is caught and printed, so one bad payload does not stop later
					// messages.
					showDataInUI(RevStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The DeviceReport value arrives as a string, and callBackProc parses it as a decimal
			// integer.
			case DEVICEREPORT:
				//更新deviceReport 的数据
				callBackProc(msg.obj.toString());
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		// The dialogs are hidden and dropped so that none is left showing after the activity is
		// gone. The static instance is cleared as well.
		if(dialog!=null)
		{
			dialog.hide();
			dialog = null;
		}
		if(notify_dialog!=null){
			notify_dialog.hide();
			notify_dialog=null;
		}
		instance = null;
		super.onDestroy();
	}
	
	/**
	* 解析设备上报的数据，存入deviceStatu，并转发DeviceReport
	* @param RevStr
	* @throws JSONException
	*/
	private void showDataInUI(String RevStr) throws JSONException{
		Log.i("revjson", RevStr);		
		// 1、首先将字符串转成jsonObject对象
		JSONObject entity = new JSONObject(RevStr);
						
		// 2、获取jsonObject对象中的所有自定义字段的key，并将其转成迭代器对象
		Iterator it = entity.keys();
		String key;
		// deviceStatu keeps only the latest payload. It is cleared on each call, and when two
		// entities share a child key, the value read last wins.
		deviceStatu.clear();
		// 4、首先，循环遍历所有的自定义字段的key
		while (it.hasNext()) {
			key = it.next().toString();
			// 5、过滤掉非entity..字段
			if (!key.equals("cmd") && !key.equals("qos") && !key.equals("seq") && !key.equals("version")) { 
				// 6、通过上面获取到的自定义字段的key来获取相应的嵌套的json对象
				JSONObject curEntity = entity.getJSONObject(key);
								
				// 7、然后循环遍历嵌套的json对象里的进行操作
				Iterator itChild = curEntity.keys();
				while (itChild.hasNext()) {
					String childKey = itChild.next().toString();
					// 8、获取当前json对象的值,然后存入deviceStatu
					Object curObj = curEntity.get(childKey);
					deviceStatu.put(childKey, curObj);
				}
			}
		}
		
		// The DeviceReport value is posted back as a DEVICEREPORT message instead of being handled
		// here, so it is processed after the current message finishes.
		if(deviceStatu.get("DeviceReport")!=null){
			Message msg = new Message();
			msg.obj = deviceStatu.get("DeviceReport");
			msg.what =DEVICEREPORT;
			processhandler.sendMessage(msg);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if(GizWifiDevice != null){
			// Registers BaseActivity's deviceListener and subscribes each time the screen comes to
			// the front. Both steps are skipped when no device was found.
			GizWifiDevice.setListener(deviceListener);
			GizWifiDevice.setSubscribe(true); // 订阅设备（必要）
		}
	}
	
	public void callBackProc(String data){
		// 处理设备上报的状态，0x80及以上为状态码
		if(Integer.valueOf(data)>=0x80){
			int report = 0;
			report = Integer.valueOf(data);
			if(report-128 ==2){//对码成功
				if(xiexi ==true)
				{
					xiexi = false;
					// The zone is recorded under name_id alone, without the type bits.
					MyApp.getInstance().getTanCeQiCore().addTanCeQi(name_id);
					if(dialog.IsShowing())
					{
						dialog.hide();
					}
					System.out.println("--------------对码成功-*-------");	
					if(notify_dialog.IsShowing())
					{
						notify_dialog.hide();
					}
					notify_dialog.show(getString(R.string.learn_ok), 3000);////向用户报告添加成功
				}
			} 
			else if(report-128 ==4){//对码失败
				// This case only clears xiexi and leaves both dialogs as they are.
				if(xiexi ==true)
				{
					xiexi = false;
				}
				System.out.println("--------------对码失败-*-------");
			}
			else if(report-128 ==0){//设置成功
				// A setting report also requires xiexi, so it is announced only after a request
				// sent from this screen.
				if(xiexi ==true)
				{
					xiexi = false;
					if(dialog.IsShowing())
					{
						dialog.hide();
					}
					System.out.println("-------------设置成功-*-------");	
					if(notify_dialog.IsShowing())
					{
						notify_dialog.hide();
					}
					notify_dialog.show(getString(R.string.setting_ok), 3000);////向用户报告设置成功
				}
			}
		}
	}
}
