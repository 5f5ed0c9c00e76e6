/*
 * Holds one event for a camera UID: its int type code, date, time and timestamp strings, file
 * path, thumbnail path and a cloud flag. It is a mutable bean: the constructor sets every field
 * and each field has a getter and setter. Serializable lets an instance travel whole, such as in
 * an Intent extra or Bundle, using default Java serialization of its fields.
 */
package com.company.pg600.ysx_video;

import java.io.Serializable;

/**
 * 事件消息内容(录像和快照)
 */

public class EventInfo implements Serializable {
    private String mUID;
    private int mType; //事件的类型
    /**
     * Date, time and timestamp are separate strings; nothing here parses them or checks that they
     * agree.
     */
    private String mDate;
    private String mTime;
    private String mTimeStamp;
    private String mPath;
    private String recordThumbPath;

    /**
     * Set through the constructor or setCloudEvent; its getter follows the JavaBeans isX form for
     * booleans.
     */
    private boolean isCloudEvent;

    /**
     * Six String parameters, so swapping mPath and recordThumbPath, or mDate and mTime, still
     * compiles; argument order is the only guard.
     */
    public EventInfo(String mUID, int mType,
                     String mDate, String mTime,
                     String mTimeStamp, String mPath,String recordThumbPath,boolean isCloudEvent) {

        this.mUID = mUID;
        this.mType = mType;
        this.mDate = mDate;
        this.mTime = mTime;
        this.mTimeStamp = mTimeStamp;
        this.mPath = mPath;
        this.recordThumbPath = recordThumbPath;
        this.isCloudEvent = isCloudEvent;
    }

    public String getRecordThumbPath() {
        return recordThumbPath;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmPath() {
        return mPath;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public int getmType() {
        return mType;
    }

    public String getmUID() {
        return mUID;
    }

    public boolean isCloudEvent() {
        return isCloudEvent;
    }

    public void setCloudEvent(boolean isCloudEvent) {
        this.isCloudEvent = isCloudEvent;
    }

    public void setRecordThumbPath(String recordThumbPath) {
        this.recordThumbPath = recordThumbPath;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmUID(String mUID) {
        this.mUID = mUID;
    }
}
