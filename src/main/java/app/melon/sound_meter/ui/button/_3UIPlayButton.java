/*
 * Draws a round bottom-bar button that toggles the app's decibel pause and shows the icon for the
 * action a click would take. m_mode mirrors the pause flag: OnClicked flips it and writes it to
 * the app, and refresh_display reads it back from the app along with the textures and tint. update
 * animates m_scale while the button is held or released, and draw scales the background and the
 * chosen icon from it.
 */
package app.melon.sound_meter.ui.button;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIButton;

public class _3UIPlayButton extends UIButton {
	/**
	 * The range is 0.24 wide like the other buttons, but it starts at 0.693, so this icon draws
	 * larger at rest.
	 */
	static final float ms_min_scale			= 0.69299996f;
	static final float ms_max_scale			= 0.93299997f;

	static final float ms_scale_speed			= 3.f;
	static final float ms_max_scale_speed		= 20.f;

	static final float ms_button_scale_130	= 0.6821719f;
	static final float ms_button_scale_100	= 0.891f;

	static final int _PLAY  = 0;
	static final int _PAUSE = 1;
////////////////// object ////////////////////////////////
	float		m_scale;

	BitmapMgrCore.ClipTexture	m_icon_play_bitmap;
	BitmapMgrCore.ClipTexture	m_icon_pause_bitmap;
	int							m_button_color;
	float						m_button_scale;
	int							m_mode;				// 0: play 1:pause

//////////////////////////////////////////////////////////
	public _3UIPlayButton () {
		m_scale = ms_min_scale;
		m_button_scale = ms_button_scale_100;

		m_mode = _PLAY;

		m_size.Set( 117, 135 );
		// Placed 105.3 left of the color button, at the shared y of 1024 - 135 = 889.
		m_pos.Set( 378.90002f, 1024 - m_size.y);

		read_bitmap();
		set_button_color();
	}

	public void OnClicked() {
		ms_gameApp.PlayAndroidClickSound();
		// 1 - m_mode swaps 0 and 1; after the flip, m_mode == 1 means paused.
		m_mode = 1 - m_mode;
		ms_gameApp.set_decibel_pause (m_mode == 1);
	}

	/**
	 * Pressed: m_scale climbs by 20 per unit of delta up to 0.933. Released: it drops by 3 per
	 * unit down to 0.693. It returns false in every case.
	 */
	public boolean update( float delta ) {
		if ( m_pressed ) {
			if ( m_scale < ms_max_scale ) {
				m_scale += delta * ms_max_scale_speed;
				if ( m_scale >=  ms_max_scale ) {
					m_scale = ms_max_scale;
				}
			}
		}
		else {
			if ( m_scale > ms_min_scale ) {
				m_scale -= delta * ms_scale_speed;
				if ( m_scale <=  ms_min_scale ) {
					m_scale = ms_min_scale;
				}
			}
		}

		return false;
	}

	public void draw( GameRenderer renderer ) {
		// offset = 5 * m_scale² / 0.68 shifts the play icon to the right: about 3.53 at the
		// minimum scale of 0.693 and 6.40 at the maximum of 0.933.
		float scale = 5.f*m_scale / 0.68f;
		float offset = m_scale*scale;
		float size;

		size = m_button_scale + (m_scale - ms_min_scale);
		if ( m_pressed ) {
			drawBitmapColor( renderer, m_click_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0, 0xff11cccc );
			// While playing (_PLAY) the pause icon is drawn, and while paused the play icon; an
			// m_mode other than 0 or 1 draws the background only.
			switch ( m_mode ) {
				case _PLAY:
					drawBitmapColor( renderer, m_icon_pause_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, m_scale, m_scale, 0, m_button_color );
				break;
				case _PAUSE:
					drawBitmapColor( renderer, m_icon_play_bitmap, m_pos.x + m_size.x*0.5f + offset, m_size.y*0.5f + m_pos.y, m_scale, m_scale, 0, m_button_color );
				break;
			}
		}
		else {
			drawBitmapColor( renderer, m_normal_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0f, m_button_color );
			switch ( m_mode ) {
				case _PLAY:
					drawBitmapColor( renderer, m_icon_pause_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, m_scale, m_scale, 0, m_button_color );
				break;
				case _PAUSE:
					drawBitmapColor( renderer, m_icon_play_bitmap, m_pos.x + m_size.x*0.5f + offset, m_size.y*0.5f + m_pos.y, m_scale, m_scale, 0, m_button_color );
				break;
			}
		}
	}

	void read_bitmap () {
		m_icon_play_bitmap 	= ms_bitmap_mgr.get_clip_bitmap("play_1");
		m_icon_pause_bitmap	= ms_bitmap_mgr.get_clip_bitmap("pause_1");
		// Screens 1080 or wider get the 130 pair and base scale 0.6821719; others get the 100 pair
		// and 0.891.
		if ( ms_gameApp.get_screen_width () >= 1080 ) {
			m_click_bitmap 	= ms_bitmap_mgr.get_clip_bitmap("round_130");
			m_normal_bitmap	= ms_bitmap_mgr.get_clip_bitmap("circle_130");

			m_button_scale = ms_button_scale_130;
		}
		else {
			m_click_bitmap 	= ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			m_normal_bitmap	= ms_bitmap_mgr.get_clip_bitmap("r_circle_100");

			m_button_scale = ms_button_scale_100;
		}
	}

	public void refresh_display () {
		read_bitmap ();
		set_button_color ();

		// Sets m_mode from the app's pause flag, so the icon follows the stored state and not only
		// clicks on this button.
		m_mode = ms_gameApp.get_decibel_pause () ? _PAUSE : _PLAY;
	}

	void set_button_color () {
		int color_type = ms_gameApp.get_color_type ();
		// Color types 0, 1 and 2 pick black, white and weak black; anything else picks gray.
		switch ( color_type ) {
			case 0:		m_button_color = GameApp.color_black_bg;	break;
			case 1:		m_button_color = GameApp.color_white_bg;	break;
			case 2:		m_button_color = GameApp.color_weak_black_bg;	break;
			default:	m_button_color = GameApp.color_gray_bg;	break;
		}
	}
}
