// Stand-in for the PlayHaven SDK's FullScreen activity: a plain Activity, started by the Intent
// from createIntent, which carries the placement tag.
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FullScreen extends Activity {

	// Intent extra holding the placement tag.
	public static final String EXTRA_PLACEMENT_TAG = "com.playhaven.android.view.FullScreen.placementTag";

	public static Intent createIntent(Context context, String placementTag)
	{
		Intent intent = new Intent(context, FullScreen.class);
		intent.putExtra(EXTRA_PLACEMENT_TAG, placementTag);
		return intent;
	}
}
