/*
 * Builds a read-only statistics screen as a single cocos2d layer wrapped in its own scene. The
 * constructor lays out a background, a translucent dimming layer and button and panel sprites cut
 * from one sprite sheet. It then places two right-aligned columns of digit labels and fills them
 * once from the shared GameManager: four rounded level scores, total meters, games, playing time
 * and coin totals. Values are read only at construction, so a new scene must be built to show
 * updated figures. Touch is enabled last, and any finished touch returns to the menu scene.
 */
package nl.selriro.animalflight;

import android.view.MotionEvent;

import nl.selriro.animalflight.EMenuItem.ENextSceneType;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class HighScoresScene extends CCLayer {
	
	/**
	 * Each call builds a fresh layer, so the labels reflect GameManager values at that moment.
	 */
	public static CCScene scene(ENextSceneType NextScene) {
		CCScene scene = CCScene.node();
		CCLayer layer = new HighScoresScene();
		scene.addChild(layer);
		return scene;
	}

	protected HighScoresScene()
	{
		// Placed at the centre of a 960x640 layout and rotated a quarter turn to fit the landscape
		// screen.
		CCSprite background = CCSprite.sprite("Splash.png"); 
		background.setPosition(480.0f, 320.0f);
		background.setRotation(-90);
		
		addChild(background, 0);
		
		CCSprite BkGroundLoading = CCSprite.sprite("loadingback.png"); 
		BkGroundLoading.setPosition(857.0f,29.0f);
		addChild(BkGroundLoading, 0);	
		
		
		// Black at alpha 167 of 255 covers the whole 960x640 area at z 2, dimming the z 0
		// background beneath the z 5 sheet.
		CCColorLayer TransParant1 = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 167), 960.0f, 640.0f);
		TransParant1.setPosition(0, 0);
		addChild(TransParant1,2);
		
		// The sheet batches every following button, text and panel sprite; each CGRect picks a
		// sub-image of menu.png by x, y, width and height.
		CCSpriteSheet ButtonMgr = CCSpriteSheet.spriteSheet("menu.png",30);	
		
		addChild(ButtonMgr,5,1);
		CCSprite Button1 = CCSprite.sprite(ButtonMgr, CGRect.make(0,262,474,90) );
		Button1.setPosition(480.0f,570.0f);				
		ButtonMgr.addChild(Button1,2);
		Button1.setScaleX(1.0f);
		
		CCSprite Button11Txt = CCSprite.sprite(ButtonMgr, CGRect.make(173,166,178,40) );
		Button11Txt.setPosition(480.0f,570.0f);				
		ButtonMgr.addChild(Button11Txt,3);
	
		// setScale sets both axes to 0.6, then setScaleY overrides only y, leaving x at 0.6 and y
		// at 0.9.
		CCSprite BackButton = CCSprite.sprite(ButtonMgr, CGRect.make(498.0f, 00.0f, 475.0f, 98.0f) );
		BackButton.setPosition(170.0f,50.0f);
					
		BackButton.setScale(0.6f);
		BackButton.setScaleY(0.9f);
		ButtonMgr.addChild(BackButton,2);

		CCSprite BackTxt = CCSprite.sprite(ButtonMgr, CGRect.make(720, 165, 154, 40) );
		
		BackTxt.setPosition(170.0f,50.0f);
		ButtonMgr.addChild(BackTxt,2);
		
		CCSprite Button11 = CCSprite.sprite(ButtonMgr, CGRect.make(4, 704, 181, 23) );
		Button11.setPosition(150.0f,460.0f);
		ButtonMgr.addChild(Button11,2);
		Button11.setScaleX(1.0f);
		
		CCSprite Button12 = CCSprite.sprite(ButtonMgr, CGRect.make(190, 704, 92, 23) );
		Button12.setPosition(470.0f,460.0f);
		ButtonMgr.addChild(Button12,2);
		Button12.setScaleX(1.0f);
		
		
		CCSprite StatsBack = CCSprite.sprite(ButtonMgr, CGRect.make(1, 826, 855, 198) );
		StatsBack.setPosition(480.0f,328.0f);
		ButtonMgr.addChild(StatsBack,2);
		
		
		// Rows step down 29 units from y = 640 - 227 = 413, so the left column sits at 413, 384,
		// 355 and 326 with x = 350.
		float yoffset = 29.0f;
		float yStart = 640.0f - 227.0f;
		float xstart = 350.0f;
		// The atlas uses 30x34 glyphs mapped from the character '0', so the text must contain only
		// characters covered by scorepercentage2.png.
		CCLabelAtlas Level1ScoreLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		Level1ScoreLabel.setString("0000000");
		Level1ScoreLabel.setPosition(xstart, yStart);
		addChild(Level1ScoreLabel,2001);	
		
	
		yStart = yStart - yoffset;
		
		CCLabelAtlas Level2ScoreLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		Level2ScoreLabel.setString("0000000");
		Level2ScoreLabel.setPosition(xstart, yStart);
		addChild(Level2ScoreLabel,2001);
		
		yStart = yStart - yoffset;
		CCLabelAtlas Level3ScoreLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		Level3ScoreLabel.setString("0000000");
		Level3ScoreLabel.setPosition(xstart, yStart);
		addChild(Level3ScoreLabel,2001);
		
		yStart = yStart - yoffset;
		CCLabelAtlas Level4ScoreLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		Level4ScoreLabel.setString("0000000");
		Level4ScoreLabel.setPosition(xstart, yStart);
		addChild(Level4ScoreLabel,2001);
		
		
		yStart = yStart - yoffset;
		
		// The right column restarts at the top row with x = 840: 413, 384, 355, 326, 297, 268 and
		// 239 for its seven labels.
		yStart = 640.0f - 227.0f;
		xstart = 840.0f;
		
		CCLabelAtlas TotalRunLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		TotalRunLabel.setString("0000000");
		TotalRunLabel.setPosition(xstart, yStart);
		addChild(TotalRunLabel,2001);	
		
	
		yStart = yStart - yoffset;
		
		CCLabelAtlas NrGamesScoreLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		NrGamesScoreLabel.setString("0000000");
		NrGamesScoreLabel.setPosition(xstart, yStart);
		addChild(NrGamesScoreLabel,2001);
		yStart = yStart - yoffset;
		CCLabelAtlas NrPlayingTimeScoreLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		NrPlayingTimeScoreLabel.setString("0000000");
		NrPlayingTimeScoreLabel.setPosition(xstart, yStart);
		addChild(NrPlayingTimeScoreLabel,2001);
		
		yStart = yStart - yoffset;
		CCLabelAtlas EarnedCoinsLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		EarnedCoinsLabel.setString("0000000");
		EarnedCoinsLabel.setPosition(xstart, yStart);
		addChild(EarnedCoinsLabel,2001);
		
		yStart = yStart - yoffset;
		CCLabelAtlas BoughedCoinsLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		BoughedCoinsLabel.setString("0000000");
		BoughedCoinsLabel.setPosition(xstart, yStart);
		addChild(BoughedCoinsLabel,2001);
	
		yStart = yStart - yoffset;
		CCLabelAtlas SpendCoinsLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		SpendCoinsLabel.setString("0000000");
		SpendCoinsLabel.setPosition(xstart, yStart);
		addChild(SpendCoinsLabel,2001);
		
		yStart = yStart - yoffset;
		CCLabelAtlas AvailableCoinsLabel = CCLabelAtlas.label("0000000","scorepercentage2.png",30,34,'0');
		AvailableCoinsLabel.setString("0000000");
		AvailableCoinsLabel.setPosition(xstart, yStart);
		addChild(AvailableCoinsLabel,2001);
		
		yStart = yStart - yoffset;
		
		// All eleven labels shrink to 0.54 of the 30x34 glyph size so the columns fit inside the
		// stats panel.
		TotalRunLabel.setScale(0.54f);Level1ScoreLabel.setScale(0.54f);Level2ScoreLabel.setScale(0.54f);Level3ScoreLabel.setScale(0.54f);Level4ScoreLabel.setScale(0.54f);
		NrGamesScoreLabel.setScale(0.54f);NrPlayingTimeScoreLabel.setScale(0.54f);
		BoughedCoinsLabel.setScale(0.54f);EarnedCoinsLabel.setScale(0.54f);SpendCoinsLabel.setScale(0.54f);AvailableCoinsLabel.setScale(0.54f);
		
		
		// Each level score is divided by ten and rounded half up: 1234 gives floor(123.4 + 0.5) =
		// 123, and 1235 gives floor(124.0) = 124.
		int tmp1 = (int) Math.floor((GameManager.sharedDirector().ScoreLevel1 / 10.0) + 0.5);
		int tmp2 = (int) Math.floor((GameManager.sharedDirector().ScoreLevel2 / 10.0) + 0.5);
		int tmp3 = (int) Math.floor((GameManager.sharedDirector().ScoreLevel3 / 10.0) + 0.5);
		int tmp4 = (int) Math.floor((GameManager.sharedDirector().ScoreLevel4 / 10.0) + 0.5);
		
		//Totaal Meters
		TotalRunLabel.setString( String.format("%01d",  GameManager.sharedDirector().TotalMetersRun) );
		
		// "%01d" sets a minimum width of one, so numbers print in full with no zero padding.
		Level1ScoreLabel.setString( String.format("%01d", tmp1) );
		Level2ScoreLabel.setString( String.format("%01d", tmp2) );
		Level3ScoreLabel.setString( String.format("%01d", tmp3) );
		Level4ScoreLabel.setString( String.format("%01d", tmp4) );
		
		NrGamesScoreLabel.setString( String.format("%01d", GameManager.sharedDirector().TotalNrGames) );
		NrPlayingTimeScoreLabel.setString( String.format("%01d", GameManager.sharedDirector().TotalPlayingTime) );
	
		EarnedCoinsLabel.setString(String.format("%01d", GameManager.sharedDirector().EarnedCoins));		
			
		BoughedCoinsLabel.setString(String.format("%01d", GameManager.sharedDirector().GetBoughedCoins()));
		
		
		SpendCoinsLabel.setString(String.format("%01d", GameManager.sharedDirector().GetSpendCoins()));
		
		// Available coins are derived as earned + bought - spent and cast to int; for example 500
		// + 3000 - 1200 gives 2300. tmp1 is reused here after its level-score value has already
		// been written.
		tmp1 = (int) (GameManager.sharedDirector().EarnedCoins + GameManager.sharedDirector().GetBoughedCoins() - GameManager.sharedDirector().GetSpendCoins());
		
		AvailableCoinsLabel.setString(String.format("%01d", tmp1));
		
		
		// Anchor (1, 0.5) pins each label's right edge at its x, so digits right-align at 350 or
		// 840 whatever their count, centred on the row's y.
		TotalRunLabel.setAnchorPoint(1.0f, 0.5f);
		Level1ScoreLabel.setAnchorPoint(1.0f, 0.5f);Level2ScoreLabel.setAnchorPoint(1.0f, 0.5f);Level3ScoreLabel.setAnchorPoint(1.0f, 0.5f);Level4ScoreLabel.setAnchorPoint(1.0f, 0.5f);
		NrGamesScoreLabel.setAnchorPoint(1.0f, 0.5f);NrPlayingTimeScoreLabel.setAnchorPoint(1.0f, 0.5f);
		BoughedCoinsLabel.setAnchorPoint(1.0f, 0.5f);EarnedCoinsLabel.setAnchorPoint(1.0f, 0.5f);SpendCoinsLabel.setAnchorPoint(1.0f, 0.5f);AvailableCoinsLabel.setAnchorPoint(1.0f, 0.5f);
		
		
		// Touch is turned on only after the whole layout is built.
		setIsTouchEnabled(true);
	}
	
	
	@Override
	public boolean ccTouchesEnded(MotionEvent e) {
		SoundManager.sharedDirector().PlayMenuClick();
		CCScene scene = MenuScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		// Switched off after the scene swap so later touch-ends on this layer are not handled
		// again.
		setIsTouchEnabled(false);
		return true;
	}
}
