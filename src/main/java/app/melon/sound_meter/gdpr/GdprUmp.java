package app.melon.sound_meter.gdpr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.melon.sound_meter.DecibelActivi;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Gathers consent through UMP and reads the stored IAB TCF strings to decide whether ads, and
 * personalized ads, may be requested.
 */
public class GdprUmp
{
    final static	String TAG = "abcd";

    private ConsentInformation m_consentInformation;
    private final AtomicBoolean	m_init_ads_once_boolean = new AtomicBoolean(false);
    DecibelActivi				m_activity;
    boolean m_can_show_ads	= true;

    public static boolean	ms_is_personalized_ads = true;
    public static boolean	ms_show_privacy_consent_button = false;

    public	GdprUmp( DecibelActivi activity )
    {
        m_activity = activity;
    }


    //----------------------------------------------------
    //	TCF consent string checks

    // Helper to check if a specific standard flag at a 1-based index is '1'
    private	boolean hasAttribute( String str, int index )
    {
        // The index is 1-based. A null string, or one shorter than the index, counts as not set,
        // so the empty defaults read below give false everywhere.
        if ( null == str )
            return false;

        if ( str.length() < index)
            return false;

        return str.charAt(index - 1) == '1';
    }

    // Checks if all listed purposes are consented in the string
    private	boolean hasConsentFor( List<Integer> purpose_ids, String consents_str, boolean vendor_consent )
    {
        // Every listed purpose needs its consent bit; with an empty list, only the vendor consent
        // decides.
        for ( Integer purposeId : purpose_ids )
            if ( !hasAttribute( consents_str, purposeId ) )
                return false;

        return vendor_consent;
    }

    // Checks if all required purposes (Consent OR Legitimate Interest)
    private	boolean hasConsentOrLegitimateInterestFor( List<Integer> purpose_ids, String consents_str, String li_str, boolean vendor_consent, boolean vendor_li )
    {
        // Each purpose passes with purpose and vendor consent, or with purpose and vendor
        // legitimate interest; an empty list passes.
        for ( Integer purposeId : purpose_ids)
        {
            boolean purpose_consent 	= hasAttribute( consents_str, purposeId );
            boolean purpose_li 			= hasAttribute( li_str, purposeId ) ;

            boolean consent_ok 			= purpose_consent      && vendor_consent;
            boolean interest_ok 		= purpose_li           && vendor_li;

            //	If at least one is not acceptable, we cannot show ads.

            if ( interest_ok || consent_ok )
                continue;
            else
                return false;
        }

        //	If all purposes have a valid Consent or Legitimate Interest, we can show ads.

        return true;
    }

    // Single entry point of UMP
    public void	Init_UMP_and_Ads()
    {
        // Ads are initialised at once from stored state, without waiting for the consent update;
        // the form dismissal path tries again later.
        ConsentRequestParameters request = new ConsentRequestParameters.Builder()
            // Set tag for under age of consent. false means users are not under age
            // of consent.
            .setTagForUnderAgeOfConsent(false)
            .build();

        // Assigned before any callback can run; Is_privacy_options_required depends on it being
        // set.
        m_consentInformation = UserMessagingPlatform.getConsentInformation( m_activity );
        m_consentInformation.requestConsentInfoUpdate(
            m_activity,
            request,
            () ->
            {
                //  connection success
                Load_and_show_consent_form();
            },

            requestConsentError ->
            {
                //  connection failed
            }
        );


        //  all user can see ads,
        //  and Ads can be displayed to uses outside of GDPR

        Init_ads_once();
    }

    void Init_ads_once()
    {
        // Re-evaluated on every call, since consent may have changed since the last one.
        m_can_show_ads = canShowAds( m_activity );
        boolean	is_gdpr = Is_GDPR();

        if ( m_can_show_ads || !is_gdpr )
        {
            // Only updated when ads are allowed; otherwise the previous value stays.
            ms_is_personalized_ads = canShowPersonalizedAds( m_activity );

            //  for any outside gdpr area

            if ( !ms_is_personalized_ads && !is_gdpr )
                ms_is_personalized_ads = true;


            // Both the immediate call and the form callback reach here; the atomic flag lets
            // OnRequestInitAndLoadAds run at most once.
            if ( !m_init_ads_once_boolean.getAndSet(true) )
            {
                m_activity.OnRequestInitAndLoadAds();
            }
        }
    }

