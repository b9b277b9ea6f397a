// Stand-in for the PlayHaven SDK's OpenRequest. There is no server here: nothing to open.
package com.playhaven.android.req;

import android.content.Context;

public class OpenRequest {

	public void send(Context context)
	{
	}
}
