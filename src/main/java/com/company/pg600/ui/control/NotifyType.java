/*
 * A one-slot blocking queue used as a signal between threads. One thread clears it and then blocks
 * in GetNotifyCommType, and another thread wakes it by passing a value to SetNotifyCommType.
 * PTLTYPE names the values that can be passed.
 */
package com.company.pg600.ui.control;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NotifyType 
{
	
	public static class PTLTYPE
	{
		public static final int REQUEST = 1;
		public static final int REPLY = 2;
	}
	
	//=====阻塞通讯同步标志===========================
	protected ArrayBlockingQueue<Integer> NotifyCommType=new ArrayBlockingQueue<Integer>(1);
	
	//清除阻塞同步标志
	public synchronized void ClearNotifyCommType()
	{
		NotifyCommType.clear();
	}
	
	//阻塞获取同步标志
	public Integer GetNotifyCommType(int waitTime)
	{
		Integer NotifyType = 0;
		try
		{
			// poll returns null when no value arrives within waitTime. That case and any exception
			// both become 0, so a 0 passed to SetNotifyCommType would look the same as a timeout.
			NotifyType = NotifyCommType.poll(waitTime, TimeUnit.MILLISECONDS);
			if (NotifyType == null)
			{
				NotifyType = 0;
			}
		}
		catch (Exception e)
		{
			System.out.println(" err : " + e.getMessage());
			e.printStackTrace();
			NotifyType = 0;
		}
		return NotifyType;
	}
	
	public synchronized void SetNotifyCommType(int nType)
	{
		try
		{
			// Clearing first makes room in the single slot, so the offer succeeds and the newest
			// value replaces one that has not been taken.
			NotifyCommType.clear();
			NotifyCommType.offer(nType);
		}
		catch (Exception e)
		{
			System.out.println(" err : " + e.getMessage());
			e.printStackTrace();
		}
	}
	
}
