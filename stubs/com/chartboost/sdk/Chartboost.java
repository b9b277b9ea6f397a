// Stand-in for the Chartboost SDK's Chartboost class. There is no ad network here: caching does
// nothing, and a request to show an ad is answered at once by the delegate's "failed to load".
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

	// The location used when the game names none.
	public static final String DEFAULT_LOCATION = "Default";

	// Passed to ChartboostDelegate.shouldPauseClickForConfirmation; the game only names the type.
	public interface CBAgeGateConfirmation {
	}

	private static Chartboost sharedChartboost;

	private ChartboostDelegate delegate;

	private Chartboost()
	{
	}

	public static synchronized Chartboost sharedChartboost()
	{
		if (sharedChartboost == null)
		{
			sharedChartboost = new Chartboost();
		}
		return sharedChartboost;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate)
	{
		this.delegate = delegate;
	}

	public void onStart(Activity activity)
	{
	}

	public void onStop(Activity activity)
	{
	}

	public void onDestroy(Activity activity)
	{
		delegate = null;
	}

	public void startSession()
	{
	}

	public void cacheMoreApps()
	{
	}

	public void cacheInterstitial()
	{
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location)
	{
	}

	public void showMoreApps()
	{
		if (delegate != null)
		{
			delegate.didFailToLoadMoreApps();
		}
	}

	public void showInterstitial()
	{
		if (delegate != null)
		{
			delegate.didFailToLoadInterstitial(DEFAULT_LOCATION);
		}
	}

	// True only when a Chartboost view was open and has been closed; none is ever open here.
	public boolean onBackPressed()
	{
		return false;
	}
}
