/*
 * Disk cache that stores bitmaps as PNG files named after their key in one directory and passes
 * often-read entries to a next cache. Reads decode each file in two passes, first for bounds and
 * then with a sample size, and count hits per key. Writes create the directory, compress the
 * bitmap and set the count to 1. Hit counts live only in memory and are lost with the instance.
 */
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 只支持png
 */
class b implements c {
    private String cacheDir;
    /**
     * A key that is absent here counts as 0.
     */
    private Map<String, Integer> useCounts;//缓存使用的计数
    private int minUses;//达到此使用次数后移入下一级缓存
    private int maxPixels;//最大像素数，用来计算采样率
    private c nextCache;

    public b(String cacheDir, int minUses, int maxPixels, c fallback) {
        this.cacheDir = cacheDir;
        this.useCounts = new HashMap<String, Integer>();
        this.minUses = minUses;
        this.maxPixels = maxPixels;
        this.nextCache = fallback;
    }

    public Bitmap a(String uri) {
        // 如果文件存在，才往下执行
        if (b(uri)) {
            // The bounds-only decode fills opts with the image size without allocating pixels; the
            // real decode then uses the sample size computed from opts, -1 and maxPixels.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(c(uri),opts);
            //采样率，用来优化尺寸
            opts.inSampleSize = com.baidu.android.pushservice.a.a.a.a(opts,-1,maxPixels);
            opts.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(c(uri), opts);
            // A file that cannot be decoded yields null, and the hit is not counted.
            if (bitmap == null) return null;

            // With minUses 3, the first two hits store counts 1 and 2, and the third passes the
            // bitmap on and drops the count.
            Integer useCount = useCounts.get(uri);
            if (useCount == null) {
                useCount = 0;
            }
            // With minUses equal to 1, the first disk hit copies the bitmap into the next cache and
            // resets its count.
            if (useCount + 1 >= minUses && nextCache != null) {
                // 增加到下一级缓存中
                nextCache.a(uri, bitmap);
                useCounts.remove(uri);

            } else {
                // 继续增加缓存计数
                useCounts.put(uri, useCount + 1);
            }
            return bitmap;
        }

        // didn't find it in the data directory
        return null;
    }

    @Override
    public void a(String uri, Bitmap object) {
        File f = new File(c(uri));
        File pf = f.getParentFile();
            // 如果父目录还没创建，那么就创建它
        if (pf != null && !pf.exists()) {
            pf.mkdirs();
        }

        OutputStream os = null;
        try {
            os = new FileOutputStream(f);
            object.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            // Reached only when compress and flush did not throw; write errors are swallowed, and
            // an existing file for the key is overwritten.
            useCounts.put(uri, 1);

        } catch (Exception e) {
            //什么也不做
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Checks existence only; a file that exists but cannot be decoded still makes a return null.
     */
    public boolean b(String uri) {
        File f = new File(c(uri));
        return f.exists();
    }

    /**
     * The path is cacheDir, a slash, the key and ".png", with the key used as given.
     */
    String c(String key) {
        return cacheDir + "/" + key + ".png";
    }
}
