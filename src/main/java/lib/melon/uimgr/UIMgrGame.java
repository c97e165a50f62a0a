/*
 * Builds the sound meter screen's fixed set of twelve views on UIMgrCore and forwards reset and
 * refresh requests to them. Ready appends seven display views and then five buttons. Because
 * UIMgrCore hit-tests from the end of the list, the buttons take touches before the displays, and
 * _1UIColorButton is tested first and drawn last. reset_decibel and refresh_display do nothing
 * until Ready has run, because the view fields stay null until then.
 */
package lib.melon.uimgr;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.ui.UIBarDecibelGraph;
import app.melon.sound_meter.ui.UIClock;
import app.melon.sound_meter.ui.UIDecibelNumber;
import app.melon.sound_meter.ui.UILineGraph;
import app.melon.sound_meter.ui.UIMinMaxDecibel;
import app.melon.sound_meter.ui.UINeedleDecibelGage;
import app.melon.sound_meter.ui.UISoundText;
import app.melon.sound_meter.ui.button._1UIColorButton;
import app.melon.sound_meter.ui.button._2UIOptionButton;
import app.melon.sound_meter.ui.button._3UIPlayButton;
import app.melon.sound_meter.ui.button._4UIRefreshButton;
import app.melon.sound_meter.ui.button._5UIAdjustButton;

public class UIMgrGame extends UIMgrCore {
    /**
     * Set only at the end of Ready, and it gates the two forwarding methods.
     */
    boolean m_initialized = false;

    public UI_MODE m_uiMode;
    UINeedleDecibelGage m_needle_decibel_gage = null;
    UIBarDecibelGraph m_bar_graph_decibel_gage = null;
    UIDecibelNumber m_decibel_number = null;
    UISoundText m_sound_text = null;
    UIMinMaxDecibel m_min_max_decibel = null;
    UIClock m_clock = null;
    UILineGraph m_line_graph = null;

    _1UIColorButton m_color_button = null;
    _2UIOptionButton m_option_button = null;
    _3UIPlayButton m_play_button = null;
    _4UIRefreshButton m_refresh_button = null;
    _5UIAdjustButton m_adjust_button = null;

    /**
     * Each call appends a fresh set of views, so a second call leaves the first set in the list as
     * well, while the fields point to the newest views.
     */
    public void Ready(){
        m_uiList.add( m_needle_decibel_gage = new UINeedleDecibelGage() );
        m_uiList.add( m_bar_graph_decibel_gage = new UIBarDecibelGraph() );

        m_uiList.add(m_decibel_number = new UIDecibelNumber() );
        m_uiList.add(m_sound_text = new UISoundText() );

        m_uiList.add( m_min_max_decibel = new UIMinMaxDecibel() );
        m_uiList.add( m_clock = new UIClock() );

        m_uiList.add(m_line_graph = new UILineGraph() );

        // The buttons are added after the displays and in reverse of their numbering, so
        // _1UIColorButton ends up last.
        m_uiList.add( m_adjust_button = new _5UIAdjustButton() );
        m_uiList.add( m_refresh_button = new _4UIRefreshButton() );
        m_uiList.add( m_play_button = new _3UIPlayButton() );
        m_uiList.add( m_option_button = new _2UIOptionButton() );
        m_uiList.add( m_color_button = new _1UIColorButton() );


        // Set only after every field has been assigned, so the forwarding methods never meet a
        // null view.
        m_initialized = true;
    }

    @Override
    public void draw( GameRenderer renderer )
    {
        super.draw( renderer );
    }

    @Override
    public void update(float gameTime )
    {
        super.update( gameTime );
    }

    /**
     * Reaches only five views. The sound text, the line graph and the buttons are not reset.
     */
    public void reset_decibel()
    {
        if (m_initialized == false){
            return;
        }

        m_needle_decibel_gage.reset_decibel();
        m_bar_graph_decibel_gage.reset_decibel();
        m_min_max_decibel.reset_decibel();
        m_clock.reset_decibel();
        m_decibel_number.reset_decibel();
    }

    /**
     * Refreshes every one of the twelve views that Ready created.
     */
    public void refresh_display()
    {
        if (m_initialized== false){
            return;
        }

        m_needle_decibel_gage.refresh_display();
        m_bar_graph_decibel_gage.refresh_display();
        m_decibel_number.refresh_display();
        m_sound_text.refresh_display();
        m_min_max_decibel.refresh_display();
        m_clock.refresh_display();
        m_line_graph.refresh_display();

        m_color_button.refresh_display();
        m_option_button.refresh_display();
        m_play_button.refresh_display();


        m_refresh_button.refresh_display();
        m_adjust_button.refresh_display();
    }

    public void reset_inter_ad_button()
    {

    }

    public enum UI_MODE
    {
        NORMAL
    }

    class Float3
    {
        Float3( float tx, float ty, float tz ){x = tx; y = ty; z = tz;}

        float x;
        float y;
        float z;
    }

}
