// Stand-in for the cocos2d-android engine (draws nothing): calls a target's public method with
// no arguments, by name, once when the action is reached.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	private final Object callee;
	private final Method method;
	private boolean called;

	private CCCallFunc(Object callee, String selector) {
		super(0);
		this.callee = callee;
		try {
			method = callee.getClass().getMethod(selector);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("no public method " + selector + "() in " + callee.getClass().getName(), e);
		}
		method.setAccessible(true);
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		called = false;
	}

	@Override
	public void update(float t) {
		if (called)
			return;
		called = true;
		CCNode.call(method, callee);
	}
}
