// Stand-in for a piece of the Baidu push SDK (not served): turns data into the hex digest that
// the image caches use as a key.
package com.baidu.android.pushservice.j;

import java.util.Locale;

import okio.ByteString;

public class e {
    /** The MD5 digest of data as hex, upper-case when upperCase. */
    public static String a(byte[] data, boolean upperCase) {
        String hex = ByteString.of(data).md5().hex();
        return upperCase ? hex.toUpperCase(Locale.ROOT) : hex;
    }
}
