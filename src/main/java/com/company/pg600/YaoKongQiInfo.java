/*
 * Remote control entry; addYaoKongQi sets mId and mNum to the same sequence number.
 */
package com.company.pg600;

public class YaoKongQiInfo
{
	public int mId;
	public int mNum;

	public YaoKongQiInfo(int id, int num)
	{
		mId = id;
		mNum = num;
	}

}
