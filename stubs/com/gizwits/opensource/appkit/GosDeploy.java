package com.gizwits.opensource.appkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gizwits open-source AppKit's deployment settings (its config file): the push
 * service the app binds and the product keys it lists.
 */
public class GosDeploy {
	/** Push through JPush, the service the app's receiver listens to. */
	private static final int PUSH_TYPE_JPUSH = 1;

	public static int setPushType() {
		return PUSH_TYPE_JPUSH;
	}

	/** No special product keys: every product of the user is listed. */
	public static List<String> setProductKeyList() {
		return new ArrayList<String>();
	}
}
