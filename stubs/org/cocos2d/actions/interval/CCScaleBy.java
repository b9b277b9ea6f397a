// Stand-in for the cocos2d-android engine (draws nothing): multiplies a node's scale.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCIntervalAction {
	private final float factor;
	private float startX;
	private float startY;

	private CCScaleBy(float duration, float factor) {
		super(duration);
		this.factor = factor;
	}

	public static CCScaleBy action(float duration, float factor) {
		return new CCScaleBy(duration, factor);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startX = aTarget.getScaleX();
		startY = aTarget.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(startX + (startX * factor - startX) * t);
		target.setScaleY(startY + (startY * factor - startY) * t);
	}

	@Override
	public CCIntervalAction reverse() {
		return new CCScaleBy(duration, 1 / factor);
	}

	@Override
	public CCIntervalAction copy() {
		return new CCScaleBy(duration, factor);
	}
}
