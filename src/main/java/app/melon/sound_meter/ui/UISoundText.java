/*
 * Shows one localised text image for the current overall decibel level, centred below the gauge.
 * read_decibel_bitmap loads twelve band textures for the app's language, from 10 dB to 120 dB.
 * decide_decibel_text then points m_cur_db_bitmap at the band nearest the main-mode reading.
 * update re-runs that choice every half second rather than every frame, and draw renders the
 * chosen image in a colour picked from the app's colour type. refresh_display reloads textures,
 * position and colour after settings change.
 */
package app.melon.sound_meter.ui;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgrCore;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.ui.core.UIView;

import lib.melon.util.Point2;

/*
 * 总分贝关联的文字
 */
public class UISoundText extends UIView
{
    /**
     * Width in texture pixels above which draw shifts the text left to keep it centred.
     */
    static final float ms_max_text_bitmap_len = 481.0f;
    /**
     * Seconds between text re-evaluations.
     */
    static final float ms_update_gab = 0.5f;
    /**
     * Countdown to the next re-evaluation; starting at 0 makes the first update choose the text at
     * once.
     */
    float m_update_gab = 0.0f;

    /**
     * Uniform draw scale applied to the text image; the constructor sets it to 0.77.
     */
    float       m_scale;

    Point2 m_draw_pos = new Point2(100, 200);

    /**
     * Texture currently drawn; always one of the twelve band fields below.
     */
    BitmapMgrCore.ClipTexture m_cur_db_bitmap;
    int m_text_color;

    BitmapMgrCore.ClipTexture m_10_db_bitmap;
    BitmapMgrCore.ClipTexture m_20_db_bitmap;
    BitmapMgrCore.ClipTexture m_30_db_bitmap;
    BitmapMgrCore.ClipTexture m_40_db_bitmap;
    BitmapMgrCore.ClipTexture m_50_db_bitmap;
    BitmapMgrCore.ClipTexture m_60_db_bitmap;
    BitmapMgrCore.ClipTexture m_70_db_bitmap;
    BitmapMgrCore.ClipTexture m_80_db_bitmap;
    BitmapMgrCore.ClipTexture m_90_db_bitmap;
    BitmapMgrCore.ClipTexture m_100_db_bitmap;
    BitmapMgrCore.ClipTexture m_110_db_bitmap;
    BitmapMgrCore.ClipTexture m_120_db_bitmap;
 
    public UISoundText()
    {
        m_scale = 0.77f;

        set_draw_pos();

        m_size.Set(200, 200);
        // Centres the 200x200 box on (360, 583), giving a top-left of (260, 483).
        m_pos.Set( m_draw_pos.x - m_size.x*0.5f, m_draw_pos.y - m_size.y*0.5f );

        read_decibel_bitmap();

        set_text_color();
    }

    @Override
    public UIView HitTest(float x, float y) 
    {
        // Returns null for every point, so hit testing never selects this text.
        return null;
    }

    /*
     *  根据需要显示的音量，计算并确定显示的文本图像。
     *  由update按ms_update_gab的间隔调用。
     */
    void decide_decibel_text() {
        // The cast truncates toward zero, so 114.9 becomes 114 and falls in the 110 dB band. Each
        // band spans 10 dB around its label, e.g. 85 to 94 shows 90 dB; anything below 15,
        // including negative values, shows 10 dB.
        int dest_decibel = (int)ms_gameApp.get_main_mode_decibel_adjusted();

        if( dest_decibel >= 115 ) {
            // 120dB
            m_cur_db_bitmap = m_120_db_bitmap;
        }
        else if( dest_decibel >= 105 ) {
            // 110dB
            m_cur_db_bitmap = m_110_db_bitmap;
        }
        else if( dest_decibel >= 95 ) {
            // 100dB
            m_cur_db_bitmap = m_100_db_bitmap;
        }
        else if( dest_decibel >= 85 ) {
            // 90dB
            m_cur_db_bitmap = m_90_db_bitmap;
        }
        else if( dest_decibel >= 75 ) {
            // 80dB
            m_cur_db_bitmap = m_80_db_bitmap;
        }
        else if( dest_decibel >= 65 ) {
            // 70dB
            m_cur_db_bitmap = m_70_db_bitmap;
        }
        else if( dest_decibel >= 55 ) {
            // 60dB
            m_cur_db_bitmap = m_60_db_bitmap;
        }
        else if( dest_decibel >= 45 ) {
            // 50dB
            m_cur_db_bitmap = m_50_db_bitmap;
        }
        else if( dest_decibel >= 35 ) {
            // 40dB
            m_cur_db_bitmap = m_40_db_bitmap;
        }
        else if( dest_decibel >= 25 ) {
            // 30dB
            m_cur_db_bitmap = m_30_db_bitmap;
        }
        else if( dest_decibel >= 15 ) {
            // 20dB
            m_cur_db_bitmap = m_20_db_bitmap;
        }
        else {
            // 10dB
            m_cur_db_bitmap = m_10_db_bitmap;
        }
    }

