/*
 * Tracks the running minimum, maximum and mean of adjusted decibel readings and draws them as
 * three rows, max above, avg in the middle and min below, each with a number, a dB icon and a
 * language-specific label image. update takes a sample every 0.02 s, and pushes the values to the
 * number drawers only every 0.14 s, so the shown digits change more slowly than the statistics.
 * reset_decibel clears the statistics and shows the current level in all three rows.
 */
package app.melon.sound_meter.ui;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.FloatNumberDrawer_s;
import app.melon.sound_meter.ui.core.UIView;

import lib.melon.util.Point2;

public class UIMinMaxDecibel extends UIView
{
	/**
	 * Sampling period and display-refresh period, in seconds.
	 */
	static final float ms_update_gab = 0.02f;
	static final float ms_text_update_gab = 0.14f;
	Point2 m_draw_pos;
	/**
	 * Countdowns toward the next sample and the next display refresh.
	 */
	float m_update_gab = 0;
	float m_text_update_gab = 0;
	
	/**
	 * Sentinels outside any real reading, so the first sample replaces both.
	 */
	float m_min = 10000;
	float m_max = -10000;
	float m_avg = 0;
	/**
	 * The sum and count are kept in wide types so long sessions can still be averaged.
	 */
	double m_total = 0;
	long m_num_decibel = 0;
	
	FloatNumberDrawer_s m_avg_number_drawer;
	FloatNumberDrawer_s m_min_number_drawer;
	FloatNumberDrawer_s m_max_number_drawer;
	
	float m_scale = 0.51f;
	float m_rel_txt_scale = 0.6f/0.5f;
	float m_right_point_offset = -45*m_scale;
	float m_right_number_offset_x = -85*m_scale;
	
	/**
	 * Unscaled vertical distance between rows: 220*0.51 = 112.2 px after scaling.
	 */
	private static final float ms_text_gab = 220;

	float m_text_offset_x = 73;
	float m_text_offset_y = -70;
	
	BitmapMgrCore.ClipTexture m_decibel_bitmap;
	BitmapMgrCore.ClipTexture m_min_bitmap;
	BitmapMgrCore.ClipTexture m_max_bitmap;
	BitmapMgrCore.ClipTexture m_avg_bitmap;
	int m_text_color;
	
	public UIMinMaxDecibel()
	{
		// The placeholder position is overwritten by set_draw_pos; the 200x200 box is then
		// centered on (606,337), giving m_pos (506,237).
		m_draw_pos = new Point2(100,200);
		set_draw_pos();
		m_size.Set(200,200);
		m_pos.Set(m_draw_pos.x-m_size.x*0.5f,m_draw_pos.y-m_size.y*0.5f);
		read_decibel_bitmap();
		// The drawers must exist before set_text_color, which assigns their colors.
		init_text_drawer_avg();
		init_text_drawer_min();
		init_text_drawer_max();
		set_text_color();
	}
	private void init_text_drawer_avg() {
		// Number drawers take their y here, once; draw only moves them horizontally.
		m_avg_number_drawer = new FloatNumberDrawer_s(m_draw_pos.x,m_draw_pos.y, 1*m_scale,m_right_point_offset, 1);
	}
	private void init_text_drawer_max() {
		m_max_number_drawer = new FloatNumberDrawer_s(m_draw_pos.x,m_draw_pos.y-ms_text_gab*m_scale, 1*m_scale,m_right_point_offset, 1);
	}
	private void init_text_drawer_min() {
		m_min_number_drawer = new FloatNumberDrawer_s(m_draw_pos.x,m_draw_pos.y+ms_text_gab*m_scale, 1*m_scale,m_right_point_offset, 1);
	}
	
