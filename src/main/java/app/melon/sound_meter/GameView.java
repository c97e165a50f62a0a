package app.melon.sound_meter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The meter's surface: each onDraw is one GameRenderer frame, and the next frame is asked for
 * while the view is not paused. Touches are left to the activity.
 */
public class GameView extends View
{
	GameRenderer	m_renderer;
	boolean			m_paused	= false;

	public GameView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		m_renderer = new GameRenderer( context );
	}

	public GameRenderer GetRenderer()
	{
		return m_renderer;
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );
		m_renderer.onSurfaceChanged( w, h );
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		m_renderer.onDrawFrame( canvas );
		if ( !m_paused )
			postInvalidateOnAnimation();
	}

	public void onPause()
	{
		m_paused = true;
	}

	public void onResume()
	{
		m_paused = false;
		invalidate();
	}
}
