/*
 * Renders a digit string as a row of glyph bitmaps, one slot per character. It can pad with
 * leading zeros up to a minimum length, put a prefix glyph in the first slot and put a unit glyph
 * after the last digit. The usual setup order is: load ten glyphs (SetBitmaps or a subclass
 * set_font), call CalcOffsetGab to take the spacing from glyph 0, then set the number, position,
 * scale and alignment. draw computes each glyph's centre x from the position, the alignment's
 * start index in half-glyph units and the slot index times the gap.
 */
package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;

import lib.melon.util.Point2;
import lib.melon.util.string_util;

public class NumberDrawer extends UIView{
	
	public enum ALIGN_TYPE{
		ALIGN_TYPE_LEFT,
		ALIGN_TYPE_CENTER,
		ALIGN_TYPE_RIGHT,
	}
	
	public enum VERT_ALIGN_TYPE{
		VERT_ALIGN_TYPE_TOP,
		VERT_ALIGN_TYPE_CENTER
	}
	
	public enum DRAW_TYPE{
		DRAW_TYPE_NORMAL,
		DRAW_TYPE_COLOR
	}
	
	Point2	m_pos;    //位置
	
	float		 m_offset_x; //x轴位移(默认为图片1/2的位置）
	float		 m_offset_y;
	float		m_scale;    //缩放
	
	int             		m_gab; 		//间隙（位移）
	long			  m_number;		//数
	
	/**
	 * draw skips any character outside '0'..'9', but it still counts toward len and the layout.
	 */
	String           m_numberString;   //用于显示数字情况的字符串
	int			  m_min_number_len;		//最少位数
	
	int                                  m_alpha;
	int                                  m_color;
	DRAW_TYPE              m_draw_type;
	ALIGN_TYPE             m_align_type;
	VERT_ALIGN_TYPE    m_vert_align_type;
	
	BitmapMgrCore.ClipTexture		 							m_bitmaps[];
	BitmapMgrCore.ClipTexture                     			m_unit_bitmap;
	BitmapMgrCore.ClipTexture                                 m_prefix_bitmap; //前缀
	
	
	public NumberDrawer(){
		super();
		m_numberString = "";
		m_pos = new Point2();
		// Placeholder spacing, used only until CalcOffsetGab replaces it with glyph 0's width.
		m_gab = 33;
		m_offset_x = 0;
		m_offset_y = 0;
		m_scale = 1.0f;
		m_min_number_len = 1;
		m_alpha = 255;
		m_color = 0xffffffff;
		m_draw_type = DRAW_TYPE.DRAW_TYPE_NORMAL;
		m_align_type = ALIGN_TYPE.ALIGN_TYPE_LEFT;
		m_vert_align_type = VERT_ALIGN_TYPE.VERT_ALIGN_TYPE_CENTER;
		m_bitmaps = new BitmapMgrCore.ClipTexture[10];
		for(int i=0;i<10;++i){
			m_bitmaps[i]=null;
		}
		m_unit_bitmap = null;
		m_prefix_bitmap = null;
	}
	
	/**
	 * Does nothing if glyph 0 is missing. Otherwise the gap is one glyph width and m_offset_x is
	 * half of it, so a centre-drawn glyph at left alignment starts at m_pos.x. Vertical alignment
	 * is reapplied so TOP picks up the new height.
	 */
	public void CalcOffsetGab(){
		if(m_bitmaps[0] == null)
		{
			return;
		}
		m_gab = m_bitmaps[0].getWidth();
		m_offset_x = m_bitmaps[0].getWidth() * 0.5f;
		m_offset_y = 0;
		SetVertAlignType(m_vert_align_type);
	}
	
	public float GetPosX(){
		return m_pos.x;
	}
	
	public float GetPosY(){
		return m_pos.y;
	}
	
	public void SetAlignType(ALIGN_TYPE align_type){
		m_align_type = align_type;
	}
	
	public void SetAlpha(int alpha){
		m_alpha = alpha;
	}
	
	public void SetBitmap(int index,BitmapMgrCore.ClipTexture bitmap){
		m_bitmaps[index] = bitmap;
	}
	
	/**
	 * Copies exactly ten entries, so the array passed in needs at least ten.
	 */
	public void SetBitmaps(BitmapMgrCore.ClipTexture bitmaps[]){
		for(int i=0;i<10;++i){
			m_bitmaps[i] = bitmaps[i];
		}		
	}
	
