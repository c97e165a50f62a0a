/*
 * Holds one global, static vertical camera. Callers set a destination Y, and each update call
 * eases pos_y toward it; X changes only through the setters. Speed eases toward a target that
 * grows with the remaining distance, and the position snaps onto the destination instead of
 * overshooting it. Once the camera has rested exactly on its destination for the stop count of one
 * second, it drifts toward smaller Y at the idle speed. The destination moves with it, so the
 * drift continues until a new destination is set.
 */
package app.melon.sound_meter.object;

public class Camera 
{	
	private static float ms_posX=0;
	private static float ms_posY=0;
	private static float ms_dest_y = 0;
	private static float ms_idle_speed = 60;
	/**
	 * Seconds the camera must sit exactly on its destination before idle drift starts; only
	 * set_dest_pos_y and reset refill it to one second.
	 */
	private static float ms_scroll_stop_count = 1.0f;
	private static final float ms_camera_speed=510;
	private static final float ms_max_scroll_stop_count = 1.0f;
	/**
	 * Signed current speed in units per second, carried from one update call to the next; idle
	 * drift leaves it at minus the idle speed.
	 */
	static float ms_cur_camera_speed;
	
	public static float get_dest_y()
	{
		return ms_dest_y;
	}
	
	public static float pos_x()
	{
		return ms_posX;
	}
	
	public static float pos_y()
	{
		return ms_posY;
	}
	
	public static void reset()
	{
		ms_cur_camera_speed = 0;
		ms_posX = 0;
		ms_posY = 0;
		ms_dest_y = 0;
		// Reset puts idle speed at ms_initial_idle_speed, not the field's starting value of 60.
		ms_idle_speed = ms_initial_idle_speed;
		ms_scroll_stop_count = ms_max_scroll_stop_count;
	}
	
	public static void set_dest_pos_y(float y)
	{
		ms_dest_y = y;
		ms_scroll_stop_count = ms_max_scroll_stop_count;
	}
	
	public static final float ms_max_add_idle_speed = 45.0f;
	public static final float ms_initial_idle_speed = 10.0f;

	public static void set_idle_speed(float speed) { ms_idle_speed = speed; } 
	
	public static void set_pos(float x, float y)
	{
		ms_posX = x;
		ms_posY = y;
		// Moving the destination with the position leaves no distance to cover, so update goes to
		// its idle branch instead of scrolling back.
		ms_dest_y = ms_posY;
	}
	
	public static void set_pos_x(float x)
	{
		ms_posX = x;
	}
	
	public static void set_pos_y(float y)
	{
		ms_posY = y;
		ms_dest_y = ms_posY;
	}
	
	
	public static void update(float elapse)
	{
		float diff_y = ms_dest_y - ms_posY ;
		if( diff_y > 0 )
		{
			// Target speed is 5.1 times the remaining gap, clamped to 10..510: a gap of 50 gives
			// 255, a gap of 200 is capped at 510, and a gap of 1 is raised to 10.
			float target_camera_speed = ms_camera_speed * diff_y / 100.0f;
			
			final float min_camera_speed = 10.0f;
			if( target_camera_speed > ms_camera_speed ) target_camera_speed = ms_camera_speed;
			else if( target_camera_speed < min_camera_speed ) target_camera_speed = min_camera_speed;
			
			if( ms_cur_camera_speed > target_camera_speed )
			{
				float diff = ms_cur_camera_speed - target_camera_speed;
				// Closes 5 × elapse of the gap to the target each frame, so at elapse 0.016 a
				// speed of 0 aiming at 255 rises by 20.4; the clamp below stops overshoot when
				// elapse is large.
				ms_cur_camera_speed -= diff * 5.0f * elapse;
				if( ms_cur_camera_speed < target_camera_speed )
				{
					ms_cur_camera_speed = target_camera_speed;
				}
			}
			else if( ms_cur_camera_speed < target_camera_speed )
			{
				float diff = target_camera_speed - ms_cur_camera_speed;
				ms_cur_camera_speed += ( diff * 5.0f * elapse );
				if( ms_cur_camera_speed > target_camera_speed )
				{
					ms_cur_camera_speed = target_camera_speed;
				}
			}
			
			
			float move_len = ms_cur_camera_speed * elapse;
			// Snapping when the step would pass the destination makes the gap exactly zero on the
			// next frame, which is what lets the idle branch run.
			if( diff_y >= move_len )
			{
				ms_posY += move_len;
			}
			else 
			{
				ms_posY = ms_dest_y;
			}
			return; 
			
		}
		else if( diff_y < 0 )
		{
			// Mirrors the branch above with signs flipped: the target runs from −510 to −10, so a
			// gap of −50 targets −255.
			float target_camera_speed =  -ms_camera_speed * ( -diff_y ) / 100.0f;		
			final float min_camera_speed = 10.0f;
			if( target_camera_speed < -ms_camera_speed ) target_camera_speed = -ms_camera_speed;
			else if( target_camera_speed > -min_camera_speed ) target_camera_speed = -min_camera_speed;
			
			if( ms_cur_camera_speed > target_camera_speed )
			{
				float diff = ms_cur_camera_speed - target_camera_speed;
				ms_cur_camera_speed -= diff * 5.0f * elapse;
				if( ms_cur_camera_speed < target_camera_speed )
				{
					ms_cur_camera_speed = target_camera_speed;
				}
			}
			else if( ms_cur_camera_speed < target_camera_speed )
			{
				float diff = target_camera_speed - ms_cur_camera_speed;
				ms_cur_camera_speed += ( diff * 5.0f * elapse );
				if( ms_cur_camera_speed > target_camera_speed )
				{
					ms_cur_camera_speed = target_camera_speed;
				}
			}
			
			
			float move_len = ms_cur_camera_speed * elapse;
			// Both values are negative here, so this is true while the remaining gap is at least
			// as long as the step.
			if( diff_y <= move_len )
			{
				ms_posY += move_len;
			}
			else 
			{
				ms_posY = ms_dest_y;
			}
			return;
		}
		else
		{
			// Reached only when position equals destination exactly; set_pos and set_pos_y land
			// here without refilling the countdown.
			if( ms_scroll_stop_count > 0 )
			{
				ms_scroll_stop_count -= elapse;			
			}
						
			if( ms_scroll_stop_count <= 0.0f )
			{
				// Replaces any leftover scrolling speed, so drift starts at full idle speed with
				// no easing.
				ms_cur_camera_speed  = -ms_idle_speed;
				
				ms_posY += ( ms_cur_camera_speed * elapse );			
				// Moving the destination along keeps the gap at zero, so drift continues every
				// frame instead of easing back.
				ms_dest_y = ms_posY;
			}
			else
			{
				ms_cur_camera_speed = 0;
			}
		}
	}
}
