/*
 * Holds one row of a network alert list: either a day header, built by the one-argument
 * constructor, or an alert item carrying a database id, an id, an alert id, an alert type and a
 * creation time. getType tells a list which kind a row is, and item rows start with the selected
 * flag at 0.
 */
package com.company.pg600.ui.alarm;

public class NetAlertInfo
{
	public static final int ITEM_DAY 	= 1;
	public static final int ITEM_ITEM 	= 2;
	
	private int mType;
	private String mDay;
	private String mId;
	private int mDB_id;
	private String mAlert_id;
	private String mAlert_type;
	private String mCreated;
	/**
	 * Stored as an int. Item rows start at 0, and only setSelected changes it.
	 */
	private int mSelected;
	public NetAlertInfo(int db,String id,String alert_id,String alert_type,String created)
	{
		mType 		= ITEM_ITEM;
		mDB_id  	= db;
		mId 		= id;
		mAlert_id 	= alert_id ;
		mAlert_type = alert_type;
		mCreated 	= created;
		mSelected 	= 0;
	}
	
	/**
	 * Day rows leave every item field at its default, so the item getters return null strings and
	 * a database id of 0 for them.
	 */
	public NetAlertInfo(String year)
	{
		mType = ITEM_DAY;
		mDay = year;
	}
	
	public String getAlertId()
	{
		return mAlert_id;
	}
	
	public String getAlertType()
	{
		return mAlert_type;
	}

	public String getCreateTime()
	{
		return mCreated;
	}
	
	public int getDBId()
	{
		return mDB_id;
	}
	
	public String getId()
	{
		return mId;
	}
	
	public int getSelected()
	{
		return mSelected;
	}
	public int getType()
	{
		return mType;
	}

	public String getYear()
	{
		return mDay;
	}
	
	public void setSelected(int selected)
	{
		mSelected = selected;
	}
	public void setType(int type)
	{
		mType = type;
	}

}
