package com.nordavik.Library.cloud.bean;

/**
 * One attribute of a cloud device: its name, its type ("bool", "string", ...) and its value.
 */
public class CloudDeviceAttribute {
    public String name;
    public String type;
    /**
     * Untyped. Read it in the form that type names.
     */
    public Object value;
}
