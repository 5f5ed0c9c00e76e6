/*
 * Maps one event record to the ORMLite table "event_message", with columns for a generated id,
 * device UID, event type, message and time. eventID has no column, so it is kept only in memory.
 * Sorting uses compareTo, which orders records by the numeric value of their time strings.
 */
package com.nordavik.Library.model;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "event_message")
public class EventMsg implements Serializable,Comparable{

    /**
     * ORMLite fills this in with the database-generated id when the row is created.
     */
    @DatabaseField(columnName = "_id",generatedId = true)
    private long DBID;

    /**
     * Not annotated, so it is not saved and reads back as null after a query.
     */
    private String eventID;

    @DatabaseField(columnName ="device_uid")
    private String mUID;

    @DatabaseField(columnName = "event_type")
    private int mEventType;

    @DatabaseField(columnName = "event_message")
    private String mEventMessage;

    @DatabaseField(columnName = "event_time")
    private String mEventTime;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows.
     */
    public EventMsg() {
    }

    public EventMsg(String UID, int type, String mEventMessage, String time) {
        this.mUID = UID;
        this.mEventType = type;
        this.mEventMessage = mEventMessage;
        this.mEventTime = time;
    }

    /**
     * Sorts newest first by parsing both times as longs. A non-numeric time throws
     * NumberFormatException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // The argument is cast to EventMsg, so any other type throws ClassCastException. For
        // example, if this record's time is 100 and the other's is 200, the result is 1, so this
        // record sorts after the other.
        return Long.valueOf(((EventMsg) o).getmEventTime()).compareTo(Long.valueOf(mEventTime));
    }

    public long getDBID() {
        return DBID;
    }

    public String getEventID() {
        return eventID;
    }

    public String getmEventMessage() {
        return mEventMessage;
    }

    public String getmEventTime() {
        return mEventTime;
    }

    public int getmEventType() {
        return mEventType;
    }

    public String getmUID() {
        return mUID;
    }

    public void setDBID(long DBID) {
        this.DBID = DBID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setmEventMessage(String mEventMessage) {
        this.mEventMessage = mEventMessage;
    }

    public void setmEventTime(String mEventTime) {
        this.mEventTime = mEventTime;
    }

    public void setmEventType(int mEventType) {
        this.mEventType = mEventType;
    }

    public void setmUID(String mUID) {
        this.mUID = mUID;
    }
}
