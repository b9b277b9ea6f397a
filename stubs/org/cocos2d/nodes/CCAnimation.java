// Stand-in for the cocos2d-android engine (draws nothing): the frames of an animation, each a
// texture and a rect, shown for the same delay.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCAnimation {
	private final float delay;
	private final ArrayList<CCTexture2D> textures = new ArrayList<CCTexture2D>();
	private final ArrayList<CGRect> rects = new ArrayList<CGRect>();

	private CCAnimation(String name, float delay) {
		this.delay = delay;
	}

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(name, delay);
	}

	public void addFrame(CCTexture2D texture, CGRect rect) {
		textures.add(texture);
		rects.add(CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height));
	}

	public float getDelay() {
		return delay;
	}

	public int getFrameCount() {
		return rects.size();
	}

	/** Gives the sprite frame i's texture and rect. */
	public void showFrame(CCSprite sprite, int i) {
		CGRect r = rects.get(i);
		sprite.init(textures.get(i), r);
	}
}
