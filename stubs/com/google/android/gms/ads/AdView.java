/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner that loads at once and shows a plain grey bar with the word Ad. */
public class AdView extends FrameLayout {
	AdSize m_size;
	AdListener m_listener;
	String m_unit_id;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String unit_id) {
		m_unit_id = unit_id;
	}

	public void setAdSize(AdSize size) {
		m_size = size;
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (getChildCount() == 0) {
				TextView bar = new TextView(getContext());
				bar.setText("Ad");
				bar.setGravity(Gravity.CENTER);
				bar.setTextColor(Color.BLACK);
				bar.setBackgroundColor(Color.LTGRAY);
				float density = getResources().getDisplayMetrics().density;
				addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (m_size.m_height_dp * density)));
			}
			if (m_listener != null)
				m_listener.onAdLoaded();
		});
	}

	public void pause() {}

	public void resume() {}

	public void destroy() {
		removeAllViews();
	}
}
