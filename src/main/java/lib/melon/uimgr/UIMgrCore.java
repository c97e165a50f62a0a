/*
 * Collects touch events in a thread-safe queue and dispatches them during update, routing one
 * pointer at a time to the UI view it first hit. updateTouchPos only enqueues. update drains the
 * queue and then updates every view. Views in m_uiList are drawn first-to-last and hit-tested
 * last-to-first, so the view drawn on top gets the touch. A down that hits a view captures that
 * view and its pointer id. Moves from that pointer go to the captured view, and its up releases
 * the capture. Screen coordinates are mapped to game space with the offsets and reverse ratios of
 * the inherited ms_gameApp.
 */
package lib.melon.uimgr;

import android.view.MotionEvent;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.object.Entity;
import app.melon.sound_meter.ui.core.UIView;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIMgrCore extends Entity
{
    /**
     * List order is the draw order and the reverse of the hit-test order.
     */
    LinkedList<UIView> m_uiList = new LinkedList<UIView>();

    /**
     * Capture state: m_pointerId of -1 means no pointer is captured. While one is captured, downs
     * from other pointers are ignored.
     */
    UIView m_captured_view = null;
    int m_pointerId = -1;
    /**
     * The concurrent queue lets updateTouchPos and process_touch_event run on different threads
     * without locking.
     */
    protected ConcurrentLinkedQueue<TouchEvent> m_event_queue = new ConcurrentLinkedQueue<>();

    /**
     * Also drops queued events and the capture, so stale touches are never delivered to views
     * added afterwards.
     */
    protected void clear_ui()
    {
        m_uiList.clear();
        m_captured_view = null;
        m_pointerId = -1;

        m_event_queue.clear();
    }

    public void draw(GameRenderer renderer)
    {
        for (UIView view : m_uiList)
        {
            view.draw(renderer);
        }
    }

    protected void process_touch_event()
    {
        while (true)
        {
            TouchEvent touch_event = m_event_queue.poll();
            if (touch_event == null) return;

            float posX = touch_event.x;
            float posY = touch_event.y;
            int actionIndex = touch_event.action;
            int pointerId = touch_event.pointerId;
            boolean bPointerUp = touch_event.bPointerUp;

            // Worked example: with offsetX 40 and a reverse ratio of 0.5, posX 240 maps to (240 -
            // 40) * 0.5 = 100.
            float x = (posX - ms_gameApp.m_offsetX_for_point) * ms_gameApp.m_reverseWidthRatio_for_point;
            float y = (posY - ms_gameApp.m_offsetY_for_point) * ms_gameApp.m_reverseHeightRatio_for_point;

            // An up from any pointer other than the captured one is ignored. An up from the
            // captured pointer always clears the capture, even when no view is held.
            if ( bPointerUp )
            {
                if ( -1 != m_pointerId )
                {
                    if ( pointerId == m_pointerId )
                    {
                        m_pointerId = -1;
                        if ( null != m_captured_view )
                        {
                            m_captured_view.on_point_up(x, y);
                        }

                        m_captured_view = null;
                    }
                }
            }
            else
            {
                // Events whose mapped x or y is exactly -1 are skipped for down and move, but not
                // for up.
                if ( (-1.0f == x)||(-1.0f == y) ) continue;

                if ( ((MotionEvent.ACTION_DOWN == actionIndex)
                        ||(MotionEvent.ACTION_POINTER_DOWN == actionIndex)
                        || (MotionEvent.ACTION_POINTER_2_DOWN == actionIndex)
                        || (MotionEvent.ACTION_POINTER_3_DOWN == actionIndex)
                ) )
                {
                    // A new down is ignored while another pointer holds a capture.
                    if ( -1 == m_pointerId )
                    {
                        if ( m_uiList.size() > 0 )
                        {
                            // Walk the views from the topmost (last added) down
                            ListIterator<UIView> itor = m_uiList.listIterator( m_uiList.size() - 1 );
                            // The iterator starts at the last index, and next() moves the cursor
                            // past the last element, so previous() yields views from last to
                            // first. For example, with three views it yields indices 2, 1, 0.
                            itor.next();

                            while( itor.hasPrevious() )
                            {
                                UIView view = itor.previous();
                                // The view that HitTest returns, which need not be the list entry
                                // itself, receives this and all later events from the pointer.
                                UIView captured_view = view.HitTest(x, y);
                                if ( null != captured_view )
                                {
                                    m_pointerId = pointerId;
                                    captured_view.on_point_down(x, y);
                                    m_captured_view = captured_view;
                                    // The first hit wins, and the views below it are not tested.
                                    break;
                                }
                            }
                        }
                    }
                }
                else if ( (MotionEvent.ACTION_MOVE == actionIndex) )
                {
                    // Moves reach the captured view only when they come from the captured pointer.
                    if ( -1 != m_pointerId )
                    {
                        if ( pointerId == m_pointerId )
                        {
                            if ( null != m_captured_view )
                            {
                                m_captured_view.on_point_move(x, y);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queued touches are handled before the views update, so each view sees this frame's input in
     * the same frame.
     */
    public void update(float gameTime )
    {
        process_touch_event();
        for (UIView view : m_uiList)
        {
            view.update(gameTime);
        }
    }

    /**
     * Producer side: it only stores the raw screen values. Mapping to game space and dispatch
     * happen later in process_touch_event.
     */
    public void updateTouchPos(float posX, float posY, int actionIndex, int pointerId, boolean bPointerUp)
    {
        m_event_queue.add(new TouchEvent(posX, posY, actionIndex, pointerId, bPointerUp));
    }

    /**
     * An immutable-by-use snapshot of one touch, holding unmapped screen coordinates.
     */
    class TouchEvent
    {
        float x;
        float y;
        int action;
        int pointerId;
        boolean bPointerUp;

        TouchEvent(float posX, float posY, int actionIndex, int pointerId, boolean bPointerUp)
        {
            this.x = posX;
            this.y = posY;
            this.action = actionIndex;
            this.pointerId = pointerId;
            this.bPointerUp = bPointerUp;
        }
    }
}
