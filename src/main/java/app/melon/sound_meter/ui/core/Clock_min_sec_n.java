/*
 * Draws two numbers as a minutes:seconds clock with two NumberDrawer_n instances, the left one
 * holding the colon bitmap as its unit bitmap. Both share the same base position and scale, and
 * draw sets the x of each one every frame before drawing it.
 */
package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;

public class Clock_min_sec_n extends UIView
{
	NumberDrawer_n m_number_drawer_left;
	NumberDrawer_n m_number_drawer_right;
	float m_draw_pos_x;
	float m_draw_pos_y;
	float m_scale;
	float m_dot_adj;
	
	public Clock_min_sec_n(float draw_pos_x, float draw_pos_y, float scale, float dot_adj)
	{
		m_number_drawer_left = new NumberDrawer_n();
		m_number_drawer_right = new NumberDrawer_n();
		m_draw_pos_x = draw_pos_x;
		m_draw_pos_y = draw_pos_y;
		m_scale = scale;
		// The colon gap is given in unscaled units and is scaled once here.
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
		BitmapMgrCore.ClipTexture bitmap = ms_bitmap_mgr.get_clip_bitmap("colon");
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
		// The left drawer moves one char width left for each unit by which get_size exceeds 2. The
		// right drawer always lands at base + 3 char widths + m_dot_adj; for get_size 3 and width
		// w, left is at base - w and right at base - w + 4w.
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
		// Each value is passed with 2 as its digit count.
		m_number_drawer_left.SetPointRightNumber(number,2);
		m_number_drawer_right.SetPointRightNumber(number2,2);
	}

	@Override
	public void set_pos(float x, float y) {
		// Only the base and the positions of both drawers change; draw recomputes the x offsets
		// from the new base.
		m_draw_pos_x = x;
		m_draw_pos_y = y;
		m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
	}
};
