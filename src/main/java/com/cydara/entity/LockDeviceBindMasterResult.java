/*
 * Holds the result of binding a device: the device ID with its secret key and guest key, alongside
 * the HttpResult fields. Values are stored as received, and its toString puts the inherited text
 * in front of these three fields.
 */
package com.cydara.entity;

public class LockDeviceBindMasterResult extends HttpResult{
    private String DeviceID;
    private String SecretKey;
    private String GuestKey;

    public String getDeviceID() {
        return DeviceID;
    }

    public String getGuestKey() {
        return GuestKey;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public void setGuestKey(String GuestKey) {
        this.GuestKey = GuestKey;
    }

    public void setSecretKey(String SecretKey) {
        this.SecretKey = SecretKey;
    }

    @Override
    public String toString() {
        return "LockDeviceBindMasterResult{" +
                super.toString()+
                "DeviceID='" + DeviceID + '\'' +
                ", SecretKey='" + SecretKey + '\'' +
                ", GuestKey='" + GuestKey + '\'' +
                '}';
    }
}
