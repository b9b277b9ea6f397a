// Stand-in for the cocos2d-android engine (draws nothing): an action that changes a node over
// its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected CCIntervalAction(float duration) {
		super(duration);
	}

	/** The action that undoes this one, starting from the node's values when it starts. */
	public CCIntervalAction reverse() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
	}

	/** A new action with the same parameters. */
	public CCIntervalAction copy() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no copy");
	}
}
