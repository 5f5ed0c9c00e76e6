package com.cydara.entity;

/**
 * Reply of the value-added service: the error code and the data it carries.
 */
public class VasBaseResult<T> extends HttpResult {
    /**
     * T is set per call, for example a String for getPlaybackDownloadUrl.
     */
    private T data;

    public T getData() {
        return data;
    }
}
