// Stand-in for the cocos2d-android engine (draws nothing): repeats an interval action without
// end, restarting it from the node's values at each round.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCIntervalAction other;
	private float elapsed;

	private CCRepeatForever(CCIntervalAction other) {
		this.other = other;
	}

	public static CCRepeatForever action(CCIntervalAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
		other.start(aTarget);
	}

	@Override
	public void stop() {
		other.stop();
	}

	@Override
	public void step(float dt) {
		float d = other.getDuration();
		if (d <= 0) {
			other.update(1);
			return;
		}
		elapsed += dt;
		while (elapsed >= d) {
			other.update(1);
			other.stop();
			other.start(target);
			elapsed -= d;
		}
		other.update(elapsed / d);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
