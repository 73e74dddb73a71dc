/*
 * Stand-in for the Google Mobile Ads request. It carries nothing: no ad is fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
