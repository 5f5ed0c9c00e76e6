/*
 * Loads bitmaps for a set of URIs through two cache levels, memory first and then disk, and
 * fetches only the misses with a background task before reporting. The single shared instance
 * wires the disk cache so that every disk hit is also placed in the 20-entry memory cache. Except
 * for an empty request, results are reported as an array in the order of the given URIs. A slot is
 * null when its URI fails the e.a check, has an empty key, or could not be loaded.
 */
package com.baidu.android.pushservice.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载图片，先从内存和磁盘缓存中查找，缺少的再去加载
 */
public class d {

    private static d instance;
    private f memoryCache;
    private b diskCache;
    private int maxPixels;
    public static final String a = Environment.getExternalStorageDirectory().getPath()
            + "/baidu/pushservice/imagecache/";
    private d() {
        // 1920 × 1080 = 2,073,600 pixels, passed to both the disk cache and the loading task.
        maxPixels = 1920 * 1080;
        memoryCache = new f(20);//最大数为20
        // minUses 1 with the memory cache as the next level means every disk hit is copied into
        // memory.
        diskCache = new b(a, 1, maxPixels, memoryCache);//最小数为1
    }

    public static d a() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    // load cached
    private Bitmap[] a(Uri... uris) {
        /*先从本地加载数据*/
        Bitmap[] result = new Bitmap[uris.length];
        // Each slot is filled on its own: memory is tried first, then disk.
        for (int i = 0; i < result.length; ++i) {
            if (!com.baidu.android.pushservice.a.a.e.a(uris[i])){
                result[i] = null;
                continue;
            }
            // The cache key is computed from the URI string's bytes; an empty key leaves the slot
            // null.
            String url = com.baidu.android.pushservice.j.e.a(uris[i].toString().getBytes(), false);
            if (!TextUtils.isEmpty(url)){
                result[i] = memoryCache.a(url);
                if (result[i] == null) {
                    result[i] = diskCache.a(url);
                }
            }
        }
        return result;
    }

    public void a(Context ctx, final a.a_2 callback, final Uri... uris) {
        // Null or empty input calls back at once with no bitmaps.
        if (uris == null || uris.length < 1) {
            callback.a();
            return;
        }
        // 过滤出缓存中没有的图片
        final List<Uri> pending = new ArrayList<Uri>();
        for (int i = 0; i < uris.length; ++i) {
            if ( !com.baidu.android.pushservice.a.a.e.a(uris[i]) )
                continue;
            String url = com.baidu.android.pushservice.j.e.a(uris[i].toString().getBytes(), false);

            if (!TextUtils.isEmpty(url)){
                // The disk probe decodes the file and, through promotion, copies it into memory,
                // so the final lookup finds it there; the memory probe also refreshes that entry's
                // access time.
                if (memoryCache.a(url) == null && diskCache.a(url) == null) {
                    // 缓存中没有找到，需要去加载
                    pending.add(uris[i]);
                }
            }
        }

        // When nothing is missing, the callback runs synchronously on the caller's thread.
        if (pending.isEmpty()) {
            // 全部都在缓存中
            callback.a(a(uris));
            return;
        }

        // Only the missing URIs go to the task, and its callback pairs bitmaps[i] with
        // pending.get(i), so both rely on the same order.
        a task = new a(maxPixels, new a.a_2() {
            @Override
            public void a(Bitmap... bitmaps) {
                // Null bitmaps are skipped. After the rest are stored in both caches, a full
                // lookup over the original uris builds the result, so URIs that failed to load
                // come back null.
                if (bitmaps != null) {
                    for (int i = 0; i < bitmaps.length; ++i) {
                        if ((bitmaps[i] != null)){
                            String url = com.baidu.android.pushservice.j.e.a(pending.get(i).toString().getBytes(), false);
                            d.this.diskCache.a(url, bitmaps[i]);
                            d.this.memoryCache.a(url, bitmaps[i]);//save
                        }
                    }
                }
                // 全部处理之后再去回调
                callback.a(d.this.a(uris));
            }
        }, pending.toArray(new Uri[pending.size()]));
        task.start();
    }

}
