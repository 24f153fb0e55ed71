/*
 * Here loadAd does nothing; the library's AdView requests an ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which is not part of this project: an empty view
 * inflated from a layout that shows no ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The stand-in has no ad server to ask, so a request loads nothing. */
	public void loadAd(AdRequest request) {
	}
}
