/*
 * Draws an animated decibel needle gauge: a dial, a needle, a centre cap and an optional coloured
 * ring, all centred on one fixed point. Each frame, update reads the adjusted decibel sample into
 * m_dest_decibel, and interpol_decibel moves the displayed m_decibel toward it at a capped rate.
 * draw then turns m_decibel into a needle angle. set_draw_color picks the colours and a ring
 * colour mode from the app's colour settings. refresh_display reloads bitmaps and settings and
 * sets m_initial_decibel, so the next update snaps the needle straight to the sample.
 */
package app.melon.sound_meter.ui;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIView;

import lib.melon.util.Point2;

public class UINeedleDecibelGage extends UIView
{
    public static final float ms_draw_x = 336.0f;
    public static final float ms_draw_y = 324.0f;

    public static final float ms_grad_blue_r = 0.0f;
    public static final float ms_grad_blue_g = 0.55f;
    public static final float ms_grad_blue_b = 1.0f;

    public static final float ms_grad_green_r = 0.0f;
    public static final float ms_grad_green_g = 1.0f;
    public static final float ms_grad_green_b = 0.0f;

    public static final float ms_grad_orange_r = 1.0f;
    public static final float ms_grad_orange_g = 0.5f;
    public static final float ms_grad_orange_b = 0.0f;

    public static final float ms_grad_red_r = 1.0f;
    public static final float ms_grad_red_g = 0.0f;
    public static final float ms_grad_red_b = 0.0f;

    public static final float ms_grad_color_change_speed = 1.0f;

    BitmapMgrCore.ClipTexture m_needle_bitmap;
    BitmapMgrCore.ClipTexture m_center_bitmap;
    BitmapMgrCore.ClipTexture m_division_bitmap;
    BitmapMgrCore.ClipTexture m_circle_bitmap;
    BitmapMgrCore.ClipTexture m_div_grad_bitmap;

    /**
     * Centre point for every drawn layer; set_draw_pos overwrites these initial coordinates before
     * any use.
     */
    Point2  m_draw_pos = new Point2(100, 200);
    /**
     * Latest sampled value the needle is heading toward; update writes it and interpol_decibel
     * reads it.
     */
    float   m_dest_decibel = 0;
    /**
     * Value the needle currently shows; draw turns it into the rotation angle.
     */
    float   m_decibel = 0;

    /**
     * When true, the next update copies the sample straight into m_decibel instead of animating
     * toward it.
     */
    boolean m_initial_decibel = true;

    /**
     * Shared draw scale for all layers; set_gage_scale sets it lower when the ring effect is on.
     */
    float   m_scale_division = 0.6666667f;
    float   m_needle_scale_y = 1;

    int     m_division_color;
    int     m_needle_color;
    int     m_center_color;
    int     m_grad_color_mode;
    int     m_grad_color;

    float   m_grad_r;
    float   m_grad_g;
    float   m_grad_b;

    static float    ms_max_decibel = 100;

    /**
     * Maximum needle travel in decibels per second; interpol_decibel multiplies it by the frame
     * time.
     */
    static final float  ms_needle_interpol_speed = 120;

    public UINeedleDecibelGage()
    {
        set_draw_pos();

        m_size.Set(200, 200);
        // Centres the 200x200 box on the draw point: (336 - 100, 324 - 100) gives (236, 224).
        m_pos.Set( m_draw_pos.x - m_size.x*0.5f, m_draw_pos.y - m_size.y*0.5f );

        read_decibel_bitmap();

        set_draw_color();
        set_gage_scale();
    }

    @Override
    public UIView HitTest(float x, float y) 
    {
        // Returns null for every point, so hit testing never selects this gauge.
        return null;
    }


