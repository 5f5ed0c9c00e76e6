/*
 * Holds learned remote controls in a synchronized list that getYaoKongQiInfoList shares as is;
 * addYaoKongQi appends the next number, and the query and remove methods only change the list.
 */
package com.company.pg600;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IPGSTYaoKongQiCore
{
	public String Tag = "IPGSTYaoKongQiCore";
	
	private List<YaoKongQiInfo> YaoKongQiInfoList = Collections.synchronizedList(new ArrayList<YaoKongQiInfo>());

	public IPGSTYaoKongQiCore()
	{
		super();
	}

	public List<YaoKongQiInfo> getYaoKongQiInfoList()
	{
		return YaoKongQiInfoList;
	}

	/**
	 * Adds a newly learned remote control, numbered one above the last one.
	 */
	public void addYaoKongQi()
	{
		synchronized (YaoKongQiInfoList)
		{
			// The number comes from the last row, not the largest, and the lock keeps
			// read-then-add atomic; rows 1, 2 and 5 give 6, and removing the last row lets its
			// number be reused.
			int num = YaoKongQiInfoList.isEmpty() ? 1 : YaoKongQiInfoList.get(YaoKongQiInfoList.size() - 1).mNum + 1;
			YaoKongQiInfoList.add(new YaoKongQiInfo(num, num));
		}
	}

	public void queryYaoKongQiInfo(String id)
	{
		YaoKongQiInfoList.clear();
	}
	
	public void removeYaoKongQiByDBID(int idx)
	{
		// idx is a list position; out of range it throws IndexOutOfBoundsException.
		YaoKongQiInfoList.remove(idx);
	}
}
