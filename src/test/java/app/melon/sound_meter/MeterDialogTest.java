/*
 * Drives the meter under Robolectric through the adjust dialog, the options file, and the back key
 * with its rate dialog. State passes between runs through DecibelApp's option file: saved()
 * reloads the file into the app's m_option, and save_run writes a fresh set. Each test starts the
 * activity through the base class's helpers.
 */
package app.melon.sound_meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The adjust dialog, the saved options, the back key and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class MeterDialogTest extends MeterTestBase
{
	DecibelApp saved()
	{
		DecibelApp app = (DecibelApp)app();
		// Loads into the shared m_option, so any unsaved changes in memory are overwritten.
		app.LoadData();
		return app;
	}

	void save_run( int run_count )
	{
		DecibelApp app = (DecibelApp)app();
		// Reset first, so only the run count differs from the defaults.
		app.m_option.reset_to_default();
		app.m_option.m_run_count = run_count;
		app.SaveData();
	}

	AlertDialog open_adjust_dialog()
	{
		tap( ms_adjust_x, ms_button_y );
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void the_adjust_dialog_clamps_shows_the_reading_and_keeps_or_restores()
	{
		grant_microphone();
		// With an amplitude of 1000 the meter reads 20*log10(1000) = 60 dB, which is the reading
		// the dialog shows.
		ms_amplitude = 1000;
		start();
		frames_for( 0.4 );

		AlertDialog dialog = open_adjust_dialog();
		TextView text = dialog.findViewById( R.id.decibel_text );
		assertEquals( "(60+0)", text.getText().toString() );
		// The presses stop at +40 even though there are 45 of them, so the adjustment is clamped
		// to 40 either way.
		for ( int i = 0; i < 45; i++ )
			dialog.findViewById( R.id.plus_button ).performClick();
		idle();
		assertEquals( "(60+40)", text.getText().toString() );
		dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		idle();
		assertEquals( 40, saved().m_option.m_decibel_adjust );
		frames_for( 0.4 );
		// The 60 measured plus the 40 kept gives 100.
		assertEquals( 100.0f, game().get_main_mode_decibel_adjusted(), 0.01f );

		dialog = open_adjust_dialog();
		// From +40, 85 presses would reach -45 but stop at -40, and the value changes live before
		// the dialog closes.
		for ( int i = 0; i < 85; i++ )
			dialog.findViewById( R.id.minus_button ).performClick();
		idle();
		assertEquals( -40, DecibelActivi.ms_decibel_adjust );
		assertEquals( "(60-40)", ((TextView)dialog.findViewById( R.id.decibel_text )).getText().toString() );
		// Cancel brings back the 40 the dialog opened with.
		dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		idle();
		assertEquals( 40, DecibelActivi.ms_decibel_adjust );
	}

	@Test
	public void options_saved_on_stop_load_in_a_new_meter()
	{
		start();
		m_activity.m_app.m_option.m_do_not_show_again = 1;
		game().set_color_type( 3 );
		game().set_division_color_type( 1 );
		DecibelActivi.ms_decibel_adjust = -7;
		// pause and stop save the options, and destroy waits until they have been checked.
		m_controller.pause().stop();

		DecibelApp app = saved();
		assertEquals( 1, app.m_option.m_do_not_show_again );
		assertEquals( 3, app.m_option.m_color_type );
		assertEquals( 1, app.m_option.m_division_color_type );
		assertEquals( -7, app.m_option.m_decibel_adjust );
		m_controller.destroy();

		// Cleared so that a -7 after the next start can only come from the file.
		DecibelActivi.ms_decibel_adjust = 0;
		start();
		assertEquals( 3, game().get_color_type() );
		assertEquals( 1, game().get_division_color_type() );
		assertEquals( -7, DecibelActivi.ms_decibel_adjust );
	}

	@Test
	public void a_file_of_an_older_revision_loads_with_defaults_for_later_fields() throws IOException
	{
		DecibelApp app = (DecibelApp)app();
		try ( DataOutputStream out = new DataOutputStream( app.openFileOutput( DecibelApp.ms_option_file, 0 ) ) )
		{
			// Revision 1 holds only three ints after the revision number, so every later field
			// must load as its default.
			out.writeInt( 1 );	// revision 1: run count, do not show again, colour
			out.writeInt( 6 );
			out.writeInt( 1 );
			out.writeInt( 2 );
		}
		// Non-default values in memory show that loading replaces them with 0 rather than keeping
		// them.
		app.m_option.m_decibel_adjust = 9;
		app.m_option.m_division_color_type = 1;
		start();
		assertEquals( 6, game().get_app_run_count() );
		assertEquals( 2, game().get_color_type() );
		assertEquals( 0, game().get_division_color_type() );
		assertEquals( 0, DecibelActivi.ms_decibel_adjust );
		assertEquals( 1, app.m_option.m_do_not_show_again );
	}

	@Test
	public void back_on_run_two_shows_the_rate_dialog_and_each_button_does_its_job()
	{
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };
		// The do-not-show flag expected after each button: positive and negative set it, neutral
		// leaves it at 0.
		int[] do_not_show = { 1, 0, 1 };
		grant_microphone();
		for ( int i = 0; i < buttons.length; i++ )
		{
			// A fresh file on each pass makes every back press happen on run two.
			save_run( 2 );
			start();
			m_activity.onBackPressed();
			idle();
			AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue( rate.isShowing() );
			assertFalse( m_activity.isFinishing() );

			rate.getButton( buttons[i] ).performClick();
			idle();
			assertTrue( m_activity.isFinishing() );
			// Whichever button is pressed, the app exits and counts the run, going from 2 to 3.
			assertEquals( 3, saved().m_option.m_run_count );
			assertEquals( do_not_show[i], saved().m_option.m_do_not_show_again );
			Intent market = shadowOf( m_activity ).getNextStartedActivity();
			// Only the positive button opens the market page.
			if ( buttons[i] == DialogInterface.BUTTON_POSITIVE )
				assertEquals( "market://details?id=app.melon.sound_meter", market.getDataString() );
			else
				assertNull( market );
			m_controller.pause().stop().destroy();
		}
	}

	@Test
	public void back_on_run_three_exits_and_counts_the_run()
	{
		save_run( 3 );
		start();
		m_activity.onBackPressed();
		idle();
		assertTrue( m_activity.isFinishing() );
		// Run three shows no dialog: back finishes at once and saves run 4.
		assertEquals( 4, saved().m_option.m_run_count );
	}

	@Test
	public void the_rate_dialog_comes_on_runs_2_5_9_and_every_fifth_from_14_until_refused()
	{
		start();
		int[] runs = { 1, 2, 3, 5, 9, 10, 11, 14, 15, 19, 24 };
		// True on runs 2, 5 and 9, then on every fifth run from 14 (14, 19, 24), and false on
		// every run between.
		boolean[] shows = { false, true, false, true, true, false, false, true, false, true, true };
		for ( int i = 0; i < runs.length; i++ )
		{
			game().set_app_run_count( runs[i] );
			assertEquals( "run " + runs[i], shows[i], m_activity.show_rate_condition() );
		}
		// Once the dialog is refused, no run shows it, not even run two.
		m_activity.m_app.m_option.m_do_not_show_again = 1;
		game().set_app_run_count( 2 );
		assertFalse( m_activity.show_rate_condition() );
	}
}
