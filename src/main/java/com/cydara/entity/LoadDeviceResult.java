/*
 * Holds a device list answer: counts received as text, a remaining count, an upgrade flag, an
 * encoded device info string and a bar-separated upgrade check list. getDevices hands the
 * DeviceInfo string to DeviceInfoCastUtils to build DeviceSync objects, and getRetUpgCheckList
 * splits the check list into its parts. Both work from the stored text on every call, and nothing
 * is cached.
 */
package com.cydara.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydara.utils.DeviceInfoCastUtils;

import java.util.List;

public class LoadDeviceResult extends HttpResult {
    private String LastUpgradeFlag;
    private String AllDeviceCount;
    private String ResponeCount;
    private int SurplusCount;
    private String DeviceInfo;
    private String UpgCheckList;

    public String getAllDeviceCount() {
        return AllDeviceCount;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public List<DeviceSync> getDevices() {
        // Parses the current DeviceInfo again on every call, so keep the returned list when it is
        // needed more than once.
        return DeviceInfoCastUtils.getDevices(getDeviceInfo());
    }


    public String getLastUpgradeFlag() {
        return LastUpgradeFlag;
    }

    public String getResponeCount() {
        return ResponeCount;
    }

    /**
     * Splits the "|"-separated upgrade check list; empty when there is none.
     */
    @NonNull
    public String[] getRetUpgCheckList() {
        // Null or "" gives an empty array rather than null. Otherwise the text is split on a
        // literal bar, which is escaped because split takes a regex: "a|b|c" gives three items.
        // Trailing empty parts are dropped, so "a|b|" gives two.
        if (TextUtils.isEmpty(UpgCheckList)) {
            return new String[]{};
        } else {
            return UpgCheckList.split("\\|");
        }
    }

    public int getSurplusCount() {
        return SurplusCount;
    }

    public String getUpgCheckList() {
        return UpgCheckList;
    }

    public void setAllDeviceCount(String allDeviceCount) {
        AllDeviceCount = allDeviceCount;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setLastUpgradeFlag(String lastUpgradeFlag) {
        LastUpgradeFlag = lastUpgradeFlag;
    }

    public void setResponeCount(String responeCount) {
        ResponeCount = responeCount;
    }

    public void setSurplusCount(int surplusCount) {
        SurplusCount = surplusCount;
    }

    public void setUpgCheckList(String upgCheckList) {
        UpgCheckList = upgCheckList;
    }

    @Override
    public String toString() {
        return "LoadDeviceResult{" +
                super.toString() + ", LastUpgradeFlag='" + LastUpgradeFlag + '\'' +
                ", AllDeviceCount='" + AllDeviceCount + '\'' +
                ", ResponeCount='" + ResponeCount + '\'' +
                ", SurplusCount=" + SurplusCount +
                ", DeviceInfo='" + DeviceInfo + '\'' +
                ", UpgCheckList='" + UpgCheckList + '\'' +
                '}';
    }
}
