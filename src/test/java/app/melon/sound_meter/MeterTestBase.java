package app.melon.sound_meter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.melon.sound_meter.activi.PreferenceActivi;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.gdpr.GdprUmp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Starts the meter as the launcher does, feeds the microphone a square wave of a set amplitude
 * (its level is 20*log10(amplitude)), draws frames and taps the 720x1024 layout.
 */
public abstract class MeterTestBase
{
	static volatile int ms_amplitude = 0;

	ActivityController<DecibelActivi> m_controller;
	DecibelActivi m_activity;
	Bitmap m_screen;
	Canvas m_canvas;

	@Before
	public void reset_state()
	{
		ms_amplitude = 0;
		DecibelActivi.ms_decibel_adjust = 0;
		GdprUmp.ms_is_personalized_ads = true;
		GdprUmp.ms_show_privacy_consent_button = false;
		PreferenceActivi.ms_remove_ads_item_purchased = false;
		ShadowAudioRecord.setSourceProvider( record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray( short[] data, int offset, int size, boolean blocking ) {
				for ( int i = 0; i < size; i++ )
					data[offset + i] = (short)( i % 2 == 0 ? ms_amplitude : -ms_amplitude );
				try { Thread.sleep( 5 ); } catch ( InterruptedException e ) { return 0; }
				return size;
			}
		});
	}

	@After
	public void stop_meter()
	{
		if ( m_controller != null && !m_activity.isDestroyed() )
			m_controller.pause().stop().destroy();
		ShadowAudioRecord.clearSource();
	}

	Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	void grant_microphone()
	{
		shadowOf( app() ).grantPermissions( Manifest.permission.RECORD_AUDIO );
	}

	DecibelActivi start()
	{
		Intent launcher = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ).setPackage( app().getPackageName() );
		m_controller = Robolectric.buildActivity( DecibelActivi.class, launcher ).setup();
		m_activity = m_controller.get();
		GameApp game = game();
		m_screen = Bitmap.createBitmap( (int)game.m_width, (int)game.m_height, Bitmap.Config.ARGB_8888 );
		m_canvas = new Canvas( m_screen );
		if ( ms_amplitude > 0 )
			level( ms_amplitude );
		frames( 3 );
		return m_activity;
	}

	GameApp game()
	{
		return m_activity.GetGameView().GetRenderer().m_gameApp;
	}

	void idle()
	{
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 20 ) );
	}

	void frames( int count )
	{
		for ( int i = 0; i < count; i++ )
		{
			idle();
			try { Thread.sleep( 20 ); } catch ( InterruptedException e ) { }
			m_activity.GetGameView().draw( m_canvas );
		}
		idle();
	}

	/** Frames for at least that much of the app's time: each frame waits 20 ms, and the app steps by at most 45 ms. */
	void frames_for( double seconds )
	{
		frames( (int)Math.ceil( seconds/0.02 ) );
	}

	/** Waits, on the wall clock, for the reader thread to bring the level. */
	static void await( BooleanSupplier condition )
	{
		long end = System.currentTimeMillis() + 3000;
		while ( !condition.getAsBoolean() )
		{
			assertTrue( "timed out", System.currentTimeMillis() < end );
			try { Thread.sleep( 5 ); } catch ( InterruptedException e ) { }
		}
	}

	void level( int amplitude )
	{
		ms_amplitude = amplitude;
		float expected = (float)( 20*Math.log10( amplitude ) );
		await( () -> Math.abs( game().get_activity_decibel() - expected ) < 0.01f );
	}

	/** A touch where the layout point is drawn: the screen's pixels, as a finger sees them. */
	void touch( int action, float x, float y )
	{
		GameApp game = game();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain( now, now, action,
				x*game.m_widthRatio + game.m_offsetX, y*game.m_heightRatio + game.m_offsetY, 0 );
		m_activity.dispatchTouchEvent( event );
		event.recycle();
	}

	/** A tap on a point of the layout, then frames for the views to take it. */
	void tap( float x, float y )
	{
		touch( MotionEvent.ACTION_DOWN, x, y );
		frames( 1 );
		touch( MotionEvent.ACTION_UP, x, y );
		frames( 2 );
	}

	/** A click on the entry with that key, through the options list. */
	static void click( PreferenceActivi options, String key )
	{
		ListView list = options.getListView();
		ListAdapter adapter = list.getAdapter();
		for ( int i = 0; i < adapter.getCount(); i++ )
			if ( options.findPreference( key ) == adapter.getItem( i ) )
			{
				list.performItemClick( adapter.getView( i, null, list ), i, adapter.getItemId( i ) );
				return;
			}
		throw new AssertionError( "no entry " + key );
	}

	/** A field of the app's own objects, for what the screen shows. */
	@SuppressWarnings("unchecked")
	static <T> T field( Object target, String name )
	{
		for ( Class<?> c = target.getClass(); c != null; c = c.getSuperclass() )
		{
			try
			{
				Field f = c.getDeclaredField( name );
				f.setAccessible( true );
				return (T)f.get( target );
			}
			catch ( NoSuchFieldException e ) { }
			catch ( IllegalAccessException e ) { throw new AssertionError( e ); }
		}
		throw new AssertionError( "no field " + name );
	}

	/** A view of the meter screen by its UIMgrGame field. */
	<T> T ui( String name )
	{
		return field( field( field( game(), "m_mainMode" ), "m_ui_mgr" ), name );
	}

	static final float ms_button_y = 956.5f;
	static final float ms_adjust_x = 72.0f, ms_reset_x = 332.1f, ms_play_x = 437.4f, ms_color_x = 542.7f, ms_option_x = 648.0f;
}
