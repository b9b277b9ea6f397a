// Stand-in for the cocos2d-android engine (draws nothing): a sprite, a texture and the rect of it
// shown; the rect's size is the content size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCTexture2D texture_;
	private final CGRect rect_ = CGRect.make(0, 0, 0, 0);
	private CCSpriteSheet spriteSheet_;
	private boolean flipX_;
	private int opacity_ = 255;
	private ccColor3B color_ = ccColor3B.ccWHITE;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** A sprite of a whole image from the app's assets; a missing file throws. */
	public static CCSprite sprite(String file) {
		CCTexture2D texture = new CCTexture2D(file);
		CCSprite s = new CCSprite();
		s.init(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
		return s;
	}

	/** A sprite of a rect of the sheet's texture, drawn by the sheet. */
	public static CCSprite sprite(CCSpriteSheet sheet, CGRect rect) {
		CCSprite s = new CCSprite();
		s.init(sheet.getTexture(), rect);
		s.useSpriteSheetRender(sheet);
		return s;
	}

	public void init(CCTexture2D texture, CGRect rect) {
		texture_ = texture;
		setTextureRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height, false);
	}

	public void useSpriteSheetRender(CCSpriteSheet sheet) {
		spriteSheet_ = sheet;
	}

	public void setTextureRect(float x, float y, float w, float h, boolean rotated) {
		rect_.set(x, y, w, h);
		contentSize_.width = w;
		contentSize_.height = h;
	}

	public void setFlipX(boolean flip) {
		flipX_ = flip;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}
}
