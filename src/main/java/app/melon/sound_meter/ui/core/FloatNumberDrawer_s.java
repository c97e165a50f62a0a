/*
 * Draws a signed float as two digit rows that share one glyph font and scale. set_number splits
 * the value into a sign flag, an integer part and a fixed count of fraction digits. The integer
 * part goes to the left drawer, which draws the "r_n_dot" glyph as its trailing unit. The fraction
 * digits go to the right drawer, which draw places after the left row's width plus one glyph slot.
 * An "r_minus" glyph is drawn before the digits only for negative values.
 */
package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;

public class FloatNumberDrawer_s extends	UIView{
	float m_draw_pos_x;
	float m_draw_pos_y;
	NumberDrawer_s m_number_drawer_left = new NumberDrawer_s();
	NumberDrawer_s m_number_drawer_right = new NumberDrawer_s();
	float m_scale;
	float m_dot_adj;
	boolean m_negative = false;
	int m_point_right_count;//小数点这边的位数
	float m_minus_offset;
	BitmapMgrCore.ClipTexture m_minus_bitmap;

	public FloatNumberDrawer_s(float draw_pos_x,float draw_pos_y,float scale,float dot_adj,int point_right_count){
		m_draw_pos_x = draw_pos_x;
		m_draw_pos_y = draw_pos_y;
		m_scale = scale;
		// Stored already multiplied by the scale, so draw can add it to screen x without
		// rescaling.
		m_dot_adj = dot_adj * m_scale;	
		m_point_right_count = point_right_count;
		// Left digits always start this far right of m_draw_pos_x, whether or not the minus glyph
		// shows, so the digits stay in place when the sign flips.
		m_minus_offset=m_scale*32;
		InitTextDrawer();
		m_minus_bitmap=ms_bitmap_mgr.get_clip_bitmap("r_minus");
	}
	
	private void InitTextDrawer(){
		m_number_drawer_left.set_font();
		m_number_drawer_left.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
		// set_font has to come first, because CalcOffsetGab takes the gap and half-width offset
		// from glyph 0.
		m_number_drawer_left.CalcOffsetGab();
		m_number_drawer_left.SetScale(m_scale);
		m_number_drawer_left.set_draw_color(0xFFFFFFFF);
		m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));		
		
		m_number_drawer_right.set_font();
		m_number_drawer_right.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.CalcOffsetGab();
		m_number_drawer_right.SetScale(m_scale);
		m_number_drawer_right.set_draw_color(0xFFFFFFFF);
	}
	
	/**
	 * Keeps the fraction f minus floor(f), scales it by 10^right_num_count and floors it, so it
	 * truncates rather than rounds. For f=3.1416 and a count of 2 this gives 0.1416*100=14.16, so
	 * 14. For 0.05 it gives 5, which SetPointRightNumber pads to "05".
	 */
	private int get_right_num(float f,int right_num_count){
		float right_float_num=f-(float)Math.floor(f);
		float factor=1;
		for(int i=0;i<right_num_count;++i){
			factor*=10;
		}	
		return (int) Math.floor(right_float_num*factor);
	}
	
	/**
	 * Only the field changes; both drawers get their x recomputed from it on the next draw.
	 */
	public void SetPosX(float x){
		m_draw_pos_x = x;
	}
	
	@Override
	public void draw(GameRenderer gl){
		float pos_x=m_minus_offset;
		if(m_negative){
			drawBitmapColor(gl, m_minus_bitmap, m_draw_pos_x+m_minus_bitmap.getWidth()*m_scale*0.5f, m_draw_pos_y, m_scale, m_scale, 0, 0xffffffff);
		}
		m_number_drawer_left.SetPosX(m_draw_pos_x+pos_x);
		m_number_drawer_left.draw(gl);
		// The extra slot leaves room for the dot unit glyph. For "12" with a char width of 20, the
		// right row starts at m_draw_pos_x + m_minus_offset + 60 + m_dot_adj.
		int size=m_number_drawer_left.get_size()+1;
		pos_x=size*m_number_drawer_left.get_char_width();
		m_number_drawer_right.SetPosX(m_draw_pos_x + m_minus_offset + pos_x + m_dot_adj);
		m_number_drawer_right.draw(gl);
	}
	
	public float get_char_width(){
		return m_number_drawer_left.get_char_width();
	}
	
	public int get_size(){
		return m_number_drawer_left.get_size();
	}
	
	public void reset_font_bitmap(){
		m_minus_bitmap=ms_bitmap_mgr.get_clip_bitmap("r_minus");
		m_number_drawer_left.set_font();
		m_number_drawer_right.set_font();
		// The left drawer gets its dot glyph back, and the right drawer is kept without a unit.
		m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));		
		m_number_drawer_right.SetUnitBitmap(null);
	}

	
	public void set_draw_color(int color){
		m_number_drawer_left.set_draw_color(color);
		m_number_drawer_right.set_draw_color(color);
	}
	
	public void set_number(float f){
		// The sign is kept apart, so both parts are built from the magnitude. For -2.75 with a
		// count of 2, this sets the negative flag, left 2 and right "75".
		m_negative = (f < 0);
		f = Math.abs(f);
		m_number_drawer_left.SetNumber((int) f);
		int right_num = get_right_num(f, m_point_right_count);
		m_number_drawer_right.SetPointRightNumber(right_num, m_point_right_count);
	}
	
	@Override
	public void set_pos(float x,float y) {
		m_draw_pos_x = x;
		m_draw_pos_y = y;
		// draw later overwrites both drawers' x from m_draw_pos_x, so only the y passed here
		// lasts.
		m_number_drawer_left.SetPos(x, y);
		m_number_drawer_right.SetPos(x, y);
	}
}
