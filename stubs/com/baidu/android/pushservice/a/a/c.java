// Stand-in for a piece of the Baidu push SDK (not served): the cache interface that the image
// caches b (disk) and f (memory) implement.
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;

interface c {
    /** Keeps the bitmap under the key. */
    void a(String key, Bitmap bitmap);
}
