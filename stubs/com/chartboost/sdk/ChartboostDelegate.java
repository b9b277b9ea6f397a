// Stand-in for the Chartboost SDK's ChartboostDelegate: the callbacks the Chartboost stand-in makes,
// and shouldPauseClickForConfirmation, which the game overrides.
package com.chartboost.sdk;

public interface ChartboostDelegate {

	void didFailToLoadInterstitial(String location);

	void didFailToLoadMoreApps();

	boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation howToProceed);
}