    @Override
    public void draw(GameRenderer g) {
        // Stays 0 unless the image is wider than the limit.
        float draw_x = 0;
        float text_max_width = ms_max_text_bitmap_len;

        if( m_cur_db_bitmap.getWidth() > text_max_width ) {
            // 图片宽度超出上限时，向左偏移以保持居中。
            draw_x = -(m_cur_db_bitmap.getWidth() - text_max_width)*0.5f;
        }

        // Uses the same scale on both axes; the shift is applied before scaling is known to the
        // renderer, in unscaled pixels.
        drawBitmapColor(g, m_cur_db_bitmap, m_draw_pos.x+draw_x, m_draw_pos.y, m_scale, m_scale, 0.0f, m_text_color );
    }

    void read_decibel_bitmap()
    {
        int language_mode = GameApp.get_language_text_mode();

        // Each language has its own texture-name prefix for the same twelve bands. An unmatched
        // language mode leaves every band field as it was.
        switch( language_mode ) {
            case GameApp.ENG_TEXT_MODE:
                {
                    m_10_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_10db");
                    m_20_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_20db");
                    m_30_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_30db");
                    m_40_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_40db");
                    m_50_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_50db");
                    m_60_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_60db");
                    m_70_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_70db");
                    m_80_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_80db");
                    m_90_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_90db");
                    m_100_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_100db");
                    m_110_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_110db");
                    m_120_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("_120db");
                }
                break;

            case GameApp.HAN_TEXT_MODE:
                {
                    m_10_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_10db");
                    m_20_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_20db");
                    m_30_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_30db");
                    m_40_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_40db");
                    m_50_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_50db");
                    m_60_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_60db");
                    m_70_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_70db");
                    m_80_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_80db");
                    m_90_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_90db");
                    m_100_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_100db");
                    m_110_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_110db");
                    m_120_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("h_120db");
                }
                break;

            case GameApp.JPN_TEXT_MODE:
                {
                    m_10_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_10db");
                    m_20_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_20db");
                    m_30_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_30db");
                    m_40_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_40db");
                    m_50_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_50db");
                    m_60_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_60db");
                    m_70_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_70db");
                    m_80_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_80db");
                    m_90_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_90db");
                    m_100_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_100db");
                    m_110_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_110db");
                    m_120_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("j_120db");
                }
                break;

            case GameApp.DEU_TEXT_MODE:
                {
                    m_10_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_10db");
                    m_20_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_20db");
                    m_30_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_30db");
                    m_40_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_40db");
                    m_50_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_50db");
                    m_60_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_60db");
                    m_70_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_70db");
                    m_80_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_80db");
                    m_90_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_90db");
                    m_100_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_100db");
                    m_110_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_110db");
                    m_120_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("d_120db");
                }
                break;

            case GameApp.FRA_TEXT_MODE:
                {
                    m_10_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_10db");
                    m_20_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_20db");
                    m_30_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_30db");
                    m_40_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_40db");
                    m_50_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_50db");
                    m_60_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_60db");
                    m_70_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_70db");
                    m_80_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_80db");
                    m_90_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_90db");
                    m_100_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_100db");
                    m_110_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_110db");
                    m_120_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("f_120db");
                }
                break;

            case GameApp.RUS_TEXT_MODE:
                {
                    m_10_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_10db");
                    m_20_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_20db");
                    m_30_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_30db");
                    m_40_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_40db");
                    m_50_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_50db");
                    m_60_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_60db");
                    m_70_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_70db");
                    m_80_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_80db");
                    m_90_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_90db");
                    m_100_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_100db");
                    m_110_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_110db");
                    m_120_db_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_120db");
                }
                break;

            default:
                break;
        }

        // Picks the current band right after loading, so m_cur_db_bitmap never keeps pointing at a
        // texture from the previous language.
        decide_decibel_text();
    }

    public void refresh_display() {
        read_decibel_bitmap();

        // Position and colour are re-applied alongside the textures so one call covers any
        // settings change.
        set_draw_pos();
        set_text_color();
    }


    void set_draw_pos() {
        m_draw_pos.x = 360;
        m_draw_pos.y = 583;
    }

    void set_text_color() {
        // Uses the same colour-type-to-background mapping as the gauge's dial colour in its
        // background-matched setting.
        int color_type = ms_gameApp.get_color_type();

        switch( color_type ) {
            case 0:
                m_text_color = GameApp.color_black_bg;
                break;

            case 1:
                m_text_color = GameApp.color_white_bg;
                break;

            case 2:
                m_text_color = GameApp.color_weak_black_bg;
                break;

            default:
                m_text_color = GameApp.color_gray_bg;
                break;
        }
    }

    @Override
    public boolean update(float delta_time) 
    {
        // Adding the interval back rather than resetting to it keeps an average 0.5 s cadence
        // under uneven frames. Example: 0.1 left, a 0.3 s frame gives -0.2, then 0.3 after the
        // add.
        m_update_gab -= delta_time;
        if( m_update_gab <= 0.0f ) {
            m_update_gab += ms_update_gab;

            // Reads the main-mode reading directly, so the text can lag the needle by up to one
            // interval.
            decide_decibel_text();
        }

        // Returns false on every path.
        return false;
    }
}
