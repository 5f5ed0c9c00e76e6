package com.gizwits.gizwifisdk.enumration;

/**
 * Stand-in for the Gizwits cloud SDK's result codes: the codes the stand-in cloud and hosts answer
 * with. getResult() is the number the app compares (0 = success).
 */
public enum GizWifiErrorCode {
	GIZ_SDK_SUCCESS(0),
	GIZ_SDK_PARAM_INVALID(8001),
	GIZ_SDK_DEVICE_NOT_READY(8002),
	GIZ_SDK_DEVICE_NOT_SUBSCRIBED(8003),
	GIZ_SDK_DEVICE_CONFIG_TIMEOUT(8004),
	GIZ_SDK_START_SUCCESS(8005),
	GIZ_OPENAPI_TOKEN_INVALID(9001),
	GIZ_OPENAPI_USER_NOT_EXIST(9002),
	GIZ_OPENAPI_USERNAME_PASSWORD_ERROR(9003),
	GIZ_OPENAPI_USERNAME_UNAVALIABLE(9004),
	GIZ_OPENAPI_CODE_INVALID(9005),
	GIZ_OPENAPI_DEVICE_NOT_FOUND(9006);

	private final int result;

	GizWifiErrorCode(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
