/*
 * Reply of deviceBindMaster; it adds no field, so only error_code is read.
 */
package com.cydara.entity;

public class DeviceBindMasterResult extends HttpResult {
}
