/*
 * Builds the main menu layer: a background, two sound toggle sprites and four button sprites from
 * one sprite sheet, with the buttons sliding left into place when the layer is created. When the
 * first slide ends, MenuPijlenMoveDone adds caption sprites on top, finding the sheet again by its
 * tag 1. Touches are converted to GL coordinates and sorted into bands that switch scenes, call
 * the activity's ShowPlayHaven placements, or flip the sound flags kept in GameManager and
 * mirrored into SoundManager. A Tapjoy point query started from the top band reports back through
 * getUpdatePoints.
 */
package nl.selriro.animalflight;

import android.view.MotionEvent;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import nl.selriro.animalflight.EMenuItem.ENextSceneType;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class MenuScene extends CCLayer implements TapjoyNotifier
{
   /**
    * Wraps a new menu layer in a fresh scene, since the director's replaceScene takes scenes.
    */
   public static CCScene scene()
   {
	 CCScene scene = CCScene.node();
	 CCLayer layer = new MenuScene();
	 // add layer as a child to scene
	 scene.addChild(layer);
	 // return the scene
	 return scene;
   }

   int SoundFXx;
   int SoundMusicx;
   int OpenFeintx;
   int Soundy;
   boolean Animating;
   boolean previousFX;
   boolean previousMusic;
   CCSprite SoundFXSprite;
   CCSprite SoundMusicSprite;
   boolean previousGameFeedVisible;
   
   protected MenuScene()
   {
	  // 1400, y-pos = 550, 430 310 190
	  CCSprite background = CCSprite.sprite("Splash.png");
	  background.setPosition(CGPoint.ccp(480,320));
	  background.setRotation(-90.0f);
	  this.addChild(background);

	  CCSprite BkGroundLoading = CCSprite.sprite("loadingback.png");
	  BkGroundLoading.setPosition(CGPoint.ccp(857,29));
	  this.addChild(BkGroundLoading);		  		 
	  
	  SoundFXx = 100;  
	  SoundMusicx = 250;
	  OpenFeintx = 190;
	  Soundy = 70;
	  
      setIsTouchEnabled(true);
	  Animating = false;
	  // Snapshots taken at creation; the touch handler reads and flips the live GameManager flags
	  // instead.
	  previousFX = GameManager.sharedDirector().FXSound;
	  previousMusic = GameManager.sharedDirector().BackGroundMusicSound;
	  
	  // add spritesheet for buttons
      CCSpriteSheet ButtonMgr = CCSpriteSheet.spriteSheet("menu.png", 30);
      // Tag 1 is how MenuPijlenMoveDone and onEnter find this sheet again through getChild(1).
      addChild(ButtonMgr, 5, 1);
	  
	  // Sound FX
	  SoundFXSprite = CCSprite.sprite(ButtonMgr, CGRect.make(548, 210, 88, 88));
	  SoundFXSprite.setPosition(CGPoint.ccp(SoundFXx, Soundy));
		  
 	  // Sound Music
	  SoundMusicSprite = CCSprite.sprite(ButtonMgr, CGRect.make(646, 210, 88, 88));
	  SoundMusicSprite.setPosition(CGPoint.ccp(SoundMusicx, Soundy));
		  	      
	  SoundFXSprite.setScale(1.3f);
	  SoundMusicSprite.setScale(1.3f);
	  SoundMusicSprite.setOpacity(250);
	  
      ButtonMgr.addChild(SoundFXSprite, 11);
      ButtonMgr.addChild(SoundMusicSprite, 11);

	  // Set images of Music/Sound on Off. 	  
	  if(GameManager.sharedDirector().BackGroundMusicSound)
		  SoundMusicSprite.setTextureRect(646, 210, 88, 88, false);
	  else 
		  SoundMusicSprite.setTextureRect(827, 210, 88, 88, false);

	  if(GameManager.sharedDirector().FXSound)
		  SoundFXSprite.setTextureRect(548, 210, 88, 88, false);
	  else
		  SoundFXSprite.setTextureRect(737, 210, 88, 88, false);
	  
	  // Buttons start at x=1400 and step down by 120, giving rows at y 550, 430, 310 and 190.
	  int starty = 550;
	  int startx = 1400;
	  int stepsize = 120;
	  
	  CCSprite Button1;
	  CCSprite Button2;
	  CCSprite Button4;
	  CCSprite Button5;
	  
	   {
		   Button1 = CCSprite.sprite(ButtonMgr, CGRect.make(498, 0, 480, 95));
		   Button1.setPosition(CGPoint.ccp(startx, starty));
		   ButtonMgr.addChild(Button1, 10);

		   starty -= stepsize;
	   }
	   {
		   Button2 = CCSprite.sprite(ButtonMgr, CGRect.make(498, 0, 480, 95));
		   Button2.setPosition(CGPoint.ccp(startx, starty));
		   ButtonMgr.addChild(Button2, 10);

		   starty -= stepsize;
	   }
	   {
		   Button4 = CCSprite.sprite(ButtonMgr, CGRect.make(498, 0, 480, 95));
		   Button4.setPosition(CGPoint.ccp(startx, starty));
		   ButtonMgr.addChild(Button4, 10);

		   starty -= stepsize;
	   }
	   {
		   Button5 = CCSprite.sprite(ButtonMgr, CGRect.make(498, 0, 480, 95));
		   Button5.setPosition(CGPoint.ccp(startx, starty));
		   ButtonMgr.addChild(Button5, 10);
	   }
	   
	   {
		   GameManager.sharedDirector().Sync_OpenFeint_Achievements();
	   }

	   // Returning from a game: show the PlayHaven placement once
	   if(GameManager.sharedDirector().AfterPlayingReturningToMenu)
	   {
		   ((activity)CCDirector.sharedDirector().getActivity()).ShowPlayHaven(4);
		   GameManager.sharedDirector().AfterPlayingReturningToMenu = false;
	   }

	  starty = 550;
	  startx = 760;
	  stepsize = 120;
	  // Targets reuse the 120 step, so each button keeps its row and only slides from x=1400 to
	  // x=760.
	  float moveDur = 0.2f;

      CCIntervalAction MoveAction11 = CCMoveTo.action(moveDur, CGPoint.ccp(startx, starty));

	  starty -= stepsize;
      CCIntervalAction MoveAction12 = CCMoveTo.action(moveDur, CGPoint.ccp(startx, starty));

	  starty -= stepsize;
      CCIntervalAction MoveAction13 = CCMoveTo.action(moveDur, CGPoint.ccp(startx, starty));

	  starty -= stepsize;
      CCIntervalAction MoveAction14 = CCMoveTo.action(moveDur, CGPoint.ccp(startx, starty));

	  starty -= stepsize;
	  
      // Only Button1 carries the callback; all four moves last 0.2 seconds. CCCallFunc finds
      // MenuPijlenMoveDone by its name string, so renaming that method breaks the callback without
      // a compile error.
      Button1.runAction( CCSequence.actions(
    		  MoveAction11, 
              CCCallFunc.action(this, "MenuPijlenMoveDone")));

      Button2.runAction(MoveAction12);
      Button4.runAction(MoveAction13);
      Button5.runAction(MoveAction14);
   }

   /**
    * Captions use z 12 so they draw above the z 10 buttons, on rows 550, 430, 310 and 190, with
    * the last three raised by 2.
    */
   public void MenuPijlenMoveDone()
   {
	  int starty = 550;
	  int stepsize = 120;

	  GameManager.sharedDirector().isHowToPlayShown();

	  // Without a child tagged 1, getChild finds nothing and the addChild calls below fail.
	  CCSpriteSheet ButtonMgr = (CCSpriteSheet) getChild(1);

	  {
		  CCSprite Button1Txt = CCSprite.sprite(ButtonMgr, CGRect.make(0, 166, 144, 40));
		  Button1Txt.setPosition(CGPoint.ccp(744, starty));
		  ButtonMgr.addChild(Button1Txt, 12);
		  starty -= stepsize;
	  }
	  
	  {
		  CCSprite Button11Txt = CCSprite.sprite(ButtonMgr, CGRect.make(173, 166, 178, 40));
		  Button11Txt.setPosition(CGPoint.ccp(745,starty+2));
		  ButtonMgr.addChild(Button11Txt, 12);
		  starty -= stepsize;
	  }

	  {
		  CCSprite Button2Txt = CCSprite.sprite(ButtonMgr, CGRect.make(363, 166, 344, 40));
		  Button2Txt.setPosition(CGPoint.ccp(745,starty+2));
		  ButtonMgr.addChild(Button2Txt, 12);
		  starty -= stepsize;
	  }
	  
	  {
		  CCSprite Button4Txt = CCSprite.sprite(ButtonMgr, CGRect.make(0, 224, 366, 40));
		  Button4Txt.setPosition(CGPoint.ccp(745,starty+2));
		  ButtonMgr.addChild(Button4Txt, 12);
		  starty -= stepsize;
	  }
   }
   
   /**
    * The base onEnter must still run, as it starts the node's actions and touch handling.
    */
   @Override
   public void onEnter()
   {
	   {
		   CCNode SpriteSheet = this.getChild(1);
		   // Both lookups are null-checked, so a missing sheet or sprite only skips the flip.
		   if(SpriteSheet !=null)
		   {
			   CCSprite PrevBut = (CCSprite)SpriteSheet.getChild(876);
			   if(PrevBut !=null)
				   PrevBut.setFlipX(true);
		   }
	   }	   
	   ((activity)CCDirector.sharedDirector().getActivity()).ShowAd(true);
	   
	   super.onEnter();   
   }

   @Override
   public boolean ccTouchesEnded(MotionEvent event)
   {
      CGPoint tchPoint = CGPoint.ccp(event.getX(), event.getY());	  
	  // MotionEvent y grows downward; GL y grows upward, matching the sprite positions.
	  tchPoint = CCDirector.sharedDirector().convertToGL(tchPoint);
	  				   	  
	  // 1400, y-pos = 550, 430 310 190
       if((tchPoint.x > 300) && (tchPoint.y > 490))
       {
    	   ((activity)CCDirector.sharedDirector().getActivity()).ShowAd(false);
    	   // Touches right of x=300 are matched by y alone, top band first, with thresholds 490,
    	   // 370, 250 and 130 lying 60 below each button row: a touch at y=400 fails y>490 and
    	   // takes the high scores branch. Both scene-switching bands disable touches afterwards.
    	   SoundManager.sharedDirector().PlayMenuClick();
    	   // The balance arrives later through getUpdatePoints on this layer.
    	   TapjoyConnect.getTapjoyConnectInstance(CCDirector.sharedDirector().getActivity()).getTapPoints(this);
    	   
          CCScene scene = ChooseLevelPlayerScrollScene.scene();
          
	       CCDirector.sharedDirector().replaceScene(scene);
		   this.setIsTouchEnabled(false);	   
       }
       else if((tchPoint.x > 300) && (tchPoint.y > 370))
       {
    	   ((activity)CCDirector.sharedDirector().getActivity()).ShowAd(true);
    	   SoundManager.sharedDirector().PlayMenuClick();
		   CCScene scene = HighScoresScene.scene(ENextSceneType.EDefault);
		   CCDirector.sharedDirector().replaceScene(scene);
		   this.setIsTouchEnabled(false);	   
       }
       else if((tchPoint.x > 300) && (tchPoint.y > 250))
       {
    	   ((activity)CCDirector.sharedDirector().getActivity()).ShowAd(false);
    	   ((activity)CCDirector.sharedDirector().getActivity()).ShowPlayHaven(1);
       }
       else if((tchPoint.x > 300) && (tchPoint.y > 130))
       {
    	   ((activity)CCDirector.sharedDirector().getActivity()).ShowAd(false);
    	   ((activity)CCDirector.sharedDirector().getActivity()).ShowPlayHaven(0);
       }
       else if(tchPoint.x > SoundFXx-30 && tchPoint.x < SoundFXx+30 && tchPoint.y < Soundy+40)
       {      
    	  // Effects toggle: x from 70 to 130 and y below 110. The click plays before the flip, so
    	  // switching effects off clicks and switching them on stays silent. SoundManager gets the
    	  // inverse flag, so true means effects play.
    	  SoundManager.sharedDirector().PlayMenuClick();

    	  GameManager.sharedDirector().FXSound = !GameManager.sharedDirector().FXSound;
    	  SoundManager.sharedDirector().SetFXMute(!GameManager.sharedDirector().FXSound);
		  if(GameManager.sharedDirector().FXSound)
		  {
			  SoundFXSprite.setTextureRect(548, 210, 88, 88, false);
		  }
		  else
			  SoundFXSprite.setTextureRect(737, 210, 88, 88, false);

    	   // when was touched on the soundon/off image
       }
       else if(tchPoint.x > SoundMusicx-60 && tchPoint.x < SoundMusicx+60 && tchPoint.y < Soundy+60)
       {      
    	  // Music toggle: x from 190 to 310 and y below 130. SetMusicMute must come before
    	  // PlayBackGroundMusic, which plays only while MusicMute is false.
    	  SoundManager.sharedDirector().PlayMenuClick();
    	  
    	  // toggle the music on/off value
    	  GameManager.sharedDirector().BackGroundMusicSound = !GameManager.sharedDirector().BackGroundMusicSound;
    	  SoundManager.sharedDirector().SetMusicMute(!GameManager.sharedDirector().BackGroundMusicSound);
		  if(GameManager.sharedDirector().BackGroundMusicSound)
		  {
			  SoundMusicSprite.setTextureRect(646, 210, 88, 88, false);
			  SoundManager.sharedDirector().PlayBackGroundMusic();
		  }
		  else 
		  {
			  SoundMusicSprite.setTextureRect(827, 210, 88, 88, false);
			  SoundManager.sharedDirector().StopMusic();
		  }
       } // when was touched on the soundon/off image
       
         // Every touch is reported as handled, matched or not.
         return true;
   }

   // TapJoyNotifier
   @Override
   public void getUpdatePoints(String currencyName, int pointTotal)
   {
	   // Writes the Tapjoy total into GameManager only when it differs from the stored value.
	   if(pointTotal != GameManager.sharedDirector().TapJoyXP)
	   {
		   GameManager.sharedDirector().TapJoyXP = pointTotal;
	   }
   }
   /**
    * A failed query leaves TapJoyXP at its last value.
    */
   @Override
   public void getUpdatePointsFailed(String error)
   {
   }
   
}
