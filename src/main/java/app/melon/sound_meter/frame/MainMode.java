/*
 * Drives the meter screen. Update runs a short startup phase until the game is initialized and the
 * background surface exists. After that, each frame applies any pending display or graph reset,
 * samples the adjusted decibel level into a bounded history that the UI reads, and advances the UI
 * manager. Draw clears the screen, lets the UI draw, and fills the letterbox bars.
 */
package app.melon.sound_meter.frame;

import app.melon.sound_meter.GameRenderer;

import java.util.LinkedList;

import lib.melon.uimgr.UIMgrGame;

//---------------------------------------------------------

public class MainMode extends Mode
{
	public static final float ms_max_time = 30.0f;
	public static final float ms_update_gab_second = 0.1f;

	//  scale

	public static final float m_scale = 0.7179508f;

	/**
	 * 30.0 / 0.1 gives 300 intervals; the extra slot keeps both end points of the window.
	 */
	public static final int	ms_max_sample = 301;	// ms_max_time / ms_update_gab_second, plus one

	//---------------------------
	//	deciel history

	public class History
	{
		public float	decibel;

		History( float db )
		{
			decibel = db;
		}
	};

	public static final float	ms_center_offset_y	= 20.0f;

	final float m_angle_180					= 180.0f;
	final float m_angle_360					= 360.0f;

	boolean		m_initial_bitmap_load	= false;
	boolean		m_main_update			= false;

	float	m_logo_mode_second		= 0.0f;
	int		m_logo_mode_count		= 0;
	long	m_logo_mode_last_tick;

	float	m_decibel				= 0.0f;
	long	m_rot_message_count		= 0;

	boolean	m_first_set				= true;

	boolean m_refresh_display_once	= false;
	boolean m_reset_graph_once		= false;

	float	m_update_gab			= 0.0f;
	float	m_accum_second			= 0.0f;
	int		m_graph_sample_count	= 0;

	//	decibel history

	LinkedList<History>	m_decibel_history 	= new LinkedList<>();

	//	ui

	UIMgrGame	m_ui_mgr				= new UIMgrGame();

	MainMode()
	{
	}

	//---------------------------

	public void DeleteTexture()
	{
	}

	//--------------------------------------------------------

	void confirm_bg_bitmap()
	{
		GameRenderer renderer = ms_bitmap_mgr.GetRenderer();
		// Loading waits for the renderer's surface, and the flag stops it from running twice. The
		// history is seeded with one reading so the graph never starts empty.
		if ( renderer.m_surface_created && !m_initial_bitmap_load )
		{
			m_initial_bitmap_load = true;

			ms_bitmap_mgr.LoadImageFileSize();
			m_ui_mgr.Ready();
			read_initial_decibel();
		}
	}

	//--------------------------------------------------------

	//	speed is capped at 240

	float decide_angle_speed_2( float angle_speed )
	{
		float	ret = 1.0f * angle_speed;
		if ( 240.0f < ret )
			return 240.0f;

		return ret;
	}

	//--------------------------------------------------------

	@Override
	public void	draw( GameRenderer renderer )
	{
		int	shader_type = ms_gameApp.get_color_type();

		// Type 1 gives white, types 0 and 2 give black, and any other value gives mid grey; the
		// same color also fills the letterbox.
		if ( 0  == shader_type )
			m_black_color = get_argb( 0xff,0x00,0x00,0x00);
		else if ( 1 == shader_type )
			m_black_color = get_argb( 0xff,0xff,0xff,0xff);
		else if ( 2 == shader_type )
			m_black_color = get_argb( 0xff,0x00,0x00,0x00);
		else
			m_black_color = get_argb( 0xff,0x80,0x80,0x80);

		drawRect( renderer, 0.0f, 0.0f, GameApp.ms_orgWidth, GameApp.ms_orgHeight, m_black_color );

		m_ui_mgr.draw( renderer );

		//	fill space

		FillEmptySpace( renderer, m_black_color );
	}

