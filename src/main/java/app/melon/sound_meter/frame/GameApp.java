/*
 * Holds the shared state of a sound-level meter display and drives it each frame. It maps a fixed
 * 720x1024 design canvas onto the real screen, times frames, runs a black fade overlay and queues
 * screen requests. It also keeps the language, option, tilt-calibration, decibel and ad state,
 * forwarding UI and ad actions to the activity through the application object. Drawing, updating
 * and touch go to one MainMode created in the constructor. Each frame, update gets a clamped time
 * step, updates the mode, handles at most one queued request and then advances the fade; draw
 * paints the mode and then the fade overlay over it.
 */
package app.melon.sound_meter.frame;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.melon.sound_meter.DecibelActivi;
import app.melon.sound_meter.DecibelApp;
import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.bitmapmgr.BitmapMgr;
import app.melon.sound_meter.object.Entity;

import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GameApp {
	
	/**
	 * Derived by calc_language_text_mode from the language mode and the text-to-English option;
	 * the default 0 equals ENG_TEXT_MODE.
	 */
	static int ms_language_text_mode;
	
	/**
	 * These private checks compare only the static language mode; the is_*_text_mode methods
	 * combine them with the text-to-English option.
	 */
	private static boolean get_hangul_mode() {
		return ms_language_mode == HAN_MODE;
	}

	private static boolean get_japan_mode() {
		return ms_language_mode == JPN_MODE;
	}

	private static boolean get_deutsch_mode() {
		return ms_language_mode == DEU_MODE;
	}

	private static boolean get_france_mode() {
		return ms_language_mode == FRA_MODE;
	}

	private static boolean get_rusia_mode() {
		return ms_language_mode == RUS_MODE;
	}

	/**
	 * Design canvas size; every ratio and offset in SetResolution is measured against this
	 * portrait 720x1024 area, whose aspect is about 1.422.
	 */
	public static final float ms_orgWidth = 720.0f;
	public static final float ms_orgHeight = 1024.0f;
	
	/**
	 * Read only by the pointer part of SetResolution; the constructor calls SetResolution before
	 * InitVars fills this, so that first pass uses 0.
	 */
	public float m_status_bar_height = 0.0f;
	
	public BitmapMgr m_bitmap_mgr = new BitmapMgr();
	public Context m_context;

	public Random m_rand = new Random();
	/**
	 * Time of the previous GetElapsedSecond call, seeded by Init.
	 */
	long m_lastTick;
	public BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();

	public float m_fps = 0.0f;
	public float m_width = ms_orgWidth;
	public float m_height = ms_orgHeight;
	public float m_adjHeight = ms_orgHeight;
	public float m_offsetX = 0.0f;
	public float m_offsetY = 0.0f;
	public float m_offsetX_no_ad = 0.0f;
	public float m_offsetY_no_ad = 0.0f;


	/**
	 * Raw screen size, written only by set_screen_res and read only when SetResolution computes
	 * the *_for_point values.
	 */
	float m_screen_width = ms_orgWidth;
	float m_screen_height = ms_orgHeight;
	
	public float m_widthRatio = 1.0f;
	public float m_heightRatio = 1.0f;
	public float m_reverseWidthRatio = 1.0f;
	public float m_reverseHeightRatio = 1.0f;
	
	public float m_offsetX_for_point = 0.0f;
	public float m_offsetY_for_point = 0.0f;
	public float m_reverseWidthRatio_for_point = 1.0f;
	public float m_reverseHeightRatio_for_point = 1.0f;

	public float m_widthRatio_no_ad = 1.0f;
	public float m_heightRatio_no_ad = 1.0f;

	/**
	 * Both point to the same object after InitLogo; m_mainMode gives typed access for
	 * MainMode-only calls.
	 */
	MainMode m_mainMode;
	Mode m_mode;

	boolean m_init_game = false;
	boolean m_bGameIsInProgress = false;
	boolean m_quit_game = false;
	/**
	 * Cleared by the first do_quit_game call so later calls return at once.
	 */
	boolean m_onetime_quit_game = true;
	/**
	 * Lets OnSurfaceChanged reach the mode only once per instance.
	 */
	boolean m_bOneTimeResolution = true;
	
	/**
	 * Set by set_flag_try_show_inter_ad and cleared again when get_flag_try_show_inter_ad reads
	 * it.
	 */
	boolean m_flag_try_show_inter_ad = false;
	int m_try_count_of_inter_ad = 0;

	enum FADE_MODE { // 화면의 알파값을 처리하기 위한 플래그
		FADE_NONE, FADE_IN, FADE_OUT
	}

	FADE_MODE m_fade_mode = FADE_MODE.FADE_NONE;
	float m_fade_alpha_factor = 0.0f;
	/**
	 * Full ARGB colour with black RGB and only the alpha byte set, passed straight to drawColor.
	 */
	int m_fade_alpha = 0;
	/**
	 * Set inside the synchronized request and cleared in ProcessEndOfFadeOut; volatile so that
	 * clearing is seen by request on another thread.
	 */
	volatile boolean m_fade_lock = false;
	
	public enum REQUEST {
		MODE_NONE, FADE_MODE_MAIN_MENU,  REQUEST_QUIT, 
	}

	/**
	 * Request waiting for its fade-out to finish; ProcessEndOfFadeOut reads and resets it.
	 */
	REQUEST m_fade_mode_change = REQUEST.MODE_NONE;
	/**
	 * Despite the name this is a FIFO queue; the concurrent queue lets request add entries while
	 * update polls them.
	 */
	ConcurrentLinkedQueue<REQUEST> m_request_stack = new ConcurrentLinkedQueue<REQUEST>();

	int m_buy_result = -1;
	int m_app_run_count = 0;
	boolean m_rate_message_show = false;
	boolean m_ad_load_success = false;
	boolean m_ad_view_is_visible = false;
	
	boolean m_inter_ad_load_success = false;

	class Option {
		boolean m_show_bar_graph = true;
		boolean m_show_ring_effect = true;
		boolean m_text_to_english = false;
	}
	Option m_option = new Option();

	public static final int ENG_MODE = 0;
	public static final int HAN_MODE = 1;
	public static final int JPN_MODE = 2;
	public static final int DEU_MODE = 3;
	public static final int FRA_MODE = 4;
	public static final int RUS_MODE = 5;
	
	public static final int ENG_TEXT_MODE = 0;
	public static final int HAN_TEXT_MODE = 1;
	public static final int JPN_TEXT_MODE = 2;
	public static final int DEU_TEXT_MODE = 3;
	public static final int FRA_TEXT_MODE = 4;
	public static final int RUS_TEXT_MODE = 5;
	static int ms_language_mode = ENG_MODE;

	/**
	 * no_alpha_* values carry only RGB, while the matching color_* values add a full 0xFF alpha
	 * byte.
	 */
	public static final int no_alpha_color_gray_bg = 0x2A2A2A;
	public static final int color_gray_bg = 0xFF2A2A2A;

	public static final int no_alpha_color_black_bg = 0xE0E0E0;
	public static final int color_black_bg = 0xFFE0E0E0;

	public static final int no_alpha_color_weak_black_bg = 0x848484;
	public static final int color_weak_black_bg = 0xFF848484;

	public static final int no_alpha_color_white_bg = 0x535353;
	public static final int color_white_bg = 0xFF535353;

	public static final int color_gray_bg_for_decible_number = 0xFF101010;
	public static final int color_black_bg_for_decible_number = 0xFFEFEFEF;
	public static final int color_weak_black_bg_for_decible_number = 0xFF939393;
	public static final int color_white_bg_for_decible_number = 0xFF212121;
	
	public static boolean ms_show_debug = false;

	/**
	 * Order matters: InitVars must set the context before Init and InitLogo, and InitLogo creates
	 * the mode that update and draw use.
	 */
	public GameApp(Context con, GameRenderer r) {
		SetResolution(ms_orgWidth, ms_orgHeight);
		InitVars(con);
		SetRenderer(r);
		Init();
		InitLogo();
	}

	/**
	 * Does nothing while a fade-out runs, so a queued request waits until the screen is black and
	 * the fade ends; otherwise handles one request per frame.
	 */
	private void process_request_stack() {
		if (m_fade_mode == FADE_MODE.FADE_OUT) {
			return;
		}
		
		REQUEST request = m_request_stack.poll();
		if (request == null) {
			return;
		}

		switch (request) {
		case MODE_NONE:
			break;
		case FADE_MODE_MAIN_MENU:
			m_fade_mode_change = request;
			start_fade_out();
			break;
		case REQUEST_QUIT:
			Quit();
			break;
		}
	}

	private void resume_bgm() {
	}

	private void resume_sound() {
	}

	public static void set_deutsch_mode() {
		ms_language_mode = DEU_MODE;
	}

	public static int get_language_mode(){
		return ms_language_mode;
	}

	public static int get_language_text_mode() {
		return ms_language_text_mode;
	}

	public static void set_english_mode() {
		ms_language_mode = ENG_MODE;
	}

	public static void set_hangul_mode() {
		ms_language_mode = HAN_MODE;
	}

	public static void set_japan_mode() {
		ms_language_mode = JPN_MODE;
	}

	public static void set_france_mode() {
		ms_language_mode = FRA_MODE;
	}

	public static void set_rusia_mode() {
		ms_language_mode = RUS_MODE;
	}

	void ActivateAdView() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.OnActivateAdView();
	}

	public void ApplySoundOption(boolean sound, boolean music) {
		SetEnableBgm(music);
		SetEnableSound(sound);
	}

	/**
	 * The time step is taken once; fading is advanced after the request step, so a fade-out
	 * started here already gains dt*4 in the same frame.
	 */
	public void update() {
		float dt = GetElapsedSecond();
		m_mode.update(dt);
		process_request_stack();
		update_fade(dt);
	}
	public void updateTouchPos(float x, float y, int action, int pointerId, boolean pointerUp) {
		m_mode.updateTouchPos(x, y, action, pointerId, pointerUp);
	}
	
	
	/**
	 * The fade is drawn last so its black overlay covers everything the mode drew.
	 */
	public void draw(GameRenderer renderer) {
		m_mode.draw(renderer);
		draw_fade(renderer);
	}

	/**
	 * A factor of 0 gives alpha 0, a transparent black that darkens as update_fade raises the
	 * factor.
	 */
	void start_fade_out() {
		m_fade_mode = FADE_MODE.FADE_OUT;
		m_fade_alpha_factor = 0.0f;
		m_fade_alpha = ((int) (m_fade_alpha_factor * 255.0f)) << 24;
	}

	/**
	 * A factor of 1 gives (int)255 << 24, which is 0xFF000000, fully opaque black.
	 */
	void start_fade_in() {
		m_fade_mode = FADE_MODE.FADE_IN;
		m_fade_alpha_factor = 1.0f;
		m_fade_alpha = ((int) (m_fade_alpha_factor * 255.0f)) << 24;
	}

	/**
	 * The factor moves 4 per second, so 0 to 1 takes 0.25 s. Above 1 alpha is pinned at
	 * 0xFF000000, because for example (int)(1.2*255)=306 shifted left 24 would keep only 0x32.
	 * Fade-out holds black until 1.4; with dt capped at 0.045 that takes at least 8 frames
	 * (1.4/0.18). Fade-in ends when the factor reaches 0.
	 */
	void update_fade(float dt) {
		switch (m_fade_mode) {
		case FADE_NONE:
			break;
		case FADE_OUT: {
			m_fade_alpha_factor += dt * 4.0f;
			if (m_fade_alpha_factor >= 1.0f) {
				m_fade_alpha = 0xFF000000;
			} else {
				m_fade_alpha = ((int) (m_fade_alpha_factor * 255.0f)) << 24;
			}

			if (m_fade_alpha_factor >= 1.4f) {
				m_fade_mode = FADE_MODE.FADE_NONE;
				ProcessEndOfFadeOut();
			}
			break;
		}
		case FADE_IN: {
			m_fade_alpha_factor -= dt * 4.0f;
			m_fade_alpha = ((int) (m_fade_alpha_factor * 255.0f)) << 24;

			if (m_fade_alpha_factor <= 0.0f) {
				m_fade_alpha_factor = 0.0f;
				m_fade_mode = FADE_MODE.FADE_NONE;
			}
			break;
		}
		}
	}

	/**
	 * The pending request is reset before acting, and a main-menu request fades back in over the
	 * same mode. Clearing the lock last lets request accept new entries again.
	 */
	void ProcessEndOfFadeOut() {
		REQUEST curMode = m_fade_mode_change;
		m_fade_mode_change = REQUEST.MODE_NONE;

		switch (curMode) {
		case FADE_MODE_MAIN_MENU:{
			start_fade_in();
			break;
		}
		case MODE_NONE:
			break;
		case REQUEST_QUIT:
			break;
		}
		m_fade_lock = false;
	}

	void draw_fade(GameRenderer renderer) {
		switch (m_fade_mode) {
		case FADE_NONE:
			break;
		case FADE_OUT: {
			renderer.drawColor(m_fade_alpha);
			break;
		}
		case FADE_IN: {
			renderer.drawColor(m_fade_alpha);
			break;
		}
		}
	}

	public DecibelActivi GetActivity() {
		return ((DecibelApp) m_context.getApplicationContext()).GetActivity();
	}
	
	public long GetCurTick() {
		return System.currentTimeMillis();
	}

	/**
	 * Wall-clock gap clamped to 0..45 ms: a 200 ms stall yields 0.045 s, and a clock set backwards
	 * yields 0. Each call moves m_lastTick, so a second call in the same frame returns about 0.
	 */
	public float GetElapsedSecond() {
		long cur = System.currentTimeMillis();
		long gap = cur - m_lastTick;
		if (gap > 45) {
			gap = 45;
		}
		if (gap < 0) {
			gap = 0;
		}
		float dt = gap * 0.001f;
		m_lastTick = cur;
		return dt;
	}

	public boolean GetEnableSensor() {
		return true;
	}

	public  void	do_quit_game() {
		if (!m_onetime_quit_game) {
			return;
		}
		m_onetime_quit_game = false;
	}
	
	/**
	 * inScaled false makes BitmapFactory decode with these options without density scaling.
	 */
	public void Init() {
		m_lastTick = System.currentTimeMillis();
		m_bmpOption.inScaled = false;
	}

	/**
	 * Guarded so repeat calls do nothing; image sizes are loaded before the bitmaps, and sound and
	 * music are switched off.
	 */
	void InitGame() {
		if (m_init_game == true) {
			return;
		}
		m_init_game = true;
		{
			m_bitmap_mgr.LoadImageFileSize();
		}
		m_bitmap_mgr.LoadBmp();

		ApplySoundOption(false, false);
	}

	void InitLogo() {
		m_mode = new MainMode();
		m_mainMode = (MainMode) m_mode;
	}

	/**
	 * The context must be stored before getStatusBarHeight, which reads resources from it. This
	 * instance and its bitmap manager are published to Entity statics, so the last call wins for
	 * all entities.
	 */
	public void InitVars(Context con) {
		m_context = con;
		m_bitmap_mgr.set_res(con.getResources());

		m_status_bar_height = getStatusBarHeight();

		Entity.ms_gameApp = this;
		Entity.ms_bitmap_mgr = m_bitmap_mgr;
	}

	public void LoadInterAd() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.OnLoadInterstitialAd();
	}

	public void OnAdShowFail() {
		m_ad_load_success = false;
	}
	
	/**
	 * Re-shows the banner only if it is already marked visible, refreshing it with the loaded ad.
	 */
	public void OnAdShowSuccess() {
		m_ad_load_success = true;
		ForceShowIfAdViewIsVisible();
	}

	public void OnBackKeyPressed() {
	}
	
	/**
	 * Takes the current raw x/y as zero: if x was 0.3 at calibration and later reads 0.5,
	 * get_accel_x returns 0.2.
	 */
	public void OnDoAccelCalibration() {
		m_accel_cali_x = m_accel_sensor_x;
		m_accel_cali_y = m_accel_sensor_y;
		
	}

	public void OnInterAdLoadFail() {
		m_inter_ad_load_success = false;
	}
	
	public void OnInterAdLoadSuccess() {
		m_inter_ad_load_success = true;
	}

	public void OnResetAccelCalibration() {
		m_accel_cali_x = 0.0f;
		m_accel_cali_y = 0.0f;
	}

	public void OnSaveOption() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.GetActivity().OnSaveOption();
	}

	public void OnShowAccelCalibrationMenu() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.GetActivity().OnShowLevelCalibrationMenu();
	}

	public void OnShowAdjustDialog() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.GetActivity().OnShowAdjustDialog();
	}

	public void OnShowPreference() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.GetActivity().OnShowOption();
	}

	/**
	 * Only the first surface change reaches the mode, and only if it exists.
	 */
	public void OnSurfaceChanged() {
		if (m_bOneTimeResolution) {
			m_bOneTimeResolution = false;
			if (m_mode != null) {
				m_mode.OnSurfaceChanged();
			}
		}
	}

	public void OpenGoogleMarket() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.OnOpenGoogleMarket();
	}

	public void PlayAndroidClickSound() {
		GetActivity().OnPlayAndroidClickSound();
	}

	public void PlaySound(int id) {
	}

	public void PlaySound(String name) {
	}

	public void Quit() {
		m_quit_game = true;
	}

	/**
	 * Rebinds context, Entity statics and renderer without touching resolution, mode or options.
	 */
	public void ReInitStatic(Context context, GameRenderer r) {
		InitVars(context);
		SetRenderer(r);
	}
	
	private float m_accel_cali_x = 0.0f;
	private float m_accel_cali_y = 0.0f;
	public  float get_accel_x() {
		return m_accel_sensor_x - m_accel_cali_x;
	}

	public  float get_accel_y() {
		return m_accel_sensor_y - m_accel_cali_y;
	}
	
	public  float get_level_cali_x() {
		return m_accel_cali_x;
	}
	
	public  float get_level_cali_y() {
		return m_accel_cali_y;
	}
	private float m_accel_sensor_x = 0.0f;
	private float m_accel_sensor_y = 0.0f;
	private float m_accel_sensor_z = 0.0f;
	
	/**
	 * Stores raw readings; calibration is subtracted only when get_accel_x and get_accel_y read
	 * them.
	 */
	public void SetAccelSensorValue(float x, float y, float z) {
		m_accel_sensor_x = x;
		m_accel_sensor_y = y;
		m_accel_sensor_z = z;
	}

	public  float get_accel_z() {
		return m_accel_sensor_z;
	}

	/**
	 * Looks up Android's system status_bar_height dimension; getIdentifier returns 0 when it is
	 * missing, so the height stays 0.
	 */
	public int getStatusBarHeight() {
		int height = 0;
		int resourceId = m_context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = m_context.getResources().getDimensionPixelSize(resourceId);
		}
		return height;
	}

	public void SetEnableBgm(boolean bBgm) {
	}

	public void SetEnableSound(boolean bSound) {
	}
	
	public void SetRenderer(GameRenderer renderer) {
		m_bitmap_mgr.SetRenderer(renderer);
	}

	/**
	 * Letterboxes the design canvas. For 1080x1920 the ratio 1.778 is not below 1.422, so h =
	 * 1080*1024/720 = 1536, offsetY = (1920-1536)/2 = 192 and both ratios are 1.5. For 1536x1536,
	 * w = 1080, offsetX = 228 and both ratios are 1.5. Reverse ratios go from screen units back to
	 * design units.
	 */
	public void SetResolution(float width, float height) {
		m_width = width;
		m_height = height;

		float verticalDivideVol = m_height / m_width;
		float horizontalDivideVol = ms_orgHeight / ms_orgWidth;
		if (verticalDivideVol < horizontalDivideVol) {
			m_adjHeight = m_height;
			float w = m_height * ms_orgWidth / ms_orgHeight;

			m_offsetX = (m_width - w) * 0.5f;
			m_offsetY = 0.0f;
			m_widthRatio = w / ms_orgWidth;
			m_heightRatio = m_height / ms_orgHeight;
			m_reverseWidthRatio = ms_orgWidth / w;
			m_reverseHeightRatio = ms_orgHeight / m_height;
		} else {
			float h = m_width * ms_orgHeight / ms_orgWidth;
			m_adjHeight = h;

			m_offsetX = 0.0f;
			m_offsetY = (m_height - h) * 0.5f;
			m_widthRatio = m_width / ms_orgWidth;
			m_heightRatio = h / ms_orgHeight;
			m_reverseWidthRatio = ms_orgWidth / m_width;
			m_reverseHeightRatio = ms_orgHeight / h;
		}
		// 앞에서 계산이 끝났지만 포인터를 위해서 다시계산한다.
		{
			// Same fit but from the raw screen size, with half the status bar height added to the
			// Y offset. For a 1080x1920 screen and a 72 px bar, offsetY_for_point = 192+36 = 228
			// and both reverse ratios are 720/1080.
			float verticalDivideVol2 = m_screen_height / m_screen_width;
			float horizontalDivideVol2 = ms_orgHeight / ms_orgWidth;
			
			if (verticalDivideVol2 < horizontalDivideVol2) {
				float w = m_screen_height * ms_orgWidth / ms_orgHeight;

				m_offsetX_for_point = (m_screen_width - w) * 0.5f;
				m_offsetY_for_point = m_status_bar_height * 0.5f;
				m_reverseWidthRatio_for_point = ms_orgWidth / w;
				m_reverseHeightRatio_for_point = ms_orgHeight/ m_screen_height;
			} else {
				float h = m_screen_width * ms_orgHeight / ms_orgWidth;

				m_offsetX_for_point = 0.0f;
				m_offsetY_for_point = (m_screen_height - h) * 0.5f + m_status_bar_height * 0.5f;
				m_reverseWidthRatio_for_point = ms_orgWidth / m_screen_width;
				m_reverseHeightRatio_for_point = ms_orgHeight / h;
			}
		}

	}

	/**
	 * Only stores the values; they take effect on the next SetResolution call.
	 */
	public void set_screen_res(int w, int h) {
		m_screen_width = w;
		m_screen_height = h;
	}

	/**
	 * The visibility flag keeps repeated show or hide calls from reaching the application twice.
	 */
	void ShowAdView() {
		if (!m_ad_view_is_visible) {
			DecibelApp app = (DecibelApp) m_context.getApplicationContext();
			app.OnShowAdView();

			m_ad_view_is_visible = true;
		}
	}
	
	/**
	 * Hides and then shows the banner, without changing the flag, so a visible view picks up a
	 * newly loaded ad.
	 */
	void ForceShowIfAdViewIsVisible() {
		if (m_ad_view_is_visible) {
			DecibelApp app = (DecibelApp) m_context.getApplicationContext();
			app.OnHideAdView();
			app.OnShowAdView();
		}
	}

	void HideAdView() {
		if (m_ad_view_is_visible) {
			DecibelApp app = (DecibelApp) m_context.getApplicationContext();
			app.OnHideAdView();
			
			m_ad_view_is_visible = false;
		}
	}
	
	public void on_pause_sound() {
	}

	/**
	 * The text-to-English option overrides the language. Otherwise each language maps to the text
	 * mode of the same number, and an unknown mode keeps ENG_TEXT_MODE from the first assignment.
	 */
	public void calc_language_text_mode() {
		ms_language_text_mode = ENG_TEXT_MODE;
		if (get_text_to_english()) {
			ms_language_text_mode = ENG_TEXT_MODE;
			return;
		}
		switch (get_language_mode()) {
		case ENG_MODE:
			ms_language_text_mode = ENG_TEXT_MODE;
			break;

		case HAN_MODE:
			ms_language_text_mode = HAN_TEXT_MODE;
			break;

		case JPN_MODE:
			ms_language_text_mode = JPN_TEXT_MODE;
			break;

		case DEU_MODE:
			ms_language_text_mode = DEU_TEXT_MODE;
			break;

		case FRA_MODE:
			ms_language_text_mode = FRA_TEXT_MODE;
			break;

		case RUS_MODE:
			ms_language_text_mode = RUS_TEXT_MODE;
			break;
		}

	}

	/**
	 * Rejects every request while a main-menu fade is pending, from its enqueue until
	 * ProcessEndOfFadeOut; only FADE_MODE_MAIN_MENU sets the lock. A false result tells the caller
	 * the request was dropped.
	 */
	public synchronized boolean request(REQUEST request) {
		
		if (m_fade_lock) {
			return false;
		}
		m_request_stack.add(request);
		if (request == REQUEST.FADE_MODE_MAIN_MENU) {
			m_fade_lock = true;
		}
		return true;
	}
	
	void show_rate_dialog() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.GetActivity().OnRequestShowRateDialog();
	}

	/**
	 * Shows the rate dialog only when the run count is exactly 2, and at most once per instance.
	 */
	public void check_show_rate_dialog() {
		if (m_app_run_count == 2 && !m_rate_message_show) {
			m_rate_message_show = true;
			show_rate_dialog();
		}
	}

	public void set_app_run_count(int app_run_count) {
		m_app_run_count = app_run_count;
	}

	public int get_app_run_count() {
		return m_app_run_count;
	}
	
	/**
	 * Clears the loaded flag before showing, so try_to_load_inter_ad will request a fresh ad next
	 * time.
	 */
	public void ShowInterAd() {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		
		m_inter_ad_load_success = false;
		app.OnShowInterstitialAd();
	}

	public boolean get_inter_ad_load_success() {
		return m_inter_ad_load_success;
		
	}
	
	private int m_color_type = 0;
	private int m_division_color_type = 0;
	
	public int get_color_type() {
		return m_color_type;
	}

	public void set_color_type(int _color_type) {
		this.m_color_type = _color_type;
	}
	
	public int get_division_color_type() {
		return m_division_color_type;
	}

	public void set_division_color_type(int _division_color_type) {
		this.m_division_color_type = _division_color_type;
	}
	
	
	public void refresh_display() {
		m_mainMode.refresh_display();
	}
	
	public void refresh_display_direct() {
		m_mainMode.refresh_display_direct();
	}
	
	float m_activi_decibel = 0.0f;

	/**
	 * Negative readings are ignored and the previous value is kept.
	 */
	public void set_activi_decibel(float dec) {
		if(dec >= 0)
			m_activi_decibel = dec;
	}
	
	/**
	 * Adds the activity's static adjustment and clamps at 0: a 40 reading with a -50 adjustment
	 * returns 0.
	 */
	public float get_activi_decible_adjusted() {
		float _dec = m_activi_decibel + DecibelActivi.ms_decibel_adjust;
		if( _dec < 0.0f){
			return 0.0f;
		}else {
			return _dec;
		}
	}

	public float get_activity_decibel() {
		return m_activi_decibel;
	}

	public float get_main_mode_decibel_adjusted() {
		return m_mainMode.get_decibel_adjusted();
	}

	public void on_set_dialog_decibel_text(float value) {
		DecibelApp app = (DecibelApp) m_context.getApplicationContext();
		app.GetActivity().on_set_dialog_decibel_text(value);
	}

	public LinkedList<MainMode.History> get_decibel_history() {
		return m_mainMode.get_decibel_history();
	}

	public void reset_graph() {
		m_mainMode.reset_graph();
	}

	public void reset_rotation() {
		m_mainMode.reset_rotation();
	}

	public void init_try_count_of_inter_ad(int reCount) {
		m_try_count_of_inter_ad = reCount;
	}
	
	/**
	 * Each call raises the try count and saves it through the activity; init_try_count_of_inter_ad
	 * sets the starting count.
	 */
	public void set_flag_try_show_inter_ad() {
		m_flag_try_show_inter_ad = true;
		//전면 광고를 보여주기 위한 플래그를 설정한다.
		
		m_try_count_of_inter_ad++;
		GetActivity().OnSaveTryCountOfInterAd(m_try_count_of_inter_ad);
	}

	public boolean get_flag_try_show_inter_ad() {
		boolean _get = m_flag_try_show_inter_ad; // 리턴하면서 꺼준다.
		m_flag_try_show_inter_ad = false;
		return _get; // 전면 광고를 보여줄 준비가 되었는지 리턴
	}

	/**
	 * True only for that language when the text-to-English option is off.
	 */
	public  boolean is_japan_text_mode() {
		return get_japan_mode() && get_text_to_english() == false;
	}

	public  boolean is_hangul_text_mode() {
		return get_hangul_mode() && get_text_to_english() == false;
	}

	public  boolean is_deutsch_text_mode() {
		return get_deutsch_mode() && get_text_to_english() == false;
	}

	public  boolean is_france_text_mode() {
		return get_france_mode() && get_text_to_english() == false;
	}

	public  boolean is_rusia_text_mode() {
		return get_rusia_mode() && get_text_to_english() == false;
	}

	public void set_show_bar_graph(boolean b) {
		m_option.m_show_bar_graph = b;
	}

	public boolean get_show_bar_graph() {
		return m_option.m_show_bar_graph;
	}

	public void set_show_ring_effect(boolean b) {
		m_option.m_show_ring_effect = b;
	}

	public boolean get_show_ring_effect() {
		return m_option.m_show_ring_effect;
	}

	public void set_text_to_english(boolean b) {
		m_option.m_text_to_english = b;
	}

	public boolean get_text_to_english() {
		return m_option.m_text_to_english;
	}

	public void set_level_cali(float x, float y) {
		m_accel_cali_x = x;
		m_accel_cali_y = y;
	}

	public float get_screen_width() {
		return m_width;
	}

	public boolean is_quit_game() {
		return m_quit_game;
	}

	/**
	 * The flag is only stored here; readers query it through get_decibel_pause.
	 */
	public void set_decibel_pause(boolean _pause) {
		m_decibel_pause = _pause;
	}
	public boolean get_decibel_pause() {
		return m_decibel_pause;
	}

	boolean m_decibel_pause = false;
	
	public float get_update_gab() {
		return m_mainMode.get_update_gab();
	}

	/**
	 * Clears the loaded flag here as well as resetting the mode's button, so a later
	 * try_to_load_inter_ad loads again.
	 */
	public void reset_inter_ad_button() {
		m_inter_ad_load_success = false;
		m_mainMode.reset_inter_ad_button();
	}

	/**
	 * Loads only when no interstitial is marked as loaded, avoiding a second load of a ready ad.
	 */
	public void try_to_load_inter_ad() {
		if (get_inter_ad_load_success() == false) {
			LoadInterAd();
		}
	}

	public void request_show_ad_view() {
		
	}
}
