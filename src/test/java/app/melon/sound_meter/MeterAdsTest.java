/*
 * Checks, under Robolectric, how billing and consent decide whether ads are requested and whether
 * they are personalised. It also checks how the banner and interstitials behave through the
 * activity lifecycle, and how owning or buying the remove-ads item changes them. Each test starts
 * the meter through the base class's helpers and inspects the activity, the game, the ad container
 * and the shown dialogs. TestStore is cleared after each test so owned items do not carry over.
 */
package app.melon.sound_meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.melon.sound_meter.activi.PreferenceActivi;
import app.melon.sound_meter.gdpr.GdprUmp;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestStore;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Consent, ads and remove ads. */
@RunWith(RobolectricTestRunner.class)
public class MeterAdsTest extends MeterTestBase
{
	@After
	public void empty_store()
	{
		TestStore.clear();
	}

	/** A TCF bit string with '1' at the given 1-based positions. */
	static String bits( int... ones )
	{
		// Fixed at 800 characters, so a position above 800 throws; for example, bits( 1, 3 )
		// starts "101" and is zeros after that.
		char[] s = new char[800];
		Arrays.fill( s, '0' );
		for ( int one : ones )
			s[one - 1] = '1';
		return new String( s );
	}

	void consent( String purposes, String purpose_li, String vendors, String vendor_li )
	{
		// commit writes at once, so the values are stored before the next start, and gdprApplies 1
		// places the device in a GDPR region.
		PreferenceManager.getDefaultSharedPreferences( app() ).edit()
				.putInt( "IABTCF_gdprApplies", 1 )
				.putString( "IABTCF_PurposeConsents", purposes )
				.putString( "IABTCF_PurposeLegitimateInterests", purpose_li )
				.putString( "IABTCF_VendorConsents", vendors )
				.putString( "IABTCF_VendorLegitimateInterests", vendor_li )
				.commit();
	}

	/** Starts the meter and lets billing, consent and the ads answer. */
	void start_with_ads()
	{
		grant_microphone();
		start();
		frames( 5 );
	}

	View banner()
	{
		FrameLayout container = m_activity.findViewById( R.id.adMobView );
		// null when no banner was ever added, as happens with an owned remove-ads item.
		return container.getChildCount() > 0 ? container.getChildAt( 0 ) : null;
	}

	long interstitials_shown()
	{
		// Counts the shown dialogs that are not AlertDialogs, which keeps the adjust, rate and
		// privacy dialogs out of the count.
		return ShadowDialog.getShownDialogs().stream().filter( d -> !( d instanceof AlertDialog ) ).count();
	}

	@Test
	public void after_billing_and_consent_the_banner_and_an_interstitial_load()
	{
		start_with_ads();
		assertTrue( m_activity.is_ads_init() );
		assertTrue( field( game(), "m_ad_load_success" ) );
		assertTrue( game().get_inter_ad_load_success() );
		View banner = banner();
		assertEquals( View.VISIBLE, banner.getVisibility() );
		assertEquals( "Ad", ((TextView)((FrameLayout)banner).getChildAt( 0 )).getText().toString() );

		m_controller.pause().resume();
		assertTrue( banner.isShown() );
		m_controller.pause().stop().destroy();
		assertEquals( 0, ((FrameLayout)banner).getChildCount() );
	}

	@Test
	public void consent_strings_decide_ads_and_personalised_ads()
	{
		// purpose 1 refused in a GDPR region: no ad is asked for
		consent( bits( 2, 3, 4, 7, 9, 10 ), "", bits( 755 ), "" );
		start_with_ads();
		assertFalse( m_activity.is_ads_init() );
		// Each case ends the activity so the next start reads the new strings.
		m_controller.pause().stop().destroy();

		// purposes 1, 2, 7, 9, 10 and vendor 755: ads, but not personalised without 3 and 4
		consent( bits( 1, 2, 7, 9, 10 ), "", bits( 755 ), "" );
		start_with_ads();
		assertTrue( m_activity.is_ads_init() );
		assertFalse( GdprUmp.ms_is_personalized_ads );
		m_controller.pause().stop().destroy();

		// 2, 7, 9 and 10 may pass on legitimate interest; 3 and 4 make them personalised
		consent( bits( 1, 3, 4 ), bits( 2, 7, 9, 10 ), bits( 755 ), bits( 755 ) );
		start_with_ads();
		assertTrue( m_activity.is_ads_init() );
		assertTrue( GdprUmp.ms_is_personalized_ads );
	}