	/**
	 * Statistics go back to their sentinels; the drawers show the current level right away instead
	 * of staying blank until the next refresh.
	 */
	private void reset_numbers() {
		m_min = 10000;
		m_max = -10000;
		m_avg = 0;
		m_total = 0;
		m_num_decibel = 0;
		float db = ms_gameApp.get_main_mode_decibel_adjusted();
		m_avg_number_drawer.set_number(db);
		m_min_number_drawer.set_number(db);
		m_max_number_drawer.set_number(db);
	}	
	@Override
	public UIView HitTest(float px, float py) {
		return null;
	}
	@Override
	public void draw(GameRenderer ctx) {
		draw_text_min(ctx, m_text_color);
		draw_text_avg(ctx, m_text_color);
		draw_text_max(ctx, m_text_color);
	}
	void draw_text_avg(GameRenderer ctx,int color)
	{
		int number_size = m_avg_number_drawer.get_size();
		float left_num_w = number_size*m_avg_number_drawer.get_char_width();
		float offset = 0;
		// Centers numbers of different digit counts on a two-character width: with a 30 px
		// character width, 3 characters shift by -15 and 1 character by +15.
		if(number_size >=3){
			offset = -(number_size-2)*m_avg_number_drawer.get_char_width()*0.5f ;
		}else if(number_size >=2){
			offset = 0;
		}else{
			offset = (2-number_size)*m_avg_number_drawer.get_char_width()*0.5f ;
		}
		// The dB icon sits right of the number: the number width, plus half of the icon width and
		// a 10 px gap, plus a 7 px margin, all scaled.
		float cx = left_num_w 
				+ (m_decibel_bitmap.getWidth()*m_scale + 10*m_scale)*0.5f + 7*m_scale
				+ offset;
		drawBitmapColor(ctx, m_decibel_bitmap, m_draw_pos.x+cx,m_draw_pos.y+0*m_scale, m_scale,m_scale, 0, color);
		m_avg_number_drawer.SetPosX(m_draw_pos.x + offset + m_right_number_offset_x);
		m_avg_number_drawer.draw(ctx);
		// The label image sits above and to the right of the row's anchor, at a slightly larger
		// scale (0.6/0.5) than the number.
		drawBitmapColor(ctx, m_avg_bitmap,m_draw_pos.x+m_text_offset_x*m_scale,m_draw_pos.y+m_text_offset_y*m_scale, m_scale*m_rel_txt_scale,m_scale*m_rel_txt_scale, 0, color);
	}
	void draw_text_max(GameRenderer ctx,int color)
	{
		int number_size = m_max_number_drawer.get_size();
		float left_num_w = number_size*m_max_number_drawer.get_char_width();
		float offset = 0;
		if(number_size >=3){
			offset = -(number_size-2)*m_max_number_drawer.get_char_width()*0.5f ;
		}else if(number_size >=2){
			offset = 0;
		}else{
			offset = (2-number_size)*m_max_number_drawer.get_char_width()*0.5f ;
		}
		float cx = left_num_w 
				+ (m_decibel_bitmap.getWidth()*m_scale + 10*m_scale)*0.5f + 7*m_scale
				+ offset;
		// The max row sits one row gap above the avg row.
		float y_offset = -ms_text_gab*m_scale;
		drawBitmapColor(ctx, m_decibel_bitmap, m_draw_pos.x+cx,m_draw_pos.y+y_offset+0*m_scale, m_scale,m_scale, 0, color);
		m_max_number_drawer.SetPosX(m_draw_pos.x + offset + m_right_number_offset_x);
		m_max_number_drawer.draw(ctx);
		drawBitmapColor(ctx, m_max_bitmap,
				m_draw_pos.x+m_text_offset_x*m_scale,
				m_draw_pos.y+y_offset+m_text_offset_y*m_scale,
				m_scale*m_rel_txt_scale,m_scale*m_rel_txt_scale, 0, color);
	}
	void draw_text_min(GameRenderer ctx,int color)
	{
		int number_size = m_min_number_drawer.get_size();
		float left_num_w = number_size*m_min_number_drawer.get_char_width();
		float offset = 0;
		if(number_size >=3){
			offset = -(number_size-2)*m_min_number_drawer.get_char_width()*0.5f ;
		}else if(number_size >=2){
			offset = 0;
		}else{
			offset = (2-number_size)*m_min_number_drawer.get_char_width()*0.5f ;
		}
		float cx = left_num_w 
				+ (m_decibel_bitmap.getWidth()*m_scale + 10*m_scale)*0.5f + 7*m_scale
				+ offset;
		// The min row sits one row gap below the avg row.
		float y_offset = ms_text_gab*m_scale;
		drawBitmapColor(ctx, m_decibel_bitmap, m_draw_pos.x+cx,m_draw_pos.y+y_offset+0*m_scale, m_scale,m_scale, 0, color);
		
		m_min_number_drawer.SetPosX(m_draw_pos.x + offset + m_right_number_offset_x);
		m_min_number_drawer.draw(ctx);
		drawBitmapColor(ctx, m_min_bitmap,
				m_draw_pos.x+m_text_offset_x*m_scale,
				m_draw_pos.y+y_offset+m_text_offset_y*m_scale,
				m_scale*m_rel_txt_scale,m_scale*m_rel_txt_scale, 0, color);
	}
	
