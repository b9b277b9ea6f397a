// Stand-in for the cocos2d-android engine (draws nothing): fades a sprite to an opacity.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * copy() throws in this stub, unlike cocos2d-android, which returns a new CCFadeTo.
 */
public class CCFadeTo extends CCIntervalAction {
	private final int toOpacity;
	private int fromOpacity;

	private CCFadeTo(float duration, int opacity) {
		super(duration);
		toOpacity = opacity;
	}

	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo(duration, opacity);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		fromOpacity = ((CCSprite) aTarget).getOpacity();
	}

	@Override
	public void update(float t) {
		((CCSprite) target).setOpacity((int) (fromOpacity + (toOpacity - fromOpacity) * t));
	}
}
