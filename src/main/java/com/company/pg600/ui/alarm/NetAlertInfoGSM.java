/*
 * Holds one row of a GSM alert list: either a day header, built by the one-argument constructor,
 * or an alert item with an int alert type, creation date, creation time and message text. getType
 * tells the two kinds apart, and item rows start with the selected flag at 0.
 */
package com.company.pg600.ui.alarm;

public class NetAlertInfoGSM
{
	public static final int ITEM_DAY 	= 1;
	public static final int ITEM_ITEM 	= 2;
	
	private int mType;
	private String mDay;
	/**
	 * Unlike NetAlertInfo, the alert type here is a number, not a string.
	 */
	private int mAlert_type;
	private String mCreatedDate;
	private String mCreatedTime;
	private int mSelected;
	private String mAlertContext;
	
	public NetAlertInfoGSM(int alerttype,String createdate,String createtime,String context)
	{
		mType 		= ITEM_ITEM;
		mAlert_type = alerttype;
		mCreatedDate = createdate;
		mCreatedTime = createtime;
		mSelected 	= 0;
		mAlertContext = context;
	}
	
	/**
	 * Day rows leave every item field unset, so the item getters return null or 0 for them.
	 */
	public NetAlertInfoGSM(String year)
	{
		mType = ITEM_DAY;
		mDay = year;
	}
	
	public String getAlertContext()
	{
		return mAlertContext;
	}
	
	public int getAlertType()
	{
		return mAlert_type;
	}

	public String getCreateDate()
	{
		return mCreatedDate;
	}
	
	public String getCreateTime()
	{
		return mCreatedTime;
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
