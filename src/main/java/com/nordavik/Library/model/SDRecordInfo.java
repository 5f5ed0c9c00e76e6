/*
 * Holds a recording's timestamp and a "date time" label. The date and time getters split the label
 * at its first space instead of reading mDate or mTime. With a label "X Y", getmDate returns "X"
 * and getmTime returns "Y".
 */
package com.nordavik.Library.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SDRecordInfo implements Serializable{

    private long mTimeStamp;
    private String mTimeName;
    private String mDate;
    private String mTime;

    public SDRecordInfo(long mTimeStamp,String mTimeName){

        this.mTimeStamp = mTimeStamp;
        this.mTimeName = mTimeName;
    }

    /**
     * A label without a space makes indexOf return -1, so substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private String getDate() {

        return mTimeName.substring(0, mTimeName.indexOf(" "));
    }

    /**
     * With no space, indexOf gives -1, so this starts at index 0 and returns the whole label.
     */
    private String getTime() {

        return mTimeName.substring(mTimeName.indexOf(" ") + 1);
    }

    /**
     * Formats the millisecond timestamp as "yyyy-MM-dd HH:mm:ss" in the given zone, which matches
     * the one-space split above; TimeZone.getTimeZone falls back to GMT for an unknown zone ID.
     */
    private String getmTimeName(long mTimeStamp,String mDeviceTimeZone) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone(mDeviceTimeZone));
        return sdf.format(mTimeStamp);
    }

    public String getmDate(){
        return getDate();
    }

    public String getmTime(){
        return getTime();
    }
    public String getmTimeName() {
        return mTimeName;
    }
    public long getmTimeStamp() {
        return mTimeStamp;
    }
    public void setmDate(String mDate) {
        this.mDate = mDate;
    }
    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
    public void setmTimeName(String mTimeName) {
        this.mTimeName = mTimeName;
    }
    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }
}
