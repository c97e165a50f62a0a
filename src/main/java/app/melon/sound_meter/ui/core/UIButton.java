/*
 * A two-state push button: pointer events set m_pressed, and draw shows the click or normal bitmap
 * to match. On release, OnClicked fires only if the hit test succeeds at the release point.
 */
package app.melon.sound_meter.ui.core;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;

public class UIButton extends UIView{
	protected boolean            		m_pressed;
	protected BitmapMgrCore.ClipTexture        	m_normal_bitmap;
	protected BitmapMgrCore.ClipTexture                 		m_click_bitmap;
	
	@Override
	public boolean update(float delta_time){return false;}
	
	public void OnClicked(){}
	
	@Override
	public void draw(GameRenderer gl){
		// Each branch offsets by half a bitmap's size so m_pos acts as the top-left corner. Both
		// bitmaps are dereferenced, so both must be set.
		if(m_pressed){
			drawBitmapColor(gl, m_click_bitmap,m_pos.x+m_normal_bitmap.getWidth()*0.5f,m_pos.y+m_normal_bitmap.getHeight()*0.5f,1,1,0,0xffffffff);
		}else{
			drawBitmapColor(gl, m_normal_bitmap,m_pos.x+m_click_bitmap.getWidth()*0.5f,m_pos.y+m_click_bitmap.getHeight()*0.5f,1,1,0,0xffffffff);
		}
	}
	
	public boolean getButtonState(){return m_pressed;}
	
	@Override
	public void on_point_move(float x,float y){
		// Dragging off the button clears the pressed look, and dragging back on restores it.
		m_pressed = (HitTest(x, y) != null);
	}
	
	@Override
	public void on_point_down(float x,float y){
		m_pressed = true;
	}
	
	@Override
	public void on_point_up(float x,float y){
		// The state is cleared before the hit test, so a release anywhere resets the button.
		m_pressed=false;
		if (HitTest(x, y) != null)
		{
			OnClicked();
		}
	}
}
