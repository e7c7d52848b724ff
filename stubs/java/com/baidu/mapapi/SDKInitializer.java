/*
 * Stand-in for the Baidu map SDK's SDKInitializer: the Application's one-time init. The map and
 * search stand-ins need no set-up (no key, no engine), so it does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
