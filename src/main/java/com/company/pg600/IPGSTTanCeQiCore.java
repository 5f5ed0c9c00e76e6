/*
 * Counts learned detectors per type in a synchronized list that getTanCeQiInfoList hands out as
 * is. addTanCeQi bumps an existing type's count or adds a row with count 1. getArmName maps a type
 * to a name from the app's string arrays.
 */
package com.company.pg600;

import com.company.pg600.cn.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IPGSTTanCeQiCore
{
	public String Tag = "IPGSTTanCeQiCore";
	
	private List<TanCeQiInfo> TanCeQiInfoList = Collections.synchronizedList(new ArrayList<TanCeQiInfo>());

	public IPGSTTanCeQiCore()
	{
		super();
	}

	public String getArmName(int type)
    {
        String returnString = "";
        // A type at or past the array length gives an empty string.
        if(type<MyApp.app.initStringArrays().length)
        {
            returnString = MyApp.app.initStringArrays()[type];
        }
        return returnString;
    }

	public List<TanCeQiInfo> getTanCeQiInfoList()
	{
		return TanCeQiInfoList;
	}

	/**
	 * Counts a newly learned detector of zone name type (0 to 11): one row per type, mNum detectors.
	 */
	public void addTanCeQi(int type)
	{
		// Iterating a synchronized list needs its lock held by hand; holding it across the search
		// and the add also stops two calls for one type from making two rows. addTanCeQi(3) twice
		// then addTanCeQi(5) leaves rows (3,2) and (5,1).
		synchronized (TanCeQiInfoList)
		{
			for (TanCeQiInfo info : TanCeQiInfoList)
			{
				if (info.mId == type)
				{
					info.mNum++;
					return;
				}
			}
			TanCeQiInfoList.add(new TanCeQiInfo(type, 1));
		}
	}

	public void queryTanCeQiInfo(String id)
	{
		TanCeQiInfoList.clear();
	}

	public void removeTanCeQiByDBID(int idx)
	{
		// idx is a list position; values out of range are ignored.
		if(idx >= 0 && idx < TanCeQiInfoList.size())
		{
            TanCeQiInfoList.remove(idx);
        }
	}
}
