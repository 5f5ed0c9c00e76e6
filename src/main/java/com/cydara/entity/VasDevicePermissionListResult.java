/*
 * Mutable bean pairing one string with a list of per-device entries. Both start null, so callers
 * must check them before use. toString prints the list through its elements' own toString.
 */
package com.cydara.entity;

import java.util.List;

public class VasDevicePermissionListResult {

    private String fcouponid;
    private List<VasAllDevicePermissionReuslt> devices_packages;

    public List<VasAllDevicePermissionReuslt> getDevices_packages() {
        return devices_packages;
    }

    public String getFcouponid() {
        return fcouponid;
    }

    public void setDevices_packages(List<VasAllDevicePermissionReuslt> devices_packages) {
        this.devices_packages = devices_packages;
    }

    public void setFcouponid(String fcouponid) {
        this.fcouponid = fcouponid;
    }

    @Override
    public String toString() {
        return "VasDevicePermissionListResult{" +
                "fcouponid='" + fcouponid + '\'' +
                ", devices_packages=" + devices_packages +
                '}';
    }
}
