// Stand-in for the cocos2d-android engine (draws nothing): moves a node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * copy() throws in this stub, unlike cocos2d-android, which returns a new CCMoveTo.
 */
public class CCMoveTo extends CCIntervalAction {
	private final float endX;
	private final float endY;
	private float startX;
	private float startY;

	private CCMoveTo(float duration, CGPoint pos) {
		super(duration);
		endX = pos.x;
		endY = pos.y;
	}

	public static CCMoveTo action(float duration, CGPoint pos) {
		return new CCMoveTo(duration, pos);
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
		target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
	}
}
