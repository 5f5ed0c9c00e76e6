/*
 * Holds the details of a shared device: the device ID and guest key, the sharer's ID and name, the
 * device's remark name and a permission string. All values stay as the strings received, with no
 * parsing or defaults applied. Its toString puts the HttpResult text in front of these six fields.
 */
package com.cydara.entity;

public class GetSharedDeviceInfoResult extends HttpResult{
    private String DeviceID;
    private String GuestKey;
    private String SharerID;
    private String SharerName;
    private String DeviceRemarkName;
    /**
     * Kept as raw text; this class does not interpret it.
     */
    private String Permission;

    public String getDeviceID() {
        return DeviceID;
    }

    public String getDeviceRemarkName() {
        return DeviceRemarkName;
    }

    public String getGuestKey() {
        return GuestKey;
    }

    public String getPermission() {
        return Permission;
    }

    public String getSharerID() {
        return SharerID;
    }

    public String getSharerName() {
        return SharerName;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public void setDeviceRemarkName(String DeviceRemarkName) {
        this.DeviceRemarkName = DeviceRemarkName;
    }

    public void setGuestKey(String GuestKey) {
        this.GuestKey = GuestKey;
    }

    public void setPermission(String Permission) {
        this.Permission = Permission;
    }

    public void setSharerID(String SharerID) {
        this.SharerID = SharerID;
    }

    public void setSharerName(String SharerName) {
        this.SharerName = SharerName;
    }

    @Override
    public String toString() {
        return "GetSharedDeviceInfoResult{" +
                super.toString()+
                "DeviceID='" + DeviceID + '\'' +
                ", GuestKey='" + GuestKey + '\'' +
                ", SharerID='" + SharerID + '\'' +
                ", SharerName='" + SharerName + '\'' +
                ", DeviceRemarkName='" + DeviceRemarkName + '\'' +
                ", Permission='" + Permission + '\'' +
                '}';
    }
}
