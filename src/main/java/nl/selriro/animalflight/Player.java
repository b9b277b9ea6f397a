/*
 * Drives the player character of a side-scrolling game: a cocos2d sprite that loads per-animal
 * animation frames and attachment sprites, then moves up and down under a per-tick speed formula
 * while sliding in from the left. InitPlayer must run first, because it creates the parachute,
 * jetpack, crash and jump sprites that most other methods touch without null checks, and it ends
 * by calling PlayerStarts to reset the run. Each tick PlayerVisit advances JumpTickCounter,
 * recomputes mSpeedY as CurrentAfgeleide times that count plus a per-animal base, moves the body
 * and every attachment together, and picks which sprite shows. The jump, bonus, landing and crash
 * methods only set the counter, slope, timers and visibility that PlayerVisit then acts on, and
 * the crash and fall paths end in PlayerDied, which sets the game-over flag on the shared
 * GameManager. Jump lengths and run statistics are written into fields of the GameManager's game
 * scene.
 */
package nl.selriro.animalflight;

import nl.selriro.animalflight.Bonus.Bonus;
import nl.selriro.animalflight.Bonus.EBonusType;
import nl.selriro.animalflight.EMenuItem.EAchievementColor;
import nl.selriro.animalflight.EMenuItem.EPlaneType;
import nl.selriro.animalflight.EMenuItem.ETempTextType;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * The body sprite plays the looping flight animation; every other pose (crash, jump, parachute,
 * jetpack) is a separate sprite kept at the same position and shown in its place.
 */
public class Player extends CCSprite {

	/**
	 * Uses the base-class factory name, so a call through this name yields a Player bound to the
	 * sheet's texture; it simply delegates to createPlayer.
	 */
	public static CCSprite sprite(CCSpriteSheet sheet, CGRect rect) {
		return createPlayer(sheet, rect);
	}

	/**
	 * Only binds the texture rect and the sheet renderer; animation, hit margins and attachment
	 * sprites stay unset until InitPlayer runs.
	 */
	public Player(CCSpriteSheet spritesheet, CGRect rect) {
		super();
		init(spritesheet.getTexture(), rect);
		useSpriteSheetRender(spritesheet);
	}
	
	public static Player createPlayer(CCSpriteSheet spritesheet, CGRect rect) {
		return new Player(spritesheet, rect);
	}

	/**
	 * Sets the animal type, builds its flight animation and attachment sprites from the game
	 * scene's top sprite sheet, then resets the run through PlayerStarts.
	 * GameManager.sharedDirector().GameScenePtr must already exist, since every frame and sprite
	 * is cut from its texture.
	 */
	public void InitPlayer(EPlaneType EPlane) {
		mPlaneType = EPlane;
		mSpeed = 1.3f;
		mSpeedX = 0;
		mSpeedY = 0;
		beginJump = false;
		lowJump = false;
		highJump = false;
		fallJump = false;
		JetPackTimer = -1;

		// Seconds per animation frame; the faster Pinguin setting gives a 7-frame loop of 0.21 s
		// instead of 0.35 s.
		float delayanim = 0.05f;
		if (mPlaneType == EPlaneType.EPinguin) {
			delayanim = 0.03f;
		}

		CCAnimation animation = CCAnimation.animation("PlaneAnimation", delayanim);

		// The three large animals use 7 frames of 117x105 at a 118-pixel stride, so frame i starts
		// at xstart + 118 * i; frame 6 for Pinguin is at x = 709, y = 392.
		if (mPlaneType == EPlaneType.EPinguin) {
			int xstart = 1;
			int ystart = 392;

			// Per-animal collision margins; the code shown here only assigns them, and each branch
			// sets all four so none keep a value from an earlier InitPlayer call.
			hitPixelsLeft = 22;
			hitPixelsRight = 33;
			hitPixelsUp = 21;
			hitPixelsDown = 25;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 118, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 236, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 354, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 472, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 590, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 708, ystart, 117f, 105f));