	void read_decibel_bitmap(){
		// The language picks the label images; a mode not listed here leaves the label fields
		// unchanged, while the dB icon is shared.
		int text_mode = GameApp.get_language_text_mode();
		switch(text_mode){
		case GameApp.ENG_TEXT_MODE:
			m_min_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_min");
			m_avg_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_avg");
			m_max_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_max");
			break;
		case GameApp.HAN_TEXT_MODE:
			m_min_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_h_min");
			m_avg_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_h_avg");
			m_max_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_h_max");
			break;
		case GameApp.JPN_TEXT_MODE:
			m_min_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_j_min");
			m_avg_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_j_avg");
			m_max_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_j_max");
			break;
		case GameApp.DEU_TEXT_MODE:
			m_min_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_d_min");
			m_avg_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_d_avg");
			m_max_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_d_max");
			break;
		case GameApp.FRA_TEXT_MODE:
			m_min_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_f_min");
			m_avg_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_f_avg");
			m_max_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_f_max");
			break;
		case GameApp.RUS_TEXT_MODE:
			m_min_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_r_min");
			m_avg_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_r_avg");
			m_max_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_r_max");
			break;
		}
		m_decibel_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_db");
	}
	public void refresh_display() {
		read_decibel_bitmap();
		set_draw_pos();
		set_text_color();
	}
	public void reset_decibel()
	{
		reset_numbers();
	}
	void set_draw_pos(){
		m_draw_pos.x = 606;
		m_draw_pos.y = 337;
	}
	void set_text_color(){
		switch(ms_gameApp.get_color_type())
		{
		case 0:
			m_text_color = GameApp.color_black_bg;
			break;
		case 1:
			m_text_color = GameApp.color_white_bg;
			break;
		case 2:
			m_text_color = GameApp.color_weak_black_bg;
			break;
		default:
			m_text_color = GameApp.color_gray_bg;
			break;
		}
		m_avg_number_drawer.set_draw_color(m_text_color);
		m_min_number_drawer.set_draw_color(m_text_color);
		m_max_number_drawer.set_draw_color(m_text_color);
	}
	@Override
	public boolean update(float gap_sec)
	{
		// While paused, neither the statistics nor the shown numbers advance.
		if(ms_gameApp.get_decibel_pause())
			return false;
		m_update_gab -=gap_sec;
		if(m_update_gab <= 0){
			// Adding the period instead of resetting keeps the cadence: a frame of 0.05 s leaves
			// -0.03 + 0.02 = -0.01, so the next frame samples again, at most one sample per frame.
			m_update_gab += ms_update_gab;
			
			float dbb = ms_gameApp.get_activi_decible_adjusted();
			m_total += dbb;
			m_num_decibel ++;
			if(dbb < m_min)
				m_min = dbb;
			if(dbb > m_max)
				m_max = dbb;
			// The count is at least 1 here, so the division is defined.
			m_avg = (float) (m_total /m_num_decibel);
		}
		m_text_update_gab -=gap_sec;
		if(m_text_update_gab <= 0)
		{
			m_text_update_gab += ms_text_update_gab;
			m_avg_number_drawer.set_number(m_avg);
			m_min_number_drawer.set_number(m_min);
			m_max_number_drawer.set_number(m_max);
		}
		return false;
	}
}