	public void SetGab(int gap){
		m_gab = gap;
	}
	
	public void SetMinNumberLen(int min_number_len){
		m_min_number_len = min_number_len;
	}
	
	public void SetNumber(long number){
		m_number = number;
		m_numberString = string_util.longToString(number);
	}
	
	/**
	 * Pads with leading zeros up to point_right_count characters, so 5 with a count of 3 becomes
	 * "005". Longer strings are left unchanged.
	 */
	public void SetPointRightNumber(long number, int point_right_count){
		m_number = number;
		m_numberString = string_util.longToString(number);
		int append_count = point_right_count - m_numberString.length();
		for (int i = 0; i < append_count; ++i)
		{
			m_numberString = "0" + m_numberString;
		}	
	}
	
	public void SetPos(float x,float y){
		m_pos.Set(x, y);
	}
	
	public void SetPosX(float x){
		m_pos.x = x;
	}
	
	public void SetPrefixBitmap(BitmapMgrCore.ClipTexture bitmap){
		m_prefix_bitmap = bitmap;
	}
	
	public void SetScale(float scale){
		m_scale = scale;	
	}
	
	public void SetUnitBitmap(BitmapMgrCore.ClipTexture unit_bitmap){
		m_unit_bitmap = unit_bitmap;
	}
	
	/**
	 * TOP reads glyph 0's height, so it needs glyphs loaded. It shifts the centre down half a
	 * glyph so m_pos.y acts as the top edge.
	 */
	public void  SetVertAlignType(VERT_ALIGN_TYPE align_type){
		m_vert_align_type = align_type;
		switch(m_vert_align_type){
		case VERT_ALIGN_TYPE_CENTER:
			m_offset_y = 0;
			break;
		case VERT_ALIGN_TYPE_TOP:
			m_offset_y = m_bitmaps[0].getHeight() * 0.5f;
			break;
		}
		
	}
	
	public void  set_draw_color(int color){
		m_color = color;
		m_draw_type = DRAW_TYPE.DRAW_TYPE_COLOR;
	}
	
	/**
	 * Normal mode tints white and puts m_alpha in the top byte, so an alpha of 128 gives
	 * 0x80ffffff. Color mode uses m_color as given and ignores m_alpha.
	 */
	public void draw_bitmap(GameRenderer gl,BitmapMgrCore.ClipTexture clip,float x,float y,float sx,float sy){
		switch(m_draw_type){
		case DRAW_TYPE_NORMAL:
			if(m_alpha<255){
				drawBitmapColor(gl,clip,x,y,sx,sy,0,((m_alpha<<24)+0x00ffffff));
			}else{
				drawBitmapColor(gl,clip,x,y,sx,sy,0,0xffffffff);
			}
			break;
		case DRAW_TYPE_COLOR:
			drawBitmapColor(gl,clip,x,y,sx,sy,0,m_color);
			break;
		}

	}
	
