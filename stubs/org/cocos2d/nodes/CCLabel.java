// Stand-in for the cocos2d-android engine (draws nothing): a text label in a box of the given
// size; it keeps its text. No font is loaded.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	public enum TextAlignment {
		CENTER
	}

	private final String string_;
	private ccColor3B color_ = ccColor3B.ccWHITE;

	private CCLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		string_ = text;
		contentSize_.width = dimensions.width;
		contentSize_.height = dimensions.height;
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		return new CCLabel(text, dimensions, alignment, fontName, fontSize);
	}

	public String getString() {
		return string_;
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}
}
