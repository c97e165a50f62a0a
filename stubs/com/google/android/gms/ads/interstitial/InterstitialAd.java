/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members this app calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

/** Loads at once; show() opens a plain dialog with the word Ad, closed by back or a tap outside. */
public class InterstitialAd {
	public static void load(Context context, String unit_id, AdRequest request, final InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
	}

	public void show(Activity activity) {
		TextView text = new TextView(activity);
		text.setText("Ad");
		text.setTextSize(48);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(text);
		dialog.show();
	}
}
