package com.cydara.utils;

import okio.ByteString;

public class MD5 {

    /**
     * The MD5 digest of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    public String getMD5ofStr(String str) {
        // Hashes the UTF-8 bytes, so the platform charset never changes the result.
        return ByteString.encodeUtf8(str).md5().hex();
    }
}
