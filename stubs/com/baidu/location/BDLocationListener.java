// Stand-in for the Baidu SDK interface of the same name, used by the app here; the SDK is not available.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
