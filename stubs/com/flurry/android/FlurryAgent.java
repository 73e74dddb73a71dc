/*
 * Stand-in for the Flurry analytics agent. It logs each call and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + apiKey);
	}

	public static void setUseHttps(boolean useHttps) {
		Log.i(TAG, "use https " + useHttps);
	}

	public static void onPageView() {
		Log.i(TAG, "page view");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session");
	}
}
