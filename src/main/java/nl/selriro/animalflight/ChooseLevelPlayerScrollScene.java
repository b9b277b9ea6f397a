/*
 * Builds and runs a level-and-plane picker screen for a cocos2d game. One layer draws two rows of
 * four tiles (levels above, characters below), a pulsing highlight on the current choice in each
 * row, lock badges, coin and distance counters, and three bottom buttons. The constructor creates
 * every sprite once, then PlaceGraphics positions them and calls SetLocks and SetSelections, which
 * must run again whenever the chosen indices or the lock flags in GameManager change. Touches act
 * only on release: a tile tap goes to HandleLevelClick or HandleCharClick, which either select the
 * tile or slide in an unlock or not-enough-coins dialog, recording that state in four int fields.
 * While any of those fields is nonzero the screen is modal, and the next release answers the
 * dialog instead of the tiles; unlocks are written to GameManager and saved with SaveUserDefaults,
 * while Back, Go and Store replace the scene.
 */
package nl.selriro.animalflight;

import android.view.MotionEvent;

import java.util.ArrayList;

import nl.selriro.animalflight.EMenuItem.ENextSceneType;
import nl.selriro.animalflight.EMenuItem.EPlaneType;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

/**
 * The chosen indices are zero-based, while the click handlers and unlock fields use one-based item
 * numbers, so conversions by one appear throughout.
 */
public class ChooseLevelPlayerScrollScene extends CCLayer
{
	/**
	 * Wraps a fresh instance of the layer in its own scene, so callers can pass the result
	 * straight to CCDirector.replaceScene.
	 */
	public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        
        CCLayer layer = new ChooseLevelPlayerScrollScene();
        // add layer as a child to scene
        scene.addChild(layer);
        
