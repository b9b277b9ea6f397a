// Stand-in for the cocos2d-android engine (draws nothing): the scene graph node with its
// children, timers and running actions. CCDirector ticks the running tree every frame.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position_ = CGPoint.ccp(0, 0);
	protected CGSize contentSize_ = CGSize.make(0, 0);
	protected float scaleX_ = 1;
	protected float scaleY_ = 1;
	protected float rotation_ = 0;
	protected boolean visible_ = true;

	private final CGPoint anchorPoint_ = CGPoint.ccp(0, 0);
	final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private CCNode parent;
	private int zOrder_ = 0;
	private int tag_ = -1;
	boolean isRunning_ = false;
	private boolean paused_ = false;
	private final LinkedHashMap<String, Timer> timers = new LinkedHashMap<String, Timer>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

	private static class Timer {
		final Method method;
		float interval;
		float elapsed;

		Timer(Method method, float interval) {
			this.method = method;
			this.interval = interval;
		}
	}

	// children

	public void addChild(CCNode child) {
		addChild(child, child.zOrder_, child.tag_);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag_);
	}

	public void addChild(CCNode child, int z, int tag) {
		if (child == null)
			throw new IllegalArgumentException("child must not be null");
		if (child.parent != null)
			throw new IllegalStateException("child already added to a parent");
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent = this;
		// After the last child with the same or a lower z, so equal z keeps insertion order.
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder_ > z)
			i--;
		children.add(i, child);
		if (isRunning_)
			child.onEnter();
	}

	public CCNode getChild(int tag) {
		for (CCNode c : children) {
			if (c.tag_ == tag)
				return c;
		}
		return null;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		detach(child, cleanup);
		children.remove(child);
	}

	public void removeAllChildren(boolean cleanup) {
		ArrayList<CCNode> old = new ArrayList<CCNode>(children);
		for (CCNode c : old) {
			if (c.parent == this)
				detach(c, cleanup);
		}
		children.removeAll(old);
	}

	private void detach(CCNode child, boolean cleanup) {
		if (child.isRunning_)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	// life cycle

	public void onEnter() {
		isRunning_ = true;
		for (CCNode c : new ArrayList<CCNode>(children)) {
			if (c.parent == this && !c.isRunning_)
				c.onEnter();
		}
	}

	public void onExit() {
		for (CCNode c : new ArrayList<CCNode>(children)) {
			if (c.parent == this && c.isRunning_)
				c.onExit();
		}
		isRunning_ = false;
	}

	/** Stops this node's actions and timers, and those of its children. */
	public void cleanup() {
		for (CCAction a : new ArrayList<CCAction>(actions))
			a.stop();
		actions.clear();
		timers.clear();
		for (CCNode c : new ArrayList<CCNode>(children))
			c.cleanup();
	}

	/** Draws nothing; visits the visible children in z order. */
	public void visit(GL10 gl) {
		if (!visible_)
			return;
		if (children.isEmpty())
			return;
		for (CCNode c : new ArrayList<CCNode>(children)) {
			if (c.parent == this)
				c.visit(gl);
		}
	}

	// properties

	public void setPosition(float x, float y) {
		position_.x = x;
		position_.y = y;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setScale(float s) {
		scaleX_ = s;
		scaleY_ = s;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setRotation(float r) {
		rotation_ = r;
	}

	public float getRotation() {
		return rotation_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_.x = x;
		anchorPoint_.y = y;
	}

	// timers

	/**
	 * Calls this node's public method selector(float dt) every interval seconds (0: every frame)
	 * while the node runs. Scheduling a selector again changes its interval.
	 */
	public void schedule(String selector, float interval) {
		Timer t = timers.get(selector);
		if (t != null) {
			t.interval = interval;
			return;
		}
		Method m;
		try {
			m = getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("no public method " + selector + "(float) in " + getClass().getName(), e);
		}
		m.setAccessible(true);
		timers.put(selector, new Timer(m, interval));
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void pauseSchedulerAndActions() {
		paused_ = true;
	}

	public void resumeSchedulerAndActions() {
		paused_ = false;
	}

	// actions

	/** Starts the action from this node's current values; it runs while the node runs. */
	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	/** One frame of this node's timers and actions, then of its children's. */
	void tick(float dt) {
		if (!isRunning_)
			return;
		if (!paused_ && !timers.isEmpty()) {
			for (Timer t : new ArrayList<Timer>(timers.values())) {
				if (!isRunning_ || paused_)
					break;
				if (timers.get(t.method.getName()) != t)
					continue;
				t.elapsed += dt;
				if (t.interval <= 0 || t.elapsed >= t.interval) {
					float passed = t.elapsed;
					t.elapsed = t.interval <= 0 ? 0 : Math.min(t.elapsed - t.interval, t.interval);
					call(t.method, this, passed);
				}
			}
		}
		if (!paused_ && !actions.isEmpty()) {
			for (CCAction a : new ArrayList<CCAction>(actions)) {
				if (!isRunning_ || paused_)
					break;
				if (!actions.contains(a))
					continue;
				a.step(dt);
				if (a.isDone() && actions.remove(a))
					a.stop();
			}
		}
		if (!children.isEmpty()) {
			for (CCNode c : new ArrayList<CCNode>(children)) {
				if (c.parent == this)
					c.tick(dt);
			}
		}
	}

	/** Calls a selector found by name; what it throws is thrown on, unwrapped. */
	public static void call(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