    /**
     * Maps m_grad_color_mode (0 to 4 set by set_draw_color, anything else via default, e.g. 5) to
     * a fixed packed ring colour; the m_grad_r/g/b channels are not read here.
     */
    public void assemble_grad_color() {
        switch(m_grad_color_mode) {
            case 0:
                m_grad_color = 0xA01177FF;
                break;
            case 1:
                m_grad_color = 0xAAF10A0A;
                break;
            case 2:
                m_grad_color = 0x7755FF55;
                break;
            case 3:
                m_grad_color = 0x991177FF;
                break;
            case 4:
                m_grad_color = 0x88F10A0A;
                break;
            default:
                m_grad_color = 0x5555FF55;
                break;
        }
    }

    public void assemble_grad_color_old() {
        switch(m_grad_color_mode) {
            case 0:
                // Packs channels into an int as alpha constant + red<<16 + green<<8 + blue; e.g.
                // orange (1, 0.5, 0) gives red 255, green 127 (127.5 truncated), blue 0. Addition
                // matches bitwise OR only while each channel stays within 0..255.
                m_grad_color = ((int)(m_grad_r*255.0f) << 16) + 0xA1000000 + ((int)(m_grad_g*255.0f) << 8) + (int)(m_grad_b*255.0f);
                break;
            case 1:
                m_grad_color = ((int)(m_grad_r*255.0f) << 16) + 0xA1000000 + ((int)(m_grad_g*255.0f) << 8) + (int)(m_grad_b*255.0f);
                break;
            case 2:
                m_grad_color = ((int)(m_grad_r*255.0f) << 16) + 0x61000000 + ((int)(m_grad_g*255.0f) << 8) + (int)(m_grad_b*255.0f);
                break;
            case 3:
                m_grad_color = ((int)(m_grad_r*255.0f) << 16) + 0xA1000000 + ((int)(m_grad_g*255.0f) << 8) + (int)(m_grad_b*255.0f);
                break;
            case 4:
                m_grad_color = ((int)(m_grad_r*255.0f) << 16) + 0xA1000000 + ((int)(m_grad_g*255.0f) << 8) + (int)(m_grad_b*255.0f);
                break;
            default:
                m_grad_color = ((int)(m_grad_r*255.0f) << 16) + 0x59000000 + ((int)(m_grad_g*255.0f) << 8) + (int)(m_grad_b*255.0f);
                break;
        }


    }


    /**
     * Returns cur_value pulled to within interpol_gab of tar_value; e.g. cur 0.2, tar 1.0, gab 0.5
     * gives 0.5, and cur 0.8 stays 0.8. Equal inputs return tar_value.
     */
    float calc_interpol( float cur_value, float tar_value, float interpol_gab ) {
        float min_value, max_value;
        if( cur_value > tar_value ) {
            min_value = tar_value;
            max_value = tar_value + interpol_gab;
            
            if( cur_value > max_value ) {
                cur_value = max_value;
            }
        }
        else if( cur_value < tar_value ) {
            min_value = tar_value - interpol_gab;
            max_value = tar_value;
            
            if( cur_value < min_value ) {
                cur_value = min_value;
            }
        }
        else {
            cur_value = tar_value;
        }
        
        return cur_value;
    }


    @Override
    public void draw(GameRenderer g) {
        // Maps decibels linearly to degrees: 0 dB gives -120, 50 dB gives 0 (straight up), 100 dB
        // gives +120.
        float angle = m_decibel * 2.4f + -120.0f;

        // 绘制渐变环
        if (ms_gameApp.get_show_ring_effect()) {
            // The ring is drawn first so the needle, dial and cap layer on top of it; it uses the
            // same show_ring_effect flag that set_gage_scale reads.
            drawBitmapColor(g, m_div_grad_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale_division, m_scale_division, 0.0f, m_grad_color);
        }

        // The needle is stretched 5% wider than the dial and uses its own vertical scale. The
        // centre cap is drawn last so it covers the needle's pivot.
        drawBitmapColor(g, m_needle_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale_division*1.05f, m_scale_division*m_needle_scale_y, angle, m_needle_color );

        drawBitmapColor(g, m_division_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale_division, m_scale_division, 0.0f, m_division_color );

        drawBitmapColor(g, m_center_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale_division, m_scale_division, 0.0f, m_center_color );
    }

