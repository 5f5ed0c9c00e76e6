package com.nordavik.Library.cloud.callback;

/**
 * Hears one cloud request's end on the main thread: the device uid given to the request, the
 * reply (a JSONObject, or the downloaded File or null), the HTTP status and the request's id.
 */
public interface ICloudRequestListener {
    /**
     * data may be null, as for a download that gave no file.
     */
    void onRequestResponse(String uid, Object data, int httpCode, int seq);
}
