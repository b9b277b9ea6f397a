// Stand-in for the cocos2d-android engine (draws nothing): a layer filled with a colour, by
// default as large as the screen.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	private final ccColor4B color_;

	protected CCColorLayer(ccColor4B color) {
		this(color, CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
	}

	private CCColorLayer(ccColor4B color, float width, float height) {
		color_ = color;
		contentSize_.width = width;
		contentSize_.height = height;
	}

	public static CCColorLayer node(ccColor4B color, float width, float height) {
		return new CCColorLayer(color, width, height);
	}
}
