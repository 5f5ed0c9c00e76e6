package com.nordavik.Library.cloud.bean;

/**
 * The image and video resources of one cloud event.
 */
public class CloudResourceInfo {
    public String imageResourceID;
    public String videoResourceID;
    public String eventID;

    @Override
    public String toString() {
        // Missing ids print as null inside the quotes, as string concatenation writes null that
        // way.
        return "CloudResourceInfo{eventID='" + eventID + "', imageResourceID='" + imageResourceID
                + "', videoResourceID='" + videoResourceID + "'}";
    }
}