        // return the scene
        return scene;
    }
	
	boolean LockPickerEnabled;
	CCLabelAtlas YouRanTotalLabel;
	CCLabelAtlas AvailableCoinsLabel;
	CCSprite SelectedLevel,SelectedPlayer;
	/**
	 * Each row has four defined and four visible slots, and a count of how many can be picked.
	 * Each unlock field holds a one-based item number while its dialog is up and 0 otherwise. At
	 * most one of them is nonzero, because new tile clicks are only processed while all four are
	 * 0.
	 */
	int NrLevels,NrChars,NrVisLev,NrVisChar, NrActiveLevels, NrActiveChars, NotEnoughCoinToUnlockThisLevel, WantToUnlockThisLevel, NotEnoughCoinToUnlockThisChar, WantToUnlockThisChar;
	public ArrayList<CCSprite> Levels;
	public ArrayList<CCSprite> Chars;
	public ArrayList<CCSprite> CharAnimations;
	/**
	 * The LeftVisible indices are the offset of the first shown tile; they shift both the click
	 * numbering and which lock flag each badge shows.
	 */
	int ChoosenLevelIndex, ChoosenCharIndex, LeftVisibleLevelIndex, LeftVisibleCharIndex;
	/**
	 * Lock badges for the four on-screen level slots, left to right; which level's flag each one
	 * mirrors depends on LeftVisibleLevelIndex.
	 */
	CCSprite L0Lock, L1Lock, L2Lock, L3Lock;
	CCSprite C0Lock, C1Lock, C2Lock, C3Lock;
	/**
	 * The dialog sprites are created once and parked above the 640-pixel-high screen at y 840;
	 * showing and hiding them is done only by sliding them with CCMoveTo.
	 */
	CCSprite NotEnoughCoinDlg;
	CCSprite UnlockQuestionDlg, UnlockQuestionPrize, UnlockQuestionItem;
	
	int LastMenuItem;
	
	/**
	 * Creates every sprite in a fixed order and must finish with AddAnimatedPlanes before
	 * PlaceGraphics, because PlaceGraphics reads the Levels, Chars and CharAnimations lists that
	 * this code fills.
	 */
	protected ChooseLevelPlayerScrollScene()
	{
		// Touch delivery is needed for ccTouchesEnded; each branch there that changes scene
		// switches it off again.
		setIsTouchEnabled(true);
		
		//*****************Background *****************	
			CCSprite background = CCSprite.sprite("Splash.png");
			// Centre of the 960x640 design area; the splash image is turned by -90 degrees to fit
			// the landscape screen.
			background.setPosition(480,320);
			background.setRotation(-90f);
			addChild(background, 0);
			
			CCSprite BkGroundLoading=CCSprite.sprite("loadingback.png");
			BkGroundLoading.setPosition(857,29);
			addChild(BkGroundLoading, 0);
			
			// Black at alpha 167 of 255 (about 65 percent), placed at z 2, dims both background
			// images at z 0, while the menu sheet at z 5 stays undimmed.
			CCColorLayer TransParant1 = CCColorLayer.node(ccColor4B.ccc4(0,0,0,167),960,640);
			TransParant1.setPosition(0,0);
			addChild(TransParant1, 2);
			
		// Every sprite added to this sheet is cut from its menu.png texture with a CGRect, as
		// cocos2d requires for sprite sheet children. The rectangles below are texture
		// coordinates, not screen positions.
		CCSpriteSheet ButtonMgr = CCSpriteSheet.spriteSheet("menu.png", 30);
		addChild(ButtonMgr, 5, 1);
		
		//Middle Store Button
		CCSprite StoreButton = CCSprite.sprite(ButtonMgr, CGRect.make(0, 261, 480, 98));
		// setScale sets both axes to 0.6 and the Y scale is then raised to 0.9, so the 480x98
		// frame shows as about 288x88.
		StoreButton.setPosition(480, 50);
		StoreButton.setScale(0.6f);
		StoreButton.setScaleY(0.9f);
		ButtonMgr.addChild(StoreButton, 2);
		CCSprite ButtonStoreTxt=CCSprite.sprite(ButtonMgr, CGRect.make(807, 105, 94, 34));
		ButtonStoreTxt.setPosition(480, 50);
		ButtonStoreTxt.setScale(1.6f);
		ButtonMgr.addChild(ButtonStoreTxt, 5);
		
		//Left Back Button
		CCSprite BackButton = CCSprite.sprite(ButtonMgr, CGRect.make(498, 0, 475, 98));
		// Back sits left of x 300 and Go right of x 660, matching the bottom-strip hit tests in
		// ccTouchesEnded; the store button between them answers to the middle range.
		BackButton.setPosition(170, 50);
		BackButton.setScale(0.6f);
		BackButton.setScaleY(0.9f);
		ButtonMgr.addChild(BackButton, 2);
		CCSprite BackTxt=CCSprite.sprite(ButtonMgr, CGRect.make(720, 165, 154, 40));
		BackTxt.setPosition(170, 50);
		ButtonMgr.addChild(BackTxt, 2);

		//Right Go Button
		CCSprite GoButton = CCSprite.sprite(ButtonMgr, CGRect.make(543, 302, 475, 98));
		GoButton.setPosition(790, 50);
		GoButton.setScale(0.6f);
		GoButton.setScaleY(0.9f);
		ButtonMgr.addChild(GoButton, 2);
		CCSprite GoTxt=CCSprite.sprite(ButtonMgr, CGRect.make(887, 165, 82, 40));
		GoTxt.setPosition(790, 50);
		ButtonMgr.addChild(GoTxt, 2);
		
		//Middle You Ran Total Txt
		CCSprite TotalMetersText = CCSprite.sprite(ButtonMgr, CGRect.make(669, 130, 134, 17));
		TotalMetersText.setPosition(120, 600);
		ButtonMgr.addChild(TotalMetersText, 4);
		// Glyphs are 30x34 and indexed from '0', so a digit string maps straight onto the image.
		YouRanTotalLabel = CCLabelAtlas.label("0000000", "scorepercentage2.png", 30, 34, '0');
		YouRanTotalLabel.setString("0000000");
		// The width comes from the seven-character placeholder, 7 x 30 = 210, so the label is
		// placed at x 460 - 210 = 250.
		YouRanTotalLabel.setPosition((460- YouRanTotalLabel.getContentSize().width), 590);
		YouRanTotalLabel.setScale(0.8f);
		addChild(YouRanTotalLabel, 5);	
		
			
		// Read once at construction; nothing in this class updates the distance label afterwards.
		long TotalMetersRun = GameManager.sharedDirector().TotalMetersRun;
		
 		// Zero-padded to seven digits, so 12345 shows as 0012345; a larger total prints in full
 		// and simply widens the label.
 		String str = String.format("%07d", TotalMetersRun);
 		
 		//Set total meters
 		YouRanTotalLabel.setString(str);
 		
 		//middle AvailCoin Text
		CCSprite AvailCoinText = CCSprite.sprite(ButtonMgr, CGRect.make(499, 130, 167, 17));
		AvailCoinText.setPosition(640, 600);
		ButtonMgr.addChild(AvailCoinText, 4);
		AvailableCoinsLabel = CCLabelAtlas.label("0", "coinnumbers.png", 42, 54, '0');
		AvailableCoinsLabel.setString("0");
		// Placed using the one-digit placeholder width, 840 - 42 = 798. The anchor is then moved
		// to the left edge, so longer coin strings grow rightward from that point.
		AvailableCoinsLabel.setPosition((840- AvailableCoinsLabel.getContentSize().width), 600);
		addChild(AvailableCoinsLabel, 5);	
		AvailableCoinsLabel.setScale(0.5f);
		AvailableCoinsLabel.setAnchorPoint(0, 0.5f);
		
 		//Coins Available
 		int sc = GameManager.sharedDirector().GetSpendCoins();
 		int bc = GameManager.sharedDirector().GetBoughedCoins();
 		// Spendable coins are earned plus bought minus spent. The same sum is recomputed in both
 		// click handlers and after each unlock, so all of them must change together if the formula
 		// does.
 		long myCoin = GameManager.sharedDirector().EarnedCoins+bc-sc;
		// Five-digit zero padding, so 2600 shows as 02600.
		String coinsText = String.format("%05d", myCoin);
		
 		AvailableCoinsLabel.setString(coinsText);
		
	 	// Highlight frame for the chosen level; SetSelections positions it, not this code.
	 	SelectedLevel = CCSprite.sprite(ButtonMgr, CGRect.make(445, 607, 193, 187));
	 	
	 	CCAnimation animation = CCAnimation.animation("selection", 0.2f);
	 	int x=0;
	 	// The two iterations add frames at x 637 and 829 (445 + 192 and 445 + 384). The 445 frame
	 	// used to create the sprite is not in the loop, so the repeating animation alternates
	 	// between just those two frames every 0.2 s.
	 	for (int i=1; i<3;i++) {
	 		 x=x+(192);	 		
	 		 animation.addFrame(ButtonMgr.getTexture(), CGRect.make(x+445, 607, 193, 187));
	 	}
	 	
	 	// CCRepeatForever keeps the highlight pulsing for as long as the sprite lives.
	 	CCIntervalAction action = CCAnimate.action(animation);
	 	SelectedLevel.runAction(CCRepeatForever.action(action));
	 	SelectedLevel.setScaleY(1.05f);
	 	ButtonMgr.addChild(SelectedLevel, 4);	 	
	 		 	
		// The character-row highlight gets its own animation and action objects, so each highlight
		// runs a separate action instance.
		SelectedPlayer = CCSprite.sprite(ButtonMgr, CGRect.make(445, 607, 193, 187));
	 	
	 	CCAnimation animation2 = CCAnimation.animation("selection2", 0.2f);
	 	x=0;
	 	for (int i=1; i<3;i++) {
	 		 x=x+(192);	 		
	 		 animation2.addFrame(ButtonMgr.getTexture(), CGRect.make(x+445, 607, 193, 187));
	 	}
	 	
	 	CCIntervalAction action2 = CCAnimate.action(animation2);
	 	SelectedPlayer.runAction(CCRepeatForever.action(action2));
	 	SelectedPlayer.setScaleY(1.05f);
	 	ButtonMgr.addChild(SelectedPlayer, 4);
	 	
		// Level tiles 4 to 6 and character tiles 4 to 10 are ignored by the click handlers unless
		// the matching active count reaches their number; with 3 here, only the first three of
		// each can be picked.
		NrLevels = 4;
		NrChars = 4;
		NrVisLev = 4;
		NrVisChar = 4;
		NrActiveLevels = 3;
		NrActiveChars = 3;		
		NotEnoughCoinToUnlockThisLevel = 0;
		WantToUnlockThisLevel = 0;
		NotEnoughCoinToUnlockThisChar = 0;
		WantToUnlockThisChar = 0;
		
		Levels = new ArrayList<CCSprite>();
		Chars = new ArrayList<CCSprite>();
		CharAnimations = new ArrayList<CCSprite>();
		
		// GameManager stores the level one-based, hence the -1; the plane index is used as it is.
		ChoosenLevelIndex = GameManager.sharedDirector().Level-1;
		ChoosenCharIndex = GameManager.sharedDirector().GetPlaneTypeIndex();	
		// Window start: the code tries to keep one tile left of the choice, then clamps to the
		// range 0 to count minus visible. With four defined and four visible the upper bound is 0,
		// so Level 3 gives 2 - 1 = 1, then 1 + 4 > 4 resets it to 0; every start value ends at 0
		// with these counts.
		LeftVisibleLevelIndex = ChoosenLevelIndex-1;
		LeftVisibleCharIndex = ChoosenCharIndex -1;
		if ( LeftVisibleLevelIndex < 0) {
			LeftVisibleLevelIndex = 0;
		}
		if ( ((LeftVisibleLevelIndex+NrVisChar)>NrLevels) ) {
			LeftVisibleLevelIndex = NrLevels - NrVisLev;
		}
		if ( LeftVisibleCharIndex < 0) {
			LeftVisibleCharIndex = 0;
		}
		if ( ((LeftVisibleCharIndex+NrVisChar)>NrChars) ) {
			LeftVisibleCharIndex = NrChars - NrVisChar ;
		}
		
		// Level tiles sit 180 px apart from x 210 on row y 450; PlaceGraphics later sets the same
		// positions from the same constants.
		int xstart = 210;
		int ystart = 450;		
				
		CCSprite Lev1 = CCSprite.sprite(ButtonMgr, CGRect.make(1, 1, 114, 114));
	 	Lev1.setPosition(xstart,ystart);
	 	// These scales turn the 114x114 frame into about 165x160 on screen, the same footprint the
	 	// character tiles get from their 37x114 frame at an X scale of 4.459.
	 	Lev1.setScaleX(1.4473684f);
	 	Lev1.setScaleY(1.4035088f);
	 	ButtonMgr.addChild(Lev1, 3);	 	 	 	
	 	Levels.add(Lev1); 

	 	CCSprite Lev2 = CCSprite.sprite(ButtonMgr, CGRect.make(116, 1, 114, 114));
	 	Lev2.setPosition(390,ystart);
	 	Lev2.setScaleX(1.4473684f);
	 	Lev2.setScaleY(1.4035088f);
	 	ButtonMgr.addChild(Lev2, 3);	 	 	 	
	 	Levels.add(Lev2); 

	 	CCSprite Lev3 = CCSprite.sprite(ButtonMgr, CGRect.make(231, 1, 114, 114));
	 	Lev3.setPosition(570,ystart);
	 	Lev3.setScaleX(1.4473684f);
	 	Lev3.setScaleY(1.4035088f);
	 	ButtonMgr.addChild(Lev3, 3);	 	 	 	
	 	Levels.add(Lev3); 

	 	CCSprite Lev4 = CCSprite.sprite(ButtonMgr, CGRect.make(346, 1, 114, 114));
	 	Lev4.setPosition(750,ystart);
	 	Lev4.setScaleX(1.4473684f);
	 	Lev4.setScaleY(1.4035088f);
	 	ButtonMgr.addChild(Lev4, 3);	 	 	 	
	 	Levels.add(Lev4); 

		
		// A 100x100 frame is stretched to about 170x165 (175x170 for the right two) to frame each
		// level tile; the borders are not kept in any field.
		CCSprite GrayLevel1Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));
		CCSprite GrayLevel2Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));	
		CCSprite GrayLevel3Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));	
		CCSprite GrayLevel4Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));	
		
		GrayLevel1Border.setPosition(210,ystart);
		GrayLevel1Border.setScaleX(1.7f);
		GrayLevel1Border.setScaleY(1.65f);
		GrayLevel2Border.setPosition(390,ystart);
		GrayLevel2Border.setScaleX(1.7f);
		GrayLevel2Border.setScaleY(1.65f);
		GrayLevel3Border.setPosition(570,ystart);
		GrayLevel3Border.setScaleX(1.75f);
		GrayLevel3Border.setScaleY(1.7f);
		GrayLevel4Border.setPosition(750,ystart);
		GrayLevel4Border.setScaleX(1.75f);
		GrayLevel4Border.setScaleY(1.7f);
		ButtonMgr.addChild(GrayLevel1Border, 3);	
		ButtonMgr.addChild(GrayLevel2Border, 3);
		ButtonMgr.addChild(GrayLevel3Border, 3);
		ButtonMgr.addChild(GrayLevel4Border, 3);
		
		// All four character tiles use the same texture frame; the name caption above each and,
		// for the first three, the animated plane placed over it tell them apart.
		CCSprite Char1 = CCSprite.sprite(ButtonMgr, CGRect.make(461, 1, 37, 114));
		Char1.setPosition(200,250);
		Char1.setScaleX(4.4594593f);
		Char1.setScaleY(1.4035088f);
		ButtonMgr.addChild(Char1, 3);	
		Chars.add(Char1);
		
		CCSprite Char2 = CCSprite.sprite(ButtonMgr, CGRect.make(461, 1, 37, 114));
		Char2.setPosition(380,250);
		Char2.setScaleX(4.4594593f);
		Char2.setScaleY(1.4035088f);
		ButtonMgr.addChild(Char2, 3);	
		Chars.add(Char2);
		
		CCSprite Char3 = CCSprite.sprite(ButtonMgr, CGRect.make(461, 1, 37, 114));
		Char3.setPosition(560,250);
		Char3.setScaleX(4.4594593f);
		Char3.setScaleY(1.4035088f);
		ButtonMgr.addChild(Char3, 3);	
		Chars.add(Char3);
		
		// Drawn in the fourth character slot, the same point as Char4, which is added after it at
		// the same z.
		CCSprite CharComming2 = CCSprite.sprite(ButtonMgr, CGRect.make(918, 215, 103, 70));
		CharComming2.setPosition(740,250);
		CharComming2.setScale(1.0f);
		ButtonMgr.addChild(CharComming2, 3);			
		
		CCSprite Char4 = CCSprite.sprite(ButtonMgr, CGRect.make(461, 1, 37, 114));
		Char4.setPosition(740,250);
		Char4.setScaleX(4.4594593f);
		Char4.setScaleY(1.4035088f);
		ButtonMgr.addChild(Char4, 3);
		Chars.add(Char4);
		
		// Row constants are reset for the character row; xstart 210 is used again below for the
		// first level lock.
		xstart = 210;
		ystart = 250;
		
		// Fills the fourth level slot at 750,450 together with the text sprite added next.
		CCSprite LevComming = CCSprite.sprite(ButtonMgr, CGRect.make(461, 1, 37, 114));
		LevComming.setPosition(750,450);
		LevComming.setScaleX(4.4594593f);
		LevComming.setScaleY(1.4035088f);
		ButtonMgr.addChild(LevComming, 3);
		
		CCSprite LevCommingtxt = CCSprite.sprite(ButtonMgr, CGRect.make(331, 659, 111, 43));
		LevCommingtxt.setPosition(750,450);
		LevCommingtxt.setScale(0.9f);
		ButtonMgr.addChild(LevCommingtxt, 3);
		
		CCSprite CharCommingtxt = CCSprite.sprite(ButtonMgr, CGRect.make(331, 659, 111, 43));
		CharCommingtxt.setPosition(750,250);
		CharCommingtxt.setScale(0.9f);
		ButtonMgr.addChild(CharCommingtxt, 3);
		
		// Borders for the character row, all at 1.65 x 1.6, about 165x160.
		CCSprite GrayLevel11Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));
		CCSprite GrayLevel12Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));	
		CCSprite GrayLevel13Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));	
		CCSprite GrayLevel14Border = CCSprite.sprite(ButtonMgr, CGRect.make(531, 613, 100, 100));	
		
		GrayLevel11Border.setPosition(210,ystart);
		GrayLevel11Border.setScaleX(1.65f);
		GrayLevel11Border.setScaleY(1.6f);
		GrayLevel12Border.setPosition(390,ystart);
		GrayLevel12Border.setScaleX(1.65f);
		GrayLevel12Border.setScaleY(1.6f);
		GrayLevel13Border.setPosition(570,ystart);
		GrayLevel13Border.setScaleX(1.65f);
		GrayLevel13Border.setScaleY(1.6f);
		GrayLevel14Border.setPosition(750,ystart);
		GrayLevel14Border.setScaleX(1.65f);
		GrayLevel14Border.setScaleY(1.6f);
		ButtonMgr.addChild(GrayLevel11Border, 3);	
		ButtonMgr.addChild(GrayLevel12Border, 3);
		ButtonMgr.addChild(GrayLevel13Border, 3);
		ButtonMgr.addChild(GrayLevel14Border, 3);
		
		// Caption frames share one texture strip of height 21 and are placed 60 px above the tile
		// centres (510 against 450, 310 against 250).
		CCSprite LevelName1 = CCSprite.sprite(ButtonMgr, CGRect.make(2, 659, 80, 21));
		CCSprite LevelName2 = CCSprite.sprite(ButtonMgr, CGRect.make(82, 659, 85, 21));
		CCSprite LevelName3 = CCSprite.sprite(ButtonMgr, CGRect.make(168, 659, 105, 21));
		CCSprite LevelName4 = CCSprite.sprite(ButtonMgr, CGRect.make(275, 659, 55, 21));
		
		CCSprite CharName1 = CCSprite.sprite(ButtonMgr, CGRect.make(1, 681, 84, 21));
		CCSprite CharName2 = CCSprite.sprite(ButtonMgr, CGRect.make(88, 681, 76, 21));
		CCSprite CharName3 = CCSprite.sprite(ButtonMgr, CGRect.make(167, 681, 75, 21));
		CCSprite CharName4 = CCSprite.sprite(ButtonMgr, CGRect.make(245, 681, 80, 21));					
		
		LevelName1.setPosition(210,510);
		LevelName2.setPosition(390,510);			
		LevelName3.setPosition(570,510);
		LevelName4.setPosition(750,510);
		
		CharName1.setPosition(210,310);
		CharName2.setPosition(390,310);			
		CharName3.setPosition(570,310);
		CharName4.setPosition(750,310);
		
		ButtonMgr.addChild(LevelName1, 3);	
		ButtonMgr.addChild(LevelName2, 3);
		ButtonMgr.addChild(LevelName3, 3);
		ButtonMgr.addChild(LevelName4, 3);
		
		ButtonMgr.addChild(CharName1, 3);	
		ButtonMgr.addChild(CharName2, 3);
		ButtonMgr.addChild(CharName3, 3);
		ButtonMgr.addChild(CharName4, 3);		
		
		ystart = 400;


		// Badges sit 50 px below each tile centre; L0Lock uses xstart, which is 210 at this point.
		L0Lock = CCSprite.sprite(ButtonMgr, CGRect.make(647, 98, 145, 31));		
		L0Lock.setPosition(xstart,ystart);
		ButtonMgr.addChild(L0Lock,4);
		
		L1Lock = CCSprite.sprite(ButtonMgr, CGRect.make(647, 98, 145, 31));		
		L1Lock.setPosition(390,ystart);
		ButtonMgr.addChild(L1Lock,4);
		
		L2Lock = CCSprite.sprite(ButtonMgr, CGRect.make(647, 98, 145, 31));		
		L2Lock.setPosition(570,ystart);
		ButtonMgr.addChild(L2Lock,4);
		
		L3Lock = CCSprite.sprite(ButtonMgr, CGRect.make(647, 98, 145, 31));		
		L3Lock.setPosition(750,ystart);
		ButtonMgr.addChild(L3Lock,4);
				
		ystart = 200;
		
		C0Lock = CCSprite.sprite(ButtonMgr, CGRect.make(499, 98, 143, 31));
		C0Lock.setPosition(210,ystart);
		ButtonMgr.addChild(C0Lock,4);
		
		C1Lock = CCSprite.sprite(ButtonMgr, CGRect.make(499, 98, 143, 31));
		C1Lock.setPosition(390,ystart);
		ButtonMgr.addChild(C1Lock,4);
		
		C2Lock = CCSprite.sprite(ButtonMgr, CGRect.make(499, 98, 143, 31));
		C2Lock.setPosition(570,ystart);
		ButtonMgr.addChild(C2Lock,4);
		
		C3Lock = CCSprite.sprite(ButtonMgr, CGRect.make(499, 98, 143, 31));
		C3Lock.setPosition(750,ystart);
		ButtonMgr.addChild(C3Lock,4);
		
		// The question dialog serves both levels and characters; the Show methods retexture
		// UnlockQuestionPrize and UnlockQuestionItem for each request.
		NotEnoughCoinDlg = CCSprite.sprite(ButtonMgr,CGRect.make(490, 402, 476, 201));
		
		UnlockQuestionDlg = CCSprite.sprite(ButtonMgr,CGRect.make(0, 359, 490, 225));
		
		UnlockQuestionPrize = CCSprite.sprite(ButtonMgr,CGRect.make(369, 212, 84, 30));
		
		UnlockQuestionItem = CCSprite.sprite(ButtonMgr,CGRect.make(1, 415, 107, 16));
		
		// y 840 lies beyond the 640 top edge, so the dialogs are hidden by position rather than by
		// visibility.
		NotEnoughCoinDlg.setPosition(480,840);
		
		UnlockQuestionDlg.setPosition(480,840);
		
		UnlockQuestionPrize.setPosition(480,834);
		
		UnlockQuestionItem.setPosition(480,855);
				
		// z 999 and 1000 put the dialogs and their overlays above every tile, badge and highlight
		// on this sheet.
		ButtonMgr.addChild(NotEnoughCoinDlg,999);	
		
		ButtonMgr.addChild(UnlockQuestionDlg,999);
		
		ButtonMgr.addChild(UnlockQuestionPrize,1000);
		
		ButtonMgr.addChild(UnlockQuestionItem,1000);
		
		// Must come before PlaceGraphics, which indexes CharAnimations.
		AddAnimatedPlanes();

		PlaceGraphics();	     
	}
	
	/**
	 * Builds one looping flight animation for each of the first NrChars - 1 character slots and
	 * stores the sprites in CharAnimations, using the same index order as Chars.
	 */
	void AddAnimatedPlanes() {
		
		// A separate sheet for transparant.png at z 6, one above the menu sheet, so the planes
		// draw over everything on the menu sheet, dialogs included.
		CCSpriteSheet TranspMgr = CCSpriteSheet.spriteSheet("transparant.png", 30);
		addChild(TranspMgr, 6);
			
		// Runs NrChars - 1 times, that is i = 0, 1, 2 with the current counts.
		for (int i=0;i<(NrChars-1);i++) {
			int xstart = 1;
			int ystart = 287;			
			// Initial frame only; the animation replaces it as soon as it runs.
			CCSprite CharSprite = CCSprite.sprite(TranspMgr, CGRect.make(xstart, ystart, 117, 105));
			float delayAnim = 0.05f;
			// The second plane flaps faster: 7 frames at 0.03 s make a 0.21 s loop, against 0.35 s
			// for the others.
			if (i==1) {
				delayAnim = 0.03f;
			}
			CCAnimation CharAnimation1 = CCAnimation.animation("CharAnimation1", delayAnim);

			// Each row holds seven 117x105 frames at a 118-px stride (x 1, 119, 237 and so on up
			// to 709), and i chooses the row's y: 287, 392 or 599.
			if (i==0) { 
				xstart = 1;
			 	ystart = 287;	
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart, ystart, 117, 105));
				CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+118, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+236, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+354, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+472, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+590, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+708, ystart, 117, 105));
			} else if (i==1) {
				xstart = 1;
			 	ystart = 392;	
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart, ystart, 117, 105));
				CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+118, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+236, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+354, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+472, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+590, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+708, ystart, 117, 105));
			} else if (i==2) {
				xstart = 1;
			 	ystart = 599;	
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart, ystart, 117, 105));
				CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+118, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+236, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+354, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+472, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+590, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+708, ystart, 117, 105));			 	
			}
			else {
				xstart = 1;
			 	ystart = 599;	
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart, ystart, 117, 105));
				CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+118, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+236, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+354, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+472, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+590, ystart, 117, 105));
			 	CharAnimation1.addFrame(TranspMgr.getTexture(), CGRect.make(xstart+708, ystart, 117, 105));			 	
			}
			
			CCIntervalAction action = CCAnimate.action(CharAnimation1);		
			CharSprite.runAction(CCRepeatForever.action(action));	
			TranspMgr.addChild(CharSprite, 2);	     
	     
			// Temporary spot; PlaceGraphics moves the plane onto the character row.
			CharSprite.setPosition(240, 160);
			CharAnimations.add(CharSprite);
		}
	}
	
	/**
	 * Lays out the fixed rows, then refreshes locks and highlights; the layout depends on no
	 * state, so running this again matters only for the calls at its end.
	 */
	void PlaceGraphics() {
		int xStart = 210;
		int yStart = 450;	
		int xStep = 180;
		// Tile i goes to x 210 + 180·i, which gives 210, 390, 570 and 750.
		for (int i =0; i< 4;i++) {
			CCSprite LvlSpr = Levels.get(i);
			LvlSpr.setVisible(true); 			
			LvlSpr.setPosition(xStart+(i*xStep),yStart);
		}		
		yStart = 250;
		for (int i =0; i< 4;i++) {
			CCSprite CharSpr = Chars.get(i);
			CharSpr.setVisible(true); 			
			CharSpr.setPosition(xStart+(i*xStep),yStart);
		}		
		yStart = 250;
		// Only the first NrChars - 1 character slots have an animated plane, so a bound of NrChars
		// would make get() throw at index 3.
		for (int i =0; i< (NrChars-1);i++) {
			CCSprite CharSpr = CharAnimations.get(i);
			CharSpr.setVisible(true); 			
			CharSpr.setPosition(xStart+(i*180),yStart);
		}		
		SetLocks();
		SetSelections();
		CheckButtons();
	}
	
	/**
	 * Maps each on-screen badge to the lock flag of the item it covers: slot k shows the flag of
	 * item LeftVisible + k + 1, so LeftVisibleCharIndex 1 makes C0Lock follow Char2Locked. A start
	 * index with no matching branch (above 2 for levels, above 8 for characters, or negative)
	 * leaves the badges as they were.
	 */
	void SetLocks() {
		if (LeftVisibleLevelIndex == 0) {
			L0Lock.setVisible(GameManager.sharedDirector().Level1Locked);
			L1Lock.setVisible(GameManager.sharedDirector().Level2Locked);
			L2Lock.setVisible(GameManager.sharedDirector().Level3Locked);
			L3Lock.setVisible(GameManager.sharedDirector().Level4Locked);
		}
		if (LeftVisibleLevelIndex == 1) {
			L0Lock.setVisible(GameManager.sharedDirector().Level2Locked);
			L1Lock.setVisible(GameManager.sharedDirector().Level3Locked);
			L2Lock.setVisible(GameManager.sharedDirector().Level4Locked);
			L3Lock.setVisible(GameManager.sharedDirector().Level5Locked);
		}
		if (LeftVisibleLevelIndex == 2) {
			L0Lock.setVisible(GameManager.sharedDirector().Level3Locked);
			L1Lock.setVisible(GameManager.sharedDirector().Level4Locked);
			L2Lock.setVisible(GameManager.sharedDirector().Level5Locked);
			L3Lock.setVisible(GameManager.sharedDirector().Level6Locked);
		}
		
		// Characters use the same scheme across up to twelve flags.
		if (LeftVisibleCharIndex == 0) {
			C0Lock.setVisible(GameManager.sharedDirector().Char1Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char2Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char3Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char4Locked);
		}
		if (LeftVisibleCharIndex == 1) {
			C0Lock.setVisible(GameManager.sharedDirector().Char2Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char3Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char4Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char5Locked);
		}
		if (LeftVisibleCharIndex == 2) {
			C0Lock.setVisible(GameManager.sharedDirector().Char3Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char4Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char5Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char6Locked);
		}
		if (LeftVisibleCharIndex == 3) {
			C0Lock.setVisible(GameManager.sharedDirector().Char4Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char5Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char6Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char7Locked);
		}
		if (LeftVisibleCharIndex == 4) {
			C0Lock.setVisible(GameManager.sharedDirector().Char5Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char6Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char7Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char8Locked);
		}
		if (LeftVisibleCharIndex == 5) {
			C0Lock.setVisible(GameManager.sharedDirector().Char6Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char7Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char8Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char9Locked);
		}
		if (LeftVisibleCharIndex == 6) {
			C0Lock.setVisible(GameManager.sharedDirector().Char7Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char8Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char9Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char10Locked);
		}
		if (LeftVisibleCharIndex == 7) {
			C0Lock.setVisible(GameManager.sharedDirector().Char8Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char9Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char10Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char11Locked);
		}
		if (LeftVisibleCharIndex == 8) {
			C0Lock.setVisible(GameManager.sharedDirector().Char9Locked);
			C1Lock.setVisible(GameManager.sharedDirector().Char10Locked);
			C2Lock.setVisible(GameManager.sharedDirector().Char11Locked);
			C3Lock.setVisible(GameManager.sharedDirector().Char12Locked);
		}
	}
	
	/**
	 * Moves both highlights onto the chosen tiles using the tile spacing, two pixels above the
	 * tile centres; ChoosenCharIndex 2 gives x 210 + 360 = 570. The positions ignore the
	 * LeftVisible offsets, which the constructor leaves at 0 with the current counts.
	 */
	void SetSelections() {
		int xStart = 210;
		int xStep = 180;		
		SelectedLevel.setPosition(xStart+(ChoosenLevelIndex*xStep),452);
		SelectedLevel.setVisible(true);
		SelectedPlayer.setPosition(xStart+(ChoosenCharIndex*xStep),252);
		SelectedPlayer.setVisible(true);
	}
	
	void CheckButtons() {
		
	}
	
	/**
	 * Takes a one-based level number. An unlocked level is selected at once; a locked one opens
	 * the unlock question if available coins exceed 2500, or the not-enough-coins dialog
	 * otherwise, recording the level in the matching field. A locked level's selection changes
	 * only later, when ccTouchesEnded sees the confirmation.
	 */
	void HandleLevelClick(int LevelClicked) {
			// Coins are recomputed from GameManager on every click rather than read back from the
			// label.
			long AvailableCoin = GameManager.sharedDirector().EarnedCoins +GameManager.sharedDirector().GetBoughedCoins()-GameManager.sharedDirector().GetSpendCoins();
			int UnlockLevelAtCoins = 2500;
			
			if (LevelClicked == 1) {
				//Level 1 is always unlocked
				ChoosenLevelIndex = LevelClicked - 1;
				NotEnoughCoinToUnlockThisLevel = 0;
				WantToUnlockThisLevel = 0;				
				
			} else if (LevelClicked == 2) {
				if (GameManager.sharedDirector().Level2Locked) {
					// Strictly greater: exactly 2500 coins counts as not enough.
					if (AvailableCoin>UnlockLevelAtCoins) {
						NotEnoughCoinToUnlockThisLevel = 0;	
						WantToUnlockThisLevel = 2;
						ShowUnlockLevelQuestion();
					}  else {
						// Storing the level number rather than a plain flag lets ccTouchesEnded
						// tell which dialog is up and which level to unlock.
						NotEnoughCoinToUnlockThisLevel = 2;
						WantToUnlockThisLevel = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenLevelIndex = LevelClicked - 1;
					NotEnoughCoinToUnlockThisLevel = 0;
					WantToUnlockThisLevel = 0;
				}
			} else if (LevelClicked == 3) {
				if (GameManager.sharedDirector().Level3Locked) {
					if (AvailableCoin>UnlockLevelAtCoins) {
						NotEnoughCoinToUnlockThisLevel = 0;	
						WantToUnlockThisLevel = 3;
						ShowUnlockLevelQuestion();
					}  else {
						NotEnoughCoinToUnlockThisLevel = 3;
						WantToUnlockThisLevel = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenLevelIndex = LevelClicked - 1;
					NotEnoughCoinToUnlockThisLevel = 0;
					WantToUnlockThisLevel = 0;
				}
			} else if (LevelClicked == 4) {
				// With NrActiveLevels at 3, levels 4 to 6 fail this test and the click does
				// nothing: no dialog and no state change.
				if (NrActiveLevels>=4) {
					if (GameManager.sharedDirector().Level4Locked) {
						if (AvailableCoin>UnlockLevelAtCoins) {
							NotEnoughCoinToUnlockThisLevel = 0;	
							WantToUnlockThisLevel = 4;
							ShowUnlockLevelQuestion();
						}  else {
							NotEnoughCoinToUnlockThisLevel = 4;
							WantToUnlockThisLevel = 0;
							ShowNotEnoughCoin();
						}					
					} else {
						ChoosenLevelIndex = LevelClicked - 1;
						NotEnoughCoinToUnlockThisLevel = 0;
						WantToUnlockThisLevel = 0;
					}
				}
			} else if (LevelClicked == 5) {
				if (NrActiveLevels>=5) {
					if (GameManager.sharedDirector().Level5Locked) {
						if (AvailableCoin>UnlockLevelAtCoins) {
							NotEnoughCoinToUnlockThisLevel = 0;	
							WantToUnlockThisLevel = 5;
							ShowUnlockLevelQuestion();
						}  else {
							NotEnoughCoinToUnlockThisLevel = 5;
							WantToUnlockThisLevel = 0;
							ShowNotEnoughCoin();
						}					
					} else {
						ChoosenLevelIndex = LevelClicked - 1;
						NotEnoughCoinToUnlockThisLevel = 0;
						WantToUnlockThisLevel = 0;
					}
				}
			} else if (LevelClicked == 6) {
				if (NrActiveLevels>=6) {
					if (GameManager.sharedDirector().Level6Locked) {
						if (AvailableCoin>UnlockLevelAtCoins) {
							NotEnoughCoinToUnlockThisLevel = 0;	
							WantToUnlockThisLevel = 6;
							ShowUnlockLevelQuestion();
						}  else {
							NotEnoughCoinToUnlockThisLevel = 6;
							WantToUnlockThisLevel = 0;
							ShowNotEnoughCoin();
						}					
					} else {
						ChoosenLevelIndex = LevelClicked - 1;
						NotEnoughCoinToUnlockThisLevel = 0;
						WantToUnlockThisLevel = 0;
					}
				}
			}
	}
	
	/**
	 * Same flow as HandleLevelClick for characters, with a 1500-coin threshold and branches up to
	 * character 12; numbers with no branch, such as 0 or 13, are ignored.
	 */
	void HandleCharClick(int CharClicked) {
			long AvailableCoin = GameManager.sharedDirector().EarnedCoins +GameManager.sharedDirector().GetBoughedCoins()-GameManager.sharedDirector().GetSpendCoins();
			int UnlockCharAtCoins = 1500;
			
			if (CharClicked == 1) {
				//Char 1 is always unlocked
				ChoosenCharIndex = CharClicked - 1;
				NotEnoughCoinToUnlockThisChar = 0;
				WantToUnlockThisChar = 0;				
				
			} else if (CharClicked == 2) {
				if (GameManager.sharedDirector().Char2Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 2;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 2;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}
			} else if (CharClicked == 3) {
				if (GameManager.sharedDirector().Char3Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 3;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 3;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}				
			} else if (CharClicked == 4) {
				if (NrActiveChars>=4) {
					if (GameManager.sharedDirector().Char4Locked) {
						if (AvailableCoin>UnlockCharAtCoins) {
							NotEnoughCoinToUnlockThisChar = 0;	
							WantToUnlockThisChar = 4;
							ShowUnlockCharQuestion();
						}  else {
							NotEnoughCoinToUnlockThisChar = 4;
							WantToUnlockThisChar = 0;
							ShowNotEnoughCoin();
						}					
					} else {
						ChoosenCharIndex = CharClicked - 1;
						NotEnoughCoinToUnlockThisChar = 0;
						WantToUnlockThisChar = 0;
					}
				}				
			} else if (CharClicked == 5 && NrActiveChars>=5) {
				if (GameManager.sharedDirector().Char5Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 5;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 5;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}				
			} else if (CharClicked == 6 && NrActiveChars>=6) {
				if (GameManager.sharedDirector().Char6Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 6;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 6;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}				
			} else if (CharClicked == 7 && NrActiveChars>=7) {
				if (GameManager.sharedDirector().Char7Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 7;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 7;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}			
			} else if (CharClicked == 8 && NrActiveChars>=8) {
				if (GameManager.sharedDirector().Char8Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 8;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 8;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}			
			} else if (CharClicked == 9) {
				if (NrActiveChars>=9) {
					if (GameManager.sharedDirector().Char9Locked) {
						if (AvailableCoin>UnlockCharAtCoins) {
							NotEnoughCoinToUnlockThisChar = 0;	
							WantToUnlockThisChar = 9;
							ShowUnlockCharQuestion();
						}  else {
							NotEnoughCoinToUnlockThisChar = 9;
							WantToUnlockThisChar = 0;
							ShowNotEnoughCoin();
						}					
					} else {
						ChoosenCharIndex = CharClicked - 1;
						NotEnoughCoinToUnlockThisChar = 0;
						WantToUnlockThisChar = 0;
					}
				}
			} else if (CharClicked == 10) {
				if (NrActiveChars>=10) {
					if (GameManager.sharedDirector().Char10Locked) {
						if (AvailableCoin>UnlockCharAtCoins) {
							NotEnoughCoinToUnlockThisChar = 0;	
							WantToUnlockThisChar = 10;
							ShowUnlockCharQuestion();
						}  else {
							NotEnoughCoinToUnlockThisChar = 10;
							WantToUnlockThisChar = 0;
							ShowNotEnoughCoin();
						}					
					} else {
						ChoosenCharIndex = CharClicked - 1;
						NotEnoughCoinToUnlockThisChar = 0;
						WantToUnlockThisChar = 0;
					}
				}
			} else if (CharClicked == 11) {
				if (GameManager.sharedDirector().Char11Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 11;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 11;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}			
			} else if (CharClicked == 12) {
				if (GameManager.sharedDirector().Char12Locked) {
					if (AvailableCoin>UnlockCharAtCoins) {
						NotEnoughCoinToUnlockThisChar = 0;	
						WantToUnlockThisChar = 12;
						ShowUnlockCharQuestion();
					}  else {
						NotEnoughCoinToUnlockThisChar = 12;
						WantToUnlockThisChar = 0;
						ShowNotEnoughCoin();
					}					
				} else {
					ChoosenCharIndex = CharClicked - 1;
					NotEnoughCoinToUnlockThisChar = 0;
					WantToUnlockThisChar = 0;
				}			
			}
	}
	
	/**
	 * WantToUnlockThisLevel must be set first: the item caption is cut from the level row at y
	 * 623, column x = 1 + 148·(level - 2), so level 2 uses x 1, level 3 x 149 and level 4 x 297.
	 * All three sprites slide in over 0.13 s.
	 */
	void ShowUnlockLevelQuestion() {
		CCIntervalAction MoveAction=CCMoveTo.action(0.13f,CGPoint.ccp(480,421));
		UnlockQuestionDlg.runAction(MoveAction);		
		
		UnlockQuestionPrize.setTextureRect(458, 212, 84, 30, false);
		
		UnlockQuestionItem.setTextureRect(1+(148*(WantToUnlockThisLevel-2)), 623, 147, 35, false);
		
		CCIntervalAction MoveAction2=CCMoveTo.action(0.13f,CGPoint.ccp(448,412));
		CCIntervalAction MoveAction3=CCMoveTo.action(0.13f,CGPoint.ccp(480,457));

		UnlockQuestionPrize.runAction(MoveAction2);
		UnlockQuestionItem.runAction(MoveAction3);
	}
	
	/**
	 * Slides the dialog from its parking spot to y 411 in 0.13 s; the caller has already set the
	 * matching NotEnough field.
	 */
	void ShowNotEnoughCoin() {
		CCIntervalAction MoveAction = CCMoveTo.action(0.13f, CGPoint.ccp(480,411));
		NotEnoughCoinDlg.runAction(MoveAction);
	}
	
	/**
	 * Character version: the prize frame is at x 369, and captions come from the row at y 587,
	 * column 1 + 148·(char - 2).
	 */
	void ShowUnlockCharQuestion() {
		CCIntervalAction MoveAction=CCMoveTo.action(0.13f,CGPoint.ccp(480,421));
		UnlockQuestionDlg.runAction(MoveAction);		
		
		UnlockQuestionPrize.setTextureRect(369, 212, 84, 30, false);
		
		UnlockQuestionItem.setTextureRect(1+(148*(WantToUnlockThisChar-2)), 587, 147, 35, false);
		
		CCIntervalAction MoveAction2=CCMoveTo.action(0.13f,CGPoint.ccp(448,412));
		CCIntervalAction MoveAction3=CCMoveTo.action(0.13f,CGPoint.ccp(480,457));

		UnlockQuestionPrize.runAction(MoveAction2);
		UnlockQuestionItem.runAction(MoveAction3);
	}
	
	/**
	 * Clears both NotEnough fields, ending the modal state at once even while the dialog is still
	 * sliding out.
	 */
	void HideNotEnoughCoinDlg() {
		CCIntervalAction MoveAction=CCMoveTo.action(0.13f,CGPoint.ccp(480,840));
		NotEnoughCoinDlg.runAction(MoveAction);
		NotEnoughCoinToUnlockThisChar = 0;
		NotEnoughCoinToUnlockThisLevel = 0;		
	}
	
	/**
	 * Moves the dialog and its two overlays back above the screen and clears both unlock fields;
	 * every path through the question dialog ends here.
	 */
	void HideQuestionDlg() {
		CCIntervalAction MoveAction=CCMoveTo.action(0.13f,CGPoint.ccp(480,840));
		UnlockQuestionDlg.runAction(MoveAction);
		
		CCIntervalAction MoveAction2=CCMoveTo.action(0.13f,CGPoint.ccp(444,834));
		CCIntervalAction MoveAction3=CCMoveTo.action(0.13f,CGPoint.ccp(480,855));

		UnlockQuestionPrize.runAction(MoveAction2);
		UnlockQuestionItem.runAction(MoveAction3);	
		WantToUnlockThisChar = 0;
		WantToUnlockThisLevel = 0;
	}
	
	 /**
	  * Returning true claims the touch sequence; all decisions are made on release.
	  */
	 @Override
     public boolean ccTouchesBegan(MotionEvent event) {
             return true;
     }

     @Override
     public boolean ccTouchesMoved(MotionEvent event) {
             return true;
     }

     /**
      * Works in two modes. If any dialog field is set, the release answers the dialog: a tap in
      * the confirm area unlocks, a tap in the not-enough area opens the store, and any other tap
      * only closes it. Otherwise the release goes to the bottom buttons or to a tile.
      */
     @Override
     public boolean ccTouchesEnded(MotionEvent event) {
    	 	
    	 	// Android reports y from the top; convertToGL flips it so that y grows upward like the
    	 	// sprite positions above.
    	 	CGPoint point = CGPoint.ccp(event.getX(), event.getY());
		    //点击屏幕的地方
		 	point = CCDirector.sharedDirector().convertToGL(point);
		 
		 	//Level picker coordinates
		 	int xposbegin = 104;
		 	int xposend = 104+729;
		 	
		 	
		 	int yposLevelbegin = 560;
		 	int yposCharbegin = yposLevelbegin-208;
		 	int yposend = 150;
		 	
		 	// Only one of these can be nonzero, because tile clicks that set them are processed
		 	// only when all four are 0.
		 	if (NotEnoughCoinToUnlockThisLevel>0 ||WantToUnlockThisLevel>0 || WantToUnlockThisChar>0 ||NotEnoughCoinToUnlockThisChar>0) {
		 		if (WantToUnlockThisLevel>0) {
		 			// Confirm area; a tap outside it still reaches HideQuestionDlg below and acts
		 			// as cancel.
		 			if ((point.x > 222 && point.x < 480) && (point.y > 255 && point.y < 421)){
		 				if (WantToUnlockThisLevel==2) {
		 					GameManager.sharedDirector().Level2Locked = false;		 					
		 				} 
		 				if (WantToUnlockThisLevel==3) {
		 					GameManager.sharedDirector().Level3Locked = false;		 					
		 				}
		 				if (WantToUnlockThisLevel==4) {
		 					GameManager.sharedDirector().Level4Locked = false;		 					
		 				}
		 				if (WantToUnlockThisLevel==5) {
		 					GameManager.sharedDirector().Level5Locked = false;		 					
		 				}
		 				if (WantToUnlockThisLevel==6) {
		 					GameManager.sharedDirector().Level6Locked = false;		 					
		 				}
		 				
		 				// Selects the newly unlocked level; it must read WantToUnlockThisLevel
		 				// before the next line clears it.
		 				ChoosenLevelIndex = WantToUnlockThisLevel-1;
		 				
		 				WantToUnlockThisLevel = 0;
		 				
		 				//Coins Available
				 		int sc = GameManager.sharedDirector().GetSpendCoins();
				 		int bc = GameManager.sharedDirector().GetBoughedCoins();
				 		long myCoin = GameManager.sharedDirector().EarnedCoins+bc-sc;
						String coinsText = String.format("%05d", myCoin);
				 		AvailableCoinsLabel.setString(coinsText);
		 				
		 				// Badges and highlight are redrawn from the new flag and index before the
		 				// flags are saved.
		 				SetLocks();
		 				SetSelections();
		 				GameManager.sharedDirector().SaveUserDefaults();
		 			} 
		 			HideQuestionDlg();
		 		} 
		 		if (NotEnoughCoinToUnlockThisLevel>0) {
		 			// A tap in this area leaves for the store scene with EChoosePlaneScene; any
		 			// other tap just dismisses the dialog.
		 			if ((point.x > 186 && point.x < 504) && (point.y > 254 && point.y < 434)){
		 				HideNotEnoughCoinDlg();
		 				CCScene scene = InAppStoreScene.scene(ENextSceneType.EChoosePlaneScene);
						CCDirector.sharedDirector().replaceScene(scene);
						// Stops more touches reaching this layer during the transition, so a
						// second tap cannot start another scene change.
						this.setIsTouchEnabled(false);
		 			} else {
		 				HideNotEnoughCoinDlg();
		 			}		 			
		 		}
		 		// The character confirm uses the same area and flow as the level one.
		 		if (WantToUnlockThisChar>0) {
		 			if ((point.x > 222 && point.x < 480) && (point.y > 255 && point.y < 421)){
		 				if (WantToUnlockThisChar==2) {
		 					GameManager.sharedDirector().Char2Locked = false;		 					
		 				} 
		 				if (WantToUnlockThisChar==3) {
		 					GameManager.sharedDirector().Char3Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==4) {
		 					GameManager.sharedDirector().Char4Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==5) {
		 					GameManager.sharedDirector().Char5Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==6) {
		 					GameManager.sharedDirector().Char6Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==7) {
		 					GameManager.sharedDirector().Char7Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==8) {
		 					GameManager.sharedDirector().Char8Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==9) {
		 					GameManager.sharedDirector().Char9Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==10) {
		 					GameManager.sharedDirector().Char10Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==11) {
		 					GameManager.sharedDirector().Char11Locked = false;		 					
		 				}
		 				if (WantToUnlockThisChar==12) {
		 					GameManager.sharedDirector().Char12Locked = false;		 					
		 				}
		 				
		 				// The index is set while WantToUnlockThisChar still holds the number; the
		 				// field is cleared only after SetSelections.
		 				ChoosenCharIndex = WantToUnlockThisChar-1;
		 				
		 				//Coins Available
				 		int sc = GameManager.sharedDirector().GetSpendCoins();
				 		int bc = GameManager.sharedDirector().GetBoughedCoins();
				 		long myCoin = GameManager.sharedDirector().EarnedCoins+bc-sc;
						String coinsText = String.format("%05d", myCoin);
						
				 		AvailableCoinsLabel.setString(coinsText);
		 				
		 				SetLocks();
		 				SetSelections();
		 				WantToUnlockThisChar = 0;
			 			GameManager.sharedDirector().SaveUserDefaults();
		 			} 
		 			HideQuestionDlg();
		 		} 
		 		if (NotEnoughCoinToUnlockThisChar>0) {
		 			if ((point.x > 186 && point.x < 504) && (point.y > 254 && point.y < 434)){
		 				HideNotEnoughCoinDlg();
		 				CCScene scene = InAppStoreScene.scene(ENextSceneType.EChoosePlaneScene);
						CCDirector.sharedDirector().replaceScene(scene);
						this.setIsTouchEnabled(false);
		 			} else {
		 				HideNotEnoughCoinDlg();
		 			}		 			
		 		}		 		
		 		
		 	} else {
		 		//Normal Stuff
		 		if ((point.y < 120) && ((point.x < 300))) {
			    	 //Back
			    	 SoundManager.sharedDirector().PlayMenuClick();
			    	 // Back returns to MenuScene without writing the chosen level or plane to
			    	 // GameManager.
			    	 CCScene  scene = MenuScene.scene();
		    		 CCDirector.sharedDirector().replaceScene(scene);	
		    		 this.setIsTouchEnabled(false);	
			     } else if ((point.y < 120) && ((point.x > 660))) {
			    	 //Go
			    	 SoundManager.sharedDirector().PlayMenuClick();
			    	
			    	 // Level and plane are assigned after InitNewGame, so whatever that call sets,
			    	 // the player's choice is what remains; the zero-based indices are converted
			    	 // back, so index 2 becomes Level 3.
			    	 GameManager.sharedDirector().InitNewGame();
			    	 GameManager.sharedDirector().Level = ChoosenLevelIndex+1;
			    	 GameManager.sharedDirector().PlaneType = EPlaneType.fromValue(ChoosenCharIndex);	
			    	 GameManager.sharedDirector().CurrentTutorial = 0;
			    	 
			    	 CCScene  scene = GameScene.scene();
			    	 // The game layer is looked up by tag 9954 and initialised before the scene is
			    	 // shown, which relies on GameScene.scene() adding it under that tag.
			    	 GameScene GSLayer = (GameScene) scene.getChild(9954);
			    	 GSLayer.InitGameScene();
			    	 
		    		 CCDirector.sharedDirector().replaceScene(scene);	
		    		 this.setIsTouchEnabled(false);	
			     } else if ((point.y < 120)) {
			    	 //Store
			    	 SoundManager.sharedDirector().PlayMenuClick();
			    	
			    	 // Store opens with EChoosePlaneScene, the same argument the not-enough dialog
			    	 // passes.
			    	 CCScene  scene = InAppStoreScene.scene(ENextSceneType.EChoosePlaneScene);
			    	 CCDirector.sharedDirector().replaceScene(scene);
			    	 this.setIsTouchEnabled(false);	
			     } else if ((point.x > xposbegin && point.x < xposend && point.y<yposLevelbegin &&  point.y>yposend)){
				    	if (point.y < yposLevelbegin && point.y >= yposCharbegin) {
				    		// Column = (x - 104) / 181 truncated, then shifted by the window start
				    		// and made one-based; x 400 gives 296 / 181 = 1, so tile 2. Near the
				    		// right edge, x 832 gives 4 and so number 5, which both handlers
				    		// ignore with three active items.
				    		int IndexClick = (int) ((point.x-xposbegin)/ 181);
					    	IndexClick = IndexClick + LeftVisibleLevelIndex +1;				    	
					    	HandleLevelClick(IndexClick);			
				    	} else { 
				    		int IndexClick = (int) ((point.x-xposbegin)/ 181);
					    	IndexClick = IndexClick + LeftVisibleCharIndex +1;				    	
					    	HandleCharClick(IndexClick);	
				    	}
				    	// Refreshes the highlights after every tile tap; if a dialog opened
				    	// instead, the chosen indices are unchanged and the highlights stay put.
				    	SetSelections();
			     }
		 	}					 	
			 	
		    // Always true: the event is consumed in every branch.
		    return true;
		  
     }

}
