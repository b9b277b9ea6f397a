// Stand-in for the cocos2d-android engine (draws nothing): an RGB colour.
package org.cocos2d.types;

public class ccColor3B {
	public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
	public static final ccColor3B ccORANGE = new ccColor3B(255, 127, 0);

	public final int r;
	public final int g;
	public final int b;

	private ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
