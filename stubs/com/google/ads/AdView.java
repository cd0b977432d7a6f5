package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: an empty view of its banner's size that loads and shows no ad.
 */
public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	/**
	 * Does nothing here; the real AdView requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float densita = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(adSize.larghezza * densita), widthMeasureSpec),
				resolveSize(Math.round(adSize.altezza * densita), heightMeasureSpec));
	}
}