    boolean Is_GDPR()
    {
        //  check "IABTCF_gdprApplies"

        final String IABTCF_gdprApplies = "IABTCF_gdprApplies";

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( m_activity );
        // A missing key reads as 0 and is treated as outside GDPR.
        int	app_is_gdrp = sharedPreferences.getInt( IABTCF_gdprApplies, 0);
        return ( 1 == app_is_gdrp);
    }

    public boolean Is_privacy_options_required()
    {
        // Requires Init_UMP_and_Ads to have run first.
        return	m_consentInformation.getPrivacyOptionsRequirementStatus()
            ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    //  consent form

    void Load_and_show_consent_form()
    {
        // The callback fires on dismissal or on error. Either way ads are retried, and the privacy
        // button is enabled when required; the flag is never cleared here.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            m_activity,
            loadAndShowError ->
            {
                //  it ther is something wrong when loading the form,
                //  try to load ads anyway

                Log.d( TAG, "GDPR - OnConsentFormDismissedListener" );

                if (loadAndShowError != null )
                    Log.d( TAG, "GDPR - Consent gathering failed." );

                //  in case of pressing "save" in consent dialog

                Init_ads_once();

                //  show the button for user to change consent

                if ( Is_privacy_options_required() )
                    ms_show_privacy_consent_button = true;
            }
        );
    }

    public void Show_privacy_options_form()
    {
        // Handle changes to user consent.
        UserMessagingPlatform.showPrivacyOptionsForm(
            m_activity,
            formError ->
            {
            }
        );
    }


    //-------------------------------------

    public boolean canShowAds(Activity activity)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // --- Get Consent Strings from SharedPreferences ---
        String tcString         = sharedPreferences.getString("IABTCF_PurposeConsents", "");
        String vendorConsents   = sharedPreferences.getString("IABTCF_VendorConsents", "");
        String purposeLi        = sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
        String vendorsLi        = sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");

        // --- Check GDPR Vendor and TCF Consent for your App ---
        final int YOUR_APP_VENDOR_ID = 755;

        boolean vendorConsentStatus = hasAttribute(vendorConsents, YOUR_APP_VENDOR_ID);
        boolean vendorLiStatus      = hasAttribute(vendorsLi, YOUR_APP_VENDOR_ID);

        List<Integer> required_consent_list = new ArrayList<Integer>();
        required_consent_list.add(1);

        List<Integer> required_liv_list 	= new ArrayList<Integer>();
        // Purposes 2, 7, 9 and 10 may pass on consent or legitimate interest, while purpose 1
        // needs consent.
        required_liv_list.add(2);
        required_liv_list.add(7);
        required_liv_list.add(9);
        required_liv_list.add(10);

        //  see if user clicked any button in dialog

        boolean	confirm_consents =
            ( hasConsentFor( required_consent_list, tcString, vendorConsentStatus ) &&
                hasConsentOrLegitimateInterestFor(required_liv_list, tcString, purposeLi, vendorConsentStatus, vendorLiStatus ) );

        return confirm_consents;
    }

    public boolean canShowPersonalizedAds(Activity activity)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // --- Get Consent Strings from SharedPreferences ---
        String tcString         = sharedPreferences.getString("IABTCF_PurposeConsents", "");
        String vendorConsents   = sharedPreferences.getString("IABTCF_VendorConsents", "");
        String purposeLi        = sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
        String vendorsLi        = sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");

        // --- Check GDPR Vendor and TCF Consent for your App ---
        final int YOUR_APP_VENDOR_ID = 755;

        boolean vendorConsentStatus = hasAttribute(vendorConsents, YOUR_APP_VENDOR_ID);
        boolean vendorLiStatus      = hasAttribute(vendorsLi, YOUR_APP_VENDOR_ID);

        List<Integer> required_consent_list = new ArrayList<Integer>();
        required_consent_list.add(1);
        // Same checks as canShowAds, plus consent for purposes 3 and 4.
        required_consent_list.add(3);
        required_consent_list.add(4);

        List<Integer> required_liv_list 	= new ArrayList<Integer>();
        required_liv_list.add(2);
        required_liv_list.add(7);
        required_liv_list.add(9);
        required_liv_list.add(10);

        //  see if user clicked any button in dialog

        boolean	confirm_consents =
            ( hasConsentFor( required_consent_list, tcString, vendorConsentStatus ) &&
                hasConsentOrLegitimateInterestFor(required_liv_list, tcString, purposeLi, vendorConsentStatus, vendorLiStatus ) );

        return confirm_consents;
    }
}
