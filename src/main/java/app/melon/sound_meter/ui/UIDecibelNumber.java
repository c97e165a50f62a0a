/*
 * Shows the main-mode adjusted decibel as an integer part, a dot and one decimal digit, followed
 * by a dB label, all in the theme text color. While decibel measuring is not paused, update
 * refreshes both number drawers every 0.36 s and also hands the activity decibel to the app's
 * dialog text. draw recomputes every offset each frame: it centers the integer part around a
 * two-digit width, then places the label, dot and decimal digit from that width and the label
 * bitmap size. refresh_display reloads bitmaps and fonts, then recomputes position and colors.
 */
package app.melon.sound_meter.ui;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.NumberDrawer;
import app.melon.sound_meter.ui.core.NumberDrawer_b;
import app.melon.sound_meter.ui.core.UIView;

import lib.melon.util.Point2;

public class UIDecibelNumber extends UIView 
{
	Point2 m_draw_pos = new Point2(100, 200);
	
	BitmapMgrCore.ClipTexture m_b_decibel_bitmap;
	BitmapMgrCore.ClipTexture m_dot_bitmap;
	int m_text_color;
	
	NumberDrawer_b m_b_number_drawer;
	NumberDrawer_b m_float_rigt_number_drawer; //소수나타낼때 소수점이후 right부분.
	
	float m_scale = 0.675f;
	float m_dB_text_scale = 0.622f;
	/**
	 * It is negative, so subtracting it in draw pushes the dB label right by 14 units of the label
	 * scale.
	 */
	final float m_dot_and_right_num_offset_x = -14.0f;
	float m_dot_right_number_scale = 0.56f;
	
	static final float ms_update_gab = 0.36f;
	float m_update_gab = 0.0f;
	
	
	public UIDecibelNumber()
	{
		// Both drawers must exist before set_draw_pos, which moves them.
		m_b_number_drawer = new NumberDrawer_b();
		m_float_rigt_number_drawer = new NumberDrawer_b();
		
		set_draw_pos();
		m_size.Set(200, 200);
		m_pos.Set(m_draw_pos.x - (m_size.x/2) , m_draw_pos.y - (m_size.y/2));		
		
		read_decibel_bitmap();
				
		InitTextDrawer();	
		InitFloatTextDrawer();
		
		// Runs after the init methods so the theme color replaces the white they set.
		set_text_color();
	}
	
