/*
 * Holds the permission strings for one device_id, with separate p_storage, p_alert, p_live and
 * p_tel values. Every field starts as an empty string rather than null, so a getter returns ""
 * until a setter stores something else, possibly null. It does not extend HttpResult and carries
 * no status of its own.
 */
package com.cydara.entity;

public class VasAllDevicePermissionReuslt {
    private String device_id = "";
    private String p_storage = "";
    private String p_alert = "";
    private String p_live = "";
    private String p_tel = "";

    public String getDevice_id() {
        return device_id;
    }

    public String getP_alert() {
        return p_alert;
    }

    public String getP_live() {
        return p_live;
    }

    public String getP_storage() {
        return p_storage;
    }

    public String getP_tel() {
        return p_tel;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setP_alert(String p_alert) {
        this.p_alert = p_alert;
    }

    public void setP_live(String p_live) {
        this.p_live = p_live;
    }

    public void setP_storage(String p_storage) {
        this.p_storage = p_storage;
    }

    public void setP_tel(String p_tel) {
        this.p_tel = p_tel;
    }

    @Override
    public String toString() {
        return "VasAllDevicePermissionReuslt{" +
                "device_id='" + device_id + '\'' +
                ", p_storage='" + p_storage + '\'' +
                ", p_alert='" + p_alert + '\'' +
                ", p_live='" + p_live + '\'' +
                ", p_tel='" + p_tel + '\'' +
                '}';
    }
}
