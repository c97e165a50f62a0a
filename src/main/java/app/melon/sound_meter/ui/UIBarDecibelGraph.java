/*
 * Draws a vertical decibel meter: a background column, a bar rising from y 507 by 3 units per
 * decibel, and a 9-unit cap marking the recent peak. update samples the adjusted decibel every
 * 0.02 s and then moves the cap. The cap is pushed up to the bar top whenever the bar passes it,
 * holds there for 0.4 s, then falls under a GravityCalc with gravity 1000 until it lands on the
 * bar again. Colors follow the app's color type. Drawing and updating stop while the bar graph is
 * hidden.
 */
package app.melon.sound_meter.ui;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.object.GravityCalc;
import app.melon.sound_meter.ui.core.UIView;

import lib.melon.util.Point2;

//데시벨을 바형태로 보여주는 그래프
public class UIBarDecibelGraph extends UIView {
	static final float ms_width=30;	 //바의 너비
	static final float ms_max_decibel = 120.0f; // 최대 데시벨
	static final float ms_hold_second = 0.4f;
	static final float ms_cap_height = 9;  // 맨윗부분 캡의 높이
	
	static final float ms_update_gab = 0.02f;
	
	
    Point2 m_draw_pos = new Point2(100, 200);
	float m_scale = 1;
	float m_update_gab = 0; // 다음 업데이트까지 남은 시간
	
	float m_decibel = 0;
	/**
	 * Screen units per decibel; 120 dB gives a 360-unit bar.
	 */
	float m_amp = 3;
	/**
	 * Screen Y of the cap's bottom edge; as with every Y in this view, smaller values are higher
	 * on screen.
	 */
	float m_cap_pos_y=0;
	float m_max_height = 100;
	GravityCalc m_gravity_calc = new GravityCalc(0, 0, 0, 1000);
	float m_hold_second = ms_hold_second;
	
	
	
	
	int m_gage_bg_color;
	int m_gage_bg_color_2;
	int m_cap_color;
	int m_bar_color;
	
	BitmapMgrCore.ClipTexture m_decibel_bitmap;
	
	public  UIBarDecibelGraph()
	{
		set_draw_pos();
		m_size.Set(200, 200);
		m_pos.Set(m_draw_pos.x - (m_size.x/2), m_draw_pos.y - (m_size.y/2));
		read_decibel_bitmap();
		
		decide_colors();
	}

	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}

	/**
	 * Because Y grows downward, a cap Y larger than the bar top means the bar has risen past the
	 * cap. The cap is then moved to the bar top, its fall restarts from rest, and its hold timer
	 * is refilled.
	 */
	void check_cap_pos_land()
	{
		float pos_y = -(m_decibel*m_amp);
		pos_y = m_draw_pos.y+pos_y;
		
		if( m_cap_pos_y > pos_y )
		{
			m_cap_pos_y = pos_y;
			m_gravity_calc.StartJump(pos_y, 0);
			m_hold_second = ms_hold_second;
		}
	}
	
	void decide_colors()
	{
		int color_type = ms_gameApp.get_color_type();
        switch( color_type )
        {
        case 0:
        	{
        		m_cap_color = 0xff00ccff;
        		m_bar_color = 0xff00b8a5;
        		
        		m_gage_bg_color = 0xff333333;
        		m_gage_bg_color_2 = 0xff444444;
        	}
        	
        	break;
        case 1:
        	{
        		m_cap_color = 0xff00ccff;
        		m_bar_color = 0xff00b8a5;
        		
        		m_gage_bg_color = 0xffeeeeee;
        		m_gage_bg_color_2 = 0xffdddddd;
        		
        	}
        	
        	break;        	
        case 2:
        	{
           		m_cap_color = 0xff0099bf;
        		m_bar_color = 0xff007a6d;
        		
        		m_gage_bg_color = 0xff222222;
        		m_gage_bg_color_2 = 0xff333333;
        	}
        	break;        	
        default:
        	{
        		m_cap_color = 0xff0099bf;
        		m_bar_color  = 0xff00645a;
        		m_gage_bg_color = 0xff757575;
        		m_gage_bg_color_2 = 0xff646464;
        	}
        	break;
        }
	}	
	
	@Override
	public void draw(GameRenderer renderer) {
		if( !ms_gameApp.get_show_bar_graph() ) return;
		
		float bar_y = -(m_decibel*m_amp);
		bar_y = m_draw_pos.y+bar_y;
			
		//bg
		{
			// The background spans 0 to 120 dB, from y 147 to 507.
			drawRect(renderer, m_draw_pos.x, m_draw_pos.y-(m_amp*ms_max_decibel), m_draw_pos.x+ms_width, m_draw_pos.y, m_gage_bg_color);
			
			//bar
			{
				drawRect(renderer, m_draw_pos.x, bar_y, m_draw_pos.x+ms_width, m_draw_pos.y, m_bar_color);
			}
			
			//cap
			{
				drawRect(renderer, m_draw_pos.x, m_cap_pos_y-(ms_cap_height), m_draw_pos.x+ms_width, m_cap_pos_y, m_cap_color);
			}
		}
	}
	
	void read_decibel_bitmap()
	{
		m_decibel_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_db");
	}
	
	void read_number_bitmap()
	{
		
	}
	
	public void refresh_display() {
		read_decibel_bitmap();
		read_number_bitmap();
		set_draw_pos();
		
		// set_draw_pos has just put the cap at its start height, so this lifts it back to the
		// current bar top if the bar is higher.
		check_cap_pos_land();
		
		decide_colors();
	}

	public void reset_decibel() {
		m_decibel = ms_gameApp.get_main_mode_decibel_adjusted();
		check_cap_pos_land();
	}
	
	void set_draw_pos()
	{
	    m_draw_pos.x = 43.5f;
	    m_draw_pos.y = 507.0f;
	    
	    // With amp 3 this is 507 − 360 = 147, the background top; the cap then starts at 507 − 147
	    // = 360 with a fresh fall.
	    m_max_height = m_draw_pos.y-(m_amp*ms_max_decibel);
	    m_cap_pos_y = m_draw_pos.y-m_max_height;
	    m_gravity_calc.StartJump(m_cap_pos_y, 0);
	}

	
	@Override
	public boolean update(float elapse) {
		if(ms_gameApp.get_decibel_pause())	return false;
		
		if( !(ms_gameApp.get_show_bar_graph()))
			 return false;
		
		// 정해진 업데이트텀이 지나면 데시벨을 접수하고 일정 비율로 높낮이를 표시해준다.
		m_update_gab -= elapse;
		if( m_update_gab <= 0 )
		{
			// Adding the period instead of assigning it keeps the 0.02 s sampling rate when frames
			// overshoot it; the zero start makes the first update sample at once.
			m_update_gab += ms_update_gab;
			
			m_decibel = ms_gameApp.get_activi_decible_adjusted();
		}
		
		update_cap_pos_y(elapse);
		
		return false;
	}

	// 캡의 위치를 갱신한다.
	public void update_cap_pos_y(float elapse) {
		//holding
		m_hold_second -= elapse;
		// While holding, the cap stays put. After the hold it follows the fall curve, and if it
		// passes below the bar top the landing check snaps it back and starts a new hold, so it
		// rides a steady bar.
		if( m_hold_second <= 0 )
		{
			m_gravity_calc.UpdateJump(elapse);
			float newPos = m_gravity_calc.CalcJumpY();
			
			m_cap_pos_y = newPos;
		}
		
		check_cap_pos_land();
	}
}
