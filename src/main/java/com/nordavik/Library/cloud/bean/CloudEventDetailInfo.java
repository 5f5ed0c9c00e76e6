package com.nordavik.Library.cloud.bean;

/**
 * The details of one cloud event.
 */
public class CloudEventDetailInfo {
}
