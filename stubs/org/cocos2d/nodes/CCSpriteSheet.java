// Stand-in for the cocos2d-android engine (draws nothing): a node holding sprites that share one
// texture from the app's assets.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private final CCTexture2D texture_;

	private CCSpriteSheet(String file) {
		texture_ = new CCTexture2D(file);
	}

	public static CCSpriteSheet spriteSheet(String file, int capacity) {
		return new CCSpriteSheet(file);
	}

	public CCTexture2D getTexture() {
		return texture_;
	}
}
