/*
 * Draws a scrolling line chart of the decibel history over a background image. The constructor and
 * refresh_display choose background clip textures from the screen width, and choose colors and
 * line thickness from the app's color type. draw places the background relative to the graph's
 * left and bottom anchor, adds side pieces when they are loaded, then joins consecutive history
 * samples with thick line segments. Once the history is full, the whole line slides left between
 * updates. It takes no hits and keeps no per-frame state of its own.
 */
package app.melon.sound_meter.ui;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.frame.MainMode;
import app.melon.sound_meter.ui.core.UIView;

import java.util.LinkedList;

public class UILineGraph extends UIView
{
	
	/**
	 * Horizontal pixel spacing between consecutive history samples.
	 */
	static final float ms_sample_gab_x = 2;
	static final float ms_amp_x = 2;
	BitmapMgrCore.ClipTexture m_graph_division_bitmap;
	BitmapMgrCore.ClipTexture m_graph_division_left_bitmap;
	BitmapMgrCore.ClipTexture m_graph_division_right_bitmap;
	/**
	 * Default scale only; read_dir_bitmap overwrites it and both offsets for the actual screen
	 * width.
	 */
	float m_graph_scale = 0.3f/0.36f;
	
	/**
	 * Graph anchor: x of the first sample, the baseline y, and pixels per decibel, so 40 dB plots
	 * at y = 870 - 40*2.5 = 770.
	 */
	float m_left_x = 60;
	float m_bottom_y = 870;
	float m_amp_y = 2.5f;
	
	float m_graph_off_x = -52*m_graph_scale;
	float m_graph_off_y = 29*m_graph_scale;
	int m_line_color = 0xFFFF2222;
	int m_graph_color = 0xFFFFFFFF;
	float m_thick = 2;
	