    /*
     *  通过插值算法调整本次刷新对象在动画中方向针盘应该出现的位置。
     *  在周身分贝变化剧烈的时候，某个采样的数值有可能会成为极端的值。
     *  导致这一个时钟周期内指针的位置“卖力表演”。
     *  故加上插值算法，使得他不至于做太大范围的运动。
     *  方向针盘的动画速度则跟随ms_needle_interpol_speed变量而改变。
     */
    void interpol_decibel( float delta_time ) {
        // 按曾经发生的数值变换的范围继续制作动画。
        float interpol_gab = ms_needle_interpol_speed * delta_time;
        // Step example: at 120 dB/s and a 0.05 s frame the step is 6, so going from 40 toward 60
        // gives 46. Toward 44, it lands exactly on 44 instead of overshooting.
        if( m_dest_decibel > m_decibel ) {
            if( m_dest_decibel > m_decibel + interpol_gab ) {
                // 当前帧尚未完成应该更新的范围的翻转。
                // 不需要清理以前的动画进程。
                m_decibel += interpol_gab;
            }
            else {
                m_decibel = m_dest_decibel;
            }
        }
        else if( m_dest_decibel < m_decibel ) {
            if( m_dest_decibel < m_decibel - interpol_gab ) {
                // 当前帧尚未完成应该更新的范围的翻转。
                // 不需要清理以前的动画进程。
                m_decibel -= interpol_gab;
            }
            else {
                m_decibel = m_dest_decibel;
            }
        }
    }

    /*
     *  扇形颜色更新同样经过了插值算法处理，限制不得扭动的太快。
     */
    void interpol_grad_color( float delta_time ) {
        // 按曾经发生的数值变换的范围继续制作动画。
        float interpol_gab = 1 * delta_time;
        // Each band's target colour is reached at most 1 unit per second per channel.
        // calc_interpol is passed the band constant first and the current channel second, which
        // moves the channel toward the constant by at most interpol_gab.
        if( m_decibel < 30 ) {
            m_grad_r = calc_interpol( ms_grad_blue_r, m_grad_r, interpol_gab );
            m_grad_g = calc_interpol( ms_grad_blue_g, m_grad_g, interpol_gab );
            m_grad_b = calc_interpol( ms_grad_blue_b, m_grad_b, interpol_gab );
        }
        else if( m_decibel < 40 ) {
            m_grad_r = calc_interpol( ms_grad_green_r, m_grad_r, interpol_gab );
            m_grad_g = calc_interpol( ms_grad_green_g, m_grad_g, interpol_gab );
            m_grad_b = calc_interpol( ms_grad_green_b, m_grad_b, interpol_gab );
        }
        else if( m_decibel < 50 ) {
            m_grad_r = calc_interpol( ms_grad_orange_r, m_grad_r, interpol_gab );
            m_grad_g = calc_interpol( ms_grad_orange_g, m_grad_g, interpol_gab );
            m_grad_b = calc_interpol( ms_grad_orange_b, m_grad_b, interpol_gab );
        }
        else {
            m_grad_r = calc_interpol( ms_grad_red_r, m_grad_r, interpol_gab );
            m_grad_g = calc_interpol( ms_grad_red_g, m_grad_g, interpol_gab );
            m_grad_b = calc_interpol( ms_grad_red_b, m_grad_b, interpol_gab );
        }
        // Refreshes m_grad_color after the channels move, so the drawn ring colour always follows
        // the current mode.
        assemble_grad_color();
    }

