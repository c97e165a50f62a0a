/*
 * Draws a round bottom-bar button that plays the click sound and asks the app to reset its graph
 * when clicked, growing while held and shrinking after release. The constructor and
 * refresh_display pick textures by screen width and a tint by the app's color type. Each frame,
 * update advances m_scale and draw scales the background and the refresh icon from it.
 */
package app.melon.sound_meter.ui.button;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIButton;

public class _4UIRefreshButton extends UIButton {
	/**
	 * The range runs from 0.72 to 0.96, the largest resting scale of the four buttons, but it is
	 * still 0.24 wide.
	 */
	static final float ms_min_scale			= 0.71999997f;
	static final float ms_max_scale			= 0.96f;

	static final float ms_scale_speed			= 3.f;
	static final float ms_max_scale_speed		= 20.f;

	static final float ms_button_scale_130	= 0.6821719f;
	static final float ms_button_scale_100	= 0.891f;
////////////////// object ////////////////////////////////
	float		m_scale;

	BitmapMgrCore.ClipTexture	m_icon_bitmap;
	int							m_button_color;
	float						m_button_scale;

//////////////////////////////////////////////////////////
	public _4UIRefreshButton () {
		m_scale = ms_min_scale;
		m_button_scale = ms_button_scale_100;

		m_size.Set( 117, 135 );
		// The leftmost button position, at x = 273.6 and the shared bottom-aligned y of 889.
		m_pos.Set( 273.6f, 1024 - m_size.y);

		read_bitmap();
		set_button_color();
	}

	public void OnClicked() {
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.reset_graph ();
	}

	/**
	 * Pressed: m_scale rises by 20 per unit of delta and stops at 0.96. Released: it falls by 3
	 * per unit and stops at 0.72. The result is always false.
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
		float size;

		// With the 130 set, size is 0.6821719 at rest and 0.6821719 + 0.24 = 0.9221719 at full
		// press.
		size = m_button_scale + (m_scale - ms_min_scale);
		if ( m_pressed ) {
			// The pressed background takes the fixed 0xff11cccc tint, while the icon keeps
			// m_button_color in both states.
			drawBitmapColor( renderer, m_click_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0, 0xff11cccc );
			drawBitmapColor( renderer, m_icon_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, 
							m_scale, m_scale, 0, m_button_color );
		}
		else {
			drawBitmapColor( renderer, m_normal_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0f, m_button_color );
			drawBitmapColor( renderer, m_icon_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, 
							m_scale, m_scale, 0, m_button_color );
		}
	}

	void read_bitmap() {
		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("refresh_2");
		// The width threshold of 1080 decides both the texture pair and the base scale.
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
	}

	void set_button_color () {
		int color_type = ms_gameApp.get_color_type ();

		// Only types 0, 1 and 2 have their own colors; every other value is drawn gray.
		switch ( color_type ) {
			case 0:		m_button_color = GameApp.color_black_bg;	break;
			case 1:		m_button_color = GameApp.color_white_bg;	break;
			case 2:		m_button_color = GameApp.color_weak_black_bg;	break;
			default:	m_button_color = GameApp.color_gray_bg;	break;
		}
	}
}
