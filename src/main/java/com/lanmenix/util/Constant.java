package com.lanmenix.util;

/**
 * Values shared by the G100 screens: the display size read by the host list.
 */
public class Constant {
	/**
	 * Plain statics, 0 until some screen stores the display size.
	 */
	public static int displayWidth;
	public static int displayHeight;
}
