// Stand-in for the cocos2d-android engine (draws nothing): a label drawn from a character map
// image; it keeps its text, and its content size is the text length times the item size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCLabelAtlas extends CCNode {
	private final int itemWidth;
	private final int itemHeight;
	private String string_;
	private int opacity_ = 255;

	private CCLabelAtlas(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		new CCTexture2D(charMapFile); // a missing character map fails here
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		setString(text);
	}

	public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight, startChar);
	}

	public void setString(String text) {
		string_ = text;
		contentSize_.width = text.length() * itemWidth;
		contentSize_.height = itemHeight;
	}

	public String getString() {
		return string_;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}
}
