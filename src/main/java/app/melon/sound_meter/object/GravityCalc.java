/*
 * Computes a vertical position under constant acceleration from a start Y, a start velocity and
 * the elapsed time. StartJump sets the origin and clears the time, UpdateJump adds frame time, and
 * the two Calc methods evaluate the closed-form formulas, so the result does not depend on the
 * frame step.
 */
package app.melon.sound_meter.object;

public class GravityCalc {
	float m_jumpPosY;
	float m_startVelocity; // 점프시작할때의 Y축속도
	float m_gravity;
	float m_jumpAccumSecond; // 점프해서 몇초가 흘렀는지..
	
	public GravityCalc(float jumpPosY, float startVelocity, float jumpAccumSecond, float gravity) {
		m_jumpPosY = jumpPosY;
		m_startVelocity = startVelocity;
		m_jumpAccumSecond = jumpAccumSecond;
		m_gravity = gravity;
	}
	
	public float CalcJumpY() // 현재시간의 점프 Y위치..
	{
		// =(시작점)+(속도*시간)+(중력가속도*0.5*시간*시간)
		return m_jumpPosY + (m_startVelocity*m_jumpAccumSecond) + (m_gravity*0.5f*m_jumpAccumSecond*m_jumpAccumSecond);
	}
	
	public float CalcJumpYSpeed()
	{
		return m_startVelocity + (m_gravity*m_jumpAccumSecond); 
	}
	
	public void StartJump(float curJumpPosY, float curStartVelocity)
	{
		m_jumpPosY = curJumpPosY;
		m_startVelocity = curStartVelocity;
		m_jumpAccumSecond = 0;		
	}
	
	/**
	 * With gravity 1000 and zero start velocity, 0.1 s makes CalcJumpY 5 units larger than the
	 * start.
	 */
	public void UpdateJump(float elapse)
	{
		m_jumpAccumSecond += elapse;
	}
	
	public void set_gravity(float gravity) {
		m_gravity = gravity;
	}
}
