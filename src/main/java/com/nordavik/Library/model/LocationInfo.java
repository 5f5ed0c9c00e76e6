/*
 * Plain holder for a saved location entry: a database id, device UID, location name, timestamp
 * kept as an unparsed string, and a picture path. It has no ORMLite annotations, so it is not
 * mapped to a table here.
 */
package com.nordavik.Library.model;

public class LocationInfo {

    private long DBID;
    private String mUID;
    private String mLocationName;
    private String mTimeStamp;
    private String mPicturePath;

    /**
     * The UID argument is stored in mUID; every value is kept as given, without checks.
     */
    public LocationInfo(long DBID, String UID, String mLocationName, String mTimeStamp, String mPicturePath) {
        this.DBID = DBID;
        this.mUID = UID;
        this.mLocationName = mLocationName;
        this.mTimeStamp = mTimeStamp;
        this.mPicturePath = mPicturePath;
    }

    public long getDBID() {
        return DBID;
    }

    public String getmLocationName() {
        return mLocationName;
    }

    public String getmPicturePath() {
        return mPicturePath;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public String getmUID() {
        return mUID;
    }

    public void setDBID(long DBID) {
        this.DBID = DBID;
    }

    public void setmLocationName(String mLocationName) {
        this.mLocationName = mLocationName;
    }

    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public void setmUID(String mUID) {
        this.mUID = mUID;
    }
}
