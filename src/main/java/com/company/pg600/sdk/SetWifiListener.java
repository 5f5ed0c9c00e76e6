/*
 * Callback that hands a Wi-Fi SSID and key to its implementer.
 */
package com.company.pg600.sdk;

public interface SetWifiListener {
    //设置 wifi
     void set(String ssid,String key);
}