			// For the large animals both crash poses are cut from the same rect, so a side crash
			// and a top crash look alike.
			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 826, ystart, 117f, 105f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 826, ystart, 117f, 105f));

			// The up and middle jump poses come from shared rects used by all three large animals,
			// while the falling pose reuses a flight frame of that animal.
			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(316, 922, 80f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 708, ystart, 117f, 105f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(397, 922, 80f, 58f));

		} else if (mPlaneType == EPlaneType.ESabbi) {
			int xstart = 1;
			int ystart = 287;

			hitPixelsLeft = 23;
			hitPixelsRight = 33;
			hitPixelsUp = 17;
			hitPixelsDown = 29;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 118, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 236, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 354, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 472, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 590, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 708, ystart, 117f, 105f));

			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 826, ystart, 117f, 105f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 826, ystart, 117f, 105f));

			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(316, 922, 80f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 708, ystart, 117f, 105f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(397, 922, 80f, 58f));

		} else if (mPlaneType == EPlaneType.EZebra) {
			int xstart = 1;
			int ystart = 599;

			hitPixelsLeft = 35;
			hitPixelsRight = 38;
			hitPixelsUp = 12;
			hitPixelsDown = 28;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 118, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 236, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 354, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 472, ystart, 117f, 105f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 590, ystart, 117f, 105f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 708, ystart, 117f, 105f));

			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 826, ystart, 117f, 105f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 826, ystart, 117f, 105f));

			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(316, 922, 80f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 118, ystart, 117f, 105f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(397, 922, 80f, 58f));

		} else if (mPlaneType == EPlaneType.EPanda) {
			int xstart = 4;
			int ystart = 273;

			hitPixelsLeft = 23;
			hitPixelsRight = 33;
			hitPixelsUp = 17;
			hitPixelsDown = 29;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 85, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 170, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 255, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 340, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 425, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 510, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 595, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 680, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 765, ystart, 84f, 58f));

			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(198 + 4, 922, 48f, 58f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(247 + 4, 922, 59f, 58f));

			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart, 922, 65f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(xstart + 132, 922, 65f, 58f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(66 + 4, 922, 65f, 58f));

		} else if (mPlaneType == EPlaneType.ETiger) {
			int xstart = 4;
			int ystart = 627;

			hitPixelsLeft = 23;
			hitPixelsRight = 33;
			hitPixelsUp = 17;
			hitPixelsDown = 29;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 85, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 170, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 255, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 340, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 425, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 510, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 595, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 680, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 765, ystart, 84f, 58f));

			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(564 + 2, 804, 48f, 58f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(613 + 2, 804, 71f, 58f));

			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(310 + 2, 804, 90f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(492 + 2, 804, 70f, 58f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(401 + 2, 804, 90f, 58f));

		} else if (mPlaneType == EPlaneType.ERhino) {
			int xstart = 4;
			int ystart = 568;

			hitPixelsLeft = 23;
			hitPixelsRight = 33;
			hitPixelsUp = 17;
			hitPixelsDown = 29;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 85, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 170, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 255, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 340, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 425, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 510, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 595, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 680, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 765, ystart, 84f, 58f));

			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(891 + 2, 804, 50f, 58f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(942 + 2, 804, 60f, 58f));

			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(694 + 1, 804, 65f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(826 + 1, 804, 65f, 58f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(760 + 1, 804, 65f, 58f));

		} else if (mPlaneType == EPlaneType.ECat) {
			int xstart = 4;
			int ystart = 332;

			hitPixelsLeft = 23;
			hitPixelsRight = 33;
			hitPixelsUp = 17;
			hitPixelsDown = 29;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 85, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 170, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 255, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 340, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 425, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 510, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 595, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 680, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 765, ystart, 84f, 58f));

			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(659 + 1, 863, 48f, 58f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(708 + 1, 863, 59f, 58f));

			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(386 + 1, 863, 90f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(568 + 1, 863, 90f, 58f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(478, 863, 90f, 58f));

		} else {
			int xstart = 4;
			int ystart = 391;

			hitPixelsLeft = 23;
			hitPixelsRight = 33;
			hitPixelsUp = 17;
			hitPixelsDown = 29;

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 85, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 170, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 255, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 340, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 425, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 510, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 595, ystart, 84f, 58f));

			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 680, ystart, 84f, 58f));
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(xstart + 765, ystart, 84f, 58f));

			mHitLeft = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(850 + 4, ystart, 34f, 58f));
			mHitLeftTop = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(885 + 4, ystart, 74f, 54f));

			mJumpUp = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(929 + 4, 505, 84f, 58f));
			mJumpDn = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(929 + 4, 446, 84f, 58f));

			mJumpMid = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(929 + 4, 564, 84f, 58f));
		}

		// The flight animation loops forever on the body sprite itself; pausing the scheduler and
		// actions in DoDamage freezes it.
		CCIntervalAction action = CCAnimate.action(animation);
		runAction(CCRepeatForever.action(action));

		// The parachute cycles 394, 518, 456, 518 at 0.2 s each, so the 518 frame shows between
		// the other two in a 0.8 s swing.
		mParachute = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(518, 161, 61f, 52f));
		CCAnimation Paraanimation = CCAnimation.animation("para", 0.2f);
		Paraanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(394, 161, 61f, 52f));
		Paraanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(518, 161, 61f, 52f));
		Paraanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(456, 161, 61f, 52f));
		Paraanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(518, 161, 61f, 52f));

		CCIntervalAction actionSh = CCAnimate.action(Paraanimation);

		mParachute.runAction(CCRepeatForever.action(actionSh));

		// The jet flame plays 580 to 817 and back in 6 frames of 0.05 s, a 0.3 s back-and-forth
		// loop.
		mJetPack = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), CGRect.make(580, 196, 78f, 17f));
		CCAnimation jetanimation = CCAnimation.animation("jet", 0.05f);
		jetanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(580, 196, 78f, 17f));
		jetanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(659, 196, 78f, 17f));
		jetanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(738, 196, 78f, 17f));
		jetanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(817, 196, 78f, 17f));
		jetanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(738, 196, 78f, 17f));
		jetanimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(659, 196, 78f, 17f));
		CCIntervalAction actionJet = CCAnimate.action(jetanimation);
		mJetPack.runAction(CCRepeatForever.action(actionJet));

		// All attachments start hidden; the bonus, jump and crash methods show them later.
		mParachute.setVisible(false);
		mJetPack.setVisible(false);
		mHitLeft.setVisible(false);
		mHitLeftTop.setVisible(false);

		mJumpUp.setVisible(false);
		mJumpDn.setVisible(false);
		mJumpMid.setVisible(false);

		PlayerStarts();
	}

	/**
	 * Zero speed, as after landing or dying, counts as neither going up nor going down.
	 */
	public boolean GoingDown() {
		return mSpeedY < 0;
	}

	public boolean GoingUp() {
		return mSpeedY > 0;
	}

	/**
	 * Cuts the remaining jetpack time to at most 30 ticks, so GetBonusScrollSpeed ramps the extra
	 * scroll speed down instead of dropping it at once; a timer already at 30 or below, including
	 * the inactive -1, is left alone.
	 */
	public void DisableJetPack() {
		if (JetPackTimer > 30) {
			JetPackTimer = 30;
		}
	}

	/**
	 * Starts a drop as if 30 ticks into a jump: with slope -0.6 the speed is -0.6 * 30 + 4.8 =
	 * -13.2, and PlayerVisit continues from tick 31. A drop while the parachute or jetpack shows
	 * is flagged so HasLanded can report it during a tutorial.
	 */
	public void BeginFallDown() {
		if (mParachute.getVisible() || mJetPack.getVisible()) {
			DroppedFromBonus = true;
		}

		JumpTickCounter = 30;
		CurrentAfgeleide = -0.6f;
		mSpeedY = (float) (CurrentAfgeleide * JumpTickCounter + 4.8);
		// Ending the drop clears the current bonus and hides the bonus sprites, so the parachute
		// speed cap and jetpack boost in PlayerVisit stop applying.
		GameManager.sharedDirector().SetCurrentBonus(EBonusType.EBonusNone);
		mParachute.setVisible(false);
		mJetPack.setVisible(false);
		mHitLeft.setVisible(false);
	}

	/**
	 * Only starts when vertical speed is exactly zero, the value set by PlayerStarts, HasLanded
	 * and PlayerDied, so it cannot fire mid-air. The shallow slope -0.0966 makes the arc long:
	 * with a base of 10 the speed stays positive for about 103 ticks; HadLongJump recognises this
	 * slope.
	 */
	public void BeginHighJump() {
		if (mSpeedY == 0) {
			highJump = true;
			JumpTickCounter = 0;
			CurrentAfgeleide = -0.0966f;
			mSpeedY = (float) (CurrentAfgeleide * JumpTickCounter + 4.8);

			SoundManager.sharedDirector().PlayJump();
		}
	}

	/**
	 * Has no grounded check, so calling it mid-air restarts the arc from tick 0. The last
	 * assignment in the type branches sets the launch speed: 10 for ESabbi, 9.5 for EPinguin, 9
	 * for EZebra and 10 for any other type.
	 */
	public void BeginJump() {
		highJump = false;
		JumpTickCounter = 0;
		CurrentAfgeleide = -0.6f;
		mSpeedY = (float) (CurrentAfgeleide * JumpTickCounter + 4.8);

		mSpeedY = CurrentAfgeleide * JumpTickCounter + 15f;
		// With slope -0.6 and base 10 the speed reaches zero near tick 16.7; EPinguin with -0.55
		// and 9.5 peaks near tick 17.3.
		if (mPlaneType == EPlaneType.ESabbi) {
			CurrentAfgeleide = -0.6f;
			mSpeedY = CurrentAfgeleide * JumpTickCounter + 10f;
		} else if (mPlaneType == EPlaneType.EPinguin) {
			CurrentAfgeleide = -0.55f;
			mSpeedY = (float) (CurrentAfgeleide * JumpTickCounter + 9.5);
		} else if (mPlaneType == EPlaneType.EZebra) {
			CurrentAfgeleide = -0.6f;
			mSpeedY = CurrentAfgeleide * JumpTickCounter + 9f;
		} else {
			CurrentAfgeleide = -0.55f;
			mSpeedY = CurrentAfgeleide * JumpTickCounter + 10f;
		}
	}

	/**
	 * Resets the player for a new run: grounded, full health, off-screen to the left and with
	 * every attachment hidden and unrotated. beginJump marks that the first landing still has to
	 * happen, which HasLanded uses to clear the run statistics.
	 */
	void PlayerStarts() {
		beginJump = true;
		mSpeedY = 0;
		highJump = false;
		DroppedFromBonus = false;
		EndAnimationStarted = false;

		// Three hits: DoDamage takes health 3 to 2 and 2 to 1 with an orange tint, and the hit at
		// 1 kills.
		mOriginalHealth = 3;
		mHealth = mOriginalHealth;

		// The body is placed at x = 100 below, but the next PlayerVisit moves it to XPos, so it
		// jumps to about -91 and slides back in to 100.
		XPos = -100;
		JetPackTimer = -1;

		mParachute.setVisible(false);
		mJetPack.setVisible(false);
		mHitLeft.setVisible(false);
		mHitLeftTop.setVisible(false);

		mJumpUp.setVisible(false);
		mJumpDn.setVisible(false);
		mJumpMid.setVisible(false);

		mJumpUp.setRotation(0);
		mJumpDn.setRotation(0);
		mJumpMid.setRotation(0);

		visible_ = true;
		GameManager.sharedDirector().TapToBegin = true;

		// JumpTickCounter -1 means grounded, so PlayerVisit leaves the height alone; the slope of
		// 1 keeps HadShortJump and HadLongJump false until a new jump sets a negative slope.
		JumpTickCounter = -1;
		CurrentAfgeleide = 1;

		// When the game is already over the reset leaves health at 0.
		if (GameManager.sharedDirector().GameOver) {
			mHealth = 0;
			mOriginalHealth = 3;
		}
		mOriginalPos = CGPoint.make(100, 320);
		SetNewPosition(100, 320);
		DamageDone();
		// Undoes the pause from a fatal DoDamage so the flight animation and actions run again.
		resumeSchedulerAndActions();
	}

	/**
	 * Each hit shows a blood spatter at the fixed point (240, 160) and costs one health. A hit
	 * taken at 1 health or less pauses this sprite's actions, stops the scroll and ends the game;
	 * health can then drop below 0 if more hits arrive.
	 */
	public void DoDamage(int damage) {

		SoundManager.sharedDirector().PlaySoldier();

		TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 240, 160, ETempTextType.EBloodSpatters, 0, EBonusType.EBonusNone, EAchievementColor.ENone);
		GameManager.sharedDirector().AddText(NewTmp);

		if (mHealth > 1) {
			mHealth--;
			setColor(ccColor3B.ccORANGE);
		} else {
			mHealth--;
			pauseSchedulerAndActions();
			GameManager.sharedDirector().GameScenePtr.StopScrollSpeed();
			PlayerDied();
		}
	}

	/**
	 * Stops vertical motion and marks the player grounded, then sets GameOver with a 200-tick
	 * countdown; the checks on GameOver in PlayerVisit keep the fall-out-of-screen path and the
	 * rotation reset from running again afterwards.
	 */
	private void PlayerDied() {
		JumpTickCounter = -1;
		mSpeedY = 0;
		CurrentAfgeleide = 1;
		highJump = false;
		GameManager.sharedDirector().GameOver = true;
		GameManager.sharedDirector().GameOverTicks = 200;

	}

	/**
	 * Only plays a sound and shows floating text at the player for the three bonus kinds; showing
	 * the parachute or jetpack is left to InitParachuteBonus and InitJetPackBonus. Any other type
	 * does nothing.
	 */
	public void PickUpBonus(Bonus PickedBonus) {
		EBonusType type = PickedBonus.GetBonusType();
		switch (type) {
		case EBonusParachute: {
			SoundManager.sharedDirector().PlayBonusHealth();
			TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, ETempTextType.EBonus, 0, EBonusType.EBonusParachute, EAchievementColor.ENone);
			GameManager.sharedDirector().AddText(NewTmp);
			break;
		}
		case EBonusJetPack: {
			SoundManager.sharedDirector().PlayBonusHealth();
			TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, ETempTextType.EBonus, 0, EBonusType.EBonusJetPack, EAchievementColor.ENone);
			GameManager.sharedDirector().AddText(NewTmp);
			break;
		}
		case EBonusHealth: {
			// Health rises by one up to a cap of 6, double the starting 3.
			if (mHealth < 6) {
				mHealth++;
			}
			SoundManager.sharedDirector().PlayBonusHealth();
			TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, ETempTextType.EBonus, 0, EBonusType.EBonusHealth, EAchievementColor.ENone);
			GameManager.sharedDirector().AddText(NewTmp);

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Shows the parachute and restarts the arc with the gentle -0.2 slope; while the parachute
	 * shows, PlayerVisit limits the fall to -0.6 per tick.
	 */
	public void InitParachuteBonus() {
		mParachute.setVisible(true);
		SoundManager.sharedDirector().PlayShield();

		BeginParachute();
	}

	/**
	 * Same slope and start as BeginJetPack; HadShortJump recognises this -0.2 slope.
	 */
	private void BeginParachute() {
		JumpTickCounter = 0;
		CurrentAfgeleide = -0.2f;
		mSpeedY = CurrentAfgeleide * JumpTickCounter + 4.8f;
	}

	/**
	 * Starts a 200-tick jetpack that PlayerVisit counts down and GetBonusScrollSpeed turns into
	 * extra scroll speed. The side crash sprite turned 90 degrees serves as the jetpack pose.
	 */
	public void InitJetPackBonus() {
		mJetPack.setVisible(true);
		mHitLeft.setRotation(90);
		JetPackTimer = 200;

		SoundManager.sharedDirector().PlayRocket();

		BeginJetPack();
	}

	private void BeginJetPack() {
		JumpTickCounter = 0;
		CurrentAfgeleide = -0.2f;
		mSpeedY = CurrentAfgeleide * JumpTickCounter + 4.8f;
	}

	/**
	 * Moves the body and every attachment together. The parachute sits above the body at (+2, +35)
	 * by default, at (+3, +33) for EPinguin, ECat and ERat, and at (+4, +32) for ETiger. The
	 * jetpack sits below the body's anchor at +10, +11 or +15 depending on the animal.
	 */
	private void SetNewPosition(float newposx, float newposy) {
		setPosition(newposx, newposy);
		mParachute.setPosition(2.0f + newposx, 35.0f + newposy);
		if (mPlaneType == EPlaneType.EPinguin) {
			mParachute.setPosition(newposx + 3, newposy + 33);
		} else if (mPlaneType == EPlaneType.ECat) {
			mParachute.setPosition(newposx + 3, newposy + 33);
		} else if (mPlaneType == EPlaneType.ERat) {
			mParachute.setPosition(newposx + 3, newposy + 33);
		} else if (mPlaneType == EPlaneType.ETiger) {
			mParachute.setPosition(4.0f + newposx, 32.0f + newposy);
		}

		if (mPlaneType == EPlaneType.EPinguin) {
			mJetPack.setPosition(newposx, 10.0f + newposy);
		} else if (mPlaneType == EPlaneType.ECat) {
			mJetPack.setPosition(newposx, newposy + 11);
		} else if (mPlaneType == EPlaneType.ERat) {
			mJetPack.setPosition(newposx, newposy + 11);
		} else {
			mJetPack.setPosition(newposx, 15.0f + newposy);
		}

		mHitLeft.setPosition(newposx, newposy);
		mHitLeftTop.setPosition(newposx, newposy);
		mJumpUp.setPosition(newposx, newposy);
		mJumpDn.setPosition(newposx, newposy);
		mJumpMid.setPosition(newposx, newposy);
	}

	private void SetNewPosition(CGPoint newpos) {
		SetNewPosition(newpos.x, newpos.y);
	}

	/**
	 * Moves only the body and the crash and jump sprites to a new height, skipping any not yet
	 * created; the parachute and jetpack stay where they were.
	 */
	void SetNewYPosition(int newposY) {
		setPosition(position_.x, newposY);

		if (mHitLeft != null) {
			mHitLeft.setPosition(position_.x, newposY);
		}
		if (mHitLeftTop != null) {
			mHitLeftTop.setPosition(position_.x, newposY);
		}
		if (mJumpUp != null) {
			mJumpUp.setPosition(position_.x, newposY);
		}
		if (mJumpDn != null) {
			mJumpDn.setPosition(position_.x, newposY);
		}
		if (mJumpMid != null) {
			mJumpMid.setPosition(position_.x, newposY);
		}

	}

	/**
	 * Restores full visibility and the normal white tint, undoing the orange tint from DoDamage.
	 */
	public void BlinkDone() {
		setVisible(true);
		setColor(ccColor3B.ccWHITE);
	}

	public void SpawnDone() {
		setVisible(true);
		setColor(ccColor3B.ccWHITE);
	}

	/**
	 * True only while mSpawningTicks is positive.
	 */
	public boolean IsSpawning() {
		return mSpawningTicks > 0;
	}

	public boolean ReadyToMove() {
		return true;
	}

	/**
	 * Per-tick update: advances the counters, slides x in from the left, applies the vertical
	 * speed formula with the bonus limits, clamps the height at 680, ends the game when the player
	 * falls below 0, and then picks which sprite shows.
	 */
	public void PlayerVisit() {
		if (!GameManager.sharedDirector().GameOver) {
			// The rotation is reset every tick while playing and then tilted by speed below; once
			// the game is over it is left alone so a crash spin is not undone.
			rotation_ = 0;
		}

		// The counter rises before the speed is recomputed, so the first tick after a jump uses
		// tick 1, not 0.
		if (JumpTickCounter >= 0) {
			JumpTickCounter++;
		}
		// Counts the jetpack time down to 0; the inactive value -1 is never decremented.
		if (JetPackTimer > 0) {
			JetPackTimer--;
		}

		// XPos is an int, so the compound add truncates toward zero: from -100 it goes -91, -82,
		// ..., -10, -1, 7, 15, ... 95, and the next step would give 103.7, so it snaps to 100.
		// While grounded the height only changes by mSpeedY, which is 0 at rest.
		if (XPos + 8.7 <= 100) {
			XPos += 8.7;
			if (JumpTickCounter < 0) {
				SetNewPosition(XPos, position_.y + mSpeedY);
			}
		} else {
			XPos = 100;
		}

		if (mJumpDn.getVisible()) {
			mJumpDn.setRotation(mSpeedY * -1.5f);
		}

		// Vertical speed is linear in the tick count, giving a parabolic arc: for ESabbi with
		// slope -0.6 at tick 10 it is -6 + 10 = 4. The per-type base replaces the 4.8 computed
		// first, so the launch speeds in BeginJump, BeginHighJump and the bonus methods only last
		// until this first tick.
		if (JumpTickCounter >= 0) {
			mSpeedY = CurrentAfgeleide * JumpTickCounter + 4.8f;
			if (mPlaneType == EPlaneType.ESabbi) {
				mSpeedY = CurrentAfgeleide * JumpTickCounter + 10f;
			} else if (mPlaneType == EPlaneType.EPinguin) {
				mSpeedY = (float) (CurrentAfgeleide * JumpTickCounter + 9.5);
			} else if (mPlaneType == EPlaneType.EZebra) {
				mSpeedY = CurrentAfgeleide * JumpTickCounter + 9f;
			} else {
				mSpeedY = CurrentAfgeleide * JumpTickCounter + 9f;
			}

			// The body tilts against its speed by 1.5 degrees per unit: 4 gives -6 degrees and -8
			// gives 12 degrees.
			rotation_ = mSpeedY * -1.5f;
			// The parachute limits the fall to -0.6 per tick, so a parachute arc first climbs and
			// then sinks slowly instead of falling faster and faster.
			if (mParachute.getVisible()) {
				if (mSpeedY < -0.6) {
					mSpeedY = -0.6f;
				}
			}

			// While either bonus shows, upward speed is boosted by 40%, so a base of 10 becomes
			// 14.
			if (mJetPack.getVisible() || mParachute.getVisible()) {
				if (mSpeedY > 0) {
					mSpeedY *= 1.4f;
				}
			}
			if (mJetPack.getVisible() && mSpeedY < -0.6) {
				mSpeedY = -0.6f;
			}

			// Caps the height at 680; the speed keeps its value, so the player stays at the
			// ceiling until the speed turns negative.
			if (position_.y + mSpeedY > 680) {
				SetNewPosition(XPos, 680);
			} else {
				SetNewPosition(XPos, position_.y + mSpeedY);
			}
		}

		// Falling below the bottom parks the player at y = -30, shows the text at y = 40 so it
		// stays on screen, stops the scroll and ends the game; because PlayerDied sets GameOver
		// this runs only once.
		if (position_.y < 0 && !GameManager.sharedDirector().GameOver) {
			SetNewYPosition(-30);

			TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, 40.0f, ETempTextType.EOuch, 0,
					EBonusType.EBonusNone, EAchievementColor.ENone);
			GameManager.sharedDirector().AddText(NewTmp);

			GameManager.sharedDirector().GameScenePtr.StopScrollSpeed();

			SoundManager.sharedDirector().PlayFallDown();

			PlayerDied();
		}

		// While the jetpack runs the body is hidden and only the turned crash sprite shows; any
		// other state resets that sprite's rotation.
		if (mJetPack.getVisible()) {
			visible_ = false;

			mJumpUp.setVisible(false);
			mJumpDn.setVisible(false);
			mJumpMid.setVisible(false);
			mHitLeft.setVisible(true);
			mHitLeft.setRotation(90);
		} else {
			mHitLeft.setRotation(0);
			// Airborne sprites are chosen from the speed bands below: above 0.35 the body shows,
			// while both the middle band and falling show mJumpDn tilted by speed in place of the
			// body. When grounded and the game is not over the body shows.
			if (IsJumpingUp()) {
				setVisible(true);
				mJumpDn.setVisible(false);
				mJumpUp.setVisible(false);
				mJumpMid.setVisible(false);
			} else if (IsJumpingMiddle()) {
				setVisible(false);
				mJumpDn.setVisible(true);
				mJumpDn.setRotation(mSpeedY * -1.5f);

				mJumpUp.setVisible(false);
				mJumpMid.setVisible(false);
			} else if (IsJumpingDn()) {
				setVisible(false);
				mJumpDn.setVisible(true);
				mJumpDn.setRotation(mSpeedY * -1.5f);

				mJumpUp.setVisible(false);
				mJumpMid.setVisible(false);
			} else if (!GameManager.sharedDirector().GameOver) {
				setVisible(true);
			}
		}
	}

	/**
	 * Falling band: airborne and speed at or below -0.35.
	 */
	private boolean IsJumpingDn() {
		return ((JumpTickCounter > 0) && ((mSpeedY <= -0.35)));
	}

	/**
	 * Near the top of the arc: speed between -0.35 (exclusive) and 0.35 (inclusive).
	 */
	private boolean IsJumpingMiddle() {
		return ((JumpTickCounter > 0) && ((mSpeedY > -0.35) && (mSpeedY <= 0.35)));
	}

	/**
	 * Rising band: airborne and speed above 0.35; tick 0 counts as not airborne here.
	 */
	private boolean IsJumpingUp() {
		return ((JumpTickCounter > 0) && ((mSpeedY > 0.35)));
	}

	/**
	 * Drops the type and start position after the base-class cleanup.
	 */
	public void cleanup() {
		super.cleanup();
		this.mPlaneType = null;
		this.mOriginalPos = null;
	}

	/**
	 * Returns the extra scroll speed from the jetpack, 0 to 8, driven by JetPackTimer; it is 0
	 * when the game is over or no jetpack time is left.
	 */
	public float GetBonusScrollSpeed() {
		float calcExtraSpeed = 0;
		float calcPrevExtraSpeed = 0;
		float extraMaxSpeed = 8f;

		if (!GameManager.sharedDirector().GameOver) {

			if (JetPackTimer > 0) {

				// ramps up, holds and ramps down again while the jetpack timer runs out
				int reversePerc = (int) (100f - (JetPackTimer) / 2.0f);
				// reversePerc rises from 0 to 100 as the timer falls from 200 to 0. Below 20 the
				// speed ramps up: timer 170 gives reversePerc 15 and 15 * 5 / 100 * 8 = 6, and
				// timer 160 gives 20, reaching the full 8.
				if (reversePerc < 20) {
					calcExtraSpeed = (reversePerc) * 5 / 100f * extraMaxSpeed;
				} else {
					// Above 60 the speed ramps back down: timer 78 gives reversePerc 61 and 39 *
					// 2.5 / 100 * 8 = 7.8. After DisableJetPack caps the timer at 30, reversePerc
					// is 85 and the speed drops straight to 3.
					if (reversePerc > 60) {
						float revFac = 2.5f;
						calcExtraSpeed = (100 - reversePerc) * revFac / 100f * extraMaxSpeed;
					} else {
						calcExtraSpeed = extraMaxSpeed;
					}
				}
			} else {
				// With no jetpack time left the result stays 0, since the subtracted previous
				// value is also 0.
				calcExtraSpeed -= calcPrevExtraSpeed;
			}
		}
		return calcExtraSpeed;
	}

	/**
	 * Crash into an obstacle from above: snaps to the given point, credits the flight so far to
	 * the meters in the air, shows the top crash pose alone and ends the game.
	 */
	public void HasCrashedOnLeftTop(CGPoint Pos) {

		highJump = false;

		SetNewPosition(Pos);
		// Flight length in meters is the score divided by 10 and rounded, minus the value stored
		// when the flight began: score 1234 gives 123, and with a start of 100 it adds 23. A start
		// of 0 means no flight is being measured, and it is reset to 0 afterwards.
		if (GameManager.sharedDirector().GameScenePtr.begindistancejump > 0) {
			int JumpLength = (int) Math.floor((GameManager.sharedDirector().Score / 10.0) + 0.5) - GameManager.sharedDirector().GameScenePtr.begindistancejump;
			GameManager.sharedDirector().GameScenePtr.MetersInAir += JumpLength;
		}
		GameManager.sharedDirector().GameScenePtr.begindistancejump = 0;

		mParachute.setVisible(false);
		mJetPack.setVisible(false);

		setVisible(false);
		mHitLeftTop.setVisible(true);
		mHitLeft.setVisible(false);

		mJumpUp.setVisible(false);
		mJumpDn.setVisible(false);
		mJumpMid.setVisible(false);
		TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 480, 320, ETempTextType.EBloodSpatters, 0, EBonusType.EBonusNone, EAchievementColor.ENone);
		GameManager.sharedDirector().AddText(NewTmp);

		SoundManager.sharedDirector().PlayHitWallNuts();

		PlayerDied();
	}

	/**
	 * Side crash at the given x at the current height; it credits the flight like
	 * HasCrashedOnLeftTop, shows the unrotated side crash pose and ends the game.
	 */
	public void HasCrashedOnLeft(int xPos) {
		highJump = false;

		SetNewPosition(xPos, position_.y);
		if (GameManager.sharedDirector().GameScenePtr.begindistancejump > 0) {
			int JumpLength = (int) Math.floor((GameManager.sharedDirector().Score / 10.0) + 0.5) - GameManager.sharedDirector().GameScenePtr.begindistancejump;
			GameManager.sharedDirector().GameScenePtr.MetersInAir += JumpLength;
		}
		GameManager.sharedDirector().GameScenePtr.begindistancejump = 0;

		mParachute.setVisible(false);
		mJetPack.setVisible(false);

		setVisible(false);
		mHitLeft.setRotation(0);
		mHitLeft.setVisible(true);
		mHitLeftTop.setVisible(false);

		mJumpUp.setVisible(false);
		mJumpDn.setVisible(false);
		mJumpMid.setVisible(false);
		TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), xPos, position_.y, ETempTextType.EOuch, 0, EBonusType.EBonusNone, EAchievementColor.ENone);
		GameManager.sharedDirector().AddText(NewTmp);

		SoundManager.sharedDirector().PlayHitWall();
		PlayerDied();
	}

	public void finishFall() {
	}

	/**
	 * Crash that sends the player tumbling: clears the bonuses and pose sprites, shows the body,
	 * and ends the game. The parachute and jetpack are hidden before BeginFallDown, so that call
	 * does not flag a bonus drop here.
	 */
	public void HasCrashed(int xPos, int yPos) {
		highJump = false;

		mParachute.setVisible(false);
		mJetPack.setVisible(false);
		mHitLeft.setVisible(false);
		setVisible(true);
		mJumpDn.setVisible(false);
		mJumpUp.setVisible(false);
		mJumpMid.setVisible(false);

		BeginFallDown();

		TempText NewTmp = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), xPos, yPos, ETempTextType.EOuch, 0, EBonusType.EBonusNone, EAchievementColor.ENone);
		GameManager.sharedDirector().AddText(NewTmp);

		SoundManager.sharedDirector().PlayHitWallNuts();

		// PlayerDied sets the counter back to -1 and the speed to 0, so the fall speed from
		// BeginFallDown does not move the player; the tumble is played by the actions below
		// instead.
		PlayerDied();

		if (position_.y > 20) {
			// The final drop lasts 0.002 s per pixel above 20: from y = 320 it takes 0.6 s.
			float durationTime = (position_.y - 20) * 0.002f;

			// Targets are absolute points taken from the position at this moment: an arc rising to
			// +75 over 200 pixels to the right in 0.5 s, then a drop to y = -70 ending 250 pixels
			// to the right.
			CCIntervalAction moveaction = CCMoveTo.action(0.1f, CGPoint.make(position_.x + 50, position_.y + 50));

			CCIntervalAction moveaction1 = CCMoveTo.action(0.15f, CGPoint.make(position_.x + 100, position_.y + 75));

			CCIntervalAction moveaction2 = CCMoveTo.action(0.15f, CGPoint.make(position_.x + 150, position_.y + 50));
			CCIntervalAction moveaction22 = CCMoveTo.action(0.1f, CGPoint.make(position_.x + 200, position_.y));

			CCIntervalAction moveaction3 = CCMoveTo.action(durationTime, CGPoint.make(position_.x + 250, -70));

			CCSequence action1 = CCSequence.actions(moveaction, moveaction1, moveaction2, moveaction22, moveaction3);
			this.runAction(action1);
			// Two full turns in one second run alongside the move sequence; PlayerVisit leaves
			// this rotation alone because the game is now over.
			CCRotateBy rotAction = CCRotateBy.action(1, 2 * 360);
			this.runAction(rotAction);
			if (mJumpUp.getVisible()) {
				mJumpUp.runAction(action1);
			}
			if (mJumpDn.getVisible()) {
				mJumpDn.runAction(action1);
			}
			if (mJumpMid.getVisible()) {
				mJumpMid.runAction(action1);
			}
		}

	}

	/**
	 * Ends any jump or fall at ground height yPos: clears the bonuses, stops vertical motion,
	 * books the jump length and rests the body on the ground. The first landing after PlayerStarts
	 * clears the run statistics instead of booking a jump.
	 */
	public void HasLanded(int yPos) {
		highJump = false;

		// Landing with the jetpack cuts its time to 30 ticks so the extra scroll speed ramps down
		// after it vanishes, and clears the current bonus.
		if (mJetPack.getVisible()) {
			GameManager.sharedDirector().PlayerPtr.DisableJetPack();
			GameManager.sharedDirector().SetCurrentBonus(EBonusType.EBonusNone);
		}
		if (mParachute.getVisible()) {
			GameManager.sharedDirector().SetCurrentBonus(EBonusType.EBonusNone);
		}

		mParachute.setVisible(false);
		mJetPack.setVisible(false);
		mHitLeft.setVisible(false);

		// beginJump is true only on the first landing after PlayerStarts, so the jump count,
		// meters in the air, farthest jump and playing time are zeroed once per run.
		if (beginJump) {
			GameManager.sharedDirector().GameScenePtr.NrJumps = 0;
			GameManager.sharedDirector().GameScenePtr.MetersInAir = 0;
			GameManager.sharedDirector().GameScenePtr.FarthestJump = 0;
			GameManager.sharedDirector().GameScenePtr.PlayingTime = 0;
		}

		// Grounded rest state, the same values PlayerStarts and PlayerDied use; mSpeedY of 0 is
		// what lets BeginHighJump fire again.
		JumpTickCounter = -1;
		mSpeedY = 0;
		CurrentAfgeleide = 1;
		// Later landings add the jump length and keep the largest one as the farthest jump; with
		// no flight start recorded the length stays 0 and changes nothing.
		if (!beginJump) {
			int JumpLength = 0;
			if (GameManager.sharedDirector().GameScenePtr.begindistancejump > 0) {
				JumpLength = (int) Math.floor((GameManager.sharedDirector().Score / 10.0) + 0.5) - GameManager.sharedDirector().GameScenePtr.begindistancejump;
				GameManager.sharedDirector().GameScenePtr.MetersInAir += JumpLength;
			}
			if (JumpLength > GameManager.sharedDirector().GameScenePtr.FarthestJump) {
				GameManager.sharedDirector().GameScenePtr.FarthestJump = JumpLength;
			}
			GameManager.sharedDirector().GameScenePtr.begindistancejump = 0;

			visible_ = true;
			mJumpUp.setVisible(false);
			mJumpDn.setVisible(false);
			mJumpMid.setVisible(false);
		}

		if (beginJump) {
			beginJump = false;
		}
		// The bonus-drop flag is only reported and cleared while a tutorial runs.
		if (GameManager.sharedDirector().CurrentTutorial > 0) {
			if (DroppedFromBonus) {
				GameManager.sharedDirector().GameScenePtr.LandedFromBonusDrop();
				DroppedFromBonus = false;
			}
		}

		if (!GameManager.sharedDirector().GameOver) {
			rotation_ = 0;
		}

		// Puts the body's centre 0.45 of its height above the ground: a 58-pixel-high sprite rests
		// 26.1 above yPos.
		SetNewPosition(position_.x, yPos + (contentSize_.height * 0.45f));
	}

	/**
	 * True from the first tick after a jump starts; the tick-0 state set by the Begin methods and
	 * the grounded -1 both count as not airborne.
	 */
	public boolean IsAirBorne() {
		return (JumpTickCounter > 0);
	}

	/**
	 * Matches the -0.2 slope of the parachute and jetpack arcs within 0.02, so float rounding does
	 * not matter; -0.55, -0.6 and the resting 1 all fail.
	 */
	public boolean HadShortJump() {
		return (CurrentAfgeleide > -0.2 - 0.02) && (CurrentAfgeleide < -0.2 + 0.02);
	}

	/**
	 * Matches the -0.0966 slope set by BeginHighJump within 0.02.
	 */
	public boolean HadLongJump() {
		return (CurrentAfgeleide > -0.0966 - 0.02) && (CurrentAfgeleide < -0.0966 + 0.02);
	}

	/**
	 * Resets the tint to white, clearing the orange damage tint.
	 */
	public void DamageDone() {
		this.setColor(ccColor3B.ccWHITE);
	}

	float mSpeedX;
	/**
	 * Vertical movement per tick; positive means up.
	 */
	float mSpeedY;
	float mSpeed;
	/**
	 * Collision margins in pixels for the current animal, set in InitPlayer.
	 */
	public int hitPixelsLeft;
	public int hitPixelsUp;
	public int hitPixelsRight;
	public int hitPixelsDown;
	boolean highJump;
	/**
	 * Per-tick change of mSpeedY during a jump: -0.6 or -0.55 for a normal jump, -0.0966 for a
	 * high jump, -0.2 for the bonus arcs and 1 while grounded.
	 */
	float CurrentAfgeleide;
	boolean lowJump;
	boolean fallJump;
	/**
	 * True from PlayerStarts until the first HasLanded, which then clears the run statistics.
	 */
	boolean beginJump;
	/**
	 * Horizontal target used by PlayerVisit; starts at -100 and stops at 100.
	 */
	private int XPos;
	EPlaneType mPlaneType;

	int mHealth;
	int mOriginalHealth;
	CGPoint mOriginalPos;
	/**
	 * Ticks since the current jump began; -1 means grounded, so PlayerVisit neither counts nor
	 * applies vertical speed.
	 */
	int JumpTickCounter;
	CCSprite mParachute;

	CCSprite mJetPack;

	CCSprite mHitLeft;
	CCSprite mHitLeftTop;

	CCSprite mJumpUp;
	CCSprite mJumpDn;
	CCSprite mJumpMid;

	int mLastDamageTicks;
	int mSpawningTicks;
	/**
	 * Set when a drop starts while a bonus shows; cleared in PlayerStarts or when HasLanded
	 * reports it during a tutorial.
	 */
	boolean DroppedFromBonus;
	boolean EndAnimationStarted;
	/**
	 * Jetpack ticks left: 200 on pickup, counted down by PlayerVisit, capped at 30 by
	 * DisableJetPack and -1 when inactive.
	 */
	private int JetPackTimer;
	int SPAWNING_TIME = 200;
	int SHOOTBEFORESPAWNDONETIME = 130;
}
