package com.cydara.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public class SHA {

    /**
     * The SHA-256 digest of the UTF-8 bytes of the text, as 64 lower-case hex digits.
     */
    public static String SHA256(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Neither declared exception can arise from this body, yet callers must still handle them.
        return ByteString.encodeUtf8(str).sha256().hex();
    }
}
