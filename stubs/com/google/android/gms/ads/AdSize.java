/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	final int m_width_dp;
	final int m_height_dp;

	AdSize(int width_dp, int height_dp) {
		m_width_dp = width_dp;
		m_height_dp = height_dp;
	}

	/** The full width given, 50 dp high on a phone and 90 dp from a tablet's 728 dp. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width_dp) {
		return new AdSize(width_dp, width_dp >= 728 ? 90 : 50);
	}
}
