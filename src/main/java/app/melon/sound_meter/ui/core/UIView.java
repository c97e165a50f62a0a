package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.object.Entity;

import lib.melon.util.Point2;

/**
 * A rectangle of the layout, from m_pos to m_pos + m_size, that draws, updates and takes pointer
 * events.
 */
public class UIView extends Entity
{
	public Point2	m_pos	= new Point2();
	public Point2	m_size	= new Point2();

	public UIView HitTest( float x, float y )
	{
		if ( m_pos.x <= x && x <= m_pos.x + m_size.x && m_pos.y <= y && y <= m_pos.y + m_size.y )
			return this;

		return null;
	}

	public void draw( GameRenderer renderer )
	{}

	public boolean update( float delta_time )
	{
		return false;
	}

	public void on_point_down( float x, float y )
	{}

	public void on_point_move( float x, float y )
	{}

	public void on_point_up( float x, float y )
	{}

	public void set_pos( float x, float y )
	{
		m_pos.Set( x, y );
	}
}
