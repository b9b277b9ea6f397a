/*
 * Shows a full-screen layer in its own scene; the first touch to end plays the menu click, swaps
 * in the menu scene and stops this layer taking further touches.
 */
package nl.selriro.animalflight;

import android.view.MotionEvent;

import nl.selriro.animalflight.EMenuItem.ENextSceneType;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CreditsScene extends CCLayer {

	
	public static CCScene scene(ENextSceneType NextScene) {
		CCScene scene = CCScene.node();
		CCLayer layer = new CreditsScene(NextScene);
		scene.addChild(layer);
		return scene;
	}
	
	ENextSceneType mNextScene;
	
	protected CreditsScene(ENextSceneType NextScene)
	{
		mNextScene = NextScene;	
		setIsTouchEnabled(true);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent e) {
		SoundManager.sharedDirector().PlayMenuClick();
		CCScene scene = MenuScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		// Turned off after the scene swap so later touch-ends on this layer are not handled again.
		setIsTouchEnabled(false);
		return true;
	}
}
