/*
 * Drives the meter frame by frame: the view hands each Canvas to onDrawFrame, which steps GameApp
 * and lets it draw back through the helpers here, so those helpers only work while a frame is
 * being drawn. onSurfaceChanged has to come first to give GameApp its resolution. Touches reach
 * GameApp as surface-pixel positions, each with a pointer id and an up flag.
 */
package app.melon.sound_meter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;

/**
 * Runs the GameApp one frame per onDrawFrame and draws it on the frame's Canvas, in surface pixels.
 */
public class GameRenderer
{
	public GameApp		m_gameApp;
	public boolean		m_surface_created	= false;
	boolean				m_pause				= false;

	/**
	 * Set anew by every unpaused onDrawFrame, so the helpers draw on whatever canvas the last
	 * frame gave.
	 */
	Canvas				m_canvas;
	/**
	 * Shared by all the helpers, and each one resets it first so a previous call's colour, filter
	 * or stroke never carries over.
	 */
	final Paint			m_paint				= new Paint( Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );
	final RectF			m_dst				= new RectF();

	public GameRenderer( Context context )
	{
		m_gameApp = new GameApp( context, this );
	}

	public void setPause( boolean pause )
	{
		m_pause = pause;
	}

	public void onSurfaceChanged( int width, int height )
	{
		m_gameApp.SetResolution( width, height );
		m_gameApp.OnSurfaceChanged();
		m_surface_created = true;
	}

	public void onDrawFrame( Canvas canvas )
	{
		// While paused, GameApp is neither updated nor drawn, so nothing is stepped.
		if ( m_pause )
			return;

		m_canvas = canvas;
		m_gameApp.update();
		m_gameApp.draw( this );
	}

	//	drawing, in surface pixels

	public void drawColor( int argb )
	{
		m_canvas.drawColor( argb );
	}

	public void drawRect( float l, float t, float r, float b, int argb )
	{
		m_paint.reset();
		m_paint.setColor( argb );
		m_canvas.drawRect( l, t, r, b, m_paint );
	}

	// The clip is centred on (cx, cy), scaled, turned by angle degrees and multiplied by argb.
	public void drawClip( BitmapMgrCore.ClipTexture clip, float cx, float cy, float sx, float sy, float angle, int argb )
	{
		float half_w = clip.getWidth()*0.5f;
		float half_h = clip.getHeight()*0.5f;

		// Canvas transforms reach the clip last to first: scale in the clip's own axes, then
		// rotation about its centre, then the move to (cx, cy); save and restore keep them out of
		// later draws.
		m_canvas.save();
		m_canvas.translate( cx, cy );
		m_canvas.rotate( angle );
		m_canvas.scale( sx, sy );
		m_dst.set( -half_w, -half_h, half_w, half_h );

		m_paint.reset();
		m_paint.setFlags( Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );
		// MULTIPLY tints the clip, and opaque white (0xFFFFFFFF) leaves its colours unchanged.
		m_paint.setColorFilter( new PorterDuffColorFilter( argb, PorterDuff.Mode.MULTIPLY ) );
		m_canvas.drawBitmap( clip.m_bitmap, clip.m_rect, m_dst, m_paint );
		m_canvas.restore();
	}

	public void drawLine( float x1, float y1, float x2, float y2, float thick, int argb )
	{
		m_paint.reset();
		m_paint.setFlags( Paint.ANTI_ALIAS_FLAG );
		m_paint.setColor( argb );
		m_paint.setStrokeWidth( thick );
		m_paint.setStrokeCap( Paint.Cap.ROUND );
		m_canvas.drawLine( x1, y1, x2, y2, m_paint );
	}

	//	input

	public boolean onTouchEvent( MotionEvent event )
	{
		int action = event.getAction();
		int masked = event.getActionMasked();

		if ( MotionEvent.ACTION_MOVE == masked )
		{
			// A move event carries every pointer, so each one is reported, never as an up.
			for ( int i = 0; i < event.getPointerCount(); i++ )
				m_gameApp.updateTouchPos( event.getX(i), event.getY(i), action, event.getPointerId(i), false );
			return true;
		}

		// Other actions concern only the pointer at the action index, and cancel counts as lifting
		// it.
		boolean up = ( MotionEvent.ACTION_UP == masked || MotionEvent.ACTION_POINTER_UP == masked
				|| MotionEvent.ACTION_CANCEL == masked );
		int index = event.getActionIndex();
		m_gameApp.updateTouchPos( event.getX(index), event.getY(index), action, event.getPointerId(index), up );
		return true;
	}

	public boolean doKeyUp( int keyCode, KeyEvent event )
	{
		return false;
	}
}
