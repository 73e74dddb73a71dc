/*
 * Stand-in for the Google Mobile Ads banner view. A plain empty View that keeps its size, unit id
 * and last request, and logs the load and the destroy; it uses no network and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		Log.i("AdView", "load banner " + adUnitId + " at " + adSize);
	}

	public void destroy() {
		Log.i("AdView", "destroy banner " + adUnitId);
	}
}
