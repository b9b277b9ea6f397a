// Stand-in for the cocos2d-android engine (draws nothing): the director. It runs the frame loop
// on the main thread with a Handler that posts itself every animation interval, switches scenes
// and hands the view's touches to the running scene's touch-enabled layers.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static CCDirector sharedDirector_;

	private View view_;
	private Activity activity_;
	private float screenWidth_;
	private float screenHeight_;
	private boolean landscape_;
	private boolean displayFPS_;
	private double animationInterval_ = 1.0 / 60;

	private CCScene runningScene_;
	private CCScene nextScene_;
	private boolean paused_;

	private Handler handler_;
	private boolean looping_;
	private long lastFrameTime_;
	private double nextFrameTime_;
	private final Runnable frame_ = new Runnable() {
		public void run() {
			if (!looping_)
				return;
			postNextFrame();
			drawFrame();
		}
	};

	private CCDirector() {
	}

	public static CCDirector sharedDirector() {
		if (sharedDirector_ == null)
			sharedDirector_ = new CCDirector();
		return sharedDirector_;
	}

	/** Remembers the view and the Activity it belongs to. */
	public void attachInView(View view) {
		view_ = view;
		activity_ = (Activity) view.getContext();
	}

	public Activity getActivity() {
		return activity_;
	}

	/** The layout size in points; touches are mapped onto it. */
	public void setScreenSize(float width, float height) {
		screenWidth_ = width;
		screenHeight_ = height;
	}

	public CGSize winSize() {
		return CGSize.make(screenWidth_, screenHeight_);
	}

	public void setLandscape(boolean landscape) {
		landscape_ = landscape;
	}

	public void setDisplayFPS(boolean display) {
		displayFPS_ = display;
	}

	/** The frame period in seconds. */
	public void setAnimationInterval(double interval) {
		animationInterval_ = interval;
	}

	/** Maps a point in the view's pixels (y down) to layout coordinates (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float viewWidth = view_ != null && view_.getWidth() > 0 ? view_.getWidth() : screenWidth_;
		float viewHeight = view_ != null && view_.getHeight() > 0 ? view_.getHeight() : screenHeight_;
		return CGPoint.ccp(p.x * screenWidth_ / viewWidth, screenHeight_ - p.y * screenHeight_ / viewHeight);
	}

	// scenes and the frame loop

	/** Enters the scene and starts the frame loop. */
	public void runWithScene(CCScene scene) {
		if (runningScene_ != null)
			end();
		runningScene_ = scene;
		nextScene_ = null;
		paused_ = false;
		scene.onEnter();
		startLoop();
	}

	/** The scene is switched at the end of the next frame's tick. */
	public void replaceScene(CCScene scene) {
		nextScene_ = scene;
	}

	/** Stops timers and actions; frames and visits go on. */
	public void pause() {
		paused_ = true;
	}

	/** Restarts timers and actions; the time spent paused is not passed on. */
	public void resume() {
		if (!paused_)
			return;
		paused_ = false;
		lastFrameTime_ = SystemClock.uptimeMillis();
	}

	/** Exits and cleans up the running scene and stops the frame loop. */
	public void end() {
		looping_ = false;
		if (handler_ != null)
			handler_.removeCallbacks(frame_);
		CCScene old = runningScene_;
		runningScene_ = null;
		nextScene_ = null;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
	}

	private void startLoop() {
		if (handler_ != null)
			handler_.removeCallbacks(frame_);
		handler_ = new Handler(Looper.getMainLooper());
		looping_ = true;
		lastFrameTime_ = SystemClock.uptimeMillis();
		nextFrameTime_ = lastFrameTime_;
		postNextFrame();
	}

	private void postNextFrame() {
		// Frames keep to the interval on average, though each is posted at a whole millisecond.
		long now = SystemClock.uptimeMillis();
		nextFrameTime_ += animationInterval_ * 1000;
		long at = Math.round(nextFrameTime_);
		if (at <= now) {
			nextFrameTime_ = now + animationInterval_ * 1000;
			at = Math.round(nextFrameTime_);
		}
		handler_.postAtTime(frame_, at);
	}

	private void drawFrame() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrameTime_) / 1000f;
		lastFrameTime_ = now;
		if (!paused_ && runningScene_ != null)
			((CCNode) runningScene_).tick(dt);
		if (nextScene_ != null) {
			CCScene old = runningScene_;
			runningScene_ = nextScene_;
			nextScene_ = null;
			if (old != null) {
				old.onExit();
				old.cleanup();
			}
			runningScene_.onEnter();
		}
		if (runningScene_ != null)
			runningScene_.visit(null);
	}

	// touches

	/** Sends DOWN, MOVE and UP to every touch-enabled, running layer of the running scene. */
	public void dispatchTouch(MotionEvent event) {
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
			return;
		if (runningScene_ == null)
			return;
		// Collected first: a handler may replace the scene or change the children.
		ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
		collectTouchLayers(runningScene_, layers);
		for (CCLayer layer : layers) {
			if (!((CCNode) layer).isRunning_ || !layer.isTouchEnabled())
				continue;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else
				layer.ccTouchesEnded(event);
		}
	}

	private static void collectTouchLayers(CCNode node, ArrayList<CCLayer> layers) {
		if (node instanceof CCLayer && node.isRunning_ && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		for (CCNode c : node.children)
			collectTouchLayers(c, layers);
	}
}