	private void InitFloatTextDrawer() {
		{			
    		m_float_rigt_number_drawer.set_font();
    		m_float_rigt_number_drawer.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
    		m_float_rigt_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y);
    		m_float_rigt_number_drawer.CalcOffsetGab();		    		
    		m_float_rigt_number_drawer.SetScale(m_scale*m_dot_right_number_scale);
    		m_float_rigt_number_drawer.set_draw_color(0xffffffff);		
		}
	}

	private void InitTextDrawer() {
		{			
    		m_b_number_drawer.set_font();
    		m_b_number_drawer.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
    		m_b_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y);
    		m_b_number_drawer.CalcOffsetGab();		    		
    		m_b_number_drawer.SetScale(m_scale*1.0f);
    		m_b_number_drawer.set_draw_color(0xffffffff);		
		}
	}
	
	/**
	 * Floors the fraction times 10 to the power of the digit count. For 63.47 with one digit, 0.47
	 * × 10 = 4.7 floors to 4, so the digit is truncated, not rounded.
	 */
	private int get_right_num(float decible, int digit_count) 
	{
		float right_value = decible - (float) Math.floor(decible); // 소수부분
		float factor = 1;
		for( int i=0; i<digit_count; i++ )
		{
			factor *= 10;
		}
		
		return (int)Math.floor(right_value * factor);
	}
	
	
	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}
		
	
	public void apply_decibel_to_drawer()
	{
		float decible = ms_gameApp.get_main_mode_decibel_adjusted();
		
		// The cast drops the fraction, which get_right_num supplies as the decimal digit.
		m_b_number_drawer.SetNumber((int) decible);
		
		m_float_rigt_number_drawer.SetNumber(get_right_num(decible, 1));
		
		// The dialog receives the activity decibel, which comes from a different getter than the
		// displayed main-mode value.
		ms_gameApp.on_set_dialog_decibel_text(ms_gameApp.get_activity_decibel());
	}
	
	@Override
	public void draw(GameRenderer renderer)
	{
		// int 자릿수를 구한다.
		int char_count = m_b_number_drawer.get_size();	
		float width = char_count*m_b_number_drawer.get_char_width();
		
		// int의 가운데 정렬을 컨트롤 해준다.
		float adjust_left_x = 0.0f;
		// Centers around a two-digit width. With character width w, three digits shift left by
		// w/2, two digits stay put, and one digit shifts right by w/2.
		if( char_count >= 3 )
		{
			adjust_left_x = -(char_count-2)*m_b_number_drawer.get_char_width()*0.5f;
		}
		else if( char_count >= 2 )
		{
			adjust_left_x = 0.0f;
		}
		else
		{
			adjust_left_x = (2-char_count)*m_b_number_drawer.get_char_width()*0.5f;
		}
				
		// 0.675 × 0.622 ≈ 0.42, the scale of the dB label.
		float main_text_scale = m_scale * m_dB_text_scale;
		
		// Lowers the label by half the height it loses at the smaller label scale, then raises it
		// by 5 scaled units.
		float dB_bitmap_pos_y_offset = ((m_scale - main_text_scale)*m_b_decibel_bitmap.getHeight()*0.5f);
		dB_bitmap_pos_y_offset -= 5*main_text_scale;
				
		// Room for two decimal-drawer characters, widened by the factor 0.56/0.55.
		float b_float_rigt_number_drawer_width = m_float_rigt_number_drawer.get_char_width()*2*(m_dot_right_number_scale/0.55f);
		float dB_bitmap_pos_x_offset = m_b_decibel_bitmap.getWidth()*main_text_scale;
		dB_bitmap_pos_x_offset += b_float_rigt_number_drawer_width;
		dB_bitmap_pos_x_offset += 75*main_text_scale;
		// Half of the label width plus the decimal room plus 75 scaled units, then pushed past the
		// integer digits by their full width.
		dB_bitmap_pos_x_offset *= 0.5f;
		dB_bitmap_pos_x_offset += width;
		{
			dB_bitmap_pos_x_offset -= (m_dot_and_right_num_offset_x*(main_text_scale));
			dB_bitmap_pos_x_offset += adjust_left_x;
		}
		
		drawBitmapColor(renderer, m_b_decibel_bitmap, dB_bitmap_pos_x_offset+m_draw_pos.x, m_draw_pos.y + dB_bitmap_pos_y_offset, main_text_scale, main_text_scale, 0, m_text_color);
		
		// set_draw_pos leaves the unadjusted X here, so the centering shift has to be applied on
		// every frame before drawing.
		m_b_number_drawer.SetPosX(m_draw_pos.x+adjust_left_x); // 올바른 x좌표로 맞춰서 그린다.
		m_b_number_drawer.draw(renderer);
		
		
		
		//dot
		float number_draw_scale = m_dot_right_number_scale/0.55f*main_text_scale;
		// The dot and the decimal digit are placed leftward from the label's X minus the decimal
		// room.
		float number_draw_offset_x = dB_bitmap_pos_x_offset - b_float_rigt_number_drawer_width;
		{
			float scale = 1.2f;
			
			drawBitmapColor(renderer, m_dot_bitmap, -26.0f*number_draw_scale + number_draw_offset_x + m_draw_pos.x, m_draw_pos.y + main_text_scale*20.0f, m_scale*scale, scale*m_scale, 0, m_text_color);
		}
		
		/// right num
		float num_draw_y_gab = (m_scale - (m_dot_right_number_scale*m_scale))*m_b_decibel_bitmap.getHeight()*0.5f;
		num_draw_y_gab -= 5*main_text_scale;
		
		float right_num_offset_x = number_draw_offset_x + number_draw_scale*(-31.0f);
							
		// Both coordinates are set on every draw because set_draw_pos leaves this drawer at the
		// base point. The Y gap lowers the smaller digit by half the height it lacks at scale
		// 0.56, less 5 scaled units.
		m_float_rigt_number_drawer.SetPos(m_draw_pos.x+right_num_offset_x, m_draw_pos.y+num_draw_y_gab);				
		m_float_rigt_number_drawer.draw(renderer);
	}
	
	void read_decibel_bitmap()
	{
		m_b_decibel_bitmap = ms_bitmap_mgr.get_clip_bitmap("b_db");
		m_dot_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_n_dot");
	}
	
	void read_number_bitmap()
	{
		m_b_number_drawer.set_font();	
		m_float_rigt_number_drawer.set_font();
	}
	
	public void refresh_display() {
		read_decibel_bitmap();
		read_number_bitmap();
		set_draw_pos();
		
		set_text_color();		
	}

	public void reset_decibel() {
		float decibel = ms_gameApp.get_main_mode_decibel_adjusted();
		
		m_b_number_drawer.SetNumber((int)decibel);
    	
    	int right_num = get_right_num(decibel, 1); // 소수점이하 오른쪽자리만 출력한다.
    	m_float_rigt_number_drawer.SetNumber(right_num);
	}
	
	void set_draw_pos()
	{
		// 0.675 × −94.25 ÷ (2/3) ≈ −95.43, so X lands near 240.57.
		float db_num_pos_x = m_scale*-94.24999f/(2.0f/3.0f);
			
		float draw_pos_x = db_num_pos_x + 336;
		
		float draw_pos_y;
		// The number sits 8 units higher while the ring effect is shown.
		if( ms_gameApp.get_show_ring_effect() )
			draw_pos_y = 452;
		else
			draw_pos_y = 460;

		// 숫자의 시작위치를 알려준다..
		m_draw_pos.x = draw_pos_x;
		m_draw_pos.y = draw_pos_y;	
		
		m_b_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y);
		m_float_rigt_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y);
	}
	
	void set_text_color()
	{
		int color_type = ms_gameApp.get_color_type();
        switch( color_type )
        {
        case 0:
        	{
        		m_text_color = GameApp.color_black_bg_for_decible_number;
        	}
        	
        	break;
        case 1:
        	{
        		m_text_color = GameApp.color_white_bg_for_decible_number;
        	}
        	
        	break;        	
        case 2:
        	{
        		m_text_color = GameApp.color_weak_black_bg_for_decible_number;
        	}
        	break;        	
        default:
        	{
        		m_text_color = GameApp.color_gray_bg_for_decible_number;
        	}
        	break;
        }
            	
    	m_b_number_drawer.set_draw_color(m_text_color);
    	m_float_rigt_number_drawer.set_draw_color(m_text_color);
	}


	@Override
	public boolean update(float elapse) {
		if(ms_gameApp.get_decibel_pause())	return false;
		
		m_update_gab -= elapse;
		// Starting at zero makes the first unpaused update apply a value at once; adding the
		// period keeps a steady 0.36 s rate.
		if( m_update_gab <= 0 )
		{
			m_update_gab += ms_update_gab;
			
			apply_decibel_to_drawer(); 
		}
		
		return false;
	}


}
