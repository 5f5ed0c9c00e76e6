/*
 * Data holder for one cloud device, keeping its type string, uid, attribute list and action list,
 * with a toString that also logs a summary.
 */
package com.nordavik.Library.cloud.bean;

import com.nordavik.Library.util.L;

import java.util.List;

/**
 * Des:云设备
 */
public class CloudDeviceInfo {
    /**
     * Each constant carries the lowercase string that ends up in the type field; the typed
     * constructor converts through getDeviceType.
     */
    public enum DeviceType{
        main("main"), share("share");

        private String type;

        private DeviceType(String type){
            this.type = type;
        }

        public String getDeviceType(){
            return type;
        }
    }

    /**
     * Holds the string form of DeviceType; after the no-argument constructor it is null until
     * assigned.
     */
    public String type;
    public String uid;
    public List<CloudDeviceAttribute> attributes;
    public List<CloudDeviceAction> actions;


    public CloudDeviceInfo() {
    }

    public CloudDeviceInfo(DeviceType type, String uid, List<CloudDeviceAttribute> attributes, List<CloudDeviceAction> actions) {
        this.type = type.getDeviceType();
        this.uid = uid;
        this.attributes = attributes;
        this.actions = actions;
    }

    /**
     * Returns "" when attributes is null; otherwise "**" followed by one name/value/type entry per
     * attribute, each closed by "**", so two attributes give "**name = a,...**name = b,...**".
     * Each call also logs the summary with L.i.
     */
    @Override
    public String toString() {
        String str = "";

        if (attributes != null){
            str = "**";
            for (int i=0; i<attributes.size(); i++){
                CloudDeviceAttribute attribute = attributes.get(i);
                str += "name = "+attribute.name+",value = "+attribute.value+ ", type = " + attribute.type+"**";
            }
            L.i("CloudService", "type = " + type + ",+ uid = " + uid + ",attributes.size = " + attributes.size() +", str = " + str);
        }
        return str;
    }
}
