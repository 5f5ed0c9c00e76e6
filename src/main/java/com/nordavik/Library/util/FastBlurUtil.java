package com.nordavik.Library.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Frosted-glass background: the picture is shrunk 8 times, box-blurred and returned at that size
 * (the caller stretches it when drawing).
 */
public class FastBlurUtil {

    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    public static Bitmap fastBlur(Context context, Bitmap source) {
        // At least 1 px, so pictures under 8 px still give a bitmap. 1080x1920 becomes 135x240.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // Copied as a mutable ARGB_8888 bitmap, since setPixels needs a mutable one.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows first, then columns. Together they give a 9x9 box at the cost of two one-way
        // passes.
        pixels = blurPass(pixels, w, h, 1, w);
        pixels = blurPass(pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with RADIUS neighbours on each side along one direction: len pixels a
     * line, step between them, lines apart by lineStep.
     */
    private static int[] blurPass(int[] in, int len, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int r = 0, g = 0, b = 0, n = 0;
                // At most 9 pixels are averaged. Edge pixels use fewer and divide by n, so edges
                // are not darkened.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // The result is always opaque, whatever the source's alpha. Sums stay at most 9 *
                // 255.
                out[base + i * step] = 0xff000000 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
