package app.melon.sound_meter;

import android.app.Application;

import app.melon.sound_meter.frame.GameOption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds the saved options and passes the game's and billing's requests on to the live activity.
 */
public class DecibelApp extends Application
{
	static final String ms_option_file = "option.dat";

	DecibelActivi	m_activity = null;
	public GameOption	m_option = new GameOption();

	public void SetActivity( DecibelActivi activity )
	{
		m_activity = activity;
	}

	public DecibelActivi GetActivity()
	{
		return m_activity;
	}

	public void SaveData()
	{
		try ( DataOutputStream out = new DataOutputStream( openFileOutput( ms_option_file, MODE_PRIVATE ) ) )
		{
			m_option.save( out );
		}
		catch ( IOException ie ) { }
	}

	/**
	 * Reads into a fresh GameOption, so fields that an older revision lacks come back as defaults.
	 * With no file, every field is a default.
	 */
	public void LoadData()
	{
		GameOption option = new GameOption();
		try ( DataInputStream in = new DataInputStream( openFileInput( ms_option_file ) ) )
		{
			option.load( in );
		}
		catch ( IOException ie ) { }
		m_option.init_from( option );
	}

	public void OnActivateAdView()		{ m_activity.OnActivateAdView(); }

	public void OnLoadInterstitialAd()	{ m_activity.OnLoadInterstitialAd(); }

	public void OnShowAdView()			{ m_activity.OnShowAdView(); }

	public void OnHideAdView()			{ m_activity.OnHideAdView(); }

	public void OnShowInterstitialAd()	{ m_activity.OnShowInterstitialAd(); }

	public void OnOpenGoogleMarket()	{ m_activity.OnOpenGoogleMarket(); }

	public void OnNotifyActivityBillingInitFinished()	{ m_activity.NotifyActivityBillingInitFinished(); }

	public void OnRequestApplyRemoveAdsItem()			{ m_activity.ApplyRemoveAdsItem(); }
}