	public UILineGraph()
	{
		set_draw_pos();
		set_graph_color();
		m_size.Set(720,300);
		m_pos.Set(0,969);
		read_dir_bitmap();
	}
	private void read_dir_bitmap()
	{
		float w = ms_gameApp.get_screen_width();

		// Three width tiers; only the widest loads the left and right side pieces that draw checks
		// for.
		if(w >= 1080){
			m_graph_division_bitmap = ms_bitmap_mgr.get_clip_bitmap("graph_5");
			m_graph_division_left_bitmap = ms_bitmap_mgr.get_clip_bitmap("graph_5_l");
			m_graph_division_right_bitmap = ms_bitmap_mgr.get_clip_bitmap("graph_5_r");
			m_graph_scale = 0.48f/0.72f;
			m_graph_off_x = -3*m_graph_scale;
			m_graph_off_y = 35*m_graph_scale;
		}else if (w > 480){
			m_graph_division_bitmap = ms_bitmap_mgr.get_clip_bitmap("graph_div_3");
			m_graph_scale = 0.3f/0.36f;
			m_graph_off_x = -55*m_graph_scale;
			m_graph_off_y = 29*m_graph_scale;
		}else{
			m_graph_division_bitmap = ms_bitmap_mgr.get_clip_bitmap("graph_div_4");
			m_graph_scale = 0.4f/0.28f;
			m_graph_off_x = -32*m_graph_scale;
			m_graph_off_y = 17*m_graph_scale;	
		}
	}
	@Override
	public UIView HitTest(float px, float py) {
		return null;
	}
	@Override
	public void draw(GameRenderer ctx) {
		// graph_bg
		float cx = m_left_x + 0.5f*m_graph_division_bitmap.getWidth()*m_graph_scale + m_graph_off_x;
		// Centers the scaled background so its bottom edge sits on m_bottom_y, shifted by the
		// per-tier offset.
		float cy = m_bottom_y - 0.5f*m_graph_division_bitmap.getHeight()*m_graph_scale + m_graph_off_y;
		drawBitmapColor(ctx,m_graph_division_bitmap, cx,cy, m_graph_scale,m_graph_scale, 0,m_graph_color);
		if(m_graph_division_left_bitmap !=null)
		{
			// Side pieces sit flush against the center image's left and right edges, with their
			// bottoms aligned to its bottom.
			float left_cx = cx-m_graph_division_bitmap.getWidth()*0.5f*m_graph_scale - 0.5f*m_graph_division_left_bitmap.getWidth()*m_graph_scale;
			float left_cy = cy - 0.5f*m_graph_division_bitmap.getHeight()*m_graph_scale + 0.5f*m_graph_division_left_bitmap.getHeight()*m_graph_scale;
			drawBitmapColor(ctx, m_graph_division_left_bitmap, left_cx,left_cy, m_graph_scale,m_graph_scale, 0,m_graph_color);
			
			float right_cx = cx+m_graph_division_bitmap.getWidth()*0.5f*m_graph_scale + 0.5f*m_graph_division_left_bitmap.getWidth()*m_graph_scale;
			float right_cy = cy - 0.5f*m_graph_division_bitmap.getHeight()*m_graph_scale + 0.5f*m_graph_division_left_bitmap.getHeight()*m_graph_scale;
			drawBitmapColor(ctx, m_graph_division_right_bitmap, right_cx,right_cy, m_graph_scale,m_graph_scale, 0,m_graph_color);
		}
		
		LinkedList<MainMode.History> decibel_history = ms_gameApp.get_decibel_history();
		float gab = ms_gameApp.get_update_gab();
		boolean is_shift = false;
		float back_shift_x = 0;
		// once the history is full, scroll the line left between samples
		if(decibel_history.size()>=MainMode.ms_max_sample)
		{
			is_shift = true;
			// The shift grows with the time since the last sample: half of an update interval
			// gives -2*0.5 = -1 px, so the line drifts left until the next sample arrives.
			back_shift_x = -ms_sample_gab_x*gab/MainMode.ms_update_gab_second;
		}
		// Segments start at index draw_num; when shifting, the segment from sample 0 to 1 is also
		// skipped because it would reach left of m_left_x.
		int draw_num = is_shift ? 2 : 1;
		int index = 0;
		float prev_dbb = 0;
		for(MainMode.History h : decibel_history)
		{
			float dbb = h.decibel;
			if(index>=draw_num)
			{
				// Sample index 10 lands at x = 10*2 + 60 = 80 before the scroll shift.
				float cur_x = index*ms_sample_gab_x + m_left_x + back_shift_x;
				float cur_y = m_bottom_y- dbb*m_amp_y;
				
				float prev_x = (index-1)*ms_sample_gab_x + m_left_x + back_shift_x;
				float prev_y = m_bottom_y - prev_dbb*m_amp_y;
				draw_thick_line(ctx, cur_x,cur_y, prev_x,prev_y, m_line_color);
			}
			index++;
			prev_dbb = dbb;
		}
	}
	void draw_thick_line(GameRenderer ctx,float x1,float y1,float x2,float y2,int color)
	{
		drawLineBitmapColor(ctx, x1,y1,x2,y2, m_thick, color);
	}
	void read_number_bitmap(){}
	/**
	 * Re-reads the images and colors so screen-size or theme changes apply without rebuilding the
	 * view.
	 */
	public void refresh_display() {
		read_dir_bitmap();
		read_number_bitmap();
		set_draw_pos();
		set_graph_color();
	}
	void set_draw_pos(){}
	/**
	 * Each color type sets the line color, the background tint and the line thickness; any type
	 * other than 0, 1 or 2 uses the default branch.
	 */
	void set_graph_color()
	{
		switch(ms_gameApp.get_color_type())
		{
		case 0:
			m_line_color = 0xFFFF5555;
			m_graph_color = GameApp.color_black_bg;
			m_thick = 2;
			break;
		case 1:
			m_line_color = 0xFFFF0000;
			m_graph_color = GameApp.color_white_bg;
			m_thick = 2.5f;
			break;
		case 2:
			m_line_color = 0xFFB43232;
			m_graph_color = GameApp.color_weak_black_bg;
			m_thick = 2.25f;
			break;
		default:
			m_line_color = 0xFFAA0000;
			m_graph_color = GameApp.color_gray_bg;
			m_thick = 2.5f;
			break;
		}
	}
	@Override
	public boolean update(float gap_sec) {
		return false;
	}

}
