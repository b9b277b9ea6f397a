/*
 * Builds a cocos2d store layer on a 960x640 layout. It shows three coin packs, each with a price
 * label, a buy button and an "owned" ribbon, plus a back button and a hidden error overlay. The
 * static scene factory wraps the layer in a CCScene. The constructor stores the instance in
 * GameManager's AppStoreScenePtr, and onExit clears it again. Touches are split by region: a
 * visible error overlay is dismissed first, then the lower-left back area is checked, then three
 * buy columns, which ask the activity whether in-app billing exists and either forward a coin
 * amount or show the overlay.
 */
package nl.selriro.animalflight;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import nl.selriro.animalflight.EMenuItem.ENextSceneType;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class InAppStoreScene extends CCLayer {
	/**
	 * Kept as fields so FillInOwned can re-read GameManager's bought flags and show each ribbon
	 * only while its flag is true.
	 */
	CCSprite	OwnedBuy3000,OwnedBuy7000,OwnedBuy12000;
	/**
	 * Starts hidden and is shown when in-app billing is unavailable; while it is visible, the next
	 * touch only hides it.
	 */
	CCSprite	GoogleError;
	/**
	 * Chooses where the back button leads; the two choose-level types and every other value are
	 * handled separately in ccTouchesEnded.
	 */
	ENextSceneType	mNextScene;
	int			AnimCount;
	/**
	 * Wraps a new layer at z-order 1 in a fresh scene, ready for CCDirector.replaceScene.
	 */
	public static CCScene scene(ENextSceneType NextScene) {
        CCScene scene = CCScene.node();
        CCLayer layer = new InAppStoreScene(NextScene);
        scene.addChild(layer, 1);
        return scene;
	}
    protected InAppStoreScene(ENextSceneType NextScene) {
    	mNextScene = NextScene;
    	// Published before any sprite is built; onExit sets it back to null.
    	GameManager.sharedDirector().AppStoreScenePtr = this;
        CCSprite background;
        background = CCSprite.sprite("Splash.png");
        // 480,320 is the centre of the 960x640 layout, and the -90 rotation turns the splash image
        // to fit it.
        background.setPosition(480,320);
        background.setRotation(-90);
        addChild(background, 0);

    	CCSprite BkGroundLoading = CCSprite.sprite("loadingback.png");
        BkGroundLoading.setPosition(857, 29);
        addChild(BkGroundLoading, 0);

        // Alpha 199 of 255 dims the background at z 0, while the sprite sheets added at z 7 draw
        // above this layer.
        CCColorLayer TransParant1 = CCColorLayer.node(ccColor4B.ccc4(0,0,0,199), 960, 640);
        TransParant1.setPosition(0, 0);
        addChild(TransParant1,1);

        CCSpriteSheet StoreMgr = CCSpriteSheet.spriteSheet("store.png", 30);
        addChild(StoreMgr, 7, 1);
        // Column centres start at x 200 and move right by 270 per pack, giving 200, 470 and 740.
        int xstart = 200;
        int ystart = 210;
    	
        // At z 17 the overlay draws above the sheets (7) and the price labels (15).
        GoogleError = CCSprite.sprite("googleplayerror.png");
        GoogleError.setPosition(480,450);
        GoogleError.setScale(2);
        GoogleError.setVisible(false);
        addChild(GoogleError,17);          
        
        // Price text comes from GameManager strings; each label is positioned later, once its
        // column's x is known.
        CCLabel Price3000Label = CCLabel.makeLabel(GameManager.sharedDirector().C3000Price, CGSize.make(100, 100),CCLabel.TextAlignment.CENTER, "Arial", 30);
        Price3000Label.setColor(ccColor3B.ccWHITE);
        addChild(Price3000Label,15);
        CCLabel Price7000Label = CCLabel.makeLabel(GameManager.sharedDirector().C7000Price, CGSize.make(100, 100),CCLabel.TextAlignment.CENTER, "Arial", 30);
        Price7000Label.setColor(ccColor3B.ccWHITE);
        addChild(Price7000Label,15);
        CCLabel Price12000Label = CCLabel.makeLabel(GameManager.sharedDirector().C12000Price, CGSize.make(100, 100),CCLabel.TextAlignment.CENTER, "Arial", 30);
        Price12000Label.setColor(ccColor3B.ccWHITE);
        addChild(Price12000Label,15);

        CCSprite coin3000;
        coin3000 = CCSprite.sprite(StoreMgr, CGRect.make(4, 37, 194, 26));
        coin3000.setPosition(xstart, 310);
        StoreMgr.addChild(coin3000, 1);
        CCSprite coin3000c;
        coin3000c = CCSprite.sprite(StoreMgr, CGRect.make(1, 70, 206, 109));
        coin3000c.setPosition(xstart, 403);
        StoreMgr.addChild(coin3000c, 1);

        CCSprite BuyButon1;
        BuyButon1 = CCSprite.sprite(StoreMgr, CGRect.make(4, 341, 407, 84));
        BuyButon1.setPosition(xstart, ystart);
        // setScaleY overrides the uniform 0.5 on y only, so the 407x84 region draws at about
        // 203x71.
        BuyButon1.setScale(0.5f);
        BuyButon1.setScaleY(0.84f);
        StoreMgr.addChild(BuyButon1, 1);
        CCSprite BuyButon3txt;
        BuyButon3txt = CCSprite.sprite(StoreMgr, CGRect.make(426, 0, 77, 28));
        BuyButon3txt.setPosition(xstart, ystart);
        StoreMgr.addChild(BuyButon3txt, 1);
        
        Price3000Label.setPosition(xstart, 270);
        // Advances to the next column before its sprites are positioned.
        xstart += 270;

        CCSprite coin7000;
        coin7000 = CCSprite.sprite(StoreMgr, CGRect.make(226, 1, 193, 26));
        coin7000.setPosition(xstart, 310);
        StoreMgr.addChild(coin7000, 1);
        CCSprite coin7000c;
        coin7000c = CCSprite.sprite(StoreMgr, CGRect.make(1, 186, 206, 154));
        coin7000c.setPosition(xstart, 420);
        StoreMgr.addChild(coin7000c, 1);

        CCSprite BuyButon2;
        BuyButon2 = CCSprite.sprite(StoreMgr, CGRect.make(4, 341, 407, 84));
        BuyButon2.setPosition(xstart, ystart);
        BuyButon2.setScale(0.5f);
        BuyButon2.setScaleY(0.84f);
        StoreMgr.addChild(BuyButon2, 1);
        CCSprite BuyButon3txt2;
        BuyButon3txt2 = CCSprite.sprite(StoreMgr, CGRect.make(426, 0, 77, 28));
        BuyButon3txt2.setPosition(xstart, ystart);
        StoreMgr.addChild(BuyButon3txt2, 1);

        Price7000Label.setPosition(xstart, 270);
        xstart += 270;

        CCSprite coin12000c;
        coin12000c = CCSprite.sprite(StoreMgr, CGRect.make(222, 73, 284, 174));
        coin12000c.setPosition(xstart, 442);
        StoreMgr.addChild(coin12000c, 1);
        CCSprite coin12000;
        coin12000 = CCSprite.sprite(StoreMgr, CGRect.make(5, 1, 213, 26));
        coin12000.setPosition(xstart, 310);
        StoreMgr.addChild(coin12000, 1);

        CCSprite BuyButon3;
        BuyButon3 = CCSprite.sprite(StoreMgr, CGRect.make(4, 341, 407, 84));
        BuyButon3.setPosition(xstart, ystart);
        BuyButon3.setScale(0.5f);
        BuyButon3.setScaleY(0.84f);
        StoreMgr.addChild(BuyButon3, 1);
        CCSprite BuyButon3txt3;
        BuyButon3txt3 = CCSprite.sprite(StoreMgr, CGRect.make(426, 0, 77, 28));
        BuyButon3txt3.setPosition(xstart, ystart);
        StoreMgr.addChild(BuyButon3txt3, 1);

        Price12000Label.setPosition(xstart, 270);

        // ************* Button item

        CCSpriteSheet ButtonMgr = CCSpriteSheet.spriteSheet("menu.png", 30);
        addChild(ButtonMgr, 7, 1);

        CCSprite BackButton;
        BackButton = CCSprite.sprite(ButtonMgr, CGRect.make(498, 0, 475, 98));
        // Sits inside the touch region y < 120 and x < 480 that ccTouchesEnded treats as Back.
        BackButton.setPosition(170, 50);
        BackButton.setScale(0.6f);
        BackButton.setScaleY(0.9f);
        ButtonMgr.addChild(BackButton, 2);
        CCSprite BackTxt;
        BackTxt = CCSprite.sprite(ButtonMgr, CGRect.make(720, 165, 154, 40));
        BackTxt.setPosition(170, 50);
        ButtonMgr.addChild(BackTxt, 2);
        
        CCSprite TopButton;
        // Scaled 2 on x and 0.8 on y, the 407x84 region becomes about 814x67 as a title bar.
        TopButton = CCSprite.sprite(StoreMgr, CGRect.make(4, 341, 407, 84));
        TopButton.setPosition(480, 600);
        TopButton.setScale(2f);
        TopButton.setScaleY(0.8f);
        StoreMgr.addChild(TopButton, 2);
        CCSprite TopButtonTxt;
        TopButtonTxt = CCSprite.sprite(StoreMgr, CGRect.make(206, 37, 251, 32));
        TopButtonTxt.setPosition(415, 600);
        StoreMgr.addChild(TopButtonTxt, 2);

        CCSprite TopButtonTxt2;
        TopButtonTxt2 = CCSprite.sprite(StoreMgr, CGRect.make(220, 253, 90, 27));
        TopButtonTxt2.setPosition(595, 602);
        StoreMgr.addChild(TopButtonTxt2, 2);

        CCSprite BottomButton;
        BottomButton = CCSprite.sprite(StoreMgr, CGRect.make(4, 341, 407, 84));
        BottomButton.setPosition(480, 130);
        // Scaling 3 by 0.15 turns the same region into a thin strip about 1221x13 wide across the
        // screen.
        BottomButton.setScale(3f);
        BottomButton.setScaleY(0.15f);
        StoreMgr.addChild(BottomButton, 2);
        CCSprite Bird;
        Bird = CCSprite.sprite(StoreMgr, CGRect.make(416, 375, 95, 71));
        Bird.setPosition(900, 144);
        StoreMgr.addChild(Bird, 2);
        

        // All three ribbons use the same atlas region and sit roughly over the three coin columns.
        OwnedBuy3000 = CCSprite.sprite(ButtonMgr, CGRect.make(0, 729, 205, 85));
        OwnedBuy7000 = CCSprite.sprite(ButtonMgr, CGRect.make(0, 729, 205, 85));
        OwnedBuy12000 = CCSprite.sprite(ButtonMgr, CGRect.make(0, 729, 205, 85));
        OwnedBuy3000.setPosition(200,380);
        OwnedBuy7000.setPosition(465,380);
        OwnedBuy12000.setPosition(730,380);
        ButtonMgr.addChild(OwnedBuy3000,2);
        ButtonMgr.addChild(OwnedBuy7000,2);
        ButtonMgr.addChild(OwnedBuy12000,2);
        OwnedBuy3000.setRotation(-25);
        OwnedBuy7000.setRotation(-25);
        OwnedBuy12000.setRotation(-25);

        // Must run after the ribbons exist, because it dereferences all three fields.
        FillInOwned();
        setIsTouchEnabled( true );
        
    }

    /**
     * Can be called again after a purchase changes the bought flags, since it reads them fresh
     * each time.
     */
    void FillInOwned() {
    	OwnedBuy3000.setVisible(GameManager.sharedDirector().C3000Boughed);
    	OwnedBuy7000.setVisible(GameManager.sharedDirector().C7000Boughed);
       	OwnedBuy12000.setVisible(GameManager.sharedDirector().C12000Boughed);
    }
    public void visit(GL10 gl)
	{
		super.visit(gl);
	}
    /**
     * Always returns true, so every touch counts as handled by this layer.
     */
    public boolean ccTouchesEnded(MotionEvent event) {
 		CGPoint loc = CGPoint.ccp(event.getX(), event.getY());
		// Converts the touch into GL coordinates with y pointing up, so the tests below match the
		// positions used in the constructor.
		loc  = CCDirector.sharedDirector().convertToGL(loc);
		boolean inappsAvailable;
		// Dismissing the overlay consumes the touch; no button fires on that same tap.
		if (GoogleError.getVisible())  {
			GoogleError.setVisible(false);
			return true;
		}
		// For example, (100, 50) hits Back. A touch at y exactly 120, or at y < 120 with x >= 480,
		// falls into neither branch and does nothing.
		if ((loc.y < 120) && (loc.x < 480)) { 			// Back button 
			SoundManager.sharedDirector().PlayMenuClick();
			// EChooseLevel and EChoosePlaneScene both return to ChooseLevelPlayerScrollScene; any
			// other value goes to MenuScene.
			if (mNextScene == ENextSceneType.EChooseLevel) {
				CCScene scene = ChooseLevelPlayerScrollScene.scene();
				CCDirector.sharedDirector().replaceScene(scene);
				// Turning touches off stops further taps on this layer while the scene is being
				// replaced.
				this.setIsTouchEnabled(false);
			} else {
		    	if (mNextScene == ENextSceneType.EChoosePlaneScene) {
			           	CCScene scene = ChooseLevelPlayerScrollScene.scene();
			    		CCDirector.sharedDirector().replaceScene(scene);
			    		this.setIsTouchEnabled(false);
				} else {
					CCScene scene = MenuScene.scene();
					CCDirector.sharedDirector().replaceScene(scene);
					this.setIsTouchEnabled(false);
				}
			}
		} else if ((loc.y > 120) && (loc.y < 540)) {  	// Buy buttons
			// Columns split at x 320 and 640. For example, x 500 selects the 7000 pack centred at
			// 470.
			if (loc.x < 320) {
				// This column ignores taps once the 3000 pack is marked bought, and then plays no
				// click either.
				if (GameManager.sharedDirector().C3000Boughed==false) {
					SoundManager.sharedDirector().PlayMenuClick();
					// The director's activity is cast to the app's activity class to reach its
					// billing methods.
					inappsAvailable = ((activity) CCDirector.sharedDirector().getActivity()).HasGoogleInApps();
					if (inappsAvailable == true)
						((activity) CCDirector.sharedDirector().getActivity()).BuyButtonPressed(3000);
					else GoogleError.setVisible(true);
				}
			} else if (loc.x < 640) {
				SoundManager.sharedDirector().PlayMenuClick();
				inappsAvailable = ((activity) CCDirector.sharedDirector().getActivity()).HasGoogleInApps();
				if (inappsAvailable == true)
					((activity) CCDirector.sharedDirector().getActivity()).BuyButtonPressed(7000);
				else GoogleError.setVisible(true);
			} else if (loc.x >= 640) {
				SoundManager.sharedDirector().PlayMenuClick();
				inappsAvailable = ((activity) CCDirector.sharedDirector().getActivity()).HasGoogleInApps();
				if (inappsAvailable == true)
					((activity) CCDirector.sharedDirector().getActivity()).BuyButtonPressed(12000);
				else GoogleError.setVisible(true);
			}
		}
		return true;
	}    
    public void onExit() {
    	// Cleared before super.onExit so the pointer never refers to a layer that has left the
    	// stage.
    	GameManager.sharedDirector().AppStoreScenePtr = null;
    	super.onExit();
    }
    /**
     * Asks the app activity whether a network connection is available and returns its answer
     * unchanged.
     */
    private boolean NetWorkAvailable() {
    	boolean netavailable; 
    	 
    	netavailable = ((activity) CCDirector.sharedDirector().getActivity()).isNetworkAvailable();
      	return netavailable;	
    }
}
