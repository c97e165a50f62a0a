/*
 * Runs the meter on the base class's square-wave microphone and checks what the screen shows. It
 * covers loaded options, the permission flow, every reading driven by one tone, pause and reset,
 * the colour cycle, and tap mapping on screens of other shapes. Native graphics make drawn pixels
 * real, so backgrounds and glyph redraws can be compared.
 */
package app.melon.sound_meter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.MotionEvent;

import app.melon.sound_meter.frame.MainMode;
import app.melon.sound_meter.object.Entity;
import app.melon.sound_meter.ui.core.FloatNumberDrawer_s;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Start, live level, pause and play, reset, colour, fit to any screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeterScreenTest extends MeterTestBase
{
	/**
	 * A square wave of amplitude A has RMS A, so its level is 20*log10(A): 1000 gives 60.0, 1500
	 * gives 20*3.17609 = 63.5218, 3000 gives 69.5424.
	 */
	static final float ms_db_1000 = 60.0f, ms_db_1500 = 63.5218f, ms_db_3000 = 69.5424f;

	String number()
	{
		Object number = ui( "m_decibel_number" );
		// The shown value is the integer drawer's text, a dot, then the fraction drawer's text, so
		// 63.5218 reads "63.5".
		return field( field( number, "m_b_number_drawer" ), "m_numberString" ) + "."
				+ field( field( number, "m_float_rigt_number_drawer" ), "m_numberString" );
	}

	float stat( String name )
	{
		return field( ui( "m_min_max_decibel" ), name );
	}

	float clock()
	{
		return field( ui( "m_clock" ), "m_accum_second" );
	}

	List<MainMode.History> history()
	{
		return game().get_decibel_history();
	}

	@Test
	public void start_loads_options_builds_the_screen_and_reads_the_microphone()
	{
		DecibelApp app = (DecibelApp)app();
		app.m_option.m_run_count = 4;
		app.m_option.m_color_type = 2;
		app.SaveData();
		// Only the in-memory options are reset after saving, so the run count and colour seen
		// after start must come from the saved data.
		app.m_option.reset_to_default();
		grant_microphone();
		ms_amplitude = 1000;

		start();

		assertEquals( 4, game().get_app_run_count() );
		assertEquals( 2, game().get_color_type() );
		assertEquals( 12, ((List<?>)ui( "m_uiList" )).size() );
		assertEquals( ms_db_1000, game().get_activity_decibel(), 0.01f );
		assertEquals( AudioManager.STREAM_MUSIC, m_activity.getVolumeControlStream() );
		// The permission is granted before start, so no request is made.
		assertNull( shadowOf( m_activity ).getLastRequestedPermission() );
	}

	@Test
	public void the_microphone_is_asked_for_and_a_denial_shows_the_toast_and_finishes()
	{
		start();
		ShadowActivity.PermissionsRequest request = shadowOf( m_activity ).getLastRequestedPermission();
		assertArrayEquals( new String[] { Manifest.permission.RECORD_AUDIO }, request.requestedPermissions );

		m_activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED } );
		assertFalse( m_activity.isFinishing() );

		// an interrupted request, with no results, counts as a denial
		m_activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, new int[0] );
		assertEquals( "If it is not allowed, you can 'NOT' use app", ShadowToast.getTextOfLatestToast() );
		assertTrue( m_activity.isFinishing() );
	}

	@Test
	public void a_tone_drives_every_reading_on_the_screen()
	{
		grant_microphone();
		ms_amplitude = 1500;
		start();
		// 0.6 s of frames is ceil(0.6/0.02) = 30 frames of 20 ms each.
		frames_for( 0.6 );

		assertEquals( "63.5", number() );
		// The needle's target, the bar graph and the sound-text clip all follow the same 63.52 dB
		// reading.
		assertEquals( ms_db_1500, (float)field( ui( "m_needle_decibel_gage" ), "m_dest_decibel" ), 0.01f );
		assertEquals( ms_db_1500, (float)field( ui( "m_bar_graph_decibel_gage" ), "m_decibel" ), 0.01f );
		assertSame( Entity.ms_bitmap_mgr.get_clip_bitmap( "_60db" ), field( ui( "m_sound_text" ), "m_cur_db_bitmap" ) );
		assertTrue( clock() > 0.3f );

		level( 1000 );
		frames_for( 0.6 );
		assertEquals( "60.0", number() );
		assertEquals( ms_db_1000, stat( "m_min" ), 0.01f );
		assertEquals( ms_db_1500, stat( "m_max" ), 0.01f );
		// After 63.52 then 60 dB, the minimum and maximum hold both and the average lies between
		// them.
		assertTrue( ms_db_1000 < stat( "m_avg" ) && stat( "m_avg" ) < ms_db_1500 );
		assertEquals( ms_db_1000, history().get( history().size() - 1 ).decibel, 0.01f );
		assertTrue( history().size() > 8 );
	}

	Bitmap drawn( FloatNumberDrawer_s drawer )
	{
		// The drawer is drawn alone by pointing the renderer's canvas at a fresh screen-sized
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap( m_screen.getWidth(), m_screen.getHeight(), Bitmap.Config.ARGB_8888 );
		GameRenderer renderer = m_activity.GetGameView().GetRenderer();
		renderer.m_canvas = new Canvas( bitmap );
		drawer.draw( renderer );
		return bitmap;
	}

	@Test
	public void a_min_avg_max_row_draws_the_same_after_its_glyphs_are_fetched_again()
	{
		start();
		FloatNumberDrawer_s avg = field( ui( "m_min_max_decibel" ), "m_avg_number_drawer" );
		avg.set_number( 12.3f );
		Bitmap before = drawn( avg );
		avg.reset_font_bitmap();
		// sameAs compares pixels, so the refetched glyphs must draw exactly as before.
		assertTrue( before.sameAs( drawn( avg ) ) );
	}

	@Test
	public void the_play_button_freezes_and_resumes_every_reading()
	{
		grant_microphone();
		ms_amplitude = 1000;
		start();
		frames_for( 0.4 );

		tap( ms_play_x, ms_button_y );
		assertTrue( game().get_decibel_pause() );
		int samples = history().size();
		float clock = clock();

		// level waits until the activity itself reads 69.54, so the microphone keeps running while
		// paused; only the screen readings, history and clock stay frozen.
		level( 3000 );
		frames_for( 0.5 );
		assertEquals( "60.0", number() );
		assertEquals( samples, history().size() );
		assertEquals( clock, clock(), 0.0f );
		assertEquals( ms_db_1000, stat( "m_max" ), 0.01f );
		assertEquals( ms_db_1000, (float)field( ui( "m_needle_decibel_gage" ), "m_decibel" ), 0.01f );

		tap( ms_play_x, ms_button_y );
		assertFalse( game().get_decibel_pause() );
		frames_for( 0.5 );
		assertEquals( "69.5", number() );
		assertEquals( ms_db_3000, stat( "m_max" ), 0.01f );
		assertTrue( history().size() > samples );
	}

	@Test
	public void the_reset_button_restarts_history_statistics_and_clock()
	{
		grant_microphone();
		ms_amplitude = 3000;
		start();
		frames_for( 0.5 );
		level( 1000 );
		frames_for( 0.3 );
		int samples = history().size();
		float clock = clock();
		assertEquals( ms_db_3000, stat( "m_max" ), 0.01f );

		tap( ms_reset_x, ms_button_y );

		// After reset only the few samples taken since remain, and the first is the current 60 dB,
		// so the maximum restarts at 60 rather than 69.54.
		assertTrue( history().size() < 4 && history().size() < samples );
		assertEquals( ms_db_1000, history().get( 0 ).decibel, 0.01f );
		assertEquals( ms_db_1000, stat( "m_max" ), 0.01f );
		assertTrue( clock() < clock );
	}

	@Test
	public void the_colour_button_steps_the_theme_saves_it_and_redraws()
	{
		start();
		// Each pair is colour type then division colour type after one more tap; the sixth tap
		// gives 0, 0. The pixel at (5, 20) is black for types 0 and 2, white for 1 and grey for 3,
		// and LoadData shows each step was saved.
		int[][] steps = { { 0, 1 }, { 2, 0 }, { 2, 1 }, { 1, 0 }, { 3, 0 }, { 0, 0 } };
		int[] backgrounds = { 0xFF000000, 0xFF000000, 0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFF000000 };
		DecibelApp app = (DecibelApp)app();
		for ( int i = 0; i < steps.length; i++ )
		{
			tap( ms_color_x, ms_button_y );
			assertEquals( steps[i][0], game().get_color_type() );
			assertEquals( steps[i][1], game().get_division_color_type() );
			app.LoadData();
			assertEquals( steps[i][0], app.m_option.m_color_type );
			assertEquals( steps[i][1], app.m_option.m_division_color_type );
			assertEquals( backgrounds[i], m_screen.getPixel( 5, 20 ) );
		}
	}

	@Test
	public void a_press_dragged_off_a_button_does_not_click_it()
	{
		start();
		touch( MotionEvent.ACTION_DOWN, ms_play_x, ms_button_y );
		frames( 1 );
		// The press moves from the button row down to y 700 before lifting, so the play button
		// must not toggle.
		touch( MotionEvent.ACTION_MOVE, ms_play_x, 700 );
		frames( 1 );
		touch( MotionEvent.ACTION_UP, ms_play_x, 700 );
		frames( 2 );
		assertFalse( game().get_decibel_pause() );
	}

	void taps_land_on_the_layout()
	{
		start();
		// Row 800 of the layout holds no button, so only the second tap pauses; a wrong mapping
		// from screen to layout would miss one of them.
		tap( ms_play_x, 800 );
		assertFalse( game().get_decibel_pause() );
		tap( ms_play_x, ms_button_y );
		assertTrue( game().get_decibel_pause() );
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void taps_map_into_the_letterboxed_layout_on_a_tall_screen()
	{
		taps_land_on_the_layout();
		// 360 x 640 dp at xxhdpi is 1080 x 1920 px. The ratio is 1080/720 = 1.5, so the layout is
		// 1024*1.5 = 1536 tall, leaving (1920 - 1536)/2 = 192 above and below.
		assertEquals( 1.5f, game().m_widthRatio, 0.001f );
		assertEquals( 192.0f, game().m_offsetY, 0.5f );
	}

	@Test
	@Config(qualifiers = "w800dp-h1000dp-mdpi")
	public void taps_map_into_the_letterboxed_layout_on_a_wide_screen()
	{
		taps_land_on_the_layout();
		assertEquals( 0.0f, game().m_offsetY, 0.001f );
		// 800 x 1000 px is limited by height: the layout is 720*1000/1024 = 703.1 wide, leaving
		// (800 - 703.1)/2 = 48.4 on each side.
		assertEquals( ( 800 - 1000*720/1024.0f )/2, game().m_offsetX, 0.5f );
	}
}