    void read_decibel_bitmap()
    {
        // Looks up each layer's clip texture by name from the shared bitmap manager;
        // refresh_display calls this again so the textures can be fetched anew.
        m_division_bitmap = ms_bitmap_mgr.get_clip_bitmap("division_gage_29");

        m_needle_bitmap = ms_bitmap_mgr.get_clip_bitmap("division_needle_17");

        m_center_bitmap = ms_bitmap_mgr.get_clip_bitmap("division_center_13");

        m_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("circle_130");

        m_div_grad_bitmap = ms_bitmap_mgr.get_clip_bitmap("div_grad21");
    }

    public void refresh_display() {
        read_decibel_bitmap();

        set_draw_pos();
        set_draw_color();
        set_gage_scale();
        // Makes the next update jump straight to the sampled value rather than sweeping from the
        // old reading.
        m_initial_decibel = true;
    }

    public void reset_decibel() {
        // Sets both the displayed and target values to the main-mode reading, so the needle stops
        // without animating.
        m_decibel = ms_gameApp.get_main_mode_decibel_adjusted();
        m_dest_decibel = m_decibel;
    }

    void set_draw_color()
    {
        int division_color_type = ms_gameApp.get_division_color_type();
        int color_type = ms_gameApp.get_color_type();

        // Colour type chooses the dial, needle and cap colours. For types 0 and 2, the division
        // colour type also chooses between a background-matched dial colour and a fixed colour,
        // each with its own ring mode.
        switch( color_type ) {
            case 0:
                if( division_color_type == 0 ) {
                    m_division_color = GameApp.color_black_bg;
                    m_grad_color_mode = 0;
                }
                else {
                    m_division_color = 0xFF007AE3;
                    m_grad_color_mode = 1;
                }
                m_needle_color = 0xFFFF3333;
                m_center_color = 0xFFCFCFCF;
                break;

            case 1:
                m_division_color = GameApp.color_white_bg;
                m_needle_color = 0xFFFF0000;
                m_center_color = 0xFFB0B0B0;
                m_grad_color_mode = 2;
                break;

            case 2:
                if( division_color_type == 0 ) {
                    m_division_color = GameApp.color_weak_black_bg;
                    m_grad_color_mode = 3;
                }
                else {
                    m_division_color = 0xFF015AA5;
                    m_grad_color_mode = 4;
                }
                m_needle_color = 0xFFB42020;
                m_center_color = 0xFF848484;
                break;

            default:
                m_division_color = GameApp.color_gray_bg;
                m_needle_color = 0xFFAA0000;
                m_center_color = 0xFF595959;
                m_grad_color_mode = 5;
                break;
        }

        // Must run after m_grad_color_mode is chosen above, so m_grad_color matches the new mode.
        set_grad_color();
    }

    void set_draw_pos() {
        m_draw_pos.x = 336;
        m_draw_pos.y = 324;
    }

    void set_gage_scale() {
        // The dial shrinks from 0.6666667 to 0.62166667 when the ring is shown. Because draw reads
        // the flag each frame but this scale is only set here, refresh_display is what resyncs the
        // two after the flag changes.
        if( ms_gameApp.get_show_ring_effect() ) {
            m_scale_division = 0.62166667f;
        }
        else {
            m_scale_division = 0.6666667f;
        }

        m_needle_scale_y = 1;
    }

    void set_grad_color() {
        assemble_grad_color();
    }

    @Override
    public boolean update(float delta_time) 
    {

        // While paused, the needle freezes at the last target and no new sample is read.
        if( ms_gameApp.get_decibel_pause() ) {
            m_decibel = m_dest_decibel;
            return false;
        }

        // 每采样一次，修正目标值。
        m_dest_decibel = ms_gameApp.get_activi_decible_adjusted();


        // The snap happens before interpol_decibel, which then finds the value and target equal
        // and leaves the needle in place.
        if( m_initial_decibel ) {
            // 第一次更新时直接对齐目标值。
            m_initial_decibel = false;
            m_decibel = m_dest_decibel;
        }

        interpol_decibel( delta_time );

        // Returns false on every path.
        return false;
    }
}
