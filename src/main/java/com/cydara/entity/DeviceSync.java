/*
 * Describes one device record for syncing: its ID, secret key, modification time, remark name, and
 * several flag strings that start with defaults. getSecretKey reports "0" for an empty key.
 * getModifyTime turns the text null into "0", and setModifyTime applies the same rule when
 * writing. It is a plain value object that can be built empty or from its four main values.
 */
package com.cydara.entity;

import android.text.TextUtils;

public class DeviceSync {
    private String deviceID;
    /**
     * These defaults apply to both constructors, because the four-argument one replaces only the
     * ID, secret key, modify time and remark name.
     */
    private String deviceInfoVersion = "0";
    private String groupID = "0";
    private String permission = "0";
    private String secretKey = "";
    private String modifyTime = "";
    private String remarkName = "";
    private String dropFlag = "1";

    public DeviceSync(){}
    /**
     * Stores modifyTime as given, without the null-text check in setModifyTime. getModifyTime
     * still normalizes it on read, but toString shows the raw value.
     */
    public DeviceSync(String deviceID, String secretKey, String modifyTime, String remarkName){
        this.deviceID = deviceID;
        this.secretKey = secretKey;
        this.modifyTime = modifyTime;
        this.remarkName =remarkName;
    }
    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceInfoVersion() {
        return deviceInfoVersion;
    }

    public String getDropFlag() {
        return dropFlag;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getModifyTime() {
        // Maps only the literal strings "null" and "NULL" to "0". Any other value, including a
        // real null, is returned unchanged.
        return "null".equals(modifyTime)||"NULL".equals(modifyTime)? "0" :modifyTime;
    }

    public String getPermission() {
        return permission;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSecretKey() {
        // TextUtils.isEmpty is true for both null and "", so either one comes back as "0".
        return TextUtils.isEmpty(secretKey)?"0":secretKey;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceInfoVersion(String deviceInfoVersion) {
        this.deviceInfoVersion = deviceInfoVersion;
    }

    public void setDropFlag(String dropFlag) {
        this.dropFlag = dropFlag;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = "null".equals(modifyTime)||"NULL".equals(modifyTime)? "0" :modifyTime;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        return "SyncDeviceManger{" +
                "deviceID='" + deviceID + '\'' +
                ", deviceInfoVersion='" + deviceInfoVersion + '\'' +
                ", groupID='" + groupID + '\'' +
                ", permission='" + permission + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", dropFlag='" + dropFlag + '\'' +
                '}';
    }
}
