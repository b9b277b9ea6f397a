// Stand-in for the cocos2d-android engine (draws nothing): a layer. When touch is enabled and
// the layer runs in the running scene, the director sends it the view's touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled_;
	private boolean isAccelerometerEnabled_;

	protected CCLayer() {
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	public void setIsAccelerometerEnabled(boolean enabled) {
		isAccelerometerEnabled_ = enabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
