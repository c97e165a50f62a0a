/*
 * Gives each subclass draw helpers in layout units. Positions go through to_pixel_x and
 * to_pixel_y, while sizes are multiplied by the ratios alone. Both statics have to be set before
 * any draw.
 */
package app.melon.sound_meter.object;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgr;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;

/**
 * Base of every mode, manager and view. The draw calls take the 720x1024 layout's coordinates and
 * map them to surface pixels with the current GameApp's ratios and offsets.
 */
public class Entity
{
	public static GameApp		ms_gameApp;
	public static BitmapMgr		ms_bitmap_mgr;

	public static int get_argb( int a, int r, int g, int b )
	{
		// Nothing is masked, so each part must lie in 0 to 255; (255, 255, 0, 0) gives 0xFFFF0000.
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	static float to_pixel_x( float x )
	{
		// With a ratio of 1.5 and an offset of 0, layout x 720 lands at pixel 1080.
		return x*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX;
	}

	static float to_pixel_y( float y )
	{
		return y*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY;
	}

	public void drawRect( GameRenderer renderer, float l, float t, float r, float b, int color )
	{
		renderer.drawRect( to_pixel_x(l), to_pixel_y(t), to_pixel_x(r), to_pixel_y(b), color );
	}

	public void drawBitmapColor( GameRenderer renderer, BitmapMgrCore.ClipTexture clip, float cx, float cy,
								 float sx, float sy, float angle, int argb )
	{
		renderer.drawClip( clip, to_pixel_x(cx), to_pixel_y(cy),
				sx*ms_gameApp.m_widthRatio, sy*ms_gameApp.m_heightRatio, angle, argb );
	}

	public void drawLineBitmapColor( GameRenderer renderer, float x1, float y1, float x2, float y2, float thick, int argb )
	{
		renderer.drawLine( to_pixel_x(x1), to_pixel_y(y1), to_pixel_x(x2), to_pixel_y(y2),
				thick*ms_gameApp.m_widthRatio, argb );
	}
}
