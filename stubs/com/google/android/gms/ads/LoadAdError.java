/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members this app calls. */
package com.google.android.gms.ads;

public class LoadAdError {
}
