/*
 * A digit drawer whose glyph set is loaded from the bitmap manager clips "s_0" through "s_9".
 * set_font fills a ten-entry array indexed by digit and passes it to SetBitmaps.
 */
package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;

public class NumberDrawer_s extends	NumberDrawer{
	
	/**
	 * FloatNumberDrawer_s calls this before CalcOffsetGab and calls it again from
	 * reset_font_bitmap to reload the same ten slots.
	 */
	public void set_font(){
		BitmapMgrCore.ClipTexture bitmaps[]=new BitmapMgrCore.ClipTexture[10];
		for(int i=0;i<10;++i){
			bitmaps[i]=null;
		}
		bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap("s_0");
		bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap("s_1");
		bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap("s_2");

		bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap("s_3");
		bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap("s_4");
		bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap("s_5");

		bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap("s_6");
		bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap("s_7");
		bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap("s_8");

		bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap("s_9");
		SetBitmaps(bitmaps);
	    
	}
}
