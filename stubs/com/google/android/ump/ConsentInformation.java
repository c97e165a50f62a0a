/* Stand-in for the Google User Messaging Platform SDK, which cannot be had here: only the members this app calls. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
	enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

	interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure);

	PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}
