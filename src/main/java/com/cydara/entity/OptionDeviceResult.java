/*
 * Shared reply of addDevice, modifyDevice, deleteDevice and upgradeDeviceInfo; it carries
 * error_code only.
 */
package com.cydara.entity;

public class OptionDeviceResult extends HttpResult {
}
