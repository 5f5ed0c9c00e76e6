package com.nordavik.Library.cloud.bean;

/**
 * The accounts a device is bound to: the reply's code (the HTTP status on success) and the uid.
 */
public class CloudDeviceBindInfo {
    /**
     * Public fields with no defaults: 0 and null until filled.
     */
    public int code;
    public String uid;
}
