package com.nordavik.Library.cloud.bean;

/**
 * An action of a cloud device, such as the cloudstorage_beta service.
 */
public class CloudDeviceAction {
}
