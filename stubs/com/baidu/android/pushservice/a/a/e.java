// Stand-in for a piece of the Baidu push SDK (not served): tells which image URIs the loader can
// fetch.
package com.baidu.android.pushservice.a.a;

import android.net.Uri;

public class e {
    /** True for an http, https or file URI. */
    public static boolean a(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("file");
    }
}
