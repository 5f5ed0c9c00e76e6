/*
 * Holds a device ID with its guest key and secret key. The fields are package-private, and the
 * class has no toString of its own, so printing uses the inherited one.
 */
package com.cydara.entity;

public class GetDevicePwdResult extends  HttpResult {
    String DeviceID;
    String GuestKey;
    String SecretKey;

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
}
