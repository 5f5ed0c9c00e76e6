package com.cydara.utils;

/**
 * An error code reported by the server. The message is the bare code, which is how
 * ProgressSubscriber tells it from a local failure.
 */
public class ApiException extends RuntimeException {

    /**
     * The code becomes getMessage() unchanged, so pass the server's code alone.
     */
    public ApiException(String code) {
        super(code);
    }
}
