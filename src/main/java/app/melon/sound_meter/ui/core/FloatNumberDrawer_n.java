/*
 * Draws a signed decimal number as an optional minus sign, an integer part, a dot and a fixed
 * count of fraction digits. set_number splits the value into sign, whole part and truncated
 * fraction for two NumberDrawer_n instances. Each frame, draw then places the parts at x offsets
 * computed from the size of the left drawer.
 */
package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;

public class FloatNumberDrawer_n extends UIView
{
	NumberDrawer_n m_number_drawer_left;
	NumberDrawer_n m_number_drawer_right;
	float m_draw_pos_x;
	float m_draw_pos_y;
	float m_minus_offset;
	boolean m_negative = false;
	float m_scale;
	float m_dot_adj;
	int m_point_right_count;
	
	
	BitmapMgrCore.ClipTexture m_minus_bitmap;
	public FloatNumberDrawer_n(float draw_pos_x, float draw_pos_y,float scale,float dot_adj, int point_right_count)
	{
		m_number_drawer_left = new NumberDrawer_n();
		m_number_drawer_right = new NumberDrawer_n();
		m_draw_pos_x = draw_pos_x;
		m_draw_pos_y = draw_pos_y;
		m_scale = scale;
		m_dot_adj = dot_adj * scale;
		m_point_right_count = point_right_count;
		
		// Space kept for the minus sign, 32 units at scale 1; draw always leaves it, so the
		// integer does not move when the sign changes.
		m_minus_offset = 32.0f*scale;
		InitTextDrawer();
		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_minus");
	}
	
	private void InitTextDrawer()
	{
		m_number_drawer_left.set_font();
		m_number_drawer_left.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_left.CalcOffsetGab();
		m_number_drawer_left.SetScale(m_scale);
		m_number_drawer_left.set_draw_color(0xffffffff);
		BitmapMgrCore.ClipTexture bitmap = ms_bitmap_mgr.get_clip_bitmap("r_n_dot");
		m_number_drawer_left.SetUnitBitmap(bitmap);
		
		m_number_drawer_right.set_font();
		m_number_drawer_right.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.CalcOffsetGab();
		m_number_drawer_right.SetScale(m_scale);
		m_number_drawer_right.set_draw_color(0xffffffff);
		m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));
	}
	
	private int get_right_num( float num, int right_point_count )
	{
		// Keeps the fraction and truncates it to right_point_count digits: 3.25 with count 2 gives
		// 0.25 * 100 = 25, and count 0 uses factor 1, so it gives 0.
		float minus_num = (float)Math.floor(num);
		float right_float_num = num - minus_num;
		float factor = 1.0f;
		for( int i = 0; i < right_point_count; i++ ) {
			factor = factor*10.0f;
		}
		int result = (int)Math.floor( right_float_num*factor );
		return result;
	}
	
	@Override
	public void draw(GameRenderer renderer)
	{
		float adj = m_minus_offset;
		if(m_negative){
			drawBitmapColor(renderer, m_minus_bitmap, m_draw_pos_x + (m_minus_bitmap.getWidth()*0.5f)*m_scale, m_draw_pos_y, m_scale, m_scale, 0.0f, 0xffffffff);
		}
		m_number_drawer_left.SetPosX(m_draw_pos_x + adj);
		m_number_drawer_left.draw(renderer);
		
		// The right part starts after get_size + 1 char widths plus m_dot_adj; with size 2 and
		// width w it lands at base + 32*scale + 3w + m_dot_adj.
		int num_size = m_number_drawer_left.get_size() + 1;
		adj += m_number_drawer_left.get_char_width()*num_size;
		m_number_drawer_right.SetPosX(m_draw_pos_x + adj + m_dot_adj);
		m_number_drawer_right.draw(renderer);
	}
	/**
	 * Fetches the minus and dot bitmaps again and resets both fonts, so the drawer takes up
	 * whatever the bitmap manager now returns under these names.
	 */
	public void reset_font_bitmap(){
		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_minus");
		m_number_drawer_left.set_font();
		m_number_drawer_right.set_font();
		m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));
		m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));
	}
	public void set_number(float num) {
		// -0.0 is not below zero, so it shows no minus; -2.5 with count 2 becomes a minus, 2 and
		// 50.
		m_negative = (num < (0.0f));
		num = Math.abs(num);
		
		m_number_drawer_left.SetNumber((int)num);
		int point_right_number = get_right_num(num, m_point_right_count);
		m_number_drawer_right.SetPointRightNumber(point_right_number,m_point_right_count);
	}

	@Override
	public void set_pos(float x, float y) {
		m_draw_pos_x = x;
		m_draw_pos_y = y;
		m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
	}
};
