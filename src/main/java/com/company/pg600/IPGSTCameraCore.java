/*
 * Caches one camera's id, uid, account and password in fields and hands camera writes and lookups
 * to a DatabaseManager built from the application context. queryCameraInfo clears the cache,
 * records the id and asks the manager. setCamera fills the other three fields. The getters return
 * whatever is cached, which is null until set.
 */
package com.company.pg600;

import com.company.pg600.cn.MyApp;

public class IPGSTCameraCore
{
	public String Tag = "IPGSTCameraCore";
	private String mId = null;
	private String mUid = null;
	private String mAcc = null;
	private String mPwd = null;

	private DatabaseManager manager;
	
	public IPGSTCameraCore()
	{
		super();
		
		manager = new DatabaseManager(MyApp.getInstance().getContext());
	}
	
	public void addCamera(String id, String uid, String acc, String pwd)
	{
		manager.addCamera(id, uid, acc, pwd);
	}
	
	public boolean checkCameraInfo(String id)
	{
		return manager.checkCameraInfo(id);
	}

	public String getAcc()
	{
		return mAcc;
	}

	public String getId()
	{
		return mId;
	}

	public String getPwd()
	{
		return mPwd;
	}

	public String getUid()
	{
		return mUid;
	}

	public void queryCameraInfo(String id)
	{
		// reset must run before mId is assigned, or it would wipe the id just stored.
		reset();
		mId = id;
		manager.queryCameraInfo(id);
	}

	public void reset()
	{
		mId = null;
		mUid = null;
		mAcc = null;
		mPwd = null;
	}
	
	public void setCamera(String uid, String acc, String pwd)
	{
		mUid = uid;
		mAcc = acc;
		mPwd = pwd;
	}

	public void updateCameraByDBID(String dbid, String uid, String acc, String pwd)
	{
		manager.updateCameraByDBID(dbid, uid, acc, pwd);
	}
}
