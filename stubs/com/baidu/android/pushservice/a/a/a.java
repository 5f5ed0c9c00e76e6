// Stand-in for a piece of the Baidu push SDK (not served): the thread that loads images missing
// from the caches, and the sample-size rule the caches decode with.
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class a extends Thread {

    /** Hears the loaded bitmaps, in the order of the URIs (null where one failed). */
    public interface a_2 {
        void a(Bitmap... bitmaps);
    }

    private final int maxPixels;
    private final a_2 callback;
    private final Uri[] uris;

    public a(int maxPixels, a_2 callback, Uri... uris) {
        this.maxPixels = maxPixels;
        this.callback = callback;
        this.uris = uris;
    }

    /**
     * The smallest power of two that brings the image to at most maxNumOfPixels pixels and, when
     * minSideLength is not -1, keeps its shorter side at least minSideLength; 1 when the size is
     * unknown.
     */
    public static int a(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
        long w = opts.outWidth;
        long h = opts.outHeight;
        if (w <= 0 || h <= 0) {
            return 1;
        }
        int size = 1;
        while (maxNumOfPixels > 0 && (w / size) * (h / size) > maxNumOfPixels
                && (minSideLength == -1 || Math.min(w, h) / (size * 2) >= minSideLength)) {
            size *= 2;
        }
        return size;
    }

    @Override
    public void run() {
        Bitmap[] bitmaps = new Bitmap[uris.length];
        for (int i = 0; i < uris.length; i++) {
            try {
                byte[] data = read(uris[i]);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                opts.inSampleSize = a(opts, -1, maxPixels);
                opts.inJustDecodeBounds = false;
                bitmaps[i] = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (Exception ex) {
                bitmaps[i] = null;
            }
        }
        callback.a(bitmaps);
    }

    private static byte[] read(Uri uri) throws Exception {
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : new URL(uri.toString()).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
