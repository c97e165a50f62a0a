/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members this app calls. */
package com.google.ads.mediation.admob;

/** Names the AdMob network's extras in an AdRequest. */
public class AdMobAdapter {
}
