/*
 * Keeps at most one loaded interstitial and reports each load result to the game. The ad is
 * dropped once shown, so each load gives one showing.
 */
package app.melon.sound_meter.ad;

import android.app.Activity;

import app.melon.sound_meter.object.Entity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One interstitial at a time: loaded on request, shown once, then gone until the next load.
 */
public class AdmobInter
{
	static final String ms_ad_unit_id = "ca-app-pub-3940256099942544/1033173712"; // test unit

	Activity		m_activity;
	InterstitialAd	m_interstitial = null;

	public AdmobInter( Activity activity )
	{
		m_activity = activity;
	}

	public void loadInterstitial()
	{
		InterstitialAd.load( m_activity, ms_ad_unit_id, AdmobAdaptive.build_request(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded( InterstitialAd ad ) {
				m_interstitial = ad;
				Entity.ms_gameApp.OnInterAdLoadSuccess();
			}

			@Override
			public void onAdFailedToLoad( LoadAdError error ) {
				// A failed load also discards an ad that loaded earlier and was never shown.
				m_interstitial = null;
				Entity.ms_gameApp.OnInterAdLoadFail();
			}
		});
	}

	public void showInterstitial()
	{
		// With no ad loaded, showing does nothing, and the game learns of loads only through the
		// callbacks.
		if ( m_interstitial == null )
			return;

		m_interstitial.show( m_activity );
		m_interstitial = null;
	}
}
