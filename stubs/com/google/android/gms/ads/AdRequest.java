/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members this app calls. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;

public class AdRequest {
	final HashMap<Class<?>, Bundle> m_extras;

	AdRequest(HashMap<Class<?>, Bundle> extras) {
		m_extras = extras;
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapter) {
		return m_extras.get(adapter);
	}

	public static class Builder {
		final HashMap<Class<?>, Bundle> m_extras = new HashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
			m_extras.put(adapter, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new HashMap<>(m_extras));
		}
	}
}
