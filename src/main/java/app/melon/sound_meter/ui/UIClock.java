/*
 * Shows elapsed running time as minutes and seconds through a Clock_min_sec_s drawer placed at
 * (569, 597). update adds frame time whenever decibel measuring is not paused and rewrites the
 * digits every 0.01 s. reset_decibel zeroes the count and shows zero minutes and zero seconds at
 * once. The text color follows the app's color type.
 */
package app.melon.sound_meter.ui;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.Clock_min_sec_s;
import app.melon.sound_meter.ui.core.UIView;

import lib.melon.util.Point2;

public class UIClock extends UIView 
{
	static final float ms_update_gab = 0.01f;
	
    Point2 m_draw_pos = new Point2(100, 200);
	Clock_min_sec_s m_clock_drawer;
	float m_scale = 0.50f;
	
	float m_update_gab = 0.0f;
	float m_accum_second = 0.0f;
	int m_text_color = 0;
	
	public UIClock()
	{
		set_draw_pos();
		m_size.Set(200, 200);
		m_pos.Set(m_draw_pos.x - (m_size.x/2) , m_draw_pos.y - (m_size.y/2));
		
		// Built after set_draw_pos so the drawer gets the final position, and before
		// set_text_color, which calls into it.
		m_clock_drawer = new Clock_min_sec_s(m_draw_pos.x, m_draw_pos.y, m_scale, -20.75f);
		set_text_color();
	}
	
	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}

	@Override
	public void draw(GameRenderer renderer) {
		m_clock_drawer.draw(renderer);
	}

	public void refresh_display() {
		set_text_color();
	}

	public void reset_decibel() {
		m_accum_second = 0.0f;
		set_clock_text();
	}
	
	void set_clock_text()
	{
		// Truncates to whole seconds: 125.7 s gives minute 2 and second 5. Minutes do not wrap, so
		// an hour shows as 60.
		int second = (int) m_accum_second;				
		int minute = second/60;		
		second %= 60;
				
		m_clock_drawer.set_number(minute, second);
	}
	
	void set_draw_pos()
	{
	    m_draw_pos.x = 569.0f;
	    m_draw_pos.y = 597.0f;
	}
	
	void set_text_color()
	{
		int color_type = ms_gameApp.get_color_type();
        switch( color_type )
        {
        case 0:
        	{
        		m_text_color = GameApp.color_black_bg;
        	}
        	
        	break;
        case 1:
        	{
        		m_text_color = GameApp.color_white_bg;
        	}
        	
        	break;        	
        case 2:
        	{
        		m_text_color = GameApp.color_weak_black_bg;
        	}
        	break;      
        default:
        	{
        		m_text_color = GameApp.color_gray_bg;
        	}
        	break;
        }
        
    	m_clock_drawer.set_draw_color(m_text_color);
	}


	@Override
	public boolean update(float elapse) {
		if(ms_gameApp.get_decibel_pause())	return false;
		
		// Time adds up on every unpaused frame, apart from the 0.01 s display refresh below.
		m_accum_second += elapse;
		
		m_update_gab -= elapse;
		if( m_update_gab <= 0 )
		{
			m_update_gab += ms_update_gab;
			
			set_clock_text();
		}
		return false;
	}


}
