/*
 * Draws an ad icon button that takes part only while the interstitial ad reports loaded; until
 * then HitTest returns null, draw draws nothing and update returns at once. Once shown, the icon
 * fades in from transparent and grows with presses, with the click bitmap behind it only while
 * pressed. A click shows the ad and restarts the fade.
 */
package app.melon.sound_meter.ui.button;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIButton;
import app.melon.sound_meter.ui.core.UIView;

public class _6UIAdButton extends UIButton
{
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale = 0.906f;
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale_speed = 20.0f;
	static final float ms_button_scale_100 = 0.891f;
	static final float ms_button_scale_130 = 0.6821719f;
	
	float m_scale = ms_min_scale;
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	int m_button_color;
	float m_button_scale = ms_button_scale_100;
	/**
	 * Fade progress from 0 to 1; m_button_alpha holds it as an alpha byte in bits 24 to 31.
	 */
	float m_fade_alpha_factor = 0.0f;
	int m_button_alpha = 0;
	
	public _6UIAdButton()
	{
		m_size.Set(104,135);
		// Right edge at 130.5 + 105.3 = 235.8, so x = 131.8; bottom at y 1024, so y = 889.
		m_pos.Set(-m_size.x + 130.5f + 105.299995f,1024.0f - m_size.y);
		read_bitmap();
		set_button_color();
	}
	@Override
	public UIView HitTest( float x , float y )
	{
		// With no hit, the button cannot be pressed while the ad is not loaded.
		if( !ms_gameApp.get_inter_ad_load_success() ) {
			return null;
		}
		return super.HitTest(x, y);
	}
	@Override
	public void OnClicked()
	{
		ms_gameApp.PlayAndroidClickSound();
		if( ms_gameApp.get_inter_ad_load_success() ) {
			ms_gameApp.ShowInterAd();
			// Zeroing the fade makes the icon fade in again from transparent.
			reset_alpha();
        }else{
        	ms_gameApp.OpenGoogleMarket();
        }
	}
	@Override
	public void draw(GameRenderer renderer)
	{
		if( !ms_gameApp.get_inter_ad_load_success() ) {
			return;
		}
		float button_scale = m_button_scale + (m_scale - ms_min_scale);
		if(m_pressed)
		{
			drawBitmapColor(renderer,m_click_bitmap,
					m_pos.x + m_size.x*0.5f,
					m_pos.y + m_size.y*0.5f,
					button_scale,button_scale,
					0.0f, 0xff11cccc);
			
			// The icon is drawn 15% larger than m_scale, so 0.68 at rest becomes 0.782.
			drawBitmapColor(renderer,m_icon_bitmap,
					m_pos.x + m_size.x*0.5f,
					m_pos.y + m_size.y*0.5f,
					m_scale*1.15f,m_scale*1.15f,
					0.0f, m_button_color + m_button_alpha );
		}else
		{
			drawBitmapColor(renderer,m_icon_bitmap,
					m_pos.x + m_size.x*0.5f,
					m_pos.y + m_size.y*0.5f,
					m_scale*1.15f,m_scale*1.15f,
					0.0f, m_button_color + m_button_alpha );
		}

	}
	
	/**
	 * No normal background bitmap is loaded here, so only the pressed state draws a background.
	 */
	void read_bitmap()
	{
		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ad_icon");
		if(ms_gameApp.get_screen_width() >= 1080.0f ){
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_130");
			m_button_scale = ms_button_scale_130;
		}else{
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			m_button_scale = ms_button_scale_100;
		}
	}
	public void refresh_display()
	{
		read_bitmap();
		set_button_color();
	}
	public void reset_alpha()
	{
		m_fade_alpha_factor = 0.0f;
		m_button_alpha = 0;
	}
	
	/**
	 * Makes the same width choice as read_bitmap without reloading bitmaps.
	 */
	void reset_button_scale()
	{
		if(ms_gameApp.get_screen_width() >= 1080.0f ){
			m_button_scale = ms_button_scale_130;
		}else{
			m_button_scale = ms_button_scale_100;
		}
	}
	void set_button_color()
	{
		int color_type = ms_gameApp.get_color_type();
		switch(color_type)
		{
		case 0:
			m_button_color = GameApp.no_alpha_color_black_bg;
			break;
		case 1:
			m_button_color = GameApp.no_alpha_color_white_bg;
			break;
		case 2:
			m_button_color = GameApp.no_alpha_color_weak_black_bg;
			break;
		default:
			m_button_color = GameApp.no_alpha_color_gray_bg;
			break;
		}
	}
	@Override
	public boolean update(float time_factor)
	{
		if( !ms_gameApp.get_inter_ad_load_success() ) {
			return false;
		}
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
		
		// With time_factor 0.1 the factor goes 0.25, 0.5, 0.75, giving alpha bytes 63, 127, 191;
		// it then reaches 1.0, the byte is fixed at 255, and it stays there until reset_alpha.
		if( m_fade_alpha_factor < 1.0f ) {
			m_fade_alpha_factor += 2.5f*time_factor;
			if( m_fade_alpha_factor >= 1.0f ) {
				m_button_alpha = (0xff) << 24;
			}
			else {
				int alpha_value = (int)(m_fade_alpha_factor * 0xff);
				m_button_alpha = (alpha_value) << 24;
			}
		}
		return false;
	}
};
