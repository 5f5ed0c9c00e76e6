/*
 * Keeps the app's single device list and drives each camera's connection, binding, sharing and
 * ordering. initService creates the instance once. It loads cameras from DeviceInfoDao, sorts
 * them, starts each one and launches a 20-second reconnect check; later callers reach it through
 * getDeviceManager. Binding a host camera is a chain of steps. addDevByHost retries the connection
 * every 15 seconds, and the inner callback then moves through session start, timezone, time sync,
 * info query and password setup before saving the camera. The list alDevices is shared by the
 * timer thread, SDK callbacks and callers, and order changes are written back through
 * DeviceInfoDao.
 */
package com.nordavik.Library.manager;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IAddDeviceListen;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.callback.IShareDeviceListen;
import com.nordavik.Library.callback.IUpdateDeviceListen;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.model.DevBasicInfo;
import com.nordavik.Library.model.MyCamera;
import com.nordavik.Library.util.L;
import com.nordavik.Library.util.Utils;
import com.peltanix.utils.EncryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceManager implements MyCamera.ICamreaRespListen {
	private final String TAG = getClass().getName();
	private DeviceInfoDao 	mDevDao;
	/**
	 * Set only at the end of the constructor, so getDeviceManager returns null until initService
	 * has created an instance.
	 */
	private static DeviceManager deviceManager = null;
	
	/**
	 * Static and wrapped in a synchronized list, because the state timer thread, SDK callbacks and
	 * UI callers all touch it; code here walks it by index.
	 */
	private static List<MyCamera> alDevices = null;
	
	private IAddDeviceListen mIAddDeviceListen;
	private IShareDeviceListen mIShareDeviceListen;
	private IUpdateDeviceListen mIUpdateDeviceListen;
	private TOTCCallBack mTOTCCallBack;
	/**
	 * Camera being bound by addDevByHost; the bind callback ignores session and channel events
	 * from any other camera.
	 */
	private MyCamera currentCam;
	private Context mContext;
	/**
	 * Drives the connect retries while binding; it is cancelled and nulled once a session reports
	 * code 2 or interruptBind runs.
	 */
	private Timer reconnectTimer;
	private Timer mStateTimer;
	
	/**
	 * Milliseconds, used as both the first delay and the period of checkConnect.
	 */
	public static final int DEVICE_STATE_UPDATE_TIME = 20 * 1000;
	
	public static DeviceManager getDeviceManager() {
		return deviceManager;
	}
	
	/**
	 * MyCamera.init runs on every call, but a new instance is created only when no instance or no
	 * list exists; the constructor itself stores the instance in deviceManager.
	 */
	public static DeviceManager initService(Context context) {
		MyCamera.init(context);
		if (deviceManager == null || alDevices == null)
			return new DeviceManager(context);

		return getDeviceManager();
	}
	
	private DeviceManager(Context context) {	
		mDevDao = new DeviceInfoDao(context);
		mTOTCCallBack = new TOTCCallBack();
		this.mContext = context;
		
		// The loaded list is sorted before each camera gets its auth and is started with this
		// manager as its response listener, which is how receiveData gets their replies.
		alDevices = Collections.synchronizedList(mDevDao.queryAll());
		Collections.sort(alDevices);

	    for (int i = 0; i < alDevices.size(); i++) {
	    	alDevices.get(i).initAuth(context);
	    	alDevices.get(i).startDevice(this);
		}
		deviceManager = this;

		// The timer starts only after deviceManager is set, and its first check runs 20 seconds
		// later against the loaded list.
		startDeviceStateTimer();
	}

	/**
	 * Reuses mStateTimer if it exists; each call schedules one more repeating task on it.
	 */
	private void startDeviceStateTimer(){
		if (mStateTimer == null){
			mStateTimer = new Timer();
		}

		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				checkConnect();
			}
		};
		mStateTimer.schedule(mTimerTask, DEVICE_STATE_UPDATE_TIME, DEVICE_STATE_UPDATE_TIME);
	}

	/**
	 * Any camera with channel 0 down or marked offline is disconnected; it is reconnected here
	 * when it is legal and does not report a password error.
	 */
	private void checkConnect(){
		// Runs on the Timer thread and also from clearDeviceStatus. Because each down camera is
		// disconnected first, one that is not legal or has a password error stays disconnected.
		for (int i = 0; i < alDevices.size(); i++) {
			MyCamera camera = alDevices.get(i);
			if (!camera.isChannelConnected(0) || !camera.isOnLine()){
				camera.disConnectDev();
				if (camera.isLegal && !camera.isPwdError()){
					camera.connectDev();
				}
			}
		}
	}
	
	public void setAddDeviceListen(IAddDeviceListen addDeviceListen) {
		this.mIAddDeviceListen = addDeviceListen;
	}
	
	public void setShareDeviceListen(IShareDeviceListen shareDeviceListen) {
		this.mIShareDeviceListen = shareDeviceListen;
	}
	
	public void setUpdateDeviceListen(IUpdateDeviceListen updateDeviceListen) {
		this.mIUpdateDeviceListen = updateDeviceListen;
	}
	
	/**
	 * Linear search by exact UID match; returns null when no camera in the list has that UID.
	 */
	public MyCamera getDeviceByUidFromList(String uid){
		Log.i(TAG, "Bind Step alDevices: "+alDevices);
		for (int i = 0; i < alDevices.size(); i++) {
			MyCamera camera = alDevices.get(i);
			Log.i(TAG, "Bind Step uids: "+camera.getUID() +", uid: "+uid);
			if (camera.getUID().equals(uid))
				return camera;
		}
		return null;
	}
	
	/**
	 * A UID already in the list is disconnected and reconnected; an unknown one is read from the
	 * database and appended. In both cases startDevice is then called with this manager as
	 * listener.
	 */
	public void initDevByUid(String uid){
		MyCamera camera = getDeviceByUidFromList(uid);
		Log.i(TAG, "initDevByUid: " + camera);
		if(camera != null) {
			camera.disConnectDev();
			camera.connectDev();
		}else {
			camera = mDevDao.queryForUid(uid);
			alDevices.add(camera);
		}
		camera.startDevice(this);
	}
	
	/**
	 * Asks the database, not the in-memory list, so a camera that is stored but not yet in
	 * alDevices still counts.
	 */
	public boolean isExistDevice(String uid){
		return mDevDao.queryIsExistForUid(uid);
	}

	/**
	 * Returns the shared list field itself, so changes made through it change the manager's state.
	 */
	public List<MyCamera> getDevices(){
		return alDevices;
	}
	
	/**
	 * Builds a new summary list holding only cameras whose view account equals Constants.ADMIN;
	 * devStatu is true when isCamToggle returns a positive value.
	 */
	public List<DevBasicInfo> getHostDeviceBasicInfo() {

		List<DevBasicInfo> list = new ArrayList<DevBasicInfo>();

		for (int i = 0; i < alDevices.size(); i++) {
		    MyCamera camera = alDevices.get(i);

			if (camera.getViewAccount().equals(Constants.ADMIN)) {
				DevBasicInfo info = new DevBasicInfo();
				info.devName = camera.getDeviceName();
				info.devStatu = camera.isCamToggle() > 0 ? true : false;
				info.uid = camera.getUID();
				info.isOnLine = camera.isOnLine();
				info.timeZone = camera.getTimeZone();
				info.devType = camera.getDevTypeFlag();
				info.mBatteryList = camera.getBatteryList();
				list.add(info);
			}
		}
		return list;
	}
	
	/**
	 * The retry task runs at once and then every 15 seconds, disconnecting and reconnecting
	 * currentCam until the session callback cancels the timer. It always returns true; the real
	 * outcome arrives later through IAddDeviceListen.
	 */
	public boolean addDevByHost(String devName, final String uid, String devPwd){
		currentCam = new MyCamera(devName, uid, true, devPwd);
		currentCam.registerIOTCListener(mTOTCCallBack);

		if (reconnectTimer == null){
			reconnectTimer = new Timer();
		}

		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {

				L.i(TAG, "add step 1:: " + SystemClock.currentThreadTimeMillis());
				L.i(TAG, "currentCam: "+currentCam);
				if(currentCam != null) {
					currentCam.disConnectDev();
					currentCam.connectDev();
				}
			}
		};
		// Each call adds another task to the same timer, and every task reads currentCam when it
		// runs.
		reconnectTimer.scheduleAtFixedRate(mTimerTask, 0, 15000);

		L.i(TAG, "add step 1: name = " + devName + ", uid = " + uid);
		
		return true;
	}
	
	/**
	 * An existing UID returns true without touching the list. A new camera gets index size+1, so
	 * with three devices it becomes 4. The result then reflects whether the database insert
	 * returned a positive value.
	 */
	public boolean addDevByShare(String devName, String uid, String devPwd) {
		boolean result = false;
		if (!mDevDao.queryIsExistForUid(uid)) {
			MyCamera camera = new MyCamera(devName, uid, false, devPwd);
			camera.setDeviceIndex(alDevices.size() + 1);
			camera.startDevice(this);
			alDevices.add(camera);
			result = mDevDao.add(camera) > 0;
		} else {
			result = true;
		} 
		return result;
	}

	public void cleanAuth(){
		for (int i = 0; i < alDevices.size(); i++) {
			alDevices.get(i).cleanAuth(mContext);
	    }
	}

	private void getDeviceAllInfo(Camera camera){
		camera.sendIOCtrl(0, 1630,
				AVIOCTRLDEFs.SMsgAVIoctrlGetCameraInfoReq.parseContent());
	}

	private void getDeviceTypeForNewFirmware(MyCamera camera){
        camera.sendIOCtrl(0, 1664, Constants.SMsgAVIoctrlDevTypeReq.parseContent());
    }
	
	/**
	 * Sends the current Unix time in seconds, then the device type request, then waits one second
	 * before the info request; the 1631 handler continues binding. The thread that delivered the
	 * timezone reply is blocked for that second.
	 */
	private void setSynctime(Camera camera) {
		camera.sendIOCtrl(0, 1542,
				Constants.SMsgAVIoctrlTimeReq.parseContent(System.currentTimeMillis()/1000));

		getDeviceTypeForNewFirmware((MyCamera) camera);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		getDeviceAllInfo(camera);
	}
	
	/**
	 * Sends the phone's automatically detected timezone converted by Utils.setTimeZone; the 945
	 * handler continues the chain with setSynctime.
	 */
	private void setTimezone(Camera camera) {
		camera.sendIOCtrl(0, 944,
				AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(Utils.setTimeZone(Utils.autoGetTimeZone())));
	}
	
	
	/**
	 * Registers the shared callback before checking the connection. It returns true only when the
	 * request was sent on connected channel 0; the QR data comes later through
	 * IShareDeviceListen.shareSuccess.
	 */
	public boolean shareDev(int index) {
		
		boolean result = false;
		
		MyCamera camera = alDevices.get(index);
		
		camera.registerIOTCListener(mTOTCCallBack);
		
		if (camera.isChannelConnected(0)) {
			
			camera.sendIOCtrl(0, 1538, Constants.SMsgAVIoctrlAddShareReq.parseContent());
			
			result = true;
		}
		
		return result;
	}

	
	/**
	 * Unlike shareDev, the callback is registered only when channel 0 is connected; the outcome
	 * arrives later through IShareDeviceListen.revokeShare.
	 */
	public boolean revokeShare(int index) {
		
		boolean result = false;
		
		MyCamera camera = alDevices.get(index);
		if (camera.isChannelConnected(0)) {
			
			camera.registerIOTCListener(mTOTCCallBack);
			
			camera.sendIOCtrl(0, 1540, Constants.SMsgAVIoctrlDelShareReq.parseContent());
			
			result = true;
		}
		
		return result;
	}



	/**
	 * One callback shared by binding, sharing and revoking. Session and channel events are
	 * filtered to currentCam, but IO control replies are handled from any camera it is registered
	 * on.
	 */
	private class TOTCCallBack extends IOTCDelegate  {

		/**
		 * Password that the 819 step stores into the camera; it holds the existing password when
		 * no change was needed.
		 */
		private String strRandomPwd;

		@Override
		public void receiveSessionInfo(Camera camera, int nResultCode) {
				// Only the camera being added drives the bind steps; a shared or revoked camera
				// that still has this callback is left alone.
				if(camera == null || camera != currentCam)
					return;
                MyCamera myCamera = (MyCamera)camera;
				L.i(TAG, "receiveSessionInfo " + nResultCode);
				// Code 2 stops the retry timer and starts the default AV channel with the camera's
				// view credentials; any other code leaves the retries running.
				switch (nResultCode) {
					case 2:
						if (reconnectTimer != null) {
							reconnectTimer.cancel();
							reconnectTimer = null;
						}
						myCamera.start(Camera.DEFAULT_AV_CHANNEL, myCamera.getViewAccount(), myCamera.getViewPassword());
						L.i(TAG, "add step 2:. Account = " + currentCam.getViewAccount());
						break;
				}
		}

		@Override
		public void receiveChannelInfo(Camera camera, int avChannel, final int nResultCode) {
			if(camera == null || camera != currentCam)
				return;
			L.i(TAG, "receiveChannelInfo " + nResultCode);
			// Code 2 begins the settings chain with the timezone request. Codes 5 and 8
			// disconnect, wait one second on the callback thread and then reconnect.
			switch (nResultCode) {
				case 2:
					L.i(TAG, "add step 3:. Account = " + currentCam.getViewAccount());
					L.i(TAG, "Bind Step -- SET Timezone ... ");
					setTimezone(camera);
					break;

				case 5:
				case 8: {
					L.i(TAG, "Bind Step ... wait device online.");
					MyCamera cam = (MyCamera) camera;
					cam.disconnect();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					cam.connectDev();
					break;
				}
			}
		}

		@Override
		public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
				L.i(TAG, "add step 4");
				MyCamera myCamera = (MyCamera)camera;
				switch (avIOCtrlMsgType) {

					// If the stored view password decrypts to anything other than admin, it is
					// kept and the 819 handler is called directly with the same data, so the save
					// step still runs. Otherwise a new password is generated and encrypted, then
					// sent together with the decrypted old one.
					case 1631:
						L.i(TAG, "Bind Step -- GET info OK");
						String PWD = myCamera.getViewPassword();
						String decryptPWD = Utils.toDecrypt(PWD);

						if(!decryptPWD.equalsIgnoreCase("admin")){
							L.i(TAG, "Bind Step -- do not need set pwd ... skip");
							strRandomPwd = myCamera.getViewPassword();

							receiveIOCtrlData(camera, avChannel, 819, data);
							break;
						}

						String newPWD = Utils.createPassword();
						L.i(TAG, "Bind Step -- SET PWD ... ");
						strRandomPwd = Utils.toEncrypt(newPWD);
						myCamera.sendIOCtrl(0, 818,
								AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(Utils.toDecrypt(myCamera.getViewPassword()), strRandomPwd));

						break;

					// Non-battery cameras are stopped and disconnected, then the new password is
					// stored and auth is cleared. A new UID gets index size+1 and is inserted. A
					// stored UID updates the matching list camera; if no list camera matches, the
					// stored row is deleted and false is reported.
					case 819: {
						L.i(TAG, "Bind Step -- SET PWD OK ");
						boolean result = true;

						if (myCamera.getDevTypeFlag() != Constants.SPECIAL_DEVICE_BATTERY){
							myCamera.stop(Camera.DEFAULT_AV_CHANNEL);
							myCamera.disconnect();
						}

						myCamera.setViewPassword(strRandomPwd);
						myCamera.cleanAuth(mContext);

						if (!mDevDao.queryIsExistForUid(myCamera.getUID())) {
							myCamera.setDeviceIndex(alDevices.size() + 1);
							mDevDao.add(myCamera);
							L.i(TAG, "Bind Step -- Add database");
						} else {
							MyCamera c = getDeviceByUidFromList(myCamera.getUID());
							Log.i(TAG, "Bind Step c: " + c + " ,myCamera: " + myCamera);
							if(c == null){
								mDevDao.delete(myCamera);
								result = false;
							}else {
								c.setViewAccount(myCamera.getViewAccount());
								c.setViewPassword(myCamera.getViewPassword());
								mDevDao.update(c);
							}
							L.i(TAG, "Bind Step -- Update database");
						}

						if (mIAddDeviceListen != null)
							mIAddDeviceListen.addDevice(result);

						// Removing the callback ends this bind's handling for the camera.
						myCamera.unregisterIOTCListener(mTOTCCallBack);
					}
						break;

					case 1543:
						L.i(TAG, "Bind Step -- SET Sync time OK.");
						break;

					// Timezone is done, so the chain continues with the time sync, device type and
					// info requests.
					case 945:
						L.i(TAG, "Bind Step -- SET Timezone OK.");
						L.i(TAG, "Bind Step -- SET Sync time ...");
						setSynctime(camera);
						break;

					// Builds the QR payload from the UID, an underscore and the reply bytes as a
					// string, encrypted with EncryptUtils.EncryptAES and Base64-encoded without
					// line wraps. The callback is removed even when no listener is set.
					case 1539:
					{
						camera.unregisterIOTCListener(mTOTCCallBack);
						if (mIShareDeviceListen != null)
						{
							String tmpInfo = myCamera.getUID() + "_" + new String(data);
							byte[] encReadPWD = EncryptUtils.EncryptAES(tmpInfo.getBytes());
							String qr_info = android.util.Base64.encodeToString(encReadPWD, android.util.Base64.NO_WRAP);
							
							mIShareDeviceListen.shareSuccess(qr_info);
						}
					}
					break;

					// Success is when the little-endian int at the start of data equals 1.
					case 1541:
					{
						camera.unregisterIOTCListener(mTOTCCallBack);

						boolean result = Packet.byteArrayToInt_Little(data) == 1;
						if (mIShareDeviceListen != null)
							mIShareDeviceListen.revokeShare(result);
					}	
					break;
					// Reads the first little-endian int of data and stores it as a decimal string
					// in the vendor field.
					case 1665: {
						int type = Packet.byteArrayToInt_Little(data, 0);
						myCamera.setDeviceVendor(String.valueOf(type));
						L.i(TAG, "DevTypeFlag = " + type);
					}
						break;
				}
		}

	}

	public void deleteDevice(String uid){

		MyCamera camera = getDeviceByUidFromList(uid);

		deleteDevice(camera);
	}

	private void unregisterIOTCListener(){
		if (currentCam != null){
			currentCam.unregisterIOTCListener(mTOTCCallBack);
		}
	}

	/**
	 * Cancels the retry timer, stops and disconnects currentCam and removes the callback, while
	 * currentCam itself is kept.
	 */
	public void interruptBind(){
		if (reconnectTimer != null){
			reconnectTimer.cancel();
			reconnectTimer = null;
		}

		if (currentCam != null){
			currentCam.stop(Camera.DEFAULT_AV_CHANNEL);
			currentCam.disconnect();
		}

		unregisterIOTCListener();
	}
	
	public void deleteDevice(int index){ 
		MyCamera mDev = alDevices.get(index);
		deleteDevice(mDev);
	}
	
	/**
	 * After the database and list removal, the remaining cameras are renumbered from 1 in list
	 * order, sorted and all rewritten. For example, deleting the second of four devices leaves
	 * indexes 1, 2, 3.
	 */
	private void deleteDevice(MyCamera mDev){
		mDev.disconnect();
		 
		mDevDao.delete(mDev);
		alDevices.remove(mDev);

		int devIndex = 1;
		for(int i = 0; i < alDevices.size(); i++){
			alDevices.get(i).setDeviceIndex(devIndex++);
		}
		
		Collections.sort(alDevices);
		
		mDevDao.updateAllDevices(alDevices);
	}
	
	/**
	 * Gives the chosen camera index 1 and numbers the others from 2 in list order. For three
	 * devices, topDevice(2) gives that camera 1, item 0 becomes 2 and item 1 becomes 3. With index
	 * 0 or out of range nothing changes in memory, but every device is still written to the
	 * database before sorting.
	 */
	public void topDevice(int index) {
		if (alDevices != null && index > 0 && index < alDevices.size()) {
			alDevices.get(index).setDeviceIndex(1);
			int sort = 2;
			for (int i = 0; i < alDevices.size(); i++) {
				if (i != index) {
					alDevices.get(i).setDeviceIndex(sort++);
				}
			}
		}

		mDevDao.updateAllDevices(alDevices);

		Collections.sort(alDevices);
	}

	/**
	 * Indexes at or past the list size are ignored.
	 */
	public void connectDevice(int index) {
		if (alDevices.size() <= index){
			return;
		}
		alDevices.get(index).connectDev();
	}

	public void disconnect(int index) {
		if (alDevices.size() <= index){
			return;
		}
		alDevices.get(index).disConnectDev();
	}

	public void reconnectAllDevices(){
		for (MyCamera camera : alDevices) {
			camera.disConnectDev();
			camera.connectDev();
		}
	}

	public void disconnectAllDevices(){
		for (MyCamera camera : alDevices) {
			camera.disConnectDev();
		}
	}

	public void reConnectDevice(int index){
		if (alDevices.size() <= index){
			return;
		}
		alDevices.get(index).disConnectDev();
		alDevices.get(index).connectDev();
	}

	public void connectAllDevices() {
		for (MyCamera camera : alDevices) {
			camera.connectDev();
		}
	}

	/**
	 * Resets every camera's status, then runs the reconnect check at once on the calling thread
	 * instead of waiting for the timer.
	 */
	public void clearDeviceStatus(){
		for (int i = 0; i < alDevices.size(); i++) {
			alDevices.get(i).resetStatus();
		}

		checkConnect();
	}

	/**
	 * Disconnects all cameras and stops the state timer; the bind retry timer, the static list and
	 * the instance stay as they are.
	 */
	public void release() {
		for (MyCamera camera : alDevices) {
			camera.disConnectDev();
		}

		if (mStateTimer != null){
			mStateTimer.cancel();
			mStateTimer = null;
		}
	}

	/**
	 * Returns an empty string when the UID is not in the list.
	 */
	public String getDeviceNameWithUID(String uid){
		MyCamera mCamera = getDeviceByUidFromList(uid);

		if (mCamera == null){
			return "";
		}
		return mCamera.getDeviceName();
	}

	@Override
	public void receiveData(MyCamera camera, int readCode) {
		switch (readCode){
			case 2:
			case 5:
				if (mIUpdateDeviceListen != null) {
					mIUpdateDeviceListen.updateDevice();
				}
				break;

			case 817:
			case 1631:
				if (mIUpdateDeviceListen != null) {
					mIUpdateDeviceListen.updateDevice();
				}

				mDevDao.update(camera);
				break;
		}
	}
}