	@Override
	public void draw(GameRenderer gl){
		int len = m_numberString.length();
		int prefix_number_count = 0;
		// Counts the zero slots needed to reach the minimum length. The prefix, if set, takes one
		// more slot.
		if(m_min_number_len > len){
			prefix_number_count = m_min_number_len - len;
		}
		if(m_prefix_bitmap != null){
			++prefix_number_count;
		}
		// start offsets (in half-glyph units) for centered and right-aligned layouts
		int center_start_index = 0;
		int right_start_index = 0;
		// The start indices assume m_gab equals 2*m_offset_x, as CalcOffsetGab sets them. For
		// centred len 3 with no unit, the start is -2, so centres fall at -2, 0 and 2 half-widths
		// around x. With a unit the start is -3, giving digits at -3, -1, 1 and the unit at 3.
		// Right alignment with no unit gives -5, -3, -1, so the last glyph ends at x.
		if(m_unit_bitmap==null){
			center_start_index = 1 - len - prefix_number_count;
			right_start_index = (1 - len * 2 - prefix_number_count * 2);
		}else{
			center_start_index = -len - prefix_number_count;
			right_start_index = (-1 -len *2 -prefix_number_count * 2);
		}
		for(int i=0;i<len;++i)
		{
			// Subtracting 48, the code of '0', turns the character into an index into m_bitmaps.
			int pos_index = m_numberString.charAt(i)-48;	
			if(pos_index<0 || pos_index >9){
				continue;
			}
			BitmapMgrCore.ClipTexture clip_bitmap = null;
			switch (m_align_type){
			case ALIGN_TYPE_CENTER:
				clip_bitmap = m_bitmaps[pos_index];
				draw_bitmap(gl, clip_bitmap, m_pos.x+ (center_start_index)*(m_offset_x)*m_scale+(i+prefix_number_count)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
				break;
			case ALIGN_TYPE_LEFT:
				clip_bitmap = m_bitmaps[pos_index];
				draw_bitmap(gl, clip_bitmap, m_pos.x+(m_offset_x)*m_scale+(i+prefix_number_count)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
				break;
			case ALIGN_TYPE_RIGHT:
				clip_bitmap = m_bitmaps[pos_index];
				draw_bitmap(gl, clip_bitmap, m_pos.x+ (right_start_index)*(m_offset_x)*m_scale+(i+prefix_number_count)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
				break;
			}
		}
		
		if(prefix_number_count>0){
			int prefix_number_index = 0;
			if(m_prefix_bitmap != null){
				prefix_number_index = 1;
			}else{
				prefix_number_index = 0;
			}
			BitmapMgrCore.ClipTexture clip_bitmap =null;
			// Slot 0 is held for the prefix when there is one. For min length 4, "7" and a prefix,
			// slot 0 is the prefix, slots 1-3 are zeros and slot 4 is the 7.
			for (int i = prefix_number_index; i < prefix_number_count; ++i)
			{
				switch (m_align_type){
				case ALIGN_TYPE_CENTER:
					clip_bitmap = m_bitmaps[0];
					draw_bitmap(gl, clip_bitmap, m_pos.x+ (center_start_index)*(m_offset_x)*m_scale+(i)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
					break;
				case ALIGN_TYPE_LEFT:
					clip_bitmap = m_bitmaps[0];
					draw_bitmap(gl, clip_bitmap, m_pos.x+(m_offset_x)*m_scale+(i)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
					break;
				case ALIGN_TYPE_RIGHT:
					clip_bitmap = m_bitmaps[0];
					draw_bitmap(gl, clip_bitmap, m_pos.x+ (right_start_index)*m_offset_x*m_scale+(i)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
					break;
				}
			}
			
			if(m_prefix_bitmap != null){
				BitmapMgrCore.ClipTexture clip_bitmap1 = null;
				switch (m_align_type){
				case ALIGN_TYPE_CENTER:
					clip_bitmap1 = m_prefix_bitmap;
					draw_bitmap(gl, clip_bitmap1, m_pos.x+ (center_start_index)*(m_offset_x)*m_scale+(0)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
					break;
				case ALIGN_TYPE_LEFT:
					clip_bitmap1 = m_prefix_bitmap;
					draw_bitmap(gl, clip_bitmap1, m_pos.x+m_offset_x*m_scale+(0)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
					break;
				case ALIGN_TYPE_RIGHT:
					clip_bitmap1 = m_prefix_bitmap;
					draw_bitmap(gl, clip_bitmap1, m_pos.x+ (right_start_index)*m_offset_x*m_scale+(0)*m_gab*m_scale, m_pos.y + m_offset_y*m_scale , m_scale, m_scale);
					break;
				}
			}
		}
		
		// The unit glyph goes into the slot right after the last digit, len+prefix_number_count.
		if(m_unit_bitmap != null){
			switch (m_align_type){
			case ALIGN_TYPE_CENTER:
				draw_bitmap(gl, m_unit_bitmap, m_pos.x+ center_start_index*m_offset_x*m_scale+(len+prefix_number_count)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
				break;
			case ALIGN_TYPE_LEFT:
				draw_bitmap(gl, m_unit_bitmap, m_pos.x+m_offset_x*m_scale+(len+prefix_number_count)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);
				break;
			case ALIGN_TYPE_RIGHT:
				draw_bitmap(gl, m_unit_bitmap, m_pos.x+ right_start_index*m_offset_x*m_scale+(len+prefix_number_count)*m_gab*m_scale, m_pos.y+m_offset_y*m_scale , m_scale, m_scale);

				break;
			}		
		}

		
	}

	/**
	 * Scaled width of one slot.
	 */
	public float get_char_width()	{
		return m_gab * m_scale;
	}

	/**
	 * Counts only the string's characters, not padding zeros, the prefix or the unit.
	 */
	public int get_size()	{
		return m_numberString.length();
	}
	
	
}
