/*
 * Holds one camera channel's battery level, which stays -1 until setBatteryLevel is called;
 * Serializable so it can be written with Java serialization.
 */
package com.nordavik.Library.model;

import java.io.Serializable;

public class BatteryCamInfo implements Serializable {

    private int iChannel;

    private int batteryLevel = -1;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getChannel() {
        return iChannel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setChannel(int iChannel) {
        this.iChannel = iChannel;
    }
}
