/*
 * Main control screen for an alarm panel reached by phone. Its buttons text or call the number
 * from Util.getHOST(), or send it an SMS command built from Util.getNUMBER(). A RESP or UPDATE_UI
 * message on handler carries a JSON string. showDataInUI flattens that string into deviceStatu and
 * posts SGBJ, STATUSARM and USERCONTROL messages back to the same handler. SGBJProc sets mAlert
 * and starts or stops the alarm sound, and UserControlProc, skipped while mAlert is set, repaints
 * the status panel and the jinhao button. onResume sets fragmenton and registers the SMS-sent
 * receiver, and onPause clears it and unregisters, so the two must stay paired.
 */
package com.company.pg600.fragment.gsm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.fn.FnAudioPlay;
import com.company.pg600.ui.MainActivity;
import com.company.pg600.widget.CustomDialog;
import com.lanmenix.g100.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MainFragment extends BaseFragment implements View.OnClickListener {
	public static String Tag = "MainFragment";
	public static final String FRAGMENT_TAG = MainFragment.class
			.getSimpleName();

	ProgressDialog dialog;

	private ImageButton main_delayed_deployment; // 布防
	private ImageButton main_alert_information_btn;
	private ImageButton main_jinhao_btn;
	private ImageButton main_video_btn;
	private ImageButton main_sos_btn;
	private ImageButton main_che_fang; // 撤防
	private ImageButton main_home_arm; // 在家
	/**
	 * Set from Alarm_led_ONOFF in showDataInUI ("1" gives true) and read by UserControlProc to
	 * pick the jinhao image; an update without that key leaves it unchanged.
	 */
	private boolean mJinHao = false;
	/**
	 * Starts false; besides the case described in SGBJProc, an out-of-range sgbj code also clears
	 * it.
	 */
	private boolean mAlert = false;
	private CustomDialog customDialog;
	/**
	 * Recreated empty in each onResume and cleared at the start of each showDataInUI call, so it
	 * holds only the inner fields of the latest JSON; a field name found under two outer objects
	 * keeps whichever was iterated last.
	 */
	HashMap<String, Object> deviceStatu;

	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Each byte becomes two uppercase hex digits plus a space, three characters per byte: {0x1F,
	 * 0xA0} gives "1F A0 ", trailing space included; an empty array gives "".
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 3];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			// Masking turns a signed byte such as -96 into 160 (0xA0), so both the shift and the
			// low nibble index 0..15 rather than a negative slot.
			v = bytes[j] & 0xFF;
			hexChars[j * 3] = hexArray[v >>> 4];
			hexChars[j * 3 + 1] = hexArray[v & 0x0F];
			hexChars[j * 3 + 2] = ' ';
		}
		return new String(hexChars);
	}

	private LinearLayout ll_alert_status;
	private ImageButton ib_alart_status;
	private FnAudioPlay mFnAudioPlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One player per fragment instance, shared by startAlarm and stopAlarm so stopAudio acts
		// on the same object that played.
		mFnAudioPlay = new FnAudioPlay(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the container's layout params are not applied to the root view.
		View v = inflater.inflate(R.layout.main_fragment_layout_gsm, null);
		initView(v);
		// Must follow initView, because it dereferences the buttons found there.
		setAttribute();

		return v;
	}

	private void initView(View v) {
		ll_alert_status = (LinearLayout) v.findViewById(R.id.ll_alert_status);
		main_delayed_deployment = (ImageButton) v
				.findViewById(R.id.ib_delayed_deployment);
		main_alert_information_btn = (ImageButton) v
				.findViewById(R.id.ib_alert_information);
		main_jinhao_btn = (ImageButton) v.findViewById(R.id.ib_jinhao);
		main_video_btn = (ImageButton) v.findViewById(R.id.ib_video);
		main_sos_btn = (ImageButton) v.findViewById(R.id.ib_sos);
		main_che_fang = (ImageButton) v.findViewById(R.id.ib_che_fang);
		main_home_arm = (ImageButton) v.findViewById(R.id.ib_home_arm);
		dialog = new ProgressDialog(getActivity());
	}

	@Override
	protected void lazyLoad() {

	}

	private void sendUnBind() {

	}

	/**
	 * Shows the pressed drawable on ACTION_DOWN and the _up drawable on ACTION_UP; returning false
	 * leaves the event unconsumed, so the click listener still fires onClick.
	 */
	View.OnTouchListener ib_delayed_deployment_on_tounch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_bufang);
			} else if (action == MotionEvent.ACTION_UP) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_bufang_up);
			}

			return false;
		}
	};

	/**
	 * Same pressed/released image swap for the disarm button.
	 */
	View.OnTouchListener ib_che_fang_on_tounch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_chefang);
			} else if (action == MotionEvent.ACTION_UP) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_chefang_up);
			}

			return false;
		}
	};

	/**
	 * Same pressed/released image swap for the home-arm button.
	 */
	View.OnTouchListener ib_home_arm_on_tounch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_home_arm);
			} else if (action == MotionEvent.ACTION_UP) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_home_arm_up);
			}

			return false;
		}
	};

	/**
	 * Same pressed/released image swap for the SOS button.
	 */
	View.OnTouchListener ib_sos_on_tounch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_sos);
			} else if (action == MotionEvent.ACTION_UP) {
				ImageView img = (ImageView) v;
				img.setImageResource(R.drawable.main_sos_up);
			}

			return false;
		}
	};

	/**
	 * All seven buttons send clicks to onClick; only four also get the image-swapping touch
	 * listeners.
	 */
	private void setAttribute() {
		main_delayed_deployment.setOnClickListener(this);
		main_alert_information_btn.setOnClickListener(this);
		main_jinhao_btn.setOnClickListener(this);
		main_video_btn.setOnClickListener(this);
		main_sos_btn.setOnClickListener(this);
		main_che_fang.setOnClickListener(this);
		main_home_arm.setOnClickListener(this);

		main_delayed_deployment
				.setOnTouchListener(ib_delayed_deployment_on_tounch);
		main_che_fang.setOnTouchListener(ib_che_fang_on_tounch);
		main_home_arm.setOnTouchListener(ib_home_arm_on_tounch);
		main_sos_btn.setOnTouchListener(ib_sos_on_tounch);

	}

	/**
	 * Values of Message.what read by handler; RESP and UPDATE_UI share one branch.
	 */
	protected static final int UPDATE_UI = 0;
	/**
	 * Static, so the count is shared by every instance; each notification posted gets a new id and
	 * does not replace the previous one.
	 */
	public static int notifycationid = 0;
	protected static final int LOG = 1;
	protected static final int RESP = 2;
	protected static final int SGBJ = 8;
	protected static final int STATUSARM = 10;
	protected static final int USERCONTROL = 11;

	/**
	 * Gets the sent-status broadcast attached by sendSMS; getResultCode() is RESULT_OK when a part
	 * was sent, and any other code shows the failure toast. It is registered only between onResume
	 * and onPause, so results that arrive while paused show nothing.
	 */
	BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, R.string.sms_send_success,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(context, R.string.sms_send_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Must match in both the PendingIntent of sendSMS and the IntentFilter of onResume, or no
	 * toast appears.
	 */
	private String SEND_SMS_ACTION = "send_sms";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case SGBJ:
				// Values from deviceStatu may be numbers or strings; toString gives the decimal
				// text the Proc methods parse.
				SGBJProc(msg.obj.toString());
				break;

			case STATUSARM:
				StateArmProc(msg.obj.toString());
				break;

			case USERCONTROL:
				UserControlProc(msg.obj.toString());
				break;

			
			case LOG:
				// One line per key, "name value\r\n": {"a":1,"b":2} gives "a 1\r\nb 2\r\n" in
				// JSONObject key order. A non-integer value makes getInt throw, ending the loop,
				// and only the lines built so far are toasted.
				StringBuilder sd = new StringBuilder();
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					for (int i = 0; i < obj.length(); i++) {
						sd.append(obj.names().getString(i)).append(" ")
								.append(obj.getInt(obj.names().getString(i)))
								.append("\r\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(getActivity(), sd.toString(), Toast.LENGTH_SHORT)
						.show();
				break;

			case RESP:
			case UPDATE_UI:
				System.out
						.println("mainfragment-------framenton----6----:");
				String jsonStr = msg.obj.toString();
				try {
					// Malformed JSON throws here and is only printed, so no state changes.
					showDataInUI(jsonStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out
						.println("mainfragment-------framenton----7----:");
				break;
			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	private void SGBJProc(String value) {
		Log.e(Tag, " data = "
				+ value);
		int tempSGBJ;
		String strSGBJ = "";
		tempSGBJ = Integer.valueOf(value);
		if (tempSGBJ > 127) {
			tempSGBJ -= 128;
		}
		System.out.println(this + "-------7----0---:" + tempSGBJ);
		switch (tempSGBJ) {
		case 100:
			System.out.println(this + "-------7----1---:" + tempSGBJ);
			// getString runs only while resumed, so a paused fragment leaves strSGBJ empty.
			if (fragmenton)
				strSGBJ = getString(R.string.ac_power_failture);
			break;

		case 101:
			System.out.println(this + "-------7----2---:" + tempSGBJ);
			if (fragmenton)
				strSGBJ = getString(R.string.low_battery);
			break;

		case 102:
			System.out.println(this + "-------7----3---:" + tempSGBJ);
			if (fragmenton)
				strSGBJ = getString(R.string.help_from_remote);
			break;

		case 103:
			System.out.println(this + "-------7-----4--:" + tempSGBJ);
			if (fragmenton)
				strSGBJ = getString(R.string.ac_power_restored);
			break;
		default:
			System.out.println(this + "-------7----5---:" + tempSGBJ);
			if (tempSGBJ < 0 || tempSGBJ >= 12) {
				System.out.println(this + "-------7-----8--:" + tempSGBJ);
				mAlert = false;
				return;
			} else {
				System.out.println(this + "-------7----6---:" + tempSGBJ);
				strSGBJ = MyApp.getInstance().getTanCeQiCore()
						.getArmName(tempSGBJ);
				System.out.println(this + "-------7----7---:" + tempSGBJ);
			}
			break;
		}
		// While an alarm is active (bit 7 set), mAlert makes UserControlProc ignore later arm and
		// disarm updates; an update with bit 7 clear lets them through again.
		mAlert = Integer.valueOf(value) > 127;
		// Only the background waits on fragmenton; the sound below starts or stops even while
		// paused.
		if (fragmenton) {
			ll_alert_status.setBackgroundResource(R.drawable.main_alert_backgroud);
		}
		System.out.println(this + "-------8-------" + strSGBJ);

		if (Integer.valueOf(value) > 127) {
			System.out.println(this + "-------9-------");
			startAlarm();
		} else {
			System.out.println(this + "-------10-------");
			stopAlarm();
		}
	}

	private void StateArmProc(String value) {
		value.equals("0");
	}

	/**
	 * Once bit 7 is removed, 0 and 2 give the down background and 1 the gsm background, and other
	 * codes change only the jinhao image. showDataInUI posts this message and then sets mJinHao
	 * before returning, so the queued call sees the value from the same JSON.
	 */
	private void UserControlProc(String value) {
		if (mAlert == true)
			return;
		int tempSGBJ;
		tempSGBJ = Integer.valueOf(value);
		System.out.println(this + "------usercontrol---1----:" + tempSGBJ);
		System.out.println(this + "------usercontrol---2----:" + value);
		if (tempSGBJ > 127) {
			tempSGBJ -= 128;
		}

		String strSGBJ = "";
		switch (tempSGBJ) {
		case 0:
			if (fragmenton) {
				strSGBJ = getResources().getString(
						R.string.activity_main_out_arm);
				ll_alert_status.setBackgroundResource(R.drawable.main_common_backgroud_down);
			}
			break;
		case 1:
			if (fragmenton) {
				ll_alert_status.setBackgroundResource(R.drawable.main_common_backgroud_gsm);
				strSGBJ = getResources().getString(
						R.string.activity_main_cancel_arm);
			}
			break;
		case 2:
			if (fragmenton) {
				ll_alert_status.setBackgroundResource(R.drawable.main_common_backgroud_down);
				strSGBJ = getResources().getString(
						R.string.activity_main_home_arm);
			}
			break;
		}

		if (mJinHao) {
			main_jinhao_btn.setImageResource(R.drawable.main_jinhao_off);
		}else {
			main_jinhao_btn.setImageResource(R.drawable.main_jinhao_on);
		}
	}

	@Override
	public void onClick(View v) {

		// Command buttons text HOST the stored NUMBER plus "#" and a digit: delayed deployment #1,
		// che fang #2, home arm #3, SOS #4, e.g. NUMBER "1234" with SOS gives "1234#4".
		// ACTION_CALL dials at once and needs the CALL_PHONE permission, or startActivity throws
		// SecurityException.
		switch (v.getId()) {
		case R.id.ib_alert_information:
			Log.e("45466gs", "------------------45466------------:"
					+ Util.getHOST());
			System.out.println(this + "------------------45466------------:"
					+ Util.getHOST());
			Intent intent_sms = new Intent(Intent.ACTION_VIEW);
			intent_sms.setData(Uri.parse("smsto:" + Util.getHOST()));
			startActivity(intent_sms);
			break;
		case R.id.ib_jinhao:
			Intent intent_call = new Intent(Intent.ACTION_CALL);
			intent_call.setData(Uri.parse("tel:" + Util.getHOST()));
			startActivity(intent_call);
			break;
		case R.id.ib_sos:
			sendSMS(Util.getHOST(), Util.getNUMBER() + "#4");
			break;
		case R.id.ib_video:
			showAlertDialog(getString(R.string.notice), 
					getString(R.string.does_not_support_the_fuction),
					getString(R.string.ok));
			break;
		case R.id.ib_delayed_deployment:
			sendSMS(Util.getHOST(), Util.getNUMBER() + "#1");
			break;
		case R.id.ib_che_fang:
			sendSMS(Util.getHOST(), Util.getNUMBER() + "#2");
			break;
		case R.id.ib_home_arm:
			sendSMS(Util.getHOST(), Util.getNUMBER() + "#3");
			break;
		}
	}

	@Override
	public void onDestroy() {
		System.out.println("mainfragment-----m--------destroy----");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Cleared before unregistering, so handler work delivered after pause skips view updates;
		// unregistering a receiver that was not registered throws IllegalArgumentException.
		fragmenton = false;

		getActivity().unregisterReceiver(smsSentReceiver);
		super.onPause();
	}
	
    /**
     * Returns early while a dialog is showing, so repeated taps do not stack dialogs; the dialog
     * is given the full screen width in pixels.
     */
    private void showAlertDialog(String title, String content, String okstring) {
        if(customDialog != null && customDialog.isShowing()){
            return;
        }
        int width = getActivity().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        customDialog = new CustomDialog(getActivity(),R.layout.custom_dialog,
                1,width);
        customDialog.setDialogGravity(Gravity.CENTER);
        customDialog.setTitleContent(title,content);
        customDialog.setPositiveButton(okstring,new android.content.DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        customDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		fragmenton = true;
		deviceStatu = new HashMap<String, Object>();
		System.out.println("mainfragment-----onresume111111----:"
				+ (MyApp.controlDevice != null));

		// Paired with the unregister in onPause.
		getActivity().registerReceiver(smsSentReceiver, new IntentFilter(SEND_SMS_ACTION));
	}

	/**
	 * Each outer key except cmd, qos, seq and version must map to a JSON object, whose fields are
	 * merged into deviceStatu. {"cmd":1,"d":{"sgbj":"229","UserControl":"1"}} posts SGBJ, then
	 * USERCONTROL, handled in that order, so SGBJProc sets mAlert before UserControlProc checks
	 * it. A non-object value under another key makes getJSONObject throw and abandons the rest.
	 */
	private void showDataInUI(String resultValue) throws JSONException {
		JSONObject jsons = new JSONObject(resultValue);
		Iterator iterator = jsons.keys();
		deviceStatu.clear();
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			if (key.equals("cmd") || key.equals("qos") || key.equals("seq")
					|| key.equals("version")) {
				continue;
			}
			JSONObject item = jsons.getJSONObject(key);
			Iterator iter = item.keys();
			while (iter.hasNext()) {
				String key1 = iter.next().toString();
				Object obj = item.get(key1);
				deviceStatu.put(key1, obj);
			}
		}
		if (deviceStatu.get("sgbj") != null) {
			System.out.println(this + "-----23-----1--------");
			Message msg = new Message();
			msg.obj = deviceStatu.get("sgbj");
			msg.what = SGBJ;
			handler.sendMessage(msg);
		}
		if (deviceStatu.get("StatusArm") != null) {
			System.out.println(this + "-----23-----2--------");
			Message msg = new Message();
			msg.obj = deviceStatu.get("StatusArm");
			msg.what = STATUSARM;
			handler.sendMessage(msg);
		}
		if (deviceStatu.get("UserControl") != null) {
			System.out.println(this + "-----23-----3--------");
			Message msg = new Message();
			msg.obj = deviceStatu.get("UserControl");
			msg.what = USERCONTROL;
			handler.sendMessage(msg);
		}
		if (deviceStatu.get("Alarm_led_ONOFF") != null) {
			boolean flag;
			flag = true;
			// Compared as text, so both the number 1 and the string "1" set mJinHao.
			if (deviceStatu.get("Alarm_led_ONOFF").toString().equals("1")) {
				System.out.println("key----------ledonoff---:" + (flag == true));
				mJinHao = true;
			}else {
				mJinHao = false;
				System.out.println("key----------ledonoff---:" + (flag == true));
			}
		}
	}

	private void startAlarm() {
		mFnAudioPlay.playalarm();
	}

	private void stopAlarm() {
		mFnAudioPlay.stopAudio();
	}

	/**
	 * divideMessage splits text longer than one SMS into parts, and each part is sent with the
	 * same PendingIntent, so the receiver toasts once per part. Sending needs the SEND_SMS
	 * permission.
	 */
	public void sendSMS(String phone, String content) {
		SmsManager smsManager = SmsManager.getDefault();
		Intent mIntent = new Intent(SEND_SMS_ACTION);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(getActivity(), 0,
				mIntent, 0);
		List<String> ms = smsManager.divideMessage(content);
		for (String str : ms) {
			smsManager.sendTextMessage(phone, null, str, mPendingIntent,
					null);
		}
	}

	/**
	 * Builds through MainActivity.instance a tap-to-open notification for MainActivity; SINGLE_TOP
	 * reuses that activity when it is on top. String.format puts the app name into the first %s of
	 * titleFormat, and FLAG_AUTO_CANCEL removes it on tap. Exceptions inside the try, such as a
	 * failing Class.forName, are printed and nothing is posted.
	 */
	public void startOnGoingNotification(String alertMsg, String titleFormat) {
		NotificationManager manager = (NotificationManager) MainActivity.instance
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			Intent intent = new Intent(MainActivity.instance,
					Class.forName("com.company.pg600.ui.MainActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pIntent = PendingIntent.getActivity(
					MainActivity.instance, 0, intent, 0);

			Notification.Builder builder = new Notification.Builder(MainActivity.instance);
			builder.setSmallIcon(R.drawable.nty_app2)
					.setContentTitle(
							String.format(titleFormat,
									getText(com.tutk.IOTC.R.string.app_name).toString()))
					.setContentText(alertMsg).setDefaults(Notification.DEFAULT_SOUND)
					.setContentIntent(pIntent);

			Notification baseNoti = builder.build();
			baseNoti.flags |= Notification.FLAG_AUTO_CANCEL;
			
			manager.notify(notifycationid, baseNoti);
			notifycationid++;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
