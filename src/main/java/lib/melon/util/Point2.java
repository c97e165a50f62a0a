/*
 * A mutable pair of float coordinates, both zero unless given.
 */
package lib.melon.util;

public class Point2
{
	public float x;
	public float y;

	public Point2()
	{
		x = 0.0f;
		y = 0.0f;
	}

	public Point2( float _x, float _y )
	{
		x = _x;
		y = _y;
	}

	public void Set( float _x, float _y )
	{
		x = _x;
		y = _y;
	}
}
