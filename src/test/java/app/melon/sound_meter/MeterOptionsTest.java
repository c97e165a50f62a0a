/*
 * Checks that choices made on the options screen reach the meter. Each test starts the meter and
 * opens PreferenceActivi from the intent the options button fires. It clicks entries through that
 * screen's list, then pauses and resumes the meter before reading getters or private view fields
 * by reflection.
 */
package app.melon.sound_meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import app.melon.sound_meter.activi.PreferenceActivi;
import app.melon.sound_meter.object.Entity;

import lib.melon.util.Point2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The options screen, the label language and keep screen on. */
@RunWith(RobolectricTestRunner.class)
public class MeterOptionsTest extends MeterTestBase
{
	/** Opens the options as the options button does. */
	PreferenceActivi open_options()
	{
		tap( ms_option_x, ms_button_y );
		// Robolectric starts no activity, so the tap's result is read back as the recorded intent,
		// and the options screen is built from that same intent.
		Intent next = shadowOf( m_activity ).getNextStartedActivity();
		assertEquals( PreferenceActivi.class.getName(), next.getComponent().getClassName() );
		return Robolectric.buildActivity( PreferenceActivi.class, next ).setup().get();
	}

	void back_on_the_meter()
	{
		// A pause and resume is how the meter picks up the saved options in these tests; the
		// frames let the views redraw with them.
		m_controller.pause().resume();
		frames( 3 );
	}

	@Test
	public void the_options_apply_back_on_the_meter()
	{
		start();
		// At start the number sits at y 452 of the layout; once both entries are toggled off it
		// moves to 460.
		assertEquals( 452.0f, ((Point2)field( ui( "m_decibel_number" ), "m_draw_pos" )).y, 0.0f );
		PreferenceActivi options = open_options();
		// Opened from the meter, neither entry is listed, unlike the screen built without that
		// intent in the next test.
		assertNull( options.findPreference( "option_remove_ads" ) );
		assertNull( options.findPreference( "option_privacy_options" ) );

		click( options, "option_show_bar_graph" );
		click( options, "option_show_ring_effect" );
		back_on_the_meter();

		assertFalse( game().get_show_bar_graph() );
		assertFalse( game().get_show_ring_effect() );
		assertEquals( 460.0f, ((Point2)field( ui( "m_decibel_number" ), "m_draw_pos" )).y, 0.0f );
	}

	@Test
	public void the_remove_ads_entry_shows_until_the_item_is_owned()
	{
		PreferenceActivi options = Robolectric.buildActivity( PreferenceActivi.class ).setup().get();
		assertTrue( options.findPreference( "option_remove_ads" ) != null );
		// The static flag is seen only by a screen set up after it changes, so a fresh one is
		// built; the base class clears the flag before the next test.
		PreferenceActivi.ms_remove_ads_item_purchased = true;
		options = Robolectric.buildActivity( PreferenceActivi.class ).setup().get();
		assertNull( options.findPreference( "option_remove_ads" ) );
	}

	@Test
	@Config(qualifiers = "ko")
	public void a_korean_locale_shows_korean_labels_until_english_is_chosen()
	{
		start();
		// The Korean qualifier picks the clips with h_ in their name; choosing English switches
		// both views to the clips without it.
		assertSame( Entity.ms_bitmap_mgr.get_clip_bitmap( "h_10db" ), field( ui( "m_sound_text" ), "m_10_db_bitmap" ) );
		assertSame( Entity.ms_bitmap_mgr.get_clip_bitmap( "s_h_min" ), field( ui( "m_min_max_decibel" ), "m_min_bitmap" ) );

		click( open_options(), "option_text_to_english" );
		back_on_the_meter();

		assertSame( Entity.ms_bitmap_mgr.get_clip_bitmap( "_10db" ), field( ui( "m_sound_text" ), "m_10_db_bitmap" ) );
		assertSame( Entity.ms_bitmap_mgr.get_clip_bitmap( "s_min" ), field( ui( "m_min_max_decibel" ), "m_min_bitmap" ) );
	}

	@Test
	public void keep_screen_on_holds_the_wake_lock_while_resumed()
	{
		start();
		PowerManager.WakeLock lock = m_activity.m_wl;
		assertTrue( lock.isHeld() );

		m_controller.pause();
		// Pausing releases the lock and drops the field, so the next resume decides afresh from
		// the saved option.
		assertFalse( lock.isHeld() );
		assertNull( m_activity.m_wl );

		// commit writes synchronously, so the option is stored before resume reads it.
		PreferenceManager.getDefaultSharedPreferences( app() ).edit().putBoolean( "option_keep_screen_on", false ).commit();
		m_controller.resume();
		assertNull( m_activity.m_wl );
	}
}
