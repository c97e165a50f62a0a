/*
 * Base class for screens. Every hook is empty, so a subclass overrides only what it needs, and the
 * default clear color starts as opaque black.
 */
package app.melon.sound_meter.frame;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.object.Entity;

//---------------------------------------------------------
//	basic mode without frame transition

public class Mode extends Entity
{
	int	m_black_color	= get_argb( 0xff,0x00,0x00,0x00);

	Mode()
	{}

	public void OnSurfaceChanged()
	{}

	public void update( float deltaSecond )
	{}

	public void draw( GameRenderer renderer )
	{}

	//	fill the letterbox areas outside the adjusted screen

	public void FillEmptySpace( GameRenderer renderer, int color )
	{
		// A positive vertical offset means bars above and below the adjusted area, and a positive
		// horizontal offset means bars left and right. Both pairs are drawn when both offsets are
		// positive.
		if  ( 0 < ms_gameApp.m_offsetY )
		{
			renderer.drawRect(0, 0, ms_gameApp.m_width, ms_gameApp.m_offsetY, color);
			renderer.drawRect(
				0,
				ms_gameApp.m_offsetY + ms_gameApp.m_adjHeight,
				ms_gameApp.m_width,
				ms_gameApp.m_height,
				color );
		}

		if ( 0 < ms_gameApp.m_offsetX )
		{
			renderer.drawRect(0, 0, ms_gameApp.m_offsetX, ms_gameApp.m_height, color);
			renderer.drawRect(
				ms_gameApp.m_width - ms_gameApp.m_offsetX,
				0,
				ms_gameApp.m_width,
				ms_gameApp.m_height,
				color);
		}
	}

	public void updateTouchPos( float xPos, float yPos, int type, int pointerId, boolean pointerUp )
	{}
}
