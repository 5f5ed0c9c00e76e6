/*
 * Mutable bean carrying a status and an order id, both null until set, plus a nested class of
 * three string type constants.
 */
package com.cydara.entity;

public class VasPermissionResult {

    /**
     * These are Strings, so compare them with equals rather than ==.
     */
    public static class VasType {
        public static final String PLAYBACK = "1";
        public static final String ALARM = "2";
        public static final String LIVE = "3";

    }

    private String status;
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "VasPermissionResult{" +
                "status='" + status + '\'' +
                ", orderid='" + orderid + '\'' +
                '}';
    }

}
