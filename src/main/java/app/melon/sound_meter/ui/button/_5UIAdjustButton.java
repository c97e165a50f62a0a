/*
 * Draws a round button whose background circle and icon grow while it is pressed and shrink back
 * after release; a click plays the click sound and asks the app for the adjust dialog. Bitmaps and
 * base scale follow the screen width and the tint follows the app's color type; refresh_display
 * reloads both. Each update moves m_scale toward one bound, and draw turns it into both scales.
 */
package app.melon.sound_meter.ui.button;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIButton;

public class _5UIAdjustButton extends UIButton
{
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale = 0.906f;
	static final float ms_min_scale = 0.666f;
	static final float ms_max_scale_speed = 20.0f;
	static final float ms_button_scale_100 = 0.891f;
	static final float ms_button_scale_130 = 0.6821719f;
	
	/**
	 * Icon scale, kept within [ms_min_scale, ms_max_scale] by update; draw adds its growth above
	 * the minimum to the background scale.
	 */
	float m_scale = ms_min_scale;
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	int m_button_color;
	float m_button_scale = ms_button_scale_100;
	
	public _5UIAdjustButton()
	{
		m_size.Set(117,135);
		// Right edge at x 130.5 and bottom at y 1024: x = 130.5 - 117 = 13.5, y = 1024 - 135 =
		// 889.
		m_pos.Set(-m_size.x + 130.5f + 0,1024.0f - m_size.y);
		read_bitmap();
		set_button_color();
	}
	
	@Override
	public void OnClicked()
	{
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnShowAdjustDialog();
	}
	@Override
	public void draw(GameRenderer renderer)
	{
		// The background grows by the icon's growth: 0.891 at rest on narrow screens, 0.891 +
		// (0.906 - 0.666) = 1.131 fully pressed.
		float button_scale = m_button_scale + (m_scale - ms_min_scale);
		if(m_pressed)
		{
			drawBitmapColor(renderer,m_click_bitmap,
					m_pos.x + m_size.x*0.5f,
					m_pos.y + m_size.y*0.5f,
					button_scale,button_scale,
					0.0f, 0xff11cccc);
			
			// The icon is drawn after the background in both branches, so it stays on top.
			drawBitmapColor(renderer,m_icon_bitmap,
					m_pos.x + m_size.x*0.5f,
					m_pos.y + m_size.y*0.5f,
					m_scale,m_scale,
					0.0f, m_button_color);
		}else
		{
			drawBitmapColor(renderer,m_normal_bitmap,
					m_pos.x + m_size.x*0.5f,
					m_pos.y + m_size.y*0.5f,
					button_scale,button_scale,
					0.0f, m_button_color);
			drawBitmapColor(renderer,m_icon_bitmap,
					m_pos.x + m_size.x*0.5f,
					m_pos.y + m_size.y*0.5f,
					m_scale,m_scale,
					0.0f, m_button_color);
		}
	}
	
	void read_bitmap()
	{
		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("plus_minus_2");
		// Screens 1080 wide or more get the 130 bitmaps and a smaller base scale.
		if(ms_gameApp.get_screen_width() >= 1080.0f ){
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_130");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("circle_130");
			m_button_scale = ms_button_scale_130;
		}else {
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
			m_button_scale = ms_button_scale_100;
		}
	}
	public void refresh_display()
	{
		read_bitmap();
		set_button_color();
	}
	void set_button_color()
	{
		int color_type = ms_gameApp.get_color_type();
		switch(color_type)
		{
		case 0:
			m_button_color = GameApp.color_black_bg;
			break;
		case 1:
			m_button_color = GameApp.color_white_bg;
			break;
		case 2:
			m_button_color = GameApp.color_weak_black_bg;
			break;
		default:
			m_button_color = GameApp.color_gray_bg;
			break;
		}
	}
	@Override
	public boolean update(float time_factor)
	{
		// Growth is fast and shrinking slow: with time_factor 0.01, a press adds 0.2 per update
		// and clamps at 0.906 on the second update, while a release removes 0.03 and needs 8
		// updates to return to 0.666.
		if( m_pressed ) {
			if( m_scale < ms_max_scale ) {
				m_scale += ms_max_scale_speed*time_factor;
				if( m_scale >= ms_max_scale ) {
					m_scale = ms_max_scale;
				}
			}
    	}else{
    		if(m_scale > ms_min_scale){
    			m_scale -= ms_scale_speed*time_factor;
    			if(m_scale<=ms_min_scale){
    				m_scale = ms_min_scale;
    			}
    		}
    	}
		return false;
	}
};
