/*
 * Holds a device's Wi-Fi settings as raw byte arrays and single bytes. The getters and setters
 * return and store the same array references with no copying, so a change made through one holder
 * of an array is seen by the other.
 */
package com.nordavik.Library.model;

public class DevWiFiInfo {

    /**
     * The sizes set here are replaced by whatever arrays the constructor receives, so a caller's
     * array of any length, or null, becomes the stored value.
     */
    byte[] devSsid = new byte[32];
    byte[] devPassword = new byte[32];
    byte devMode;
    byte devEnctype;
    byte devSignal;
    byte devStatus;
    byte[] devIp = new byte[16];
    byte[] devMac = new byte[18];

    /**
     * Stores each argument as given; the arrays are kept by reference, not copied.
     */
    public DevWiFiInfo(byte[] devSsid, byte[] devPassword, byte devMode, byte devEnctype, byte devSignal, byte devStatus, byte[] devIp, byte[] devMac) {

        this.devSsid = devSsid;
        this.devPassword = devPassword;
        this.devMode = devMode;
        this.devEnctype = devEnctype;
        this.devSignal = devSignal;
        this.devStatus = devStatus;
        this.devIp = devIp;
        this.devMac = devMac;
    }

    public byte getDevEnctype() {
        return devEnctype;
    }

    public byte[] getDevIp() {
        return devIp;
    }

    public byte[] getDevMac() {
        return devMac;
    }

    public byte getDevMode() {
        return devMode;
    }

    public byte[] getDevPassword() {
        return devPassword;
    }

    public byte getDevSignal() {
        return devSignal;
    }

    public byte[] getDevSsid() {
        return devSsid;
    }

    public byte getDevStatus() {
        return devStatus;
    }

    public void setDevEnctype(byte devEnctype) {
        this.devEnctype = devEnctype;
    }

    public void setDevIp(byte[] devIp) {
        this.devIp = devIp;
    }

    public void setDevMac(byte[] devMac) {
        this.devMac = devMac;
    }

    public void setDevMode(byte devMode) {
        this.devMode = devMode;
    }

    public void setDevPassword(byte[] devPassword) {
        this.devPassword = devPassword;
    }

    public void setDevSignal(byte devSignal) {
        this.devSignal = devSignal;
    }

    public void setDevSsid(byte[] devSsid) {
        this.devSsid = devSsid;
    }

    public void setDevStatus(byte devStatus) {
        this.devStatus = devStatus;
    }
}
