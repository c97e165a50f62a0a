/*
 * Runs a sound level meter screen and wires together audio reading, rendering, options, ads,
 * billing and dialogs. onResume starts an AudioReader whose readings go through receiveDecibel
 * into the GameApp of the GameView renderer, and the reader is stopped on pause, stop and exit.
 * Public On* methods only post message codes to two static handlers, which call the private
 * methods later on the handler's looper through the static DecibelActivi_this, so the codes used
 * by senders and handler switches must stay in step. Ads start only after a 20 ms poll sees
 * billing report itself initialized, and then only if the remove-ads item is not owned. Every ad
 * call is guarded by the init flag and most by the purchased flag.
 */
package app.melon.sound_meter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.melon.sound_meter.activi.AudioReader;
import app.melon.sound_meter.activi.PreferenceActivi;
import app.melon.sound_meter.ad.AdmobAdaptive;
import app.melon.sound_meter.ad.AdmobInter;
import app.melon.sound_meter.frame.GameApp;
import app.melon.sound_meter.gdpr.GdprUmp;
import app.melon.sound_meter.object.Entity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.melon.billing.BillingManager;

public class DecibelActivi extends Activity
	implements SensorEventListener {
	final static int RATE_DIALOG = 1;
    /**
     * Set in onCreate; both static handlers dereference it, so a message handled before onCreate
     * would throw NullPointerException, and after the activity is recreated it points at the
     * newest instance.
     */
    static DecibelActivi DecibelActivi_this;
	DecibelApp m_app;

	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	static boolean ms_show_leader_board_on_log_in = false;

	static int ms_submit_score = 0;

	/**
	 * Dispatches by msg.what: codes 0 to 16 are literals that must match the sender methods below,
	 * and 17 to 21 come from AH_ENUM. Codes without a case, such as 6, 7, 8 and 12, are silently
	 * ignored.
	 */
	private static Handler ms_ad_handler = new Handler()  {
		public void handleMessage (Message msg) 	{
			switch (msg.what) {
			case 0: // OnShowAdView
				DecibelActivi_this.ShowAdView();
				break;
			case 1: // OnHideAdView
				DecibelActivi_this.HideAdView();
				break;
			case 2: // OnActivateAdView
				DecibelActivi_this.ActivateAdView();
				break;
			case 3: // OnRemoveAdView
				DecibelActivi_this.RemoveAdView();
				break;
			case 4: // OnOpenGoogleMarket
				DecibelActivi_this.open_google_market();
				break;
			case 5: // OnLoadInterstitialAd
				DecibelActivi_this.load_insterstitial_ad();
				break;
			case 9: // OnShowInterstitialAd
				DecibelActivi_this.show_insterstitial_ad();
				break;
			case 10: // OnShowOption
				DecibelActivi_this.show_option();
				break;
			case 11: // OnPlayAndroidClickSound
				DecibelActivi_this.play_android_click_sound();
				break;
			case 13: // OnShowLevelCalibrationMenu
				DecibelActivi_this.show_bar_graph_calibration_menu();
				break;
			case 14: // OnSaveOption
				DecibelActivi_this.save_option();
				break;
			case 15: //OnSaveTryCountOfInterAd
				DecibelActivi_this.save_try_count_of_inter_ad();
				break;
			case 16: //OnTryShowInterAd
				DecibelActivi_this.try_show_inter_ad();
				break;

			case AH_ENUM.SHOW_PRIVACY_OPTIONS_FORM:
				DecibelActivi_this.show_privacy_options_form();
				break;
			case AH_ENUM.AD_INIT_AND_LOAD_ADS:
				DecibelActivi_this.Init_and_load_ads();
				break;
			case AH_ENUM.PURCHASE_REMOVE_ADS_ITEM:
				DecibelActivi_this.purchase_remove_ads_item();
				break;
			case AH_ENUM.APPLY_REMOVE_ADS_ITEM:
				DecibelActivi_this.apply_remove_ads_item();
				break;
			case AH_ENUM.NOTIFY_ACTIVITY_BILLING_INIT_FINISHED:
				DecibelActivi_this.on_billing_init_finished();
				break;
			}
		}
	};


	/**
	 * These share ms_ad_handler's switch with the literal codes, so each value must differ from
	 * every literal case there.
	 */
	static class AH_ENUM {
		final static int AD_INIT_AND_LOAD_ADS = 18, SHOW_PRIVACY_OPTIONS_FORM = 17,
		PURCHASE_REMOVE_ADS_ITEM = 19, APPLY_REMOVE_ADS_ITEM = 20, NOTIFY_ACTIVITY_BILLING_INIT_FINISHED = 21;
	}


	/**
	 * Has its own code space, so code 0 here (rate dialog) is unrelated to code 0 in ms_ad_handler
	 * (show banner).
	 */
	static private Handler ms_show_dialog_handler = new Handler() {
		public void handleMessage (Message msg) 	{
			switch (msg.what) {
			case 0: // OnRequestShowRateDialog
				DecibelActivi_this.show_rate_dialog();
				break;
			case 2: // OnShowAdjustDialog
				DecibelActivi_this.show_adjust_dialog();
				break;
			case 3: // on_set_dialog_decibel_text
				DecibelActivi_this.set_dialog_decibel_text();
				break;
			}
		}
	};

    AdmobAdaptive m_admob = null;

    AdmobInter m_admob_interstitial = null;

    /**
     * Persisted in default SharedPreferences under key_try_count_of_inter_ad; read in onCreate,
     * replaced by OnSaveTryCountOfInterAd, and tested by try_show_inter_ad.
     */
    int m_try_count_of_inter_ad = 0;

    static String key_try_count_of_inter_ad = "try_count_of_inter_ad";
	PowerManager.WakeLock	m_wl = null;
	private GameView 				m_gameView = null;
	private AudioReader 			m_audioReader;
	private static final int REQUEST_CODE_PREFERENCES = 1;
	private static final String KEY_MY_PREFERENCE = "key_my_preference";
	boolean m_bPaused = false;
	/**
	 * Start at SENSOR_STATUS_ACCURACY_HIGH and are not changed anywhere in this class, because
	 * onAccuracyChanged is empty.
	 */
	int m_magnetic_accuracy_value = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
	int m_accel_accuracy_value = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

	/**
	 * Static, so it survives activity recreation within the process; only the first
	 * read_preference call skips refresh_display.
	 */
	static boolean ms_on_create_pass = true;

	/**
	 * Filled from default preferences by read_preference on every resume; read_preference's
	 * default for m_keep_screen_power_on is true, overriding the false written here.
	 */
	class MeterOption {
		boolean m_show_bar_graph = true;
		boolean m_show_ring_effect = true;
		boolean m_keep_screen_power_on = false;
		boolean m_text_to_english = false;
	}

	MeterOption m_option = new MeterOption();
	/**
	 * Non-null only while the adjust dialog is open; positive, negative and cancel all reset it to
	 * null, and every text update returns early when it is null.
	 */
	TextView m_decibel_text = null;
	/**
	 * Latest reading passed to on_set_dialog_decibel_text, stored even while no dialog is open.
	 */
	float m_adj_dialog_decibel = 0.0f;
	/**
	 * StartReader asks for ms_inputBlockSize * ms_sampleDecimate samples per read, so with these
	 * values 256 * 1 = 256 samples at 8000 Hz.
	 */
	public static int ms_sampleRate = 8000;
	public static int ms_inputBlockSize = 256;
	public static int ms_sampleDecimate = 1;
	/**
	 * User offset kept between -40 and 40 by the plus and minus buttons; load_option reloads it
	 * from m_app on every resume and save_option stores it. ms_save_decibel_adjust keeps the value
	 * from when the dialog opened so cancel can restore it.
	 */
	public static int ms_decibel_adjust = 0;
	public static int ms_save_decibel_adjust = 0;

    GdprUmp m_gdpr_ump = null;

	/**
	 * Set only in Load_ads after both ad wrappers exist, so a true value means m_admob and
	 * m_admob_interstitial are non-null.
	 */
	final private AtomicBoolean m_is_ads_initialized = new AtomicBoolean(false);
	boolean is_ads_init() { return m_is_ads_initialized.get(); }

	BillingManager m_billing_mgr = null;
	/**
	 * Set by apply_remove_ads_item and reset to false in Init_billing_gdpr_ads; show, activate and
	 * load paths return early when it is true.
	 */
	private AtomicBoolean m_remove_ads_item_purchased = new AtomicBoolean(false);
	private AtomicBoolean m_billing_init_finished = new AtomicBoolean(false);

	/**
	 * Ads are loaded right after MobileAds.initialize is started, without waiting for the empty
	 * completion listener.
	 */
	private void Init_and_load_ads() {
		OnInitializationCompleteListener init_ads_listener = new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initialization_status) {

			}
		};
		MobileAds.initialize(this, init_ads_listener);

		Load_ads();
	}

	/**
	 * The flag must be set before load_insterstitial_ad and ActivateAdView, because both return
	 * without doing anything while is_ads_init() is false.
	 */
	private void Load_ads() {
		m_admob = new AdmobAdaptive(this, R.id.adMobView);

		m_admob_interstitial = new AdmobInter(this);

		m_is_ads_initialized.set(true);

		load_insterstitial_ad();

		ActivateAdView();
	}

    /**
     * Needs both not purchased and initialized; HideAdView and RemoveAdView check only
     * initialization, so hiding still works after a purchase.
     */
    private void ShowAdView() {
        if(m_remove_ads_item_purchased.get()==false) {
        	if(is_ads_init()) {
        		m_admob.ShowAdView();
			}
		}
    }


    private void HideAdView() {
    	if(is_ads_init()){
			m_admob.HideAdView();
		}
    }
    
    void ActivateAdView() {
        if(m_remove_ads_item_purchased.get()==false) {
        	if(is_ads_init()) {
        		m_admob.ActivateAdView();
			}
		}
    }

    private void RemoveAdView() {
    	if(is_ads_init()){
			m_admob.RemoveAdView();
		}
    }

    private void load_insterstitial_ad() {
		if(m_remove_ads_item_purchased.get() )
			return;

		if(is_ads_init()) {
			m_admob_interstitial.loadInterstitial();
		}
    }

    private void show_insterstitial_ad() {
		if(m_remove_ads_item_purchased.get() )
			return;

		if(is_ads_init()) {
			m_admob_interstitial.showInterstitial();
		}
    }
    
    /**
     * Copies the color types from GameApp and the current offset into m_app's options, then writes
     * them with SaveData; m_gameView and its renderer must already exist.
     */
    private void save_option() {
    	GameApp gameApp = m_gameView.GetRenderer().m_gameApp;

		m_app.m_option.m_color_type = gameApp.get_color_type();
		m_app.m_option.m_division_color_type = gameApp.get_division_color_type();
		m_app.m_option.m_decibel_adjust = ms_decibel_adjust;
		m_app.SaveData(); // save to file
	}

    /**
     * Posts code 14; the save runs later on the handler's looper, not before this returns.
     */
    public void OnSaveOption() {
		ms_ad_handler.sendEmptyMessage(14);
	}

	/**
	 * Called only from must_call_function_on_destroy, so the run count grows once per exit through
	 * back or the rate dialog.
	 */
	private void inc_run_count_and_save_option() {
		m_app.m_option.m_run_count++;
		save_option();
	}

	private void purchase_remove_ads_item() {
		m_billing_mgr.launchPurchaseFlow("no_ads_sound_meter");
	}

	/**
	 * The flag is set before hiding so later show, activate and load requests return early.
	 */
	private void apply_remove_ads_item() {
		m_remove_ads_item_purchased.set(true);
		HideAdView();
	}

	/**
	 * Resets both billing flags and creates the BillingManager, then starts polling;
	 * NotifyActivityBillingInitFinished sets the flag the poll waits for.
	 */
	private void Init_billing_gdpr_ads() {
		m_remove_ads_item_purchased.set(false);

		m_billing_init_finished.set(false);

		m_billing_mgr = new BillingManager(DecibelActivi_this);
		try_init_gdpr_ump_ads();

	}

	// polls until billing init finishes, then starts UMP and ads unless ads were removed
	private void try_init_gdpr_ump_ads() {
		// Each run either finishes or schedules another run 20 ms later, with no retry limit. Once
		// billing is finished, GdprUmp is created only when the remove-ads flag is false, so an
		// owned item means this path never starts ads.
		final int DELAY_MILLIS = 20;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_billing_init_finished.get())
				{
					if( m_remove_ads_item_purchased.get() ==false )
					{
						m_gdpr_ump = new GdprUmp(DecibelActivi_this);
						m_gdpr_ump.Init_UMP_and_Ads();
					}
				}
				else
				{
					try_init_gdpr_ump_ads();
				}
			} // end of run
		}, DELAY_MILLIS);

	} // end of try_init_gdpr_ump_ads

	/**
	 * Runs through handler code 21, so the flag is set on the handler's looper thread.
	 */
	private void on_billing_init_finished() {
		m_billing_init_finished.set(true);

	} // end of on_billing_init_finished

	public void PurchaseRemoveAdsItem() {
		ms_ad_handler.sendEmptyMessage(AH_ENUM.PURCHASE_REMOVE_ADS_ITEM);
	}

	public void ApplyRemoveAdsItem() {
		ms_ad_handler.sendEmptyMessage(AH_ENUM.APPLY_REMOVE_ADS_ITEM);
	}
	public void NotifyActivityBillingInitFinished() {
		ms_ad_handler.sendEmptyMessage(AH_ENUM.NOTIFY_ACTIVITY_BILLING_INIT_FINISHED);
	}

	/**
	 * Missing key yields 0; the value is also pushed into GameApp, so m_gameView must be set
	 * first.
	 */
	private void read_inter_ad_try_count() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		m_try_count_of_inter_ad = sharedPref.getInt(key_try_count_of_inter_ad, 0);
		m_gameView.GetRenderer().m_gameApp.init_try_count_of_inter_ad(m_try_count_of_inter_ad);
	}

	private void save_try_count_of_inter_ad() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();

		editor.putInt(key_try_count_of_inter_ad, m_try_count_of_inter_ad);
		// commit writes synchronously and blocks until the write finishes.
		editor.commit();
	}

	/**
	 * The field is updated now but saved when code 15 is handled, so a second call before delivery
	 * means the newer count gets saved.
	 */
	public void OnSaveTryCountOfInterAd(int try_count) {
		m_try_count_of_inter_ad = try_count;
		ms_ad_handler.sendEmptyMessage(15);
	}

	/**
	 * Needs the GameApp flag, an interstitial that loaded, and a count divisible by 4: counts 0, 4
	 * and 8 pass, while 5 gives remainder 1 and fails.
	 */
	private void try_show_inter_ad() {
		if(Entity.ms_gameApp.get_flag_try_show_inter_ad()
				&& Math.abs(m_try_count_of_inter_ad) % 4 == 0
				&& Entity.ms_gameApp.get_inter_ad_load_success()) {
			Entity.ms_gameApp.ShowInterAd();
		}
	}

	/**
	 * Runs on every resume, so ms_decibel_adjust is reset to the stored value each time; LoadData
	 * must come first because every later line reads m_app.m_option.
	 */
	private void load_option() {

		m_app.LoadData(); // from file

		int run_count = m_app.m_option.m_run_count;
		m_gameView.GetRenderer().m_gameApp.set_app_run_count(run_count);

		int color_type = m_app.m_option.m_color_type;
		m_gameView.GetRenderer().m_gameApp.set_color_type(color_type);

		int division_color_type = m_app.m_option.m_division_color_type;
		m_gameView.GetRenderer().m_gameApp.set_division_color_type(division_color_type);

		ms_decibel_adjust = m_app.m_option.m_decibel_adjust;

	}


	/**
	 * Any exception from starting the market intent, for example when no app handles the market
	 * scheme, is caught and ignored.
	 */
	private void open_google_market() {
		try {
			Intent play_store_intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("market://details?id="+BuildConfig.APPLICATION_ID);
			play_store_intent.setData(uri);

			startActivity(play_store_intent);
		}
		catch (Exception e){
			return;
		}

	}

	public void show_privacy_options_form() {
    	m_gdpr_ump.Show_privacy_options_form();
	}

	public void OpenPrivacyOptionsFormOnActivity() {
		ms_ad_handler.sendEmptyMessage(AH_ENUM.SHOW_PRIVACY_OPTIONS_FORM);
	}

    /**
     * Like the other On* wrappers below, this only posts a code; the named work happens when the
     * handler processes the message.
     */
    public void OnShowAdView() {
		ms_ad_handler.sendEmptyMessage(0);
	}

	public void OnHideAdView() {
		ms_ad_handler.sendEmptyMessage(1);
	}

	public void OnActivateAdView() {
		ms_ad_handler.sendEmptyMessage(2);
	}

	public void OnRemoveAdView() {
		ms_ad_handler.sendEmptyMessage(3);
	}

	public void OnRequestInitAndLoadAds() {
		ms_ad_handler.sendEmptyMessage(AH_ENUM.AD_INIT_AND_LOAD_ADS);
	}

	public void OnLoadInterstitialAd() {
		ms_ad_handler.sendEmptyMessage(5);		
	}
	
	public void OnShowInterstitialAd() {
		ms_ad_handler.sendEmptyMessage(9);		
	}
	
	public void OnOpenGoogleMarket() {
		ms_ad_handler.sendEmptyMessage(4);				
	}
	
	public void OnPlayAndroidClickSound() {
		ms_ad_handler.sendEmptyMessage(11);						
	}
	
    public void OnShowOption() {
		ms_ad_handler.sendEmptyMessage(10);						
	}
    
    /**
     * Uses ms_show_dialog_handler, not ms_ad_handler.
     */
    public void OnRequestShowRateDialog() {
		ms_show_dialog_handler.sendEmptyMessage(0);						
	}
    
    public void OnShowLevelCalibrationMenu() {
		ms_ad_handler.sendEmptyMessage(13);						
	}
    
    public void OnShowAdjustDialog() {
		ms_show_dialog_handler.sendEmptyMessage(2);						
	}

	public void OnTryShowInterAd() {
		ms_ad_handler.sendEmptyMessage(16);
	}
    
    /**
     * Saves the current offset before the dialog exists so negative or cancel can restore it; the
     * text is filled after show() because show_adjust_dialog's create call sets m_decibel_text.
     * Exceptions are swallowed.
     */
    private void show_adjust_dialog() {
    	try {
    		ms_save_decibel_adjust = ms_decibel_adjust;
			create_adjust_dialog().show();
			set_dialog_decibel_text();
			Entity.ms_gameApp.try_to_load_inter_ad();
    	}
    	catch (Exception e) {
    		
    	}
    }


	/**
	 * Assigning m_decibel_text is what enables live text updates. Positive keeps the new offset
	 * and saves it; negative and cancel restore ms_save_decibel_adjust, set the GameApp flag and
	 * post an interstitial attempt.
	 */
	protected AlertDialog create_adjust_dialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View root_layout = layoutInflater.inflate(R.layout.adjust_dialog_layout, null);
		TextView tv_decibel = root_layout.findViewById(R.id.decibel_text);

		Button button;

		// plus button
		button = root_layout.findViewById(R.id.plus_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_plus_button();
			}
		});
		// minus button
		button = root_layout.findViewById(R.id.minus_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_minus_button();
			}
		});

		m_decibel_text = tv_decibel;

		// alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_sound_icon);
		builder.setTitle(R.string.adjust_dialog_title);
		builder.setView(root_layout);
		builder.setPositiveButton(R.string.exit_dialog_button_yes,
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						m_decibel_text = null;
						save_option();
					}
				});
		builder.setNegativeButton(R.string.exit_dialog_button_no,
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which
										) { 
		
						m_decibel_text = null;
						ms_decibel_adjust = ms_save_decibel_adjust;

						Entity.ms_gameApp.set_flag_try_show_inter_ad();
						OnTryShowInterAd();
					}
				}
		);

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				m_decibel_text = null;
				ms_decibel_adjust = ms_save_decibel_adjust;

				Entity.ms_gameApp.set_flag_try_show_inter_ad();
				OnTryShowInterAd();

			}
		});

		return builder.create();
	} //end of create_adjust_dialog//

    /**
     * Clamps at 40: from 40, adding 1 gives 41, which is set back to 40.
     */
    void on_plus_button() {
		ms_decibel_adjust += 1;

		if(ms_decibel_adjust > 40 ) {
			ms_decibel_adjust = 40;
		}

		set_dialog_decibel_text();
	}

	/**
	 * Clamps at -40 the same way: from -40, subtracting 1 gives -41, which is set back to -40.
	 */
	void on_minus_button() {
		ms_decibel_adjust += -1;

		if(ms_decibel_adjust < -40 ) {
			ms_decibel_adjust = -40;
		}

		set_dialog_decibel_text();
	}


	/**
	 * Posts code 3 only while the dialog text exists; set_dialog_decibel_text checks again because
	 * the dialog can close before the message is handled.
	 */
	public void on_set_dialog_decibel_text(float decibel) {
		m_adj_dialog_decibel = decibel;
		if(m_decibel_text==null)
			return;
		ms_show_dialog_handler.sendEmptyMessage(3);

	}

	/**
	 * The reading is truncated by the int cast: 62.7 with offset 3 shows "(62+3)", and with offset
	 * -5 shows "(62-5)", because a negative offset brings its own minus sign.
	 */
	private void set_dialog_decibel_text() {
    	if(m_decibel_text==null)
    		return;
		if(ms_decibel_adjust >=0 ) {
			m_decibel_text.setText("(" + (int)m_adj_dialog_decibel + "+" + ms_decibel_adjust + ")");
		}
		else {
			m_decibel_text.setText("(" + (int)m_adj_dialog_decibel + ms_decibel_adjust + ")");
		}
    }
    
    /**
     * Only the five listed language codes switch modes; any other language falls back to English
     * mode.
     */
    private void read_locale() {
		String language = Locale.getDefault().getLanguage();
		
		if( language.equals("ko") )
			GameApp.set_hangul_mode();
		else if( language.equals("ja") )
			GameApp.set_japan_mode();
		else if( language.equals("de") )
			GameApp.set_deutsch_mode();
		else if( language.equals("fr") )
			GameApp.set_france_mode();
		else if( language.equals("ru") )
			GameApp.set_rusia_mode();
		else 
			GameApp.set_english_mode();
    }

    public GameView GetGameView() { 
        return m_gameView; 
    }
    
    /**
     * requestWindowFeature only works before setContentView, so this must be called before
     * onCreate sets the layout.
     */
    public void SetFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow(); 
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Acquires only when the option is on and no lock is held, so repeated resumes do not stack
     * locks; the lock has no timeout and stays held until ReleaseScreenPower, which onPause calls.
     */
    public void LockScreenPower() { 
    	if( m_option.m_keep_screen_power_on==false )
    		return;
    	
    	if( m_wl==null ) {
    		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
    		if( pm!=null ) {
    			m_wl = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameFrame");	
    			if( m_wl!=null ) {
    				m_wl.acquire();
    			}
    		}
    	}

    }
    
    public void ReleaseScreenPower() {
    	if( m_wl==null )
    		return;
 
    	m_wl.release(); m_wl = null;
    }

    private void receiveDecibel(float decibel) {
		m_gameView.GetRenderer().m_gameApp.set_activi_decibel(decibel);
    }
    
    /**
     * Creates a new reader on each call; read errors are ignored, so a failed read leaves the last
     * value shown.
     */
    public void StartReader() {
		m_audioReader = new AudioReader();
		m_audioReader.startReader(ms_sampleRate, 
								  ms_inputBlockSize * ms_sampleDecimate,
								  new AudioReader.Listener() {
			@Override
			public final void onReadComplete(float decibel) {
				receiveDecibel(decibel);
			}

			@Override
			public void onReadError(int error) {

			}
		});
    } 
    
 
    
    /**
     * The null check and reset make repeated stops from onPause, onStop and the exit path
     * harmless.
     */
    public void StopReader() {
    	if( m_audioReader!=null ) {
			m_audioReader.stopReader();
			m_audioReader = null;
		}
    }


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must be assigned before anything posts to the static handlers, since they call through
        // it.
        DecibelActivi_this = this;
		m_app = (DecibelApp)getApplicationContext();
		m_app.SetActivity(this);
        setContentView(R.layout.compass_main);

	    // m_gameView must be found before set_screen_res and read_inter_ad_try_count, which both
	    // go through its renderer.
	    m_gameView = findViewById(R.id.compassView);

	    set_screen_res();

		Init_billing_gdpr_ads();

		read_inter_ad_try_count();

		// handle volume key//
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

	void set_screen_res(){
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int s_width = metrics.widthPixels;
		int s_height = metrics.heightPixels;

		this.m_gameView.GetRenderer().m_gameApp.set_screen_res(s_width, s_height);
	}

    /**
     * Only API 23 and above need the runtime request; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void check_permission_and_show_dialog() {
		if( android.os.Build.VERSION.SDK_INT >= 23) {
			int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				String[] required_permission_array = {Manifest.permission.RECORD_AUDIO};
				ActivityCompat.requestPermissions(this, required_permission_array, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
			}
		}
	}
	/**
	 * An instance field can be declared after the method that uses it; it is initialized before
	 * any method runs.
	 */
	final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 10001;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if( requestCode != MY_PERMISSIONS_REQUEST_RECORD_AUDIO )
			return;

		// An empty grantResults, as when the request is interrupted, counts as a denial and falls
		// through to the toast and finish.
		if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
			return;

		Toast.makeText(this, "If it is not allowed, you can 'NOT' use app", Toast.LENGTH_SHORT).show();
		finish();
	}
    
    /**
     * Both sensor callbacks are empty, so registering this listener would have no effect on the
     * meter.
     */
    @Override
	public void onSensorChanged(SensorEvent event) {
    }
    
	@Override	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	     
    @Override
    protected void onPause() {   
    	// Audio and the wake lock are released before the renderer and view pause; the banner is
    	// paused only if ads were initialized.
    	StopReader();
    	ReleaseScreenPower();
    	
    	m_gameView.GetRenderer().setPause(true);
    	m_gameView.onPause();
		if(is_ads_init()) {
			m_admob.pause();
		}

        super.onPause();
    }  
    
    @Override
    protected void onResume() {  
        // m_billing_mgr is created in onCreate, which always runs before the first onResume.
        super.onResume();
		if(m_remove_ads_item_purchased.get()==false) {
			if(is_ads_init()) {
				m_admob.resume();
			}
		}

		m_billing_mgr.startConnection_onResume();

    	StartReader();

    	m_gameView.GetRenderer().setPause(false);
    	m_gameView.onResume();

		check_permission_and_show_dialog();

		reset_rotation();

		read_locale();

		// Must come before LockScreenPower, which depends on m_keep_screen_power_on read here.
		read_preference();

		load_option();

		try_show_inter_ad();

    	LockScreenPower();
    }  

    /**
     * Every way out of the rate dialog runs must_call_function_on_destroy and finishes. Positive
     * and negative set m_do_not_show_again before that call, whose save_option writes m_app's
     * options.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

		switch(id) {
		case RATE_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_sound_icon);
			builder.setTitle(R.string.rate_dialog_title);
			builder.setMessage(R.string.rate_dialog_body);

			builder.setPositiveButton(R.string.rate_dialog_go_to_the_market,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_app.m_option.m_do_not_show_again = 1;
							open_google_market();
							must_call_function_on_destroy();
							finish();
						}
					});
			builder.setNeutralButton(R.string.rate_dialog_go_to_exit,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							must_call_function_on_destroy();
							finish();
						}
					});
			builder.setNegativeButton(R.string.rate_dialog_do_not_show_again,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_app.m_option.m_do_not_show_again = 1;
							must_call_function_on_destroy();
							finish();
						}
					});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					must_call_function_on_destroy();
					finish();
				}
			});
            
            return builder.create();
        }
		
        return null;
	}


	private void show_rate_dialog() {
		try {
			// showDialog builds the dialog through onCreateDialog once per id and reuses it
			// afterwards; exceptions are swallowed.
			showDialog(RATE_DIALOG);				
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * The keys and defaults here must match those used by the preference screen; new values take
	 * effect on the next resume.
	 */
	private void read_preference() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);

	    m_option.m_show_bar_graph = preference.getBoolean("option_show_bar_graph", true);
	    
	    m_option.m_show_ring_effect = preference.getBoolean("option_show_ring_effect", true);
	    
	    m_option.m_keep_screen_power_on = preference.getBoolean("option_keep_screen_on", true);

	    m_option.m_text_to_english = preference.getBoolean("option_text_to_english", false);
	    
	    // send option to GameView
	    m_gameView.GetRenderer().m_gameApp.set_show_bar_graph(m_option.m_show_bar_graph);
	    m_gameView.GetRenderer().m_gameApp.set_show_ring_effect(m_option.m_show_ring_effect);
	    m_gameView.GetRenderer().m_gameApp.set_text_to_english(m_option.m_text_to_english);

	    m_gameView.GetRenderer().m_gameApp.calc_language_text_mode();
	    
		if( ms_on_create_pass ) {
			ms_on_create_pass = false;
		}
		else {
			m_gameView.GetRenderer().m_gameApp.refresh_display();
		}
	}
	
	/**
	 * Reset failures are swallowed so the run count is still increased and saved and the reader is
	 * still stopped.
	 */
	void must_call_function_on_destroy() {
		try {
			reset_graph();
			reset_inter_ad_button();
		}
		catch (Exception e){
			
		}
				
		inc_run_count_and_save_option();
		
		StopReader();
	}
	
	@Override
    public void onBackPressed() {
		// When the rate dialog is shown the activity stays open until a dialog choice finishes it;
		// otherwise options are saved and default back handling runs.
		if(show_rate_condition()==true) {
			OnRequestShowRateDialog();
		}
		else {
			must_call_function_on_destroy();
			super.onBackPressed();
		}
	}

	/**
	 * True at run counts 2, 5 and 9, and above 10 whenever count + 1 is a multiple of 5. For
	 * example, 14 gives 15 and passes, 12 gives 13 and fails, and 10 fails both tests.
	 */
	boolean show_rate_condition() {
		if( m_app.m_option.m_do_not_show_again == 1 )
	    	return false;

	    int real_app_run_count = m_gameView.GetRenderer().m_gameApp.get_app_run_count();
	    
	    if( real_app_run_count == 2 || real_app_run_count == 5 || real_app_run_count == 9 ) {
	    	return true;
	    }
	    else if(real_app_run_count > 10 ) {
			if((real_app_run_count+1)%5==0) {
				return true;
			}
	    }
	    
	    return false;
	}

	/**
	 * Only super handles the result, so changed preferences are applied by read_preference when
	 * this activity resumes.
	 */
	private void show_option() {
		PreferenceActivi.ms_remove_ads_item_purchased = true;
		startActivityForResult(new Intent().setClass(this, PreferenceActivi.class), REQUEST_CODE_PREFERENCES);
				
	}

	/**
	 * Empty, so code 11 has no effect.
	 */
	private void play_android_click_sound() {

	}

	private void show_bar_graph_calibration_menu() {
		openOptionsMenu();
	}

	/**
	 * setPackage limits resolution to the named maps package.
	 */
	private void show_street_view() {
		Uri mapUri = Uri.parse("google.streetview:cbll=46.414382,10.013988");
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
		mapIntent.setPackage("com.google.android.apps.maps");
		startActivity(mapIntent);
	}

	private void reset_inter_ad_button() {
		GameApp gameApp = m_gameView.GetRenderer().m_gameApp;
		gameApp.reset_inter_ad_button();
	}

	private void reset_graph() {
    	m_gameView.GetRenderer().m_gameApp.reset_graph(); // reset graph//
		m_gameView.GetRenderer().m_gameApp.set_decibel_pause(false);
    }

	private void reset_rotation() {
    	m_gameView.GetRenderer().m_gameApp.reset_rotation();
    }

    /**
     * Saves on every stop so the offset and colors persist even when the app leaves without the
     * back path.
     */
    @Override
    protected void onStop() {
    	StopReader();
    	
    	save_option();

    	super.onStop();
    }
    
	@Override
	protected void onDestroy() {
		if(is_ads_init()) {
			m_admob.destroy();
		}

		super.onDestroy();
	}  
	
	/**
	 * The renderer sees every touch first; the return value comes from default Activity handling.
	 */
	@Override
    public boolean onTouchEvent(final MotionEvent event) {
		m_gameView.GetRenderer().onTouchEvent(event);
    	return super.onTouchEvent(event);
    }
	   
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		 
		// Back keeps default handling so onBackPressed runs; other keys go to the renderer, whose
		// return value decides whether the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		} 
		
		else {
			return m_gameView.GetRenderer().doKeyUp(keyCode, event);	
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Both always return their initial values, because nothing in this class updates them.
	 */
	public int get_magnetic_accuracy_value() { return m_magnetic_accuracy_value; }
	public int get_accel_accuracy_value() { return m_accel_accuracy_value; }

}
