// Stand-in for the cocos2d-android engine (draws nothing): an action a node runs. CCNode starts
// it in runAction, steps it every frame with the frame time and stops it once done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	/** Starts on the node, from the node's current values. */
	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public void stop() {
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
