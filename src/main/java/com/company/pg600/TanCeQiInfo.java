/*
 * Per-type detector tally: mId holds the type and mNum how many of that type have been counted.
 */
package com.company.pg600;

public class TanCeQiInfo
{
	public int mId;
	public int mNum;

	public TanCeQiInfo(int id, int num)
	{
		mId = id;
		mNum = num;
	}
}
