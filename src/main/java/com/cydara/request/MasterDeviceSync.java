/*
 * Plain holder bundling a guest key, one DeviceSync record, an int custom ID and a MAC address,
 * filled through the four-argument constructor or the setters. toString prints only the guest key
 * and the device record. It calls deviceSync.toString() directly, so it throws
 * NullPointerException while deviceSync is null, for example after the no-argument constructor.
 */
package com.cydara.request;

import com.cydara.entity.DeviceSync;

public class MasterDeviceSync {
    private String guestKey;
    private DeviceSync deviceSync;
    private int customID;
    private String macAddr;

    public MasterDeviceSync() {
    }

    public MasterDeviceSync(String guestKey, DeviceSync deviceSync, int customID, String macAddr) {
        this.guestKey = guestKey;
        this.deviceSync = deviceSync;
        this.customID = customID;
        this.macAddr = macAddr;
    }

    public int getCustomID() {
        return customID;
    }

    public DeviceSync getDeviceSync() {
        return deviceSync;
    }

    public String getGuestKey() {
        return guestKey;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setCustomID(int customID) {
        this.customID = customID;
    }

    public void setDeviceSync(DeviceSync deviceSync) {
        this.deviceSync = deviceSync;
    }

    public void setGuestKey(String guestKey) {
        this.guestKey = guestKey;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    @Override
    public String toString() {
        return "MasterDeviceSync{" +
                "guestKey='" + guestKey + '\'' +
                ", deviceSync=" + deviceSync.toString() +
                '}';
    }
}
