// Stand-in for the cocos2d-android engine (draws nothing): runs actions one after the other.
// Each one starts, from the node's values at that moment, when the one before it has ended.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private int finished;

	private CCSequence(CCFiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions.clone());
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = -1;
		finished = 0;
	}

	@Override
	public void stop() {
		if (current >= finished && current < actions.length)
			actions[current].stop();
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		float begin = 0;
		for (int i = 0; i < actions.length; i++) {
			CCFiniteTimeAction a = actions[i];
			float d = a.getDuration();
			if (i >= finished) {
				if (now < begin)
					return;
				if (current != i) {
					a.start(target);
					current = i;
				}
				boolean ended = now >= begin + d;
				a.update(d <= 0 || ended ? 1 : (now - begin) / d);
				if (!ended)
					return;
				a.stop();
				finished = i + 1;
			}
			begin += d;
		}
	}
}
