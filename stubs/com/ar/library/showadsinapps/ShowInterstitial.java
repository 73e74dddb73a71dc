/*
 * Stand-in for the interstitial ad library com.ar.library.showadsinapps. It shows no ad: it keeps
 * what the app gave it and logs what the app asked (prepared, shown, destroyed).
 */
package com.ar.library.showadsinapps;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Each getInstance call replaces the single static instance, showAd and destroyAd only log against
 * whichever was prepared last, and destroyAd clears it.
 */
public class ShowInterstitial {
	private static final String TAG = "ShowInterstitial";
	private static ShowInterstitial instance;

	private final Context context;
	private final Activity activity;
	private final String adUnitId;
	private final Object extra;
	private final boolean flag;

	private ShowInterstitial(Context context, Activity activity, String adUnitId, Object extra, boolean flag) {
		this.context = context;
		this.activity = activity;
		this.adUnitId = adUnitId;
		this.extra = extra;
		this.flag = flag;
	}

	public static ShowInterstitial getInstance(Context context, Activity activity, String adUnitId,
			Object extra, boolean flag) {
		instance = new ShowInterstitial(context, activity, adUnitId, extra, flag);
		Log.i(TAG, "prepared interstitial " + adUnitId + " for " + activity.getClass().getSimpleName());
		return instance;
	}

	public static void showAd() {
		Log.i(TAG, instance == null ? "show asked before any interstitial was prepared"
				: "show interstitial " + instance.adUnitId);
	}

	public static void destroyAd() {
		Log.i(TAG, instance == null ? "destroy asked with no interstitial"
				: "destroy interstitial " + instance.adUnitId);
		instance = null;
	}
}
