package com.lanmenix.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface the G100 screens give their texts. The code names no font file, so it is the
 * machine's default font.
 */
public class SetFont {
	public static Typeface typeFace;

	public static void setFonts(Context context) {
		// Only the first call sets it. It stays null until setFonts has run.
		if (typeFace == null) {
			typeFace = Typeface.DEFAULT;
		}
	}
}
