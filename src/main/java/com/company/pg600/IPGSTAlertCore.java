/*
 * Keeps an in-memory list of alert records and passes alert writes, queries and deletions to a
 * DatabaseManager built from the application context. addAlert only appends to the list.
 * addAlertLocalDB only writes through the manager. queryAlertInfo and both remove methods call the
 * manager and also clear or trim the list. The lists are synchronized wrappers, and the getters
 * return those same objects, so callers see later changes. The getAlert* methods format the
 * current local time as zero-padded strings.
 */
package com.company.pg600;

import android.content.Context;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.alarm.NetAlertInfo;
import com.company.pg600.ui.alarm.NetAlertInfoGSM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class IPGSTAlertCore
{
	public String Tag = "IPGSTAlertCore";

	/**
	 * Shared with callers through getAlertInfoList; positions in this list are what
	 * removeSingleAlertByDBID takes as its index.
	 */
	private List<NetAlertInfo> AlertInfoList     = Collections.synchronizedList(new ArrayList<NetAlertInfo>());
	private List<NetAlertInfoGSM> AlertInfoListGSM  = Collections.synchronizedList(new ArrayList<NetAlertInfoGSM>());

	private DatabaseManager manager;
	
	public IPGSTAlertCore()
	{
		super();
		
		manager = new DatabaseManager(MyApp.getInstance().getContext());
	}
	
	public void addAlert(int id, String uid, String alertId, String alertType, String createTime)
	{
		AlertInfoList.add(new NetAlertInfo(id, uid, alertId, alertType, createTime));
	}
	
	public void addAlertLocalDB(String uid, String alertId, String alertType, String createTime)
	{
		manager.addAlert(uid, alertId, alertType, createTime);
	}
	
	public String getAlertDay()
	{
		String day = "";
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added; March comes back as 2 and is written as 3,
		// padded below to "03".
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		
		StringBuffer bufDay = new StringBuffer();
		
		// The year is written as returned, with no padding; only month and day get a leading zero,
		// so day 7 of month 3 ends in "/03/07".
		bufDay.append(year + "/");
		
		if (month < 10)
		{
			bufDay.append('0');
		}
		
		bufDay.append(month + "/");
		
		if (date < 10)
		{
			bufDay.append('0');
		}
		
		bufDay.append(date);
		
		day = bufDay.toString();
		
		return day;
	}
	
	public String getAlertHour()
	{
		String time = "";
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY runs 0 to 23, so the result is 24-hour; 9 hours 5 minutes gives "09:05".
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		
		StringBuffer bufTime = new StringBuffer();
		
		if (hour < 10)
		{
			bufTime.append('0');
		}
		
		bufTime.append(hour + ":");
		
		if (min < 10)
		{
			bufTime.append('0');
		}
		
		bufTime.append(min);
		
		time = bufTime.toString();
		
		return time;
	}

	public List<NetAlertInfo> getAlertInfoList()
	{
		return AlertInfoList;
	}
	
	public List<NetAlertInfoGSM> getAlertInfoListGSM()
	{
		return AlertInfoListGSM;
	}
	
	// Current time as yyyyMMddHHmmss
	public String getAlertTime()
	{
		// Every field below 10 gets a leading zero so each field keeps a fixed offset; month 3,
		// day 7, 9h 5m 2s append as 0307090502 after the year.
		StringBuffer bufTime = new StringBuffer();
		String time = "";
        Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
        bufTime.append(year);
		if (month < 10)
		{
			bufTime.append('0');
		}
		
		bufTime.append(month);
		
		if (date < 10)
		{
			bufTime.append('0');
		}
		
		bufTime.append(date);
		
		if (hour < 10)
		{
			bufTime.append('0');
		}
		
		bufTime.append(hour);
		
		if (min < 10)
		{
			bufTime.append('0');
		}
		
		bufTime.append(min);
		
		if (sec < 10)
		{
			bufTime.append('0');
		}
		
		bufTime.append(sec);
		
		time = bufTime.toString();
		
		return time;
	}
	
	public String getAlertWeek(Context context)
	{
    	String week = "";
		Calendar calendar = Calendar.getInstance();
		
		// Each DAY_OF_WEEK value maps to its localized name from resources; a value outside the
		// seven cases leaves the result empty.
		int iWeek = calendar.get( Calendar.DAY_OF_WEEK );
		
		switch(iWeek)
		{
		case Calendar.SUNDAY:
			week = context.getResources().getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			week = context.getResources().getString(R.string.mondy);
			break;
		case Calendar.TUESDAY:
			week = context.getResources().getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			week = context.getResources().getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			week = context.getResources().getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			week = context.getResources().getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			week = context.getResources().getString(R.string.saturday);
			break;
		default:
			break;
		}
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(week);
		
		week = buffer.toString();
		
		return week;
    }
	
	public void queryAlertInfo(String uid)
	{
		// Clearing before the query drops entries left from any earlier uid so they are not shown
		// together with this one.
		AlertInfoList.clear();
		manager.queryAlertInfo(uid);
	}
	
	public void removeAllAlertByUID(String uid)
	{
		// Deletes from the database first, then empties the whole in-memory list, whatever uid its
		// entries carry.
		manager.removeAllAlertByUID(uid);
		AlertInfoList.clear();
	}

	public void removeSingleAlertByDBID(int idx)
	{
		// idx is a list position, not a database id; the database id is read from the entry before
		// it is removed, and an out-of-range idx throws here before the database is touched.
		int dbId = AlertInfoList.get(idx).getDBId();
		manager.removeSingleAlertByDBID(dbId);
		AlertInfoList.remove(idx);
	}
}