	@Test
	public void outside_the_gdpr_ads_are_personalised_without_consent_strings()
	{
		// Cleared first, so the assertion proves that start sets it when no consent strings are
		// stored.
		GdprUmp.ms_is_personalized_ads = false;
		start_with_ads();
		assertTrue( m_activity.is_ads_init() );
		assertTrue( GdprUmp.ms_is_personalized_ads );
		assertFalse( GdprUmp.ms_show_privacy_consent_button );
	}

	@Test
	public void the_privacy_entry_shows_while_consent_requires_it_and_opens_the_form()
	{
		consent( bits( 1, 2, 7, 9, 10 ), "", bits( 755 ), "" );
		start_with_ads();
		assertTrue( GdprUmp.ms_show_privacy_consent_button );

		PreferenceActivi options = Robolectric.buildActivity( PreferenceActivi.class ).setup().get();
		// The entry is present only because the button flag is set, and clicking it must open the
		// privacy form as a dialog.
		click( options, "option_privacy_options" );
		idle();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( form.isShowing() );
		assertEquals( "Privacy options", shadowOf( form ).getTitle().toString() );
	}

	@Test
	public void a_cancelled_adjust_dialog_shows_the_interstitial_every_fourth_try()
	{
		start_with_ads();
		for ( int attempt = 1; attempt <= 4; attempt++ )
		{
			tap( ms_adjust_x, ms_button_y );
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
			idle();
			// Only the fourth cancel shows an ad; the first three leave the count at 0.
			assertEquals( attempt == 4 ? 1 : 0, interstitials_shown() );
		}
		assertEquals( 4, PreferenceManager.getDefaultSharedPreferences( app() ).getInt( "try_count_of_inter_ad", 0 ) );
	}

	@Test
	public void an_owned_remove_ads_item_is_acknowledged_and_no_ad_is_asked_for()
	{
		// The item starts owned with false passed in, and start is expected to acknowledge it and
		// skip every ad request.
		Purchase owned = TestStore.own( "no_ads_sound_meter", false );
		start_with_ads();
		assertTrue( owned.isAcknowledged() );
		assertFalse( m_activity.is_ads_init() );
		assertEquals( null, banner() );
	}

	@Test
	public void a_remove_ads_item_owned_later_hides_the_banner_and_stops_interstitials()
	{
		start_with_ads();
		TestStore.own( "no_ads_sound_meter", true );
		// queryPurchases is called by hand to pick up a purchase made after start, and the two
		// frames let the result reach the banner.
		m_activity.m_billing_mgr.queryPurchases();
		frames( 2 );
		assertEquals( View.GONE, banner().getVisibility() );

		// Both calls must now do nothing: no interstitial appears and the banner stays hidden.
		game().ShowInterAd();
		m_activity.OnShowAdView();
		idle();
		assertEquals( 0, interstitials_shown() );
		assertEquals( View.GONE, banner().getVisibility() );
	}

	@Test
	public void purchasing_with_the_unpaid_store_leaves_the_ads_on()
	{
		start_with_ads();
		PreferenceActivi options = Robolectric.buildActivity( PreferenceActivi.class ).setup().get();
		click( options, "option_remove_ads" );
		frames( 3 );

		// TestStore ends the purchase as cancelled, logged under tag abcd, so the item stays
		// unbought and the banner stays up.
		assertTrue( ShadowLog.getLogsForTag( "abcd" ).stream().anyMatch( l -> l.msg.startsWith( "User Canceled Billing" ) ) );
		assertFalse( ((AtomicBoolean)field( m_activity, "m_remove_ads_item_purchased" )).get() );
		assertEquals( View.VISIBLE, banner().getVisibility() );
		assertNotNull( banner() );
	}
}
