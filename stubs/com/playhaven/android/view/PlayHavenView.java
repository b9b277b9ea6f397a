// Stand-in for the PlayHaven SDK's PlayHavenView; the game only names it and its DismissType.
package com.playhaven.android.view;

public class PlayHavenView {

	public enum DismissType {
	}
}
