/*
 * Shows the signed-in user's devices in a list and lets the user open, rename, delete or add a
 * device. Device-list and login callbacks from the Wi-Fi SDK arrive through the base class. They
 * either store data and post a code to the handler, or call getDeviceList again, so the list is
 * rebuilt on the UI thread. getDeviceList asks the cloud for bound devices, and didDiscovered
 * later fills deviceslist, which UpdateUI sorts into devicelist. Tapping an item subscribes to the
 * device, and didSetSubscribe then opens MainActivity. Both add-device flows return with request
 * code 100 and cause a delayed refresh.
 */
package com.company.pg600.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.adapter.DeviceListAdapter;
import com.company.pg600.base.BaseActivity;
import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.bean.ControlDevice;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.GosChooseDeviceWorkWiFiActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备列表界面
 * 
 * 获取设备列表，列表依次显示在线的已绑定设备、未绑定设备、离线的已绑定设备
 * 
 * 点击设备进行订阅，订阅成功后进入设备控制页面
 * 
 * 长按每一项弹出菜单，可修改备注或删除设备
 */
public class DeviceListActivity extends GosDeviceModuleBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	/**
	 * Not read anywhere in this class.
	 */
	String servername = "site.gizwits.com";
	/**
	 * Guard checked by every refresh path, but getDeviceList sets it true and back to false within
	 * one synchronous call, so it is only true while that call runs.
	 */
	Boolean isGettingDevice = false;
	/**
	 * Set true when a configuration flow returns successfully, so that the next onResume keeps the
	 * progress dialog open until the delayed REFLASH message dismisses it.
	 */
	Boolean isUpdate = false;
	/**
	 * 各种收发消息标识，根据不同的消息标识执行不同的操作
	 */
	protected static final int NEW_DEVICE = 0;
	/**
	 * Message codes handled by the handler; the values must stay distinct because they are only
	 * compared in its switch.
	 */
	protected static final int LOGINSUCCESS = 3;
	protected static final int LOGINFAIL = 4;
	protected static final int LOG = 5;
	private static final int REFLASH = 6;
	private static final int BINDSUCCESS = 1;
	private static final int BINDFAIL = 2;

	/** 更新按钮，控件初始化赋值控件引用对象 */
	private Button cancleBt, okBt;
	/**
	 * page_title, cancleBt and okBt are bound in initView and get their texts there.
	 */
	private TextView page_title;
	/**
	 * Shared progress dialog: shown while loading or subscribing, and dismissed by the handler
	 * cases and the subscribe callback.
	 */
	ProgressDialog dialog;
	private SharedPreferences sharedpre;
	private DrawerLayout mDrawerLayout;

	/** 更新lisview */
	private DeviceListAdapter adapter;

	/** xml listView */
	private ListView lv_device_list;

	/** 侧边栏 */
	private ImageView img_drawer;

	/** 列表中显示的设备 */
	private List<ControlDevice> devicelist;

	/** 记录长按的列表项位置 */
	int posit = 0;
	/** 侧边栏帮助选项 */
	private Button btHelp;

	/**
	 * Tag for the Log.e calls in onActivityResult and onResume.
	 */
	public static String Tag = "DeviceListActivity";
	public static int loginStatus = 0;
	/**
	 * Last row tapped or chosen for deletion.
	 */
	ControlDevice device;
	/**
	 * SDK device chosen in onItemClick or in the delete menu; the delayed check in didSetSubscribe
	 * reads this field rather than its callback argument.
	 */
	private GizWifiDevice GizWifiDevice;

	/**
	 * handler处理各种收到的消息
	 * 
	 * NEW_DEVICE： 更新列表
	 * 
	 * LOG：显示消息
	 * 
	 * LOGINSUCCESS：登录成功
	 * 
	 * LOGINFAIL：登录失败
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the thread that created the handler (the UI thread), so SDK callbacks can post
		// here and touch views safely.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEW_DEVICE:
				System.out.println(this + "-----updateui-------");
				UpdateUI();
				break;
			case BINDSUCCESS:
				Toast.makeText(DeviceListActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();
				UpdateUI();
				dialog.dismiss();
				break;
			case BINDFAIL:
				Toast.makeText(DeviceListActivity.this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			case LOG:
				Toast.makeText(DeviceListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			case LOGINSUCCESS:

				Toast.makeText(DeviceListActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				Intent intent = new Intent(DeviceListActivity.this, MainActivity.class);
				intent.putExtra("from",DeviceListActivity.class.getName());
				startActivity(intent);
				break;
			case LOGINFAIL:
				Toast.makeText(DeviceListActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			// Delayed refresh after a successful add-device flow: rebuilds the list unless a
			// refresh is already running, and always hides the progress dialog.
			case REFLASH:
				if (!isGettingDevice) {
					initData();
					getDeviceList();
					UpdateUI();
				}
				dialog.dismiss();
				break;
			default:
			}
		}
	};

	/**
	 * Replaces the list instead of clearing it, so an adapter built earlier keeps its old list.
	 */
	private void EmptyData() {
		devicelist = new ArrayList<>();
	}

	/** 更新UI 将设备列表devicelist记录的设备加入listview */
	private synchronized void UpdateUI() {
		// Rebuilds devicelist from deviceslist in three passes, then installs a new adapter. The
		// order is: online devices bound to the current uid, then devices whose isBind() is false,
		// then offline devices whose isBind() is true. For example, A (online, bound), B (online,
		// unbound) and C (offline, bound) show as A, B, C.
		EmptyData();
		String uid = setmanager.getUid();
		// With no registered-user uid, falls back to the anonymous uid for the isBind(uid) checks.
		if (uid.length() == 0) {
			uid = setmanager.getHideUid();
		}

		System.out.println(this + "----1-----deviceslis-----:" + deviceslist.size());
		for (int i = 0; i < deviceslist.size(); i++) {
			GizWifiDevice dev = deviceslist.get(i);

			ControlDevice localDev=new ControlDevice(dev, true, spf);
			System.out.println(this + "----2-----deviceslis-----:" + dev.isOnline() + "---" + (dev.getPasscode() != null) + "***" + !"".equals(dev.getPasscode()) + "***" + dev.isBind(uid));
			if (dev.isOnline() && dev.isBind(uid)) {
				System.out.println(this + "----3----deviceslis-----:" + localDev.getMac()
				+ "   "+localDev.getName());
				ControlDevice cd = new ControlDevice(dev, true, spf);
				devicelist.add(cd);

			}
		}

		/** 加载未绑定设备的列表 */
		boolean canConfigerTitle = false;
		for (int i = 0; i < deviceslist.size(); i++) {
			GizWifiDevice dev = deviceslist.get(i);
			System.out.println(this + "----4-----deviceslis-----:" + (dev.getPasscode() == null) + "***" + "".equals(dev.getPasscode()) + "***" + !dev.isBind(uid));
			// A device passes this outer test when its passcode is null or empty or it is not
			// bound to uid; it is added only if isBind() is also false.
			if (dev.getPasscode() == null || dev.getPasscode().equals("") || !dev.isBind(uid)) {
				System.out.println(this + "----5-----deviceslis-----:" + !canConfigerTitle);
				if (!dev.isBind()) {

						ControlDevice dc = new ControlDevice(dev, true, spf);
						System.out.println(this + "----6-----deviceslis-----:" + dc.getMac());
						// This is the only pass that builds its row with false as the second
						// ControlDevice argument.
						ControlDevice cd = new ControlDevice(dev, false, spf);
						devicelist.add(cd);
						canConfigerTitle = true;

				}
			}

		}

		/** 加载离线的已绑定设备的列表 */
		boolean offlineTitle = false;
		for (int i = 0; i < deviceslist.size(); i++) {
			GizWifiDevice dev = deviceslist.get(i);
			System.out.println(this + "----7-----deviceslis-----:" + !dev.isOnline());
			if (!dev.isOnline()) {
				System.out.println(this + "----8-----deviceslis-----:" + !offlineTitle);
				if (dev.isBind()) {
					System.out.println(this + "----9-----deviceslis-----:" + deviceslist.size());
					ControlDevice cd = new ControlDevice(dev, true, spf);
					devicelist.add(cd);
					offlineTitle = true;

				}
			}

		}

		System.out.println(this + "----------list---setadapter---1--:" + devicelist.size());
		// A new adapter is created on every rebuild, because devicelist is a new list object each
		// time.
		adapter = new DeviceListAdapter(this, devicelist);
		lv_device_list.setAdapter(adapter);
	}

	/** 获取设备列表 */
	private void getDeviceList() {
		// Picks the credentials to query with: the registered user's uid and token first, then the
		// anonymous ones, else an anonymous login. The result arrives later through didDiscovered
		// or didUserLogin.
		System.out.println(this + "---getDeviceList--0--:" + isGettingDevice);
		if (isGettingDevice)
			return;
		isGettingDevice = true;
		String uid = setmanager.getUid();
		String token = setmanager.getToken();
		String hideuid = setmanager.getHideUid();
		String hidetoken = setmanager.getHideToken();
		System.out.println(this + "---get--:" + uid + "  " + "***" + "  " + hideuid + "  " + "***");
		if (!uid.equals("") && !token.equals(""))// 注册用户，获得的设备列表
		{
			System.out.println(this + "---getDeviceList--1--:" + isGettingDevice);
			System.out.println(this + "------88---8--:" + uid + "  " + "***" + "  " + (mCenter == null));
			mCenter.cGetBoundDevices(uid, token);

		} else if (!hideuid.equals("") && !hidetoken.equals(""))// 匿名用户，获得的设备列表
		{
			System.out.println(this + "---getDeviceList--2--:" + isGettingDevice);
			mCenter.cGetBoundDevices(hideuid, hidetoken);
		} else// 从未获取过用户信息，此时获取匿名用户
		{
			System.out.println(this + "---getDeviceList--3--:" + isGettingDevice);
			// didUserLogin stores the new anonymous credentials and calls this method again.
			mCenter.cUserLoginAnonymous();
		}
		System.out.println(this + " //////////uid = " + uid + " token = " + "***" + " hideuid = " + hideuid + " hidetoken = " + "***");

		isGettingDevice = false;
	}

	/**
	 * Queries with the registered user's credentials only, even when they are empty.
	 */
	private void getList() {
		String uid = setmanager.getUid();
		String token = setmanager.getToken();
		mCenter.cGetBoundDevices(uid, token);
	}

	/**
	 * Registered in initView and unregistered in onDestroy; it refetches bound devices whenever
	 * connectivity changes.
	 */
	public class ConnecteChangeBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				// 网络变化时重新获取设备列表
				getList();
			}
		}
	}

	private ConnecteChangeBroadcast mChangeBroadcast = new ConnecteChangeBroadcast();

	/** 初始化监听器, Listview列表项各种监听器 */
	private void initListener() {
		// Long-press shows the context menu built in onCreateContextMenu; the item's position is
		// saved in posit first.
		lv_device_list.setOnItemClickListener(this);
		lv_device_list.setOnItemLongClickListener(this);
		lv_device_list.setOnCreateContextMenuListener(this);

	}

	/**
	 * Rename dialog for the long-pressed row. Confirming stores the typed text in spf under the
	 * row's MAC and then refreshes the list.
	 */
	private void showDialog() {
		final EditText renameE = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.device_new_name));
		builder.setView(renameE);
		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						String name = renameE.getText().toString();
						// posit comes from onItemLongClick; the list may have been rebuilt since
						// then, so this reads whatever row now sits at that index.
						String mac = devicelist.get(posit).getMac();
						SharedPreferences.Editor edit = spf.edit();

						edit.putString(mac, name);
						// commit writes synchronously, so the refresh below already sees the new
						// value.
						edit.commit();

						if (!isGettingDevice) {
							initData();
							getDeviceList();
							UpdateUI();
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();

	}

	/**
	 * Copies the SDK's list into a new deviceslist, so later changes to the SDK's list do not
	 * alter what UpdateUI reads.
	 */
	private void storeDeviceList(List<GizWifiDevice> devices) {
		/**
		 * 存储搜索到的设备列表
		 */
		deviceslist = new ArrayList<GizWifiDevice>();
		for (int i = 0; i < devices.size(); i++) {
			System.out.println(this + "---store------" + devices.get(i).isBind() + "****" + devices.get(i).isOnline());
			deviceslist.add(devices.get(i));
		}
	}

	/**
	 * Error 0 means success; either way the result is posted to the handler so the toast and
	 * dialog dismissal run on the UI thread.
	 */
	@Override
	public void didBindDevice(int error, String errorMessage, String did) {
		if (error == 0) {
			handler.sendEmptyMessage(BINDSUCCESS);

		} else {
			handler.sendEmptyMessage(BINDFAIL);
		}
	}

	@Override
	protected void didBindDevice(GizWifiErrorCode result, String did) {
		super.didBindDevice(result, did);
		System.out.println(this + "-------binddevice---" + did + "***" + result.getResult());
	}

	@Override
	protected void didChangeUserPassword(int error, String errorMessage) {
		// 修改密码回调

	}

	/**
	 * Called with each new device list; stores it, then posts NEW_DEVICE so that UpdateUI runs on
	 * the UI thread.
	 */
	@Override
	protected void didDiscovered(GizWifiErrorCode result,
			List<GizWifiDevice> devicelist) {
		storeDeviceList(devicelist);
		System.out.println(this + "-----sendmessage----" );
		Message msg = new Message();
		msg.what = NEW_DEVICE;
		handler.sendMessage(msg);
	}

	/**
	 * A result of 0 posts LOGINSUCCESS, which opens MainActivity with only a "from" extra; any
	 * other result posts LOGINFAIL.
	 */
	@Override
	public void didLogin(GizWifiDevice device, int result) {
		Log.d("wifi", "onLogin:" + result);
		if (result == 0) {
			// 登录成功
			handler.sendEmptyMessage(LOGINSUCCESS);

		} else {
			handler.sendEmptyMessage(LOGINFAIL);
		}
	}

	/**
	 * Returns false for every update and does nothing with the data.
	 */
	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
		System.out.println("devicelistactivity-------didrecei---------");
		return false;
	}

	@Override
	protected void didRegisterUser(int error, String errorMessage, String uid,
			String token) {

	}

	@Override
	protected void didSetDeviceWifi(int error, GizWifiDevice device) {
	}

	/**
	 * Result of the setSubscribe call made in onItemClick. A bound device opens MainActivity at
	 * once, with the device as the "GizWifiDevice" parcelable. An unbound device is checked again
	 * after 2000 ms.
	 */
	@Override
	protected void didSetSubscribe(GizWifiErrorCode result,
			GizWifiDevice device, boolean isSubscribed) {

		if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
			if(device.isBind()){
				dialog.dismiss();
				Toast.makeText(DeviceListActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(DeviceListActivity.this, MainActivity.class);
				Bundle b = new Bundle();
				b.putParcelable("GizWifiDevice", device);
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}else {
				// 未绑定时延时后再检查绑定状态
				new Handler().postDelayed(new Runnable() {
	
					@Override
					public void run() {
	
						dialog.dismiss();
						// Uses the field set in onItemClick, not the callback's device, to read
						// the bind state after the delay.
						if (GizWifiDevice.isBind()) {
							Toast.makeText(DeviceListActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(DeviceListActivity.this, MainActivity.class);
							Bundle b = new Bundle();
							b.putParcelable("GizWifiDevice", GizWifiDevice);
							intent.putExtras(b);
							startActivityForResult(intent, 1);
						} else {
							Toast.makeText(DeviceListActivity.this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
	
					}
				}, 2000);
			}
		} else {
			// Any result other than success is reported as a bind failure.
			dialog.dismiss();
			Toast.makeText(DeviceListActivity.this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}

	@Override
	protected void didUnbindDevice(GizWifiErrorCode result, String did) {
		super.didUnbindDevice(result, did);
		System.out.println(this + "-------unbinddevice---configure" + GizWifiDevice.getMacAddress());
	}

	/**
	 * Only a complete, error-free login is used. It saves uid and token as the anonymous
	 * credentials, and getDeviceList then queries with them if no registered user exists.
	 */
	@Override
	protected void didUserLogin(int error, String errorMessage, String uid,
			String token) {
		if (uid != null && token != null && !uid.equals("") && !token.equals("") && error == 0) {
			setmanager.setHideUid(uid);
			setmanager.setHideToken(token);

			getDeviceList();// 登录完成刷新列表
		}
	}

	/**
	 * After logout, chooses credentials in the same order as getDeviceList, but without its busy
	 * flag.
	 */
	@Override
	protected void didUserLogout(int error, String errorMessage) {
		String uid = setmanager.getUid();
		String token = setmanager.getToken();
		String hideuid = setmanager.getHideUid();
		String hidetoken = setmanager.getHideToken();
		if (!uid.equals("") && !token.equals("")) {
			mCenter.cGetBoundDevices(uid, token);

		} else if (!hideuid.equals("") && !hidetoken.equals("")) {
			mCenter.cGetBoundDevices(hideuid, hidetoken);
		} else {
			mCenter.cUserLoginAnonymous();
		}
	}

	/** 初始化控件，初始化控件对象引用 */
	@Override
	protected void initView() {
		// Loads the "set" preferences into sharedpre, which nothing else in this class reads.
		sharedpre = this.getSharedPreferences("set", MODE_PRIVATE);
		setContentView(R.layout.activity_device_list);

		page_title = (TextView) findViewById(R.id.page_title);
		cancleBt = (Button) findViewById(R.id.cancleBt);
		okBt = (Button) findViewById(R.id.okBt);
		lv_device_list = (ListView) findViewById(R.id.lv_device_list);
		// Cancelable with the back key but not by touching outside; the same dialog is reused for
		// loading and subscribing.
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.loading_list_from_clouds));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		page_title.setText(R.string.device_list);
		okBt.setText(R.string.airlink);
		cancleBt.setText(R.string.reload);

		// Starts with an empty adapter so the list view is valid before the first UpdateUI.
		devicelist = new ArrayList<ControlDevice>();
		System.out.println(this + "----------list---setadapter---2--");
		adapter = new DeviceListAdapter(this, devicelist);
		lv_device_list.setAdapter(adapter);
		initListener();

		IntentFilter filter = new IntentFilter();
		// 监听网络变化广播
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		// This string equals ConnectivityManager.CONNECTIVITY_ACTION, which is the action the
		// receiver checks for.
		registerReceiver(mChangeBroadcast, filter);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		img_drawer = (ImageView) findViewById(R.id.img_drawer);

		btHelp = (Button) findViewById(R.id.btHelp);

		/** 侧边栏选项赋值监听事件 */

		btHelp.setOnClickListener(this);

	}

	/**
	 * Request code 100 comes from both add-device flows started in onClick. A "result" extra of
	 * "Y" schedules REFLASH after 1000 ms and shows the progress dialog. Android delivers this
	 * result before onResume, so isUpdate is already true when onResume checks it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// Assumes that a RESULT_OK reply always carries extras with a "result" string.
			String isLink = data.getExtras().getString("result");
			if (isLink.equals("Y")) {

				handler.sendEmptyMessageDelayed(REFLASH, 1000);

				dialog.setMessage(getResources().getString(R.string.loading_list_from_clouds));
				dialog.show();
				isUpdate = true;
				Log.e(Tag, "onActivityResult .................");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		// Dispatches on view id for the drawer buttons, reload (cancleBt) and add device (okBt).
		switch (v.getId()) {

		case R.id.img_drawer: // 侧边栏打开按钮
			mDrawerLayout.openDrawer(R.id.right_drawer);
			break;

		case R.id.btHelp: // 侧边栏帮助
			mDrawerLayout.closeDrawers();
			break;

		case R.id.cancleBt: // 更新按钮

			// Reload runs the same sequence as onResume, but only when no refresh is in progress.
			if (!isGettingDevice) {
				initData();
				getDeviceList();
				UpdateUI();
			}
			break;

		case R.id.okBt: // 选择配置方式添加设备
			// This local dialog hides the progress-dialog field inside this case. The two
			// listeners below dismiss the chooser, not the progress dialog.
			Dialog dialog = new AlertDialog.Builder(this).setView(new EditText(this)).create();

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			final Window mWindow = dialog.getWindow();
			// The content view is replaced after show(), so the placeholder EditText is never
			// visible; the window is then made full width.
			mWindow.setContentView(R.layout.alert_gos_overflow);

			WindowManager.LayoutParams params = mWindow.getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;

			mWindow.setAttributes(params);

			LinearLayout llAirlink = (LinearLayout) mWindow.findViewById(R.id.llAirlink);
			LinearLayout llSoftap = (LinearLayout) mWindow.findViewById(R.id.llSoftap);
			llAirlink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(DeviceListActivity.this, IntelligentConfigureActivity.class);
					// Both options use request code 100, which onActivityResult checks.
					startActivityForResult(i, 100);
					dialog.dismiss();
				}
			});
			llSoftap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(DeviceListActivity.this, GosChooseDeviceWorkWiFiActivity.class);
					startActivityForResult(i, 100);
					dialog.dismiss();
				}
			});
			break;


		default:
			break;
		}
	}

	/**
	 * 长按菜单选项回调：修改备注、删除设备
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		System.out.println("---------------itemselect-----------//*/*/*****************---");
		// Item ids 1 to 3 match those added in onCreateContextMenu: rename, delete and cancel.
		switch (item.getItemId()) {
		case 1:

			System.out.println("----------sellll-----1");

			showDialog();

			break;
		case 2:
			System.out.println("----------sellll-----2");

			device = devicelist.get(posit);
			// Deletion needs a non-title row and a matching SDK device. It disconnects the device
			// if connected and unbinds only when a did and a registered uid both exist. The row is
			// removed locally either way.
			if (!device.isTitle()) {
				GizWifiDevice = findDeviceByMac(device.getMac(), device.getDid());

				if (GizWifiDevice != null) {

					GizWifiDevice.setListener(deviceListener);
					if (GizWifiDevice.isConnected() == true) {
						GizWifiDevice.disconnect();
					}
					if (GizWifiDevice.getDid() != null && !GizWifiDevice.getDid().equals("") && setmanager.getUid() != null && setmanager.getUid().length() > 0)
						GizWifiSDK.sharedInstance().unbindDevice(setmanager.getUid(), setmanager.getToken(), GizWifiDevice.getDid(), GizWifiDevice.getPasscode());
					// Changes only the displayed list; the next UpdateUI rebuilds it from
					// deviceslist.
					devicelist.remove(posit);
					adapter.notifyDataSetChanged();

				}

			}

			break;
		case 3:

			System.out.println("----------sellll-----3");

			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		menu.add(0, 1, 0, getString(R.string.device_rename));
		menu.add(0, 2, 0, getString(R.string.device_delete));
		menu.add(0, 3, 0, getString(R.string.device_cancel));
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Unregisters the receiver registered in initView; mChangeBroadcast is set when the object is
	 * created, so the null check always passes.
	 */
	@Override
	protected void onDestroy() {
		System.out.println(this + "-------onDestroy----1---------");
		if (mChangeBroadcast != null) {
			System.out.println(this + "-------onDestroy----2---------");
			unregisterReceiver(mChangeBroadcast);
		}
		if(dialog != null){
			dialog.hide();
		}
		super.onDestroy();
	}

	/** 列表项单击操作，订阅设备后进入设备页面 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the tapped device's MAC, did and product key in MyApp statics, finds the SDK
		// device, shows the progress dialog and subscribes. Navigation continues in
		// didSetSubscribe.
		System.out.println("---------2222-------1------");

		device = devicelist.get(position);
		MyApp.MAC = device.getMac();
		MyApp.DID = device.getDid();

		System.out.println("---------2222-------2---1---:" + MyApp.MAC);

		GizWifiDevice = findDeviceByMac(MyApp.MAC, MyApp.DID);
		// With no matching SDK device, nothing happens and the dialog is not shown.
		if (GizWifiDevice == null) {
			System.out.println("---------2222-------3------");
			return;
		}
		System.out.println("---------2222-------2---2---:" + GizWifiDevice.getMacAddress());

		dialog.show();
		GizWifiDevice.setListener(deviceListener);


		String productKey = device.getProductKey();
		MyApp.productKey = device.getProductKey();
		// This product key subscribes with a product secret; any other key uses the plain
		// subscribe call.
		if (productKey.equals("YOUR_PRODUCT_KEY")) {
			GizWifiDevice.setSubscribe("YOUR_PRODUCT_SECRET", true);
		}else
		{
			GizWifiDevice.setSubscribe(true);
		}
		MyApp.spf = spf;
		// The bind flag passed here is checked against the registered uid only, not the anonymous
		// one.
		MyApp.controlDevice = new ControlDevice(GizWifiDevice, GizWifiDevice.isBind(setmanager.getUid()), spf);

	}

	/**
	 * 长按列表项 弹出操作 ：设置或删除
	 */

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Saved for onContextItemSelected and showDialog. Returning true stops the tap from also
		// firing onItemClick.
		posit = position;
		lv_device_list.showContextMenu();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/** 从后台进入该activity，重载该方法，更新设备列表 */
	@Override
	public void onResume() {

		// Runs initData, then getDeviceList, then UpdateUI. UpdateUI uses deviceslist as it stands
		// now; a fresher list arrives later through didDiscovered.
		super.onResume();
		System.out.println("devicelistactivity-----onresume--------");
		initData();
		getDeviceList();
		/** 更新该Activity UI，即更新设备列表中各个设备状态，有设备上线时，重新对列表赋值 */
		UpdateUI();
		// Keeps the dialog open only when onActivityResult just started a delayed refresh; the
		// flag is then reset for the next resume.
		if (!isUpdate&&dialog.isShowing()) {
			dialog.cancel();
		}
		isUpdate = false;
		Log.e(Tag, "onResume .................");
	}

	boolean finishdownload = false;

	/**
	 * Only sets finishdownload; result is ignored and the flag is not read in this class.
	 */
	protected void onUpdateProduct(int result) {

		finishdownload = true;

	}

	/** 按钮监听器赋值 */
	@Override
	protected void setAttribute() {
		// Reload and add-device buttons share the activity's onClick switch.
		cancleBt.setOnClickListener(this);
		okBt.setOnClickListener(this);
	}
}
