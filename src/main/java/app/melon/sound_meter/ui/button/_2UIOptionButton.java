/*
 * Draws a round bottom-bar button that opens the preference screen when clicked and changes size
 * while held. Textures depend on the screen width and the tint on the app's color type, and
 * refresh_display re-reads both. Each frame, update moves m_scale and draw scales both the
 * background and the gear icon from it.
 */
package app.melon.sound_meter.ui.button;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIButton;

public class _2UIOptionButton extends UIButton {
	static final float ms_min_scale			= 0.612f;
	static final float ms_max_scale			= 0.852f;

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
	public _2UIOptionButton() {
		m_scale = ms_min_scale;
		m_button_scale = ms_button_scale_100;

		m_size.Set( 117, 135 );
		// Placed 105.3 to the right of the color button's x, at the same bottom-aligned y of 1024
		// - 135 = 889.
		m_pos.Set( 589.5f, 1024 - m_size.y);

		read_bitmap();
		set_button_color();
	}

	public void OnClicked() {
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnShowPreference ();
	}

	/**
	 * While pressed, m_scale rises by 20 per unit of delta and clamps at 0.852; once released it
	 * falls by 3 per unit and clamps at 0.612. It returns false in every case.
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

		// At rest, size equals m_button_scale; any rise of m_scale above the minimum is added to
		// it, up to 0.24 more at full press.
		size = m_button_scale + (m_scale - ms_min_scale);
		if ( m_pressed ) {
			// The pressed state swaps the background texture and uses a fixed tint, while the icon
			// passes 22.5 as its seventh argument in both states.
			drawBitmapColor( renderer, m_click_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0, 0xff11cccc );
			drawBitmapColor( renderer, m_icon_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, 
							m_scale, m_scale, 22.5f, m_button_color );
		}
		else {
			drawBitmapColor( renderer, m_normal_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0f, m_button_color );
			drawBitmapColor( renderer, m_icon_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, 
							m_scale, m_scale, 22.5f, m_button_color );
		}
	}

	void read_bitmap() {
		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_gear_2");
		// The 1080-pixel width test sets both the texture pair and its matching base scale, so
		// within this method the two always change together.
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

		// Types 0 to 2 each map to their own background color; any other value gets gray.
		switch ( color_type ) {
			case 0:		m_button_color = GameApp.color_black_bg;	break;
			case 1:		m_button_color = GameApp.color_white_bg;	break;
			case 2:		m_button_color = GameApp.color_weak_black_bg;	break;
			default:	m_button_color = GameApp.color_gray_bg;	break;
		}
	}
}
