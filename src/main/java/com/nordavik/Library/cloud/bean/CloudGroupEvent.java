package com.nordavik.Library.cloud.bean;

/**
 * The latest group of a device's cloud events.
 */
public class CloudGroupEvent {
}
