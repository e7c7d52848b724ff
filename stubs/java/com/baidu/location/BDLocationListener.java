/*
 * Stand-in for the Baidu location SDK's BDLocationListener: receives the results of a LocationClient
 * (see LocationClient for how a run sets the device location).
 */
package com.baidu.location;

public interface BDLocationListener {

	// 收到定位结果（主线程）
	void onReceiveLocation(BDLocation location);
}