	public float	get_decibel_adjusted()
	{
		return m_decibel;
	}

	public LinkedList<History>	get_decibel_history()
	{
		return m_decibel_history;
	}

	public float	get_update_gab()
	{
		return m_update_gab;
	}

	void read_decibel( float deltaSecond )
	{
		// While paused, no time is counted and no samples are taken, including the sample timer.
		if ( !ms_gameApp.get_decibel_pause() )
		{
			m_accum_second += deltaSecond;
			m_decibel = ms_gameApp.get_activi_decible_adjusted();

			m_update_gab += deltaSecond;
			if ( ms_update_gab_second <= m_update_gab )
			{
				// Subtracting instead of zeroing carries the remainder: a 0.25 s frame leaves
				// 0.15. Only one sample is added per call, however long the frame.
				m_update_gab -= ms_update_gab_second;

				m_graph_sample_count++;

				m_decibel_history.add( new MainMode.History( m_decibel ) );
				// Drops the oldest entry once the list grows past 301, keeping a sliding window.
				if ( ms_max_sample < m_decibel_history.size() )
					m_decibel_history.removeFirst();
			}
		}
	}

	void read_initial_decibel()
	{
		m_decibel_history.clear();
		m_decibel = ms_gameApp.get_activi_decible_adjusted();
		m_decibel_history.add( new MainMode.History( m_decibel ) );
	}

	public void	refresh_display()
	{
		// Only sets a flag; the reload runs in the next update_main rather than in the caller.
		m_refresh_display_once = true;
	}

	public void refresh_display_direct()
	{
		m_ui_mgr.refresh_display();
	}

	public void	reset_graph()
	{
		m_reset_graph_once = true;
	}

	public void reset_inter_ad_button()
	{
		m_ui_mgr.reset_inter_ad_button();
	}

	public void	reset_rotation()
	{
		// Clears the timers and counters but not the decibel history; reset_graph is what restarts
		// the graph.
		m_first_set = true;
		m_rot_message_count = 0;
		m_update_gab = 0.0f;
		m_accum_second = 0.0f;
		m_graph_sample_count = 0;
	}

	//--------------------------------------------------------

	@Override
	public void update( float deltaSecond )
	{
		if ( m_main_update )
		{
			//	main

			update_main( deltaSecond );

			//	ui

			m_ui_mgr.update( deltaSecond );
		}
		else
		{
			// The first call sets the last tick to now, so its delta is zero and no time before
			// this mode started is counted.
			if ( 0 == m_logo_mode_count )
				m_logo_mode_last_tick = System.currentTimeMillis();

			long current_time	= System.currentTimeMillis();
			long delta_time		= current_time - m_logo_mode_last_tick;
			m_logo_mode_last_tick = current_time;

			m_logo_mode_second += delta_time / 1000.0f;
			m_logo_mode_count += 1;

			// From the second call on, InitGame is called every frame until the background load
			// succeeds; only then does the main update take over.
			if ( 2 <= m_logo_mode_count )
			{
				ms_gameApp.InitGame();

				confirm_bg_bitmap();

				if ( m_initial_bitmap_load )
					m_main_update = true;
			}
		}
	}

	@Override
	public void updateTouchPos( float xPos, float yPos, int type, int pointerId, boolean pointerUp )
	{
		m_ui_mgr.updateTouchPos( xPos, yPos, type, pointerId, pointerUp );
	}

	void update_main( float deltaSecond )
	{
		update_refresh_display_once();
		update_reset_graph_once();

		//  read decible

		read_decibel( deltaSecond );
	}

	void update_refresh_display_once()
	{
		if ( m_refresh_display_once )
		{
			m_refresh_display_once = false;

			ms_bitmap_mgr.LoadImageFileSize();
			m_ui_mgr.refresh_display();
		}
	}

	void update_reset_graph_once()
	{
		if ( m_reset_graph_once )
		{
			m_reset_graph_once = false;

			read_initial_decibel();

			m_ui_mgr.reset_decibel();
		}
	}
}
