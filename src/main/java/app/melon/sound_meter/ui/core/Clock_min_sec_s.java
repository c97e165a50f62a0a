/*
 * Draws a minutes:seconds clock from two NumberDrawer_s instances, with the "s_colon" bitmap set
 * as the left one's unit bitmap. The two drawers share one base position and scale, and draw moves
 * each horizontally every frame before drawing it.
 */
package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;

public class Clock_min_sec_s extends UIView
{
	NumberDrawer_s m_number_drawer_left;
	NumberDrawer_s m_number_drawer_right;
	float m_draw_pos_x;
	float m_draw_pos_y;
	float m_scale;
	float m_dot_adj;
	
	public Clock_min_sec_s(float draw_pos_x, float draw_pos_y, float scale, float dot_adj)
	{
		m_number_drawer_left = new NumberDrawer_s();
		m_number_drawer_right = new NumberDrawer_s();
		m_draw_pos_x = draw_pos_x;
		m_draw_pos_y = draw_pos_y;
		m_scale = scale;
		// The gap after the colon is scaled here, once, by the same factor as the digits.
		m_dot_adj = dot_adj * scale;
		InitTextDrawer();
	}
	
	private void InitTextDrawer()
	{
		m_number_drawer_left.set_font();
		m_number_drawer_left.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_left.CalcOffsetGab();
		m_number_drawer_left.SetScale(m_scale);
		m_number_drawer_left.set_draw_color(0xffffffff);
		BitmapMgrCore.ClipTexture bitmap = ms_bitmap_mgr.get_clip_bitmap("s_colon");
		m_number_drawer_left.SetUnitBitmap(bitmap);
		
		m_number_drawer_right.set_font();
		m_number_drawer_right.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.CalcOffsetGab();
		m_number_drawer_right.SetScale(m_scale);
		m_number_drawer_right.set_draw_color(0xffffffff);
	}
	
	@Override
	public void draw(GameRenderer renderer)
	{
		// The left part shifts left one char width for each unit by which get_size exceeds 2,
		// while the right part always starts 3 char widths plus m_dot_adj past the base. With
		// get_size 2 and width w, left is at base and right at base + 3w.
		int num_size = m_number_drawer_left.get_size();
		float adj = -(num_size - 2)*m_number_drawer_left.get_char_width();
		m_number_drawer_left.SetPosX(m_draw_pos_x + adj);
		m_number_drawer_left.draw(renderer);
		adj += m_number_drawer_left.get_char_width()*(num_size + 1);
		m_number_drawer_right.SetPosX(m_draw_pos_x + adj + m_dot_adj);
		m_number_drawer_right.draw(renderer);
	}
	public void set_draw_color(int color){
		m_number_drawer_left.set_draw_color(color);
		m_number_drawer_right.set_draw_color(color);
	}
	public void set_number(int number, int number2) {
		// Minutes and seconds are each passed with a digit count of 2.
		m_number_drawer_left.SetPointRightNumber(number,2);
		m_number_drawer_right.SetPointRightNumber(number2,2);
	}

	@Override
	public void set_pos(float x, float y) {
		// Stores the new base and moves both drawers to it; draw reapplies the horizontal offsets.
		m_draw_pos_x = x;
		m_draw_pos_y = y;
		m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
	}
};
