/*
 * Creates the banner and adds it to the container at construction, but asks for an ad only in
 * ActivateAdView. The other methods pass visibility and lifecycle calls on to the AdView, and the
 * request built here also serves interstitials.
 */
package app.melon.sound_meter.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import app.melon.sound_meter.gdpr.GdprUmp;
import app.melon.sound_meter.object.Entity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * An anchored adaptive banner, as wide as the screen, inside the layout's ad container. Load
 * results go to the game.
 */
public class AdmobAdaptive
{
	static final String ms_ad_unit_id = "ca-app-pub-3940256099942544/9214589741"; // test unit

	FrameLayout	m_container;
	AdView		m_adView;

	public AdmobAdaptive( Activity activity, int container_id )
	{
		m_container = (FrameLayout)activity.findViewById( container_id );

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Adaptive sizes take dp, so a screen 1080 pixels wide at density 3 gives 360.
		int width_dp = (int)( metrics.widthPixels / metrics.density );

		m_adView = new AdView( activity );
		m_adView.setAdUnitId( ms_ad_unit_id );
		m_adView.setAdSize( AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( activity, width_dp ) );
		m_adView.setAdListener( new AdListener() {
			@Override
			public void onAdLoaded() {
				// Entity.ms_gameApp has to be set before a load finishes.
				Entity.ms_gameApp.OnAdShowSuccess();
			}

			@Override
			public void onAdFailedToLoad( LoadAdError error ) {
				Entity.ms_gameApp.OnAdShowFail();
			}
		});
		m_container.addView( m_adView );
	}

	/**
	 * Asks for non-personalised ads (npa) while consent does not allow personalised ones.
	 */
	static AdRequest build_request()
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		if ( !GdprUmp.ms_is_personalized_ads )
		{
			Bundle extras = new Bundle();
			extras.putString( "npa", "1" );
			builder.addNetworkExtrasBundle( AdMobAdapter.class, extras );
		}
		return builder.build();
	}

	public void ActivateAdView()	{ m_adView.loadAd( build_request() ); }

	public void ShowAdView()		{ m_adView.setVisibility( View.VISIBLE ); }

	/**
	 * GONE rather than INVISIBLE, so the hidden banner takes no room in the layout.
	 */
	public void HideAdView()		{ m_adView.setVisibility( View.GONE ); }

	/**
	 * Takes the view out of the container without destroying it; destroy remains a separate call.
	 */
	public void RemoveAdView()		{ m_container.removeView( m_adView ); }

	/**
	 * pause, resume and destroy pass the activity's lifecycle on to the AdView.
	 */
	public void pause()				{ m_adView.pause(); }

	public void resume()			{ m_adView.resume(); }

	public void destroy()			{ m_adView.destroy(); }
}
