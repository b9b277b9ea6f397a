// Stand-in for the PlayHaven SDK's PlayHaven class. There is no PlayHaven server here, so the
// token and secret are not kept.
package com.playhaven.android;

import android.content.Context;

public final class PlayHaven {

	private PlayHaven()
	{
	}

	public static void configure(Context context, String token, String secret) throws PlayHavenException
	{
	}
}
