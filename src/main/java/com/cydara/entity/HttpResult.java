package com.cydara.entity;

/**
 * Base of every reply of the account and device cloud. error_code "0" means success and "23"
 * means not logged in.
 */
public class HttpResult {
    /**
     * Kept as text: success is the string "0", not a number.
     */
    private String error_code;

    public String getError_code() {
        return error_code;
    }

    @Override
    public String toString() {
        return "HttpResult{error_code='" + error_code + "'}";
    }
}
