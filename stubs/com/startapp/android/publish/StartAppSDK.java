// Stand-in for the StartApp ad SDK's entry point (an ad service is not rebuilt here):
// only the member the app calls. It contacts no service and only logs the call.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	/**
	 * returnAds is ignored here, while the SDK uses it to turn return ads on or off.
	 */
	public static void init(Context context, String developerId, String appId,
			boolean returnAds) {
		Log.i("StartAppSDK", "init " + developerId + " " + appId);
	}
}
