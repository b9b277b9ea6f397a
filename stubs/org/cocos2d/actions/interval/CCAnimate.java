// Stand-in for the cocos2d-android engine (draws nothing): shows the frames of an animation on a
// sprite, each for the animation's delay; a frame's rect becomes the sprite's rect.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;

	private CCAnimate(CCAnimation animation) {
		super(animation.getFrameCount() * animation.getDelay());
		this.animation = animation;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	@Override
	public void update(float t) {
		int n = animation.getFrameCount();
		if (n == 0)
			return;
		animation.showFrame((CCSprite) target, Math.min(n - 1, (int) (t * n)));
	}
}
