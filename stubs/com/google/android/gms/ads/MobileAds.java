/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	/** Initialisation always completes, on the main looper. */
	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
	}
}
