package com.nordavik.Library.cloud.bean;

/**
 * A device's list of cloud events.
 */
public class CloudEventBean {
}
