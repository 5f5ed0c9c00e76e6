/*
 * Bitmap helpers: one decodes a raw resource downsampled toward a requested size by reading its
 * bounds first; the other rebuilds a bitmap with one alpha applied to its non-zero pixels.
 */
package com.velrotro.ui.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {
	public static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// This first pass only fills outWidth and outHeight without allocating pixels, and the
		// resource is opened again below because this stream has been consumed.
		BitmapFactory.decodeStream(res.openRawResource(resId), null, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		InputStream is = res.openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Use the smaller of the rounded height and width ratios.
			int heightRatio = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			// e.g. a 1000-high, 2000-wide image requested at 500x500 gives heightRatio 2 and
			// widthRatio 4; the smaller, 2, decodes about 1000x500.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * 图片半透明
	 * 
	 * @param originalBitmap
	 *            源图片
	 * @param alphaPercent
	 *            透明度
	 */
	public static Bitmap getTransparentBitmap(Bitmap originalBitmap,
			int alphaPercent) {
		int[] argb = new int[originalBitmap.getWidth()
				* originalBitmap.getHeight()];

		originalBitmap.getPixels(argb, 0, originalBitmap.getWidth(), 0, 0,
				originalBitmap.getWidth(), originalBitmap.getHeight());
		// Percent maps onto 0..255 with integer division, e.g. 50 gives 127.
		int alpha = 255 * alphaPercent / 100;

		for (int i = 0; i < argb.length; i++) {
			// Pixels equal to 0 stay fully transparent; every other pixel keeps its RGB, and its
			// old alpha is replaced.
			if (argb[i] != 0) {
				argb[i] = (alpha << 24) | (argb[i] & 0x00FFFFFF);
			}
		}

		return Bitmap.createBitmap(argb, originalBitmap.getWidth(),
				originalBitmap.getHeight(), Config.ARGB_8888);
	}

}
