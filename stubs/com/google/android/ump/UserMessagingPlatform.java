/* Stand-in for the Google User Messaging Platform SDK, which cannot be had here: only the members this app calls. */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * Every update succeeds and no consent form is ever required; whatever TCF strings the preferences
 * hold stay as they are. Privacy options are required while IABTCF_gdprApplies is 1, and their form
 * is a plain dialog.
 */
public class UserMessagingPlatform {
	static final Handler ms_main = new Handler(Looper.getMainLooper());

	public static ConsentInformation getConsentInformation(Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return new ConsentInformation() {
			@Override
			public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
					OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
				ms_main.post(success::onConsentInfoUpdateSuccess);
			}

			@Override
			public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
				return preferences.getInt("IABTCF_gdprApplies", 0) == 1
						? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
			}
		};
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		ms_main.post(() -> listener.onConsentFormDismissed(null));
	}

	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle("Privacy options")
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
				.show();
	}
}
