/*
 * Draws a round bottom-bar button that grows while held and shrinks after release, and on each
 * click moves the app's color type and division color one step through a fixed cycle. The
 * constructor and refresh_display load textures chosen by screen width and take the tint from the
 * current color type. Each frame, update animates m_scale and draw reads it, so update has to run
 * before draw for the press animation to show. A click stores the new color pair in the app, then
 * runs the option save and the display refresh.
 */
package app.melon.sound_meter.ui.button;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIButton;

public class _1UIColorButton extends UIButton {
	/**
	 * m_scale stays within these two bounds, and the 0.24 gap between them is what draw adds to
	 * the background scale at full press.
	 */
	static final float ms_min_scale			= 0.612f;
	static final float ms_max_scale			= 0.852f;

	/**
	 * Growth while pressed is faster than shrinking after release: the 0.24 range fills after a
	 * delta total of 0.012 and empties after 0.08.
	 */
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
	public _1UIColorButton() {
		m_scale = ms_min_scale;
		m_button_scale = ms_button_scale_100;

		m_size.Set( 117, 135 );
		// Bottom-aligned in a 1024-high layout, so y = 1024 - 135 = 889 and draw centers the
		// button at (542.7, 956.5).
		m_pos.Set( 484.2f, 1024 - m_size.y);

		read_bitmap();
		set_button_color();
	}

	public void OnClicked() {
		int color_type	= ms_gameApp.get_color_type();
		int division	= ms_gameApp.get_division_color_type();

		// cycle color types 0 -> 2 -> 1 -> 3 -> 0; types 0 and 2 first step their division color
		switch ( color_type ) {
			// Any nonzero division counts as the second step; a color type outside 0 to 3 matches
			// no case and is written back unchanged.
			case 0:	if ( division == 0 ) division++; else { division = 0; color_type = 2; }	break;
			case 1:	division = 0; color_type = 3;	break;
			case 2:	if ( division == 0 ) division++; else { division = 0; color_type = 1; } break;
			case 3:	division = 0; color_type = 0;	break;
		}
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.set_color_type (color_type);
		ms_gameApp.set_division_color_type (division);

		// Both values are set before the save and refresh calls, so those calls see the new pair.
		ms_gameApp.OnSaveOption ();
		ms_gameApp.refresh_display_direct ();
	}

	/**
	 * Moves m_scale toward the maximum while pressed and toward the minimum otherwise, clamping at
	 * whichever bound it reaches; it returns false in every case.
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

		// The background grows by the same amount as the icon: with the 100 set it is 0.891 at
		// rest and 0.891 + 0.24 = 1.131 at full press.
		size = m_button_scale + (m_scale - ms_min_scale);
		if ( m_pressed ) {
			// The pressed background uses a fixed tint instead of m_button_color; the icon keeps
			// the color and gets 135 as its seventh argument, where both backgrounds pass 0.
			drawBitmapColor( renderer, m_click_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0, 0xff11cccc );
			drawBitmapColor( renderer, m_icon_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, 
							m_scale, m_scale, 135, m_button_color );
		}
		else {
			drawBitmapColor( renderer, m_normal_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, size, size, 0f, m_button_color );
			drawBitmapColor( renderer, m_icon_bitmap, m_size.x*0.5f + m_pos.x, m_size.y*0.5f + m_pos.y, 
							m_scale, m_scale, 135, m_button_color );
		}
	}

	void read_bitmap() {
		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("black_white");
		// A width of 1080 or more picks the 130 texture pair with its smaller base scale; narrower
		// screens get the 100 pair.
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

		// Any color type other than 0, 1 or 2 falls through to the gray tint.
		switch ( color_type ) {
			case 0:		m_button_color = GameApp.color_black_bg;	break;
			case 1:		m_button_color = GameApp.color_white_bg;	break;
			case 2:		m_button_color = GameApp.color_weak_black_bg;	break;
			default:	m_button_color = GameApp.color_gray_bg;	break;
		}
	}
}
