/*
 * Holds a calendar date and time in two forms: public fields and an 8-byte record. The record has
 * the year as a little-endian short in bytes 0–1, then month, day, weekday, hour, minute and
 * second, one byte each. Either constructor fills both forms at once, from numbers or from a
 * received record, and toByteArray hands the record back. The getters read the fields as a GMT
 * time and turn it into epoch milliseconds or into strings in the device's default time zone.
 */
package com.nordavik.Library.util;

import android.util.Log;

import com.tutk.IOTC.Packet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class STimeDay {

	public short year;
	public byte month;
	public byte day;
	public byte wday;
	public byte hour;
	public byte minute;
	public byte second;

	/**
	 * Set only by the constructors; later writes to the public fields never reach it, so
	 * toByteArray returns the bytes as they were built.
	 */
	private byte[] mBuf = new byte[8];

	/**
	 *   @param year  
	 *   @param month 1-12
	 *   @param day
	 *   @param wday
	 *   @param hour
	 *   @param minute
	 *   @param second
	 */
	public STimeDay(int year, int month, int day, int wday, int hour,
					int minute, int second) {
		System.arraycopy(Packet.shortToByteArray_Little((short) year), 0, mBuf,
				0, 2);
		mBuf[2] = (byte) month;
		mBuf[3] = (byte) day;
		mBuf[4] = (byte) wday;
		mBuf[5] = (byte) hour;
		mBuf[6] = (byte) minute;
		mBuf[7] = (byte) second;
		// The casts keep only the low bits, so a year over 32767 or a byte field over 127 wraps to
		// a negative value, the same way it does in mBuf.
		this.year = (short) year;
		this.month = (byte) month;
		this.day = (byte) day;
		this.wday = (byte) wday;
		this.hour = (byte) hour;
		this.minute = (byte) minute;
		this.second = (byte) second;
		Log.i("XM","month-->"+mBuf[2]+" day-->"+mBuf[3]+" hour-->"+mBuf[5]+" minute-->"+mBuf[6]);
	}
	
	public STimeDay(byte[] timeBuf){
		// timeBuf needs at least 8 bytes; a shorter array makes arraycopy throw.
		System.arraycopy(timeBuf, 0, mBuf, 0, 8);
		year = Packet.byteArrayToShort_Little(timeBuf, 0);
		month = timeBuf[2];
		day = timeBuf[3];
		wday = timeBuf[4];
		hour = timeBuf[5];
		minute = timeBuf[6];
		second = timeBuf[7];
	}

	public byte[] toByteArray() {
		// Returns the internal array itself, not a copy.
		return mBuf;
	}

	public long getTimeInMillis() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		// Calendar months start at 0, so month 3 (March) becomes 2. The fields are read as GMT.
		cal.set(year, month - 1, day, hour, minute, second);
		// getInstance starts at the current instant, so without this line the milliseconds of
		// "now" would leak into the result.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * @return the time in the default local format
	 */
	public String getLocalTime() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		cal.setTimeInMillis(getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat();
		// Shifts the GMT instant into the device zone, so 08:00 GMT shows as 16:00 on a GMT+08:00
		// device.
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());
	}
	/**
	 * @return formatted: HH:mm:ss (24-hour clock)
	 */
	public String getLocalTimeSecond(){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		cal.setTimeInMillis(getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());
	}
	/**
	 * @return formatted: Jan 13,2015
	 */
	public String getLocalTimeYearMonth(){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		cal.setTimeInMillis(getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());
	}
	/**
	 * Builds the same 8-byte layout as the first constructor without creating an object.
	 */
	public static byte[] parseContent(int year, int month, int day, int wday,
			int hour, int minute, int second) {
		byte[] buff = new byte[8];
		System.arraycopy(Packet.shortToByteArray_Little((short) year), 0, buff,
				0, 2);
		buff[2] = (byte) month;
		buff[3] = (byte) day;
		buff[4] = (byte) wday;
		buff[5] = (byte) hour;
		buff[6] = (byte) minute;
		buff[7] = (byte) second;
		return buff;
	}
}
