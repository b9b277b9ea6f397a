// Stand-in for the cocos2d-android engine (draws nothing): moves a node by a distance.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * reverse() and copy() throw in this stub; cocos2d-android returns new CCMoveBy actions.
 */
public class CCMoveBy extends CCIntervalAction {
	private final float deltaX;
	private final float deltaY;
	private float startX;
	private float startY;

	private CCMoveBy(float duration, CGPoint delta) {
		super(duration);
		deltaX = delta.x;
		deltaY = delta.y;
	}

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		CGPoint p = aTarget.getPosition();
		startX = p.x;
		startY = p.y;
	}

	@Override
	public void update(float t) {
		target.setPosition(startX + deltaX * t, startY + deltaY * t);
	}
}
