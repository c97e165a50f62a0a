/*
 * Builds the options screen from R.xml.preference, then either drops or wires two entries. Remove
 * ads is hidden once the item is bought, and privacy options is hidden unless consent calls for
 * the button; clicks go to the live activity through DecibelApp.
 */
package app.melon.sound_meter.activi;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.melon.sound_meter.DecibelApp;
import app.melon.sound_meter.R;
import app.melon.sound_meter.gdpr.GdprUmp;

/**
 * The options screen. Check boxes write the default SharedPreferences, which the meter reads when
 * it resumes.
 */
public class PreferenceActivi extends PreferenceActivity
{
	/**
	 * Read only in onCreate, so a purchase made while the screen is open does not remove the
	 * entry.
	 */
	public static boolean ms_remove_ads_item_purchased = false;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		addPreferencesFromResource( R.xml.preference );

		final DecibelApp app = (DecibelApp)getApplicationContext();

		Preference remove_ads = findPreference( "option_remove_ads" );
		if ( ms_remove_ads_item_purchased )
			getPreferenceScreen().removePreference( remove_ads );
		else
			remove_ads.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick( Preference preference ) {
					app.GetActivity().PurchaseRemoveAdsItem();
					// Returning true marks the click as handled.
					return true;
				}
			});

		Preference privacy = findPreference( "option_privacy_options" );
		if ( !GdprUmp.ms_show_privacy_consent_button )
			getPreferenceScreen().removePreference( privacy );
		else
			privacy.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick( Preference preference ) {
					app.GetActivity().OpenPrivacyOptionsFormOnActivity();
					return true;
				}
			});
	}
}
