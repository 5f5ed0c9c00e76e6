// Stand-in for a piece of the Baidu push SDK (not served): turns data into the hex digest that
// the image caches use as a key.
package com.baidu.android.pushservice.j;

import java.security.MessageDigest;

public class e {
    /** The MD5 digest of data as hex, upper-case when upperCase; null if there is no MD5. */
    public static String a(byte[] data, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception ex) {
            return null;
        }
    }
}
