/*
 * Describes one camera preset position: its device-side index, a display name, a picture path and
 * a save time kept as a String. compareTo orders instances by the index alone, so Collections.sort
 * puts presets in ascending index order.
 */
package com.company.pg600.ysx_video;

/**
 * 预置位信息
 */

public class LocationInfo implements Comparable {

    private int mDevLocation;  //镜头预置位
    private String mLocationName; //预置位名称
    private String mPicturePath; //预置位图片路径
    /**
     * Kept as a String of milliseconds; ordering ignores it.
     */
    private String mSaveTimeMillis; //预置位保存时间

    public LocationInfo(int mDevLocation, String mLocationName, String mPicturePath, String mSaveTimeMillis) {
        this.mDevLocation = mDevLocation;
        this.mLocationName = mLocationName;
        this.mPicturePath = mPicturePath;
        this.mSaveTimeMillis = mSaveTimeMillis;
    }

    //根据预置位的顺序进行排序，升序
    @Override
    public int compareTo(Object o) {
        // Subtracts indices: 2 against 5 gives -3, so index 2 sorts first. The raw Comparable type
        // means a non-LocationInfo argument throws ClassCastException, and two presets with one
        // index compare equal whatever their names.
        return this.mDevLocation-((LocationInfo)o).getmDevLocation();
    }

    public int getmDevLocation() {
        return mDevLocation;
    }

    public String getmLocationName() {
        return mLocationName;
    }

    public String getmPicturePath() {
        return mPicturePath;
    }

    public String getmSaveTimeMillis() {
        return mSaveTimeMillis;
    }

    public void setmDevLocation(int mDevLocation) {
        this.mDevLocation = mDevLocation;
    }

    public void setmLocationName(String mLocationName) {
        this.mLocationName = mLocationName;
    }

    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    public void setmSaveTimeMillis(String mSaveTimeMillis) {
        this.mSaveTimeMillis = mSaveTimeMillis;
    }
}
