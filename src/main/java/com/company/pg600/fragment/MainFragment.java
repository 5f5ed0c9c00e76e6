/*
 * Home screen for the selected alarm panel: it shows the panel's state and sends arm, disarm, SOS
 * and light commands to it. onResume looks up the device, registers the listener, queries alert
 * and camera info and asks for the full status. Each report reaching didReceiveData is posted to
 * the handler; showDataInUI flattens it into deviceStatu and posts one message per known key back
 * to the same handler. A Timer counts down the exit delay once a second and posts messages 12 and
 * 13, so the text changes run on the handler's thread. fragmenton gates UI writes between onResume
 * and onPause, and mAlert keeps an alarm display from being replaced by the plain arm state.
 */
package com.company.pg600.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.bean.ControlDevice;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.fn.FnAudioPlay;
import com.company.pg600.ui.MainActivity;
import com.company.pg600.ui.alarm.AlarmListActivity;
import com.company.pg600.widget.CustomDialog;
import com.company.pg600.ysx_video.YsxVideoListActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.tencent.open.utils.Global;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 *
 */
@SuppressLint("SimpleDateFormat")
public class MainFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Log tag used by SGBJProc and onClick.
	 */
	public static String Tag = "MainFragment";
	public static final String FRAGMENT_TAG = MainFragment.class
			.getSimpleName();

	/**
	 * Codes for handler messages. UPDATE_UI and RESP share one branch; the literal codes 12 and 13
	 * are the countdown tick and end posted by SendTimerTask.
	 */
	protected static final int UPDATE_UI = 0;
	protected static final int LOG = 1;
	protected static final int RESP = 2;
	protected static final int SGBJ = 8;
	protected static final int STATUSARM = 10;
	protected static final int USERCONTROL = 11;

	private ImageButton main_delayed_deployment, main_alert_information_btn,
			main_jinhao_btn, main_video_btn, main_sos_btn, main_che_fang,
			main_home_arm;
	private LinearLayout ll_alert_status;
	private ImageButton ib_alart_status;
	private TextView tv_alert;

	/**
	 * Mirrors the device's Alarm_led_ONOFF value as parsed in showDataInUI; onClick sends its
	 * inverse and UserControlProc picks the button icon from it.
	 */
	private boolean mJinHao = false;

	/**
	 * Set true by SGBJProc when a known alarm code arrives and false for an unknown code; while
	 * true, UserControlProc returns at once, so the alarm text and icon stay shown.
	 */
	private boolean mAlert = false;
	/**
	 * Computed in onResume from the device's net status name; checked together with a non-null
	 * device before every device command.
	 */
	private boolean isOnline;
	/**
	 * Static and bumped after each notify, so every notification gets its own id and does not
	 * replace the previous one.
	 */
	public static int notifycationid = 0;

	/**
	 * Recreated in each onResume, then cleared and refilled by each showDataInUI call.
	 */
	HashMap<String, Object> deviceStatu;
	GizWifiDevice GizWifiDevice;
	ProgressDialog dialog, dialog1;
	private CustomDialog customDialog;
	/**
	 * Countdown timer and its task; both are null when no countdown runs, and cleanSendTimerTask
	 * returns them to that state.
	 */
	private Timer mSendTimer = null;
	private TimerTask mSendTimerTask = null;
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Writes three chars per byte, two hex digits and a space, so {0x1F, (byte)0xA0} gives "1F A0
	 * " with a trailing space.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 3];
		for (int j = 0; j < bytes.length; j++) {
			// The mask undoes sign extension: (byte)0xA0 is -96, which becomes 160, so the high
			// nibble is 10 and the digit is 'A'.
			int v = bytes[j] & 0xFF;
			hexChars[j * 3] = hexArray[v >>> 4];
			hexChars[j * 3 + 1] = hexArray[v & 0x0F];
			hexChars[j * 3 + 2] = ' '; // 加长度一
		}
		return new String(hexChars);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 在界面上显示收到的数据
			case UPDATE_UI:
			case RESP:
				System.out.println("mainfragment-------framenton----6----:");
				// msg.obj is the "data" entry forwarded by didReceiveData.
				String resp = msg.obj.toString();
				try {
					showDataInUI(resp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("mainfragment-------framenton----7----:");
				break;
			case LOG:
				// Builds one "key value" line per field. getInt throws for a non-integer value,
				// which ends the loop, but the lines built so far are still toasted.
				StringBuilder builder = new StringBuilder();
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					for (int i = 0; i < obj.length(); i++) {
						String key = obj.names().getString(i);
						String value = obj.getInt(key) + "";
						builder.append(key).append(" ").append(value)
								.append("\r\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Toast.makeText(getActivity(), builder.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case SGBJ:
				Log.v("MessageCenter", "声光报警：" + msg.obj.toString());
				SGBJProc(msg.obj.toString());
				break;
			case STATUSARM:
				Log.v("MessageCenter", "布撤防状态：" + msg.obj.toString());
				StateArmProc(msg.obj.toString());
				break;

			case USERCONTROL:
				UserControlProc(msg.obj.toString());
				break;
			// Countdown tick: shows the remaining seconds in large text.
			case 12:
				tv_alert.setTextSize(20);
				tv_alert.setText("" + delay);
				break;
			// Countdown ended: restores the status name that SGBJProc or UserControlProc stored in
			// statuName while the numbers were shown.
			case 13:
				tv_alert.setTextSize(10);
				tv_alert.setText(statuName);
				break;
			}
		}

	};
	private FnAudioPlay mFnAudioPlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the static MainActivity.instance, so that activity must be set before this
		// fragment is created.
		mFnAudioPlay = new FnAudioPlay(MainActivity.instance);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are not applied.
		View mRootView = inflater.inflate(R.layout.main_fragment_layout, null);
		initView(mRootView);
		// Must follow initView, since it attaches listeners to the views initView looks up.
		setAttribute();
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		System.out.println(this + "------onViewCreated-------");
	}

	private void initView(View mRootView) {
		ll_alert_status = (LinearLayout) mRootView
				.findViewById(R.id.ll_alert_status);
		main_delayed_deployment = (ImageButton) mRootView
				.findViewById(R.id.ib_delayed_deployment);
		main_alert_information_btn = (ImageButton) mRootView
				.findViewById(R.id.ib_alert_information);
		main_jinhao_btn = (ImageButton) mRootView.findViewById(R.id.ib_jinhao);
		main_video_btn = (ImageButton) mRootView.findViewById(R.id.ib_video);
		main_sos_btn = (ImageButton) mRootView.findViewById(R.id.ib_sos);
		main_che_fang = (ImageButton) mRootView.findViewById(R.id.ib_che_fang);
		main_home_arm = (ImageButton) mRootView.findViewById(R.id.ib_home_arm);
		tv_alert = (TextView) mRootView.findViewById(R.id.tv_alert);
		ib_alart_status = (ImageButton) mRootView
				.findViewById(R.id.ib_alart_status);

		dialog = new ProgressDialog(getActivity());
		dialog1 = new ProgressDialog(getActivity());

		// dialog1 can be closed with Back but not by touching outside it.
		dialog1.setMessage(getResources().getString(
				R.string.loading_list_from_clouds));
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
	}

	private void setAttribute() {
		main_delayed_deployment.setOnClickListener(this);
		main_alert_information_btn.setOnClickListener(this);
		main_jinhao_btn.setOnClickListener(this);
		main_video_btn.setOnClickListener(this);
		main_sos_btn.setOnClickListener(this);
		main_che_fang.setOnClickListener(this);
		main_home_arm.setOnClickListener(this);

		// Each touch listener swaps a pressed and a released image on DOWN and UP and returns
		// false, so the click listener still receives the click.
		main_delayed_deployment
				.setOnTouchListener(ib_delayed_deployment_on_tounch);
		main_che_fang.setOnTouchListener(ib_che_fang_on_tounch);
		main_home_arm.setOnTouchListener(ib_home_arm_on_tounch);
		main_sos_btn.setOnTouchListener(ib_sos_on_tounch);
	}

	View.OnTouchListener ib_delayed_deployment_on_tounch = new View.OnTouchListener() { // ib_delayed_deployment
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((ImageView) v).setImageResource(R.drawable.main_bufang);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				((ImageView) v).setImageResource(R.drawable.main_bufang_up);
			}
			return false;
		}
	};
	View.OnTouchListener ib_che_fang_on_tounch = new View.OnTouchListener() { // ib_che_fang
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((ImageView) v).setImageResource(R.drawable.main_chefang);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				((ImageView) v).setImageResource(R.drawable.main_chefang_up);
			}
			return false;
		}
	};
	View.OnTouchListener ib_home_arm_on_tounch = new View.OnTouchListener() { // ib_home_arm
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((ImageView) v).setImageResource(R.drawable.main_home_arm);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				((ImageView) v).setImageResource(R.drawable.main_home_arm_up);
			}
			return false;
		}
	};
	View.OnTouchListener ib_sos_on_tounch = new View.OnTouchListener() { // ib_sos
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((ImageView) v).setImageResource(R.drawable.main_sos);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				((ImageView) v).setImageResource(R.drawable.main_sos_up);
			}
			return false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Set here and cleared in onPause; SGBJProc and UserControlProc only touch the status
		// views while it is true.
		fragmenton = true;
		deviceStatu = new HashMap<String, Object>();
		System.out.println("mainfragment-----onresume111111----:"
				+ (MyApp.controlDevice != null));
		if (MyApp.controlDevice != null) {
			String mac = MyApp.controlDevice.getMac();
			String did = MyApp.controlDevice.getDid();
			// Looks the device up by the MAC and DID of MyApp.controlDevice. A null result skips
			// the whole setup below and leaves the buttons showing the offline dialog.
			GizWifiDevice = BaseActivity.findDeviceByMac(mac, did);
			String name = (GizWifiDevice == null) ? "" : GizWifiDevice
					.getNetStatus().name();
			isOnline = !name.equals("GizDeviceOffline");
			System.out.println("mainfragment-----onresume222222----:"
					+ (GizWifiDevice == null));
			if (GizWifiDevice != null) {
				// The listener is set before GetDeviceStatus is sent, so the status reply can
				// arrive through didReceiveData.
				GizWifiDevice.setListener(deviceListener);
				MyApp.getInstance().getAlertCore()
						.queryAlertInfo(MyApp.controlDevice.getMac());
				MyApp.getInstance().getCameraCore()
						.queryCameraInfo(GizWifiDevice.getDid());
				try {
					sendJson("GetDeviceStatus", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void SGBJProc(String data) {
		Log.e(Tag, " data = " + data);
		// Ignores reports while no device is found or the device is offline.
		if (GizWifiDevice == null || !isOnline) {
			return;
		}
		String armString = "";
		int value = Integer.valueOf(data);
		if (value > 127) {
			value = value - 128;
		}
		switch (value) {
		case 100:
			if (fragmenton) {
				armString = getString(R.string.ac_power_failture);
			}

			break;
		case 101:
			if (fragmenton) {
				armString = getString(R.string.low_battery);
			}
			break;
		case 102:
			if (fragmenton) {
				armString = getString(R.string.help_from_remote);
			}
			break;
		case 103:
			if (fragmenton) {
				armString = getString(R.string.ac_power_restored);
			}
			break;
		case 104:
			if (fragmenton) {
				armString = getString(R.string.tamper);
			}
			break;
		default:
			// Codes 0 to 11 take a name from getArmName. Any other code clears mAlert and returns
			// before the sound is changed.
			if (value >= 0 && value < 12) {
				armString = MyApp.getInstance().getTanCeQiCore()
						.getArmName(value);
			} else {
				mAlert = false;
				return;
			}
		}
		mAlert = true;
		if (fragmenton) {
			ll_alert_status
					.setBackgroundResource(R.drawable.main_alert_backgroud);
			ib_alart_status.setImageResource(R.drawable.main_alert_ling);
			// delay >= 0 means a countdown owns the text, so only statuName is updated; message 13
			// shows it when the countdown ends.
			if (delay < 0) {
				tv_alert.setTextSize(10);
				tv_alert.setText(armString);
			}
			statuName = armString;
		}

		System.out.println(this + "-------8-------" + armString);
		// The value is parsed again here because value may already have had bit 7 removed.
		if (Integer.valueOf(data) > 127) {
			System.out.println(this + "-------9-------");
			startAlarm();

		} else {
			System.out.println(this + "-------10-------");
			stopAlarm();
		}
	}

	/**
	 * 系统设置--布撤防状态的数据接口
	 * 
	 * @param data
	 */
	private void StateArmProc(String data) {
		data.equals("0");
	}

	private String statuName = "";

	/**
	 * 用户状态转状态图标
	 * 
	 * @param data
	 */
	private void UserControlProc(String data) {

		// Skipped while an alarm is on screen, so an arm-state report does not overwrite it.
		if (mAlert) {
			return;
		}

		int value = Integer.valueOf(data);
		Log.v("MessageCenter", "更新中间的状态图标和文字 data：" + data + ";   value:"
				+ value);
		if (value > 127) {
			// Bit 7 is stripped as in SGBJProc, so 129 is treated as 1 (disarmed).
			value = value - 128;
		}

		switch (value) {
		case 0:
			if (fragmenton) {
				ll_alert_status
						.setBackgroundResource(R.drawable.main_common_backgroud_down);
				ib_alart_status.setImageResource(R.drawable.main_arm);
				if (delay < 0) {
					tv_alert.setTextSize(10);
					tv_alert.setText(R.string.activity_main_out_arm);
				}
				statuName = getResources().getString(
						R.string.activity_main_out_arm);
			}
			break;
		case 1:
			if (fragmenton) {
				ll_alert_status.setBackgroundResource(R.drawable.main_common_backgroud);
				ib_alart_status.setImageResource(R.drawable.main_disarm);
				if (delay < 0) {
					tv_alert.setTextSize(10);
					tv_alert.setText(R.string.activity_main_cancel_arm);
				}
				statuName = getResources().getString(
						R.string.activity_main_cancel_arm);
			}
			break;
		case 2:

			if (fragmenton) {
				ll_alert_status
						.setBackgroundResource(R.drawable.main_common_backgroud_down);
				ib_alart_status.setImageResource(R.drawable.main_home);
				if (delay < 0) {
					tv_alert.setTextSize(10);
					tv_alert.setText(R.string.activity_main_home_arm);
				}
				statuName = getResources().getString(
						R.string.activity_main_home_arm);
			}
			break;
		}
		// mJinHao true shows the off icon and false shows the on icon.
		if (mJinHao) {
			main_jinhao_btn.setImageResource(R.drawable.main_jinhao_off);
		} else {
			main_jinhao_btn.setImageResource(R.drawable.main_jinhao_on);

		}
	}

	/**
	 * Looks the device up again, using MyApp.MAC and MyApp.DID, and reattaches the listener. If it
	 * is not subscribed, it subscribes, passing the product secret when the product key matches
	 * that literal, and rebuilds MyApp.controlDevice with the bind state for the current uid. It
	 * returns early when no device is found.
	 */
	private void isDeviceOnLine() {

		GizWifiDevice = BaseActivity
				.findDeviceByMac(MyApp.MAC, MyApp.DID);

		if (GizWifiDevice == null) {
			return;
		}
		GizWifiDevice.setListener(deviceListener);
		String name = GizWifiDevice.getNetStatus().name();
		boolean isSub = GizWifiDevice.isSubscribed();
		if (!isSub) {
			if (MyApp.productKey
					.equals("YOUR_PRODUCT_KEY")) {
				GizWifiDevice
						.setSubscribe(
								"YOUR_PRODUCT_SECRET",
								true);
			} else {
				GizWifiDevice.setSubscribe(true);
			}
			Global.getSharedPreferences("set", Context.MODE_PRIVATE);
			MyApp.controlDevice = new ControlDevice(
					GizWifiDevice, GizWifiDevice
							.isBind(setmanager
									.getUid()), MyApp.spf);
			Log.v("MyApp", "GizDeviceControlled:" + name
					+ ";  isSub:" + isSub);
		}
	}

	@Override
	public void onClick(View v) {
		Log.e(Tag, "GizWifiDevice = " + GizWifiDevice);
		switch (v.getId()) {
		case R.id.ib_delayed_deployment:// 延时布放
			System.out.println(this + "------TimerTask task----4---");
			// Every command button first checks the device and online flag; isOnline is set in
			// onResume from the device's net status.
			if (GizWifiDevice == null || !isOnline) {
				showAlertDialog(getString(R.string.warning),
						getString(R.string.device_Off_line),
						getString(R.string.ok));
				break;
			} else {
				isDeviceOnLine();
				sel_delayed_deployment();
			}
			break;
		case R.id.ib_che_fang:// 撤防
			// Disarm and home arm cancel any running countdown before the online check, so
			// pressing them ends a countdown even when offline.
			cleanSendTimerTask();
			if (GizWifiDevice == null || !isOnline) {
				showAlertDialog(getString(R.string.warning),
						getString(R.string.device_Off_line),
						getString(R.string.ok));
				break;
			} else {
				try {
					isDeviceOnLine();
					// Disarm sends APPReteConolState 1; home arm sends 2 and SOS sends 3.
					sendJson("APPReteConolState", 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.ib_home_arm:// 在家布防
			cleanSendTimerTask();

			if (GizWifiDevice == null || !isOnline) {
				showAlertDialog(getString(R.string.warning),
						getString(R.string.device_Off_line),
						getString(R.string.ok));
				break;
			} else {
				try {
					isDeviceOnLine();
					sendJson("APPReteConolState", 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.ib_sos:// SOS
			if (GizWifiDevice == null || !isOnline) {
				showAlertDialog(getString(R.string.warning),
						getString(R.string.device_Off_line),
						getString(R.string.ok));
				break;
			} else {
				try {
					isDeviceOnLine();
					sendJson("APPReteConolState", 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.ib_video:// 视频
			// Video is the only button that works without a device.
			startActivity(new Intent(getActivity(),YsxVideoListActivity .class));
			break;
		case R.id.ib_alert_information:// 报警信息
			if (GizWifiDevice == null || !isOnline) {
				showAlertDialog(getString(R.string.warning),
						getString(R.string.device_Off_line),
						getString(R.string.ok));
				break;
			} else {
				System.out.println(this + "------------------454------------");
				startActivity(new Intent(getActivity(), AlarmListActivity.class));
			}
			break;
		case R.id.ib_jinhao:
			if (GizWifiDevice == null || !isOnline) {
				showAlertDialog(getString(R.string.warning),
						getString(R.string.device_Off_line),
						getString(R.string.ok));
				break;
			} else {
				try {
					isDeviceOnLine();
					// Sends the opposite of the last reported light state.
					if (mJinHao)// 当前开，需要关
					{
						sendJson("Alarm_led_ONOFF", 0);
					} else {
						sendJson("Alarm_led_ONOFF", 1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}

	}

	/**
	 * Seconds left in the exit-delay countdown; -1 means none, and the text views treat any
	 * negative value as none.
	 */
	int delay = -1;

	/**
	 * Offers four exit delays, starting with no delay. The chosen index selects both the command
	 * value and the countdown: index 2 (one minute) sends 32 and sets delay to 60. Index 3 is set
	 * to 120 directly because 30 * 3 would give 90. Index 0 sends 0 and cancels any countdown. A
	 * countdown starts only when the device reports it is connected.
	 */
	private void sel_delayed_deployment() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.arm);
		String[] sele = new String[] { getString(R.string.no_exit_delay),
				getString(R.string.seconds_30), getString(R.string.minute_1),
				getString(R.string.minutes_2) };
		builder.setSingleChoiceItems(sele, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							int[] values = new int[] { 0, 16, 32, 48 };
							if (which >= 0 && which <= 3) {
								System.out.println(this
										+ "------TimerTask task----5---");
								sendJson("APPReteConolState", values[which]);
								if (which > 0
										&& GizWifiDevice.isConnected() == true) {
									System.out.println(this
											+ "------TimerTask task----6---");
									cleanSendTimerTask();
									delay = 30 * which;
									if (which == 3) {
										delay = 120;
									}
									SendTimerTask();
								} else {
									cleanSendTimerTask();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Dismisses after any choice, even when sending threw.
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Resets delay first so the text paths stop showing numbers. Both objects are nulled because a
	 * cancelled Timer cannot schedule again, and SendTimerTask creates a new one when the field is
	 * null.
	 */
	private void cleanSendTimerTask() {
		delay = -1;
		if (mSendTimerTask != null) {
			mSendTimerTask.cancel();
			mSendTimerTask = null;
		}

		if (mSendTimer != null) {
			mSendTimer.cancel();
			mSendTimer.purge();
			mSendTimer = null;
		}
	}

	/**
	 * Builds {"cmd":1,"entity0":{key:value}} and writes it to the current device;
	 * sendJson("Alarm_led_ONOFF", 0) sends {"cmd":1,"entity0":{"Alarm_led_ONOFF":0}}.
	 */
	private void sendJson(String key, Object value) throws Exception {
		JSONObject cmd = new JSONObject();
		JSONObject entity = new JSONObject();
		cmd.put("cmd", 1);
		entity.put(key, value);
		cmd.put("entity0", entity);
		mCenter.cWrite(GizWifiDevice, cmd);

	}

	/**
	 * Unbinds only when the device has a non-empty DID and the user a non-empty uid;
	 * didUnbindDevice below handles the outcome.
	 */
	private void sendUnBind() {
		if (GizWifiDevice != null && GizWifiDevice.getDid()!=null&&
				!GizWifiDevice.getDid().equals("")&& setmanager.getUid()!=null&&setmanager.getUid().length()>0){
			System.out.println(this + "-----unbind-----------");
		GizWifiSDK.sharedInstance().unbindDevice(setmanager.getUid(),
				setmanager.getToken(), GizWifiDevice.getDid(),
				GizWifiDevice.getPasscode());
		}
	}

	// 设备解绑回调
	@Override
	protected void didUnbindDevice(int error, String errorMessage, String did) {
		// Error 0 means success, and the host activity is closed.
		if (error == 0) {
			System.out.println(this + "---did--unbind----1-------");
			getActivity().finish();
		} else {
			System.out.println(this + "---did--unbind-----2------");
		}
	}

	/**
	 * The task runs at once and then every 1000 ms on the timer thread, so UI changes go through
	 * the handler. Starting from delay 30, the ticks show 29 down to 0; the next run makes delay
	 * -1, posts 13 and tears the timer down.
	 */
	private void SendTimerTask() {

		if (mSendTimer == null)
			mSendTimer = new Timer();

		mSendTimerTask = new TimerTask() {
			@Override
			public void run() {

				delay--;
				if (delay >= 0) {
					System.out.println(this + "------TimerTask111 task----1---:"
							+ delay);
					Message msg = new Message();
					msg.what = 12;
					handler.sendMessage(msg);
				} else {
					System.out.println(this + "------TimerTask111 task----2---:"
							+ delay);
					Message msg = new Message();
					msg.what = 13;
					handler.sendMessage(msg);
					cleanSendTimerTask();
				}
			}
		};
		mSendTimer.schedule(mSendTimerTask, 0, 1000);
	}

	private void showAlertDialog(String titleName, String Content,
			String StatueButton) {
		// Keeps a single warning on screen: a new one is not built while the previous one is still
		// showing.
		if (customDialog != null && customDialog.isShowing())
			return;

		DisplayMetrics dm = getActivity().getApplicationContext().getResources()
				.getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		// The dialog is sized from the screen width in pixels.
		customDialog = new CustomDialog(getActivity(), R.layout.custom_dialog,
				1, screenWidth);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setTitleContent(titleName, Content);
		customDialog.setPositiveButton(StatueButton,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 显示对话框
		customDialog.show();
	}

	/**
	 * Copies the fields of every nested object except cmd, qos, seq and version into deviceStatu.
	 * {"cmd":4,"entity0":{"sgbj":130,"UserControl":1}} yields sgbj=130 and UserControl=1. A key
	 * that repeats across objects keeps the last value read, and a non-object value under any
	 * other key throws JSONException, which the handler catches.
	 */
	private void showDataInUI(String data) throws JSONException {
		JSONObject object = new JSONObject(data);
		Iterator it = object.keys();

		deviceStatu.clear();
		while (it.hasNext()) {
			String key = it.next().toString();// 取得每个key
			if (key.equals("cmd") || key.equals("qos") || key.equals("seq")
					|| key.equals("version")) {
				continue;
			} else {
				JSONObject jsonObj = object.getJSONObject(key);
				Iterator it1 = jsonObj.keys();
				while (it1.hasNext()) {
					String key1 = it1.next().toString();// 取得每个key
					Object key1Obj = jsonObj.get(key1);
					deviceStatu.put(key1, key1Obj);
				}
			}
		}

		// Messages are queued in order sgbj, StatusArm, UserControl, so an alarm sets mAlert
		// before the same report's UserControl is handled.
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
		// mJinHao is set here, before the queued UserControl message reads it for the icon.
		if (deviceStatu.get("Alarm_led_ONOFF") != null) {
			if (deviceStatu.get("Alarm_led_ONOFF").toString().equals("1")) {
				mJinHao = true;
				System.out.println("key----------ledonoff---:true");
			} else {
				mJinHao = false;
				System.out.println("key----------ledonoff---:" + "true");
			}
		}
	}

	// 播放报警声音
	private void startAlarm() {
		mFnAudioPlay.playalarm();

	}

	// 停止播放的报警声音
	private void stopAlarm() {
		mFnAudioPlay.stopAudio();

	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Unsubscribes and detaches the listener; any exception, including one raised when no device
	 * was found, is caught and printed.
	 */
	@Override
	public void onDestroy() {
		System.out.println("mainfragment-----m--------destroy----");
		super.onDestroy();
		try {
			GizWifiDevice.setSubscribe(false);
			GizWifiDevice.setListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards only the "data" entry to the handler as RESP and always returns true.
	 */
	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
		Log.v("MessageCenter", "didReceiveData：" + dataMap.get("data"));
		if (dataMap.get("data") != null) {

			Message msg = new Message();
			msg.obj = dataMap.get("data");
			msg.what = RESP;
			handler.sendMessage(msg);

		} else if (dataMap.get("data") == null) {
		}
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		// Cleared before super.onPause so handler messages processed from now on skip the status
		// views.
		fragmenton = false;
		super.onPause();
	}

	/**
	 * Posts an auto-cancelling notification whose tap reopens MainActivity single-top. The title
	 * is titleFormat filled with the app name string, and any failure is only printed.
	 */
	public void startOnGoingNotification(String alarmState, String titleFormat) {
		// NotificationManager --- 通知管理者;
		NotificationManager manager = (NotificationManager) MainActivity.instance
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n;
		try {
			Intent intent = new Intent(MainActivity.instance, Class
					.forName("com.company.pg600.ui.MainActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pintent = PendingIntent.getActivity(
					MainActivity.instance, 0, intent, 0);

			Notification.Builder builder = new Notification.Builder(MainActivity.instance);
			builder.setSmallIcon(R.drawable.nty_app2)
					.setContentTitle(
							String.format(titleFormat, getText(com.tutk.IOTC.R.string.app_name)
									.toString()))
					.setContentText(alarmState)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContentIntent(pintent);
			n = builder.build();
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			manager.notify(notifycationid, n);
			notifycationid++;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses data and strips bit 7 as SGBJProc does, then only logs the value; a non-numeric
	 * string throws NumberFormatException to the caller.
	 */
	public void storeAlarm(String data) {

		if (GizWifiDevice == null || !isOnline) {
			return;
		}
		// 获取传递过来的值
		int isOk = Integer.valueOf(data);
		// 超过127时去掉最高位
		if (isOk > 127) {
			isOk = isOk - 128;
		}
		System.out.println(this + "-------887----0---:" + isOk);
		switch (isOk) {
		default:
			System.out.println(this + "-------11----1---:"
					+ Integer.valueOf(data));
			break;
		}
	}

}
