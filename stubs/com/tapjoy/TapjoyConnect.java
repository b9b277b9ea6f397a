// Stand-in for the Tapjoy SDK's TapjoyConnect. It holds the points earned with it; none can be
// earned here, so the total stays 0.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	public static final String CURRENCY_NAME = "Points";

	private static TapjoyConnect tapjoyConnectInstance;

	private int tapPoints = 0;

	private TapjoyConnect()
	{
	}

	public static synchronized TapjoyConnect getTapjoyConnectInstance(Context context)
	{
		if (tapjoyConnectInstance == null)
		{
			tapjoyConnectInstance = new TapjoyConnect();
		}
		return tapjoyConnectInstance;
	}

	public void getTapPoints(TapjoyNotifier notifier)
	{
		notifier.getUpdatePoints(CURRENCY_NAME, tapPoints);
	}
}
