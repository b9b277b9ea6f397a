/*
 * Runs one play session: it builds the level background, the score and result labels and the
 * tap-to-begin prompt, then advances the game once per frame from visit. Each frame scrolls the
 * ground, turns scroll distance into the score, and attaches, updates and removes the blocks,
 * enemies, bonuses and texts held in GameManager's lists, then tests the player against them.
 * Touches start jumps, open the pause menu from the top-right corner, and drive the result menu
 * once GameManager's GameOverTicks countdown has passed 140. State is shared through the
 * GameManager and SoundManager singletons, mainly the GameOver, GameOverTicks and UserPaused
 * flags. mPlayer is created only by InitGameScene, which therefore has to run before the first
 * frame or touch; Retry resets the run without rebuilding the scene.
 */
package nl.selriro.animalflight;

import android.view.MotionEvent;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import nl.selriro.animalflight.Bonus.Bonus;
import nl.selriro.animalflight.Bonus.EBonusType;
import nl.selriro.animalflight.EMenuItem.EBlockType;
import nl.selriro.animalflight.Enemies.Block;
import nl.selriro.animalflight.Enemies.Enemy;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class GameScene extends CCColorLayer {

	static int kTagGameSceneLayer = 99;

	EBonusType bonusonscreen;

	float prevX = 0;
	float prevY = 0;
	float prevZ = 0;
	int xBon = 20;
	int kTagTileMap = 1;

	/**
	 * The stored best score for the current level. UpdateScore sets Score to the truncated
	 * BkGroundPos, so this value is compared directly with the scroll distance to place the
	 * high-score marker.
	 */
	float BkGroundPosHighScore;

	CCSprite PauseButton;
	CCSprite MeterM;
	CCLabelAtlas ScoreLabel;
	Player mPlayer;

	/**
	 * Last number written to ScoreLabel, so the label text is rebuilt only when the shown number
	 * changes.
	 */
	private int scoreonscreen;

	CCSprite TapToBeginSpr;

	boolean UseMusic = true;

	CCSprite HighScoreSprite;

	/**
	 * Counts frames that ran the update branch of visit. Paused frames are not counted, and
	 * ccTouchesEnded compares it with LastTouchTick.
	 */
	int Ticks;

	boolean DoScroll;

	float retrybuttonscale = 0.75f;
	/**
	 * ResumeTag, ExitTag and MoreGamesTag tag the three menu buttons in TopSpriteMgr, so the touch
	 * handlers can find and remove them later. The pause menu and the result menu use the same
	 * tags.
	 */
	int ResumeTag = 10132;
	int ExitTag = 10133;
	int GameOverTag = 10134;
	int MoreGamesTag = 10135;
	/**
	 * Base length in seconds of one background music segment when music plays as an effect. Each
	 * segment lasts MusicLength / (1 + (TimesBackGroundPlayed - 1) / 15). At the cap of 5 plays
	 * this gives 15.95 / 1.2667, about 12.59 seconds.
	 */
	float MusicLength = 15.95f;

	CCSpriteSheet BossSpriteMgr;

	CCSpriteSheet BackGroundSpriteMgr;

	/**
	 * Created as a field initializer, so it exists before the constructor adds it. The player, HUD
	 * sprites, menu buttons, enemies, bonuses and texts all live in this one sheet, with 200 as
	 * its initial capacity.
	 */
	CCSpriteSheet TopSpriteMgr = CCSpriteSheet.spriteSheet("transparant.png",
			200);

	/**
	 * Two copies of the same 960-pixel strip placed side by side. UpdateBackGroundPos moves them
	 * at half the scroll speed and wraps them, giving an endless ground.
	 */
	CCSprite ScrollingBackLeft;
	CCSprite ScrollingBackRight;
	float ScrollSpeedFactor;

	int InstantBonusDelay;

	/**
	 * Pixels added to BkGroundPos each frame. It stays 0 until the first tap sets it to 5, then
	 * creeps toward 13. DoCollision and StopScrollSpeed set it back to 0.
	 */
	float ScrollSpeed;

	protected GameScene(ccColor4B color) {
		super(color);

		// Z order 11 places the top sheet above the background sheet at 9, so the player and HUD
		// draw over the level.
		addChild(TopSpriteMgr, 11);

		CollisionCnt = 0;
		InstantBonusDelay = 0;
		BkGroundPos = 0;

		// set these defaults for now
		ScrollSpeed = 0;
		ShortJumpPossible = false;
		bonusonscreen = EBonusType.EBonusNone;
		DoScroll = true;

		// GameManager outlives the scene, so the game-over flags left by the previous run are
		// cleared here.
		GameManager.sharedDirector().GameFinishedTicks = 0;
		GameManager.sharedDirector().GameOver = false;
		GameManager.sharedDirector().GameFinishedClicked = false;
		DoScroll = true;

		BossSpriteMgr = null;

		Ticks = 0;
		SoundManager.sharedDirector().UserPaused = false;
		// Any nonzero value lets visit run its update branch. The value -1 also means no countdown
		// is running, because visit decrements only values above 0 and pauses only at exactly 0.
		PausedTimer = -1;

		// Picks the level's texture sheet. Any level outside 1 to 4 falls back to level1.png.
		if (GameManager.sharedDirector().Level == 1) {
			BackGroundSpriteMgr = CCSpriteSheet.spriteSheet("level1.png", 200);
		} else if (GameManager.sharedDirector().Level == 2) {
			BackGroundSpriteMgr = CCSpriteSheet.spriteSheet("level2.png", 200);
		} else if (GameManager.sharedDirector().Level == 3) {
			BackGroundSpriteMgr = CCSpriteSheet.spriteSheet("level3.png", 200);
		} else if (GameManager.sharedDirector().Level == 4) {
			BackGroundSpriteMgr = CCSpriteSheet.spriteSheet("level4.png", 200);
		} else {
			BackGroundSpriteMgr = CCSpriteSheet.spriteSheet("level1.png", 200);

		}

		addChild(BackGroundSpriteMgr, 9); // 9: Background

		TapToBeginSpr = CCSprite.sprite(TopSpriteMgr, CGRect.make(891, 209,
				127, 74));
		TapToBeginSpr.setPosition(230, 320);
		TapToBeginSpr.setScale(0.8f);
		TopSpriteMgr.addChild(TapToBeginSpr, 1001);
		// One blink cycle lasts 0.1 + 0.3 + 0.1 + 0.1 = 0.6 seconds, repeated until the first tap
		// hides the sprite.
		CCSequence action1 = CCSequence.actions(CCFadeIn.action(0.1f),
				CCFadeTo.action(0.3f, 255), CCFadeOut.action(0.1f),
				CCFadeTo.action(0.1f, 0));
		TapToBeginSpr.runAction(CCRepeatForever.action(action1));

		HighScoreSprite = CCSprite.sprite(BackGroundSpriteMgr, CGRect.make(999,
				0, 24, 488));
		HighScoreSprite.setVisible(false);
		// 640 / 488 is about 1.311, which stretches the 488-pixel-tall strip to the full 640-pixel
		// screen height.
		HighScoreSprite.setScale((float) (640 / 488.0));

		BackGroundSpriteMgr.addChild(HighScoreSprite, 501);

		// The atlas label maps each digit to a 30 by 34 cell of the image, starting from the
		// character '0'.
		ScoreLabel = CCLabelAtlas.label("0", "scorepercentage2.png", 30, 34,
				'0');
		ScoreLabel.setString("0");
		// Positioned from the width of "0" at creation. The anchor is set to (1, 0) afterwards, so
		// longer numbers grow to the left from that point.
		ScoreLabel.setPosition(
				550 - ScoreLabel.getContentSize().width,
				640 - (ScoreLabel.getContentSize().height) - 10);
		addChild(ScoreLabel, 2001);
		ScoreLabel.setAnchorPoint(1, 0);

		CCSprite PauseButton = CCSprite.sprite(TopSpriteMgr, CGRect.make(945,
				286, 79, 73));
		PauseButton.setPosition(921, 602);
		TopSpriteMgr.addChild(PauseButton, 9000);

		CCSprite MeterM = CCSprite.sprite(TopSpriteMgr, CGRect.make(945, 366,
				38, 25));
		MeterM.setPosition(550 - ScoreLabel.getContentSize().width + 30, 608);
		TopSpriteMgr.addChild(MeterM, 9000);

		GameOverYouRan = CCSprite.sprite(TopSpriteMgr, CGRect.make(832, 27,
				192, 87));
		GameOverYouRan.setVisible(false);

		TopSpriteMgr.addChild(GameOverYouRan, 9000);

		// Filled in and shown only by visit when GameOverTicks reaches 140.
		YouRanScoreLabel = CCLabelAtlas.label("0000000",
				"scorepercentage2.png", 30, 34, '0');
		YouRanScoreLabel.setString("0000000");
		YouRanScoreLabel.setPosition(
				714 - YouRanScoreLabel.getContentSize().width, 376);
		addChild(YouRanScoreLabel, 2001);
		YouRanScoreLabel.setOpacity(200);
		YouRanScoreLabel.setVisible(false);

		// Coin count for the result screen, using 42 by 54 glyphs drawn at 60% size. It stays
		// hidden until the game-over display.
		CoinLabel = CCLabelAtlas.label("0000000", "coinnumbers.png", 42, 54,
				'0');
		CoinLabel.setString("0000000");
		CoinLabel.setPosition(900 - CoinLabel.getContentSize().width, 309);
		addChild(CoinLabel, 2001);
		CoinLabel.setScale(0.6f);
		CoinLabel.setVisible(false);

		GameOverYouRan = CCSprite.sprite(TopSpriteMgr, CGRect.make(832, 27,
				192, 87));
		GameOverYouRan.setVisible(false);

		TopSpriteMgr.addChild(GameOverYouRan, 9000);

		YouRanScoreLabel.setScale(1);
		YouRanScoreLabel.setAnchorPoint(1, 0.5f);
		CoinLabel.setAnchorPoint(0, 0.5f);

		// Lets other code reach this scene through GameManager. cleanup clears it again.
		GameManager.sharedDirector().GameScenePtr = this;

		// Has to run after HighScoreSprite and BackGroundSpriteMgr exist, because InitTiles adds
		// sprites to that sheet and hides the marker.
		InitTiles();

		setIsAccelerometerEnabled(false);

		setIsTouchEnabled(true);

		GameManager.sharedDirector().GameFinishedTicks = 0;
		GameManager.sharedDirector().GameFinishedClicked = false;

		PlayingTime = 0;
		// schedule finds the method by its name through reflection. SecondsTimer must therefore
		// stay public, take a float, and keep the name given in the string.
		schedule("SecondsTimer", 1f);

		InitTutorial();

		NrJumps = 0;
		MetersInAir = 0;
		FarthestJump = 0;
		TotalNrGames = 0;
		PlayingTime = 0;
		// Only non-tutorial runs (CurrentTutorial 0) count toward the total number of games.
		if (GameManager.sharedDirector().CurrentTutorial == 0) {
			GameManager.sharedDirector().TotalNrGames = GameManager
					.sharedDirector().TotalNrGames + 1;
		}
		begindistancejump = 0;

		// Start soundmanager effect,

		if (GameManager.sharedDirector().BackGroundMusicSound) {
			// With UseMusic the level music streams normally. Otherwise it plays as a sound effect
			// in segments, and each segment schedules MusicFinishedTimer to start the next one.
			if (UseMusic) {
				SoundManager.sharedDirector().PlayBackGroundMusicLevel();
			} else {
				SoundManager.sharedDirector().StopMusic();

				GameManager.sharedDirector().TimesBackGroundPlayed = 1;

				float backgroundlength = MusicLength
						/ (1f + (GameManager.sharedDirector().TimesBackGroundPlayed - 1f) / 15.0f);

				SoundManager
						.sharedDirector()
						.PlayBackGroundMusicLevelAsEffect(
								GameManager.sharedDirector().TimesBackGroundPlayed,
								GameManager.sharedDirector().GameOver,
								SoundManager.sharedDirector().UserPaused);

				schedule("MusicFinishedTimer", backgroundlength);
			}
		}
		// Requests a garbage collection after the level textures are loaded.
		System.gc();
	}

	/**
	 * Wraps a fresh layer, colored black with alpha 167, in a new CCScene at z 1 with tag 9954.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();

		CCLayer layer = new GameScene(ccColor4B.ccc4(0, 0, 0, 167));

		// add layer as a child to scene
		scene.addChild(layer, 1, 9954);

		return scene;
	}

	public void SetScroll(boolean aDoScroll) {
		DoScroll = aDoScroll;
	}

	/**
	 * Adds the argument to ScrollSpeed as given, with no clamping, so a negative value slows the
	 * scroll.
	 */
	public void LowerScrollSpeed(double byScroll) {
		ScrollSpeed += byScroll;
	}

	public void SecondsTimer(float dt) {
		PlayingTime++;
	}

	/**
	 * Counts landings after bonus drops. Tutorial 4 plays the jingle on the first two landings,
	 * and tutorial 5 only on the first.
	 */
	void LandedFromBonusDrop() {
		TutBonusDropped++;
		if (TutBonusDropped <= 2 && GameManager.sharedDirector().CurrentTutorial == 4) {
			SoundManager.sharedDirector().PlayTutorialJingle();
		}
		if (TutBonusDropped == 1 && GameManager.sharedDirector().CurrentTutorial == 5) {
			SoundManager.sharedDirector().PlayTutorialJingle();
		}

	}

	/**
	 * Unschedules itself first, so each schedule call yields one tick and one increment.
	 */
	public void BonusFinishedTimer(float dt) {
		unschedule("BonusFinishedTimer");
		TutBonusUsed++;
	}

	/**
	 * Plays the next music segment and reschedules itself with a length that shrinks as
	 * TimesBackGroundPlayed rises, up to its cap of 5. After game over it plays one last segment
	 * with GameOver set and stops. If background music is off, the timer stays scheduled and does
	 * nothing each time it fires.
	 */
	public void MusicFinishedTimer(float dt)
	{
		if (GameManager.sharedDirector().BackGroundMusicSound) {
			unschedule("MusicFinishedTimer");

			if (!GameManager.sharedDirector().GameOver) {
				if (GameManager.sharedDirector().TimesBackGroundPlayed < 5) {
					GameManager.sharedDirector().TimesBackGroundPlayed++;
				}

				float backgroundlength = MusicLength
						/ (1f + (GameManager.sharedDirector().TimesBackGroundPlayed - 1f) / 15.0f);

				SoundManager
						.sharedDirector()
						.PlayBackGroundMusicLevelAsEffect(
								GameManager.sharedDirector().TimesBackGroundPlayed,
								GameManager.sharedDirector().GameOver,
								SoundManager.sharedDirector().UserPaused);
				schedule("MusicFinishedTimer", backgroundlength);
			} else {
				// Finish anyway
				SoundManager
						.sharedDirector()
						.PlayBackGroundMusicLevelAsEffect(
								GameManager.sharedDirector().TimesBackGroundPlayed,
								GameManager.sharedDirector().GameOver,
								SoundManager.sharedDirector().UserPaused);

				unschedule("MusicFinishedTimer");
			}
		}
	}

	boolean ShortJumpPossible;

	void CheckTutorialFinished() {
	}

	/**
	 * Resets the counters used by the tutorial checks. The constructor and Retry both call it.
	 */
	void InitTutorial() {
		TutShortJumps = 0;
		TutLongJumps = 0;
		TutBonusUsed = 0;
		TutBonusDropped = 0;
	}

	/**
	 * Creates the player from its region in TopSpriteMgr and publishes it as GameManager's
	 * PlayerPtr, which UpdateBackGroundPos and DoCollision read. It then attaches the player's
	 * sprites.
	 */
	public void InitGameScene() {
		mPlayer = Player.createPlayer(TopSpriteMgr, CGRect.make(194, 68, 62, 56));
		mPlayer.InitPlayer(GameManager.sharedDirector().PlaneType);
		GameManager.sharedDirector().PlayerPtr = mPlayer;
		AddPlayerSprite();
		if (GameManager.sharedDirector().TapToBegin) {
			TapToBeginSpr.setVisible(true);
		} else {
			TapToBeginSpr.setVisible(false);
		}
	}

	CCSprite GameOverYouRan;
	CCLabelAtlas YouRanScoreLabel;
	CCLabelAtlas CoinLabel;
	float BkGroundPos;
	int PlayingTime;

	/**
	 * Starts a new run in the same scene. The Remove calls walk GameManager's lists to detach each
	 * sprite from its sheet, so they run before ClearAllLists. Removing enemies still reports
	 * DamageDone for any that did damage.
	 */
	void Retry() {
		RemoveAllTexts();
		RemoveAllBonuses();
		RemoveAllEnemies();
		RemoveAllBlocks();
		GameManager.sharedDirector().ClearAllLists();

		InitTutorial();

		NrJumps = 0;
		MetersInAir = 0;
		FarthestJump = 0;
		TotalNrGames = 0;
		PlayingTime = 0;
		if (GameManager.sharedDirector().CurrentTutorial == 0) {
			GameManager.sharedDirector().TotalNrGames = GameManager
					.sharedDirector().TotalNrGames + 1;
		}
		begindistancejump = 0;

		GameManager.sharedDirector().SetAvailableBonus(EBonusType.EBonusNone);

		YouRanScoreLabel.setVisible(false);
		CoinLabel.setVisible(false);
		GameOverYouRan.setVisible(false);

		CollisionCnt = 0;
		InstantBonusDelay = 0;

		BkGroundPos = 0;
		ScrollSpeed = 0;
		DoScroll = true;

		GameManager.sharedDirector().GameFinishedTicks = 0;

		GameManager.sharedDirector().GameOver = false;

		GameManager.sharedDirector().GameFinishedClicked = false;

		// Reloads the best score for levels 1 to 6 so the marker tracks the current record. For
		// other levels the previous value is kept.
		if (GameManager.sharedDirector().Level == 1) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel1;
		}
		if (GameManager.sharedDirector().Level == 2) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel2;
		}
		if (GameManager.sharedDirector().Level == 3) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel3;
		}
		if (GameManager.sharedDirector().Level == 4) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel4;
		}
		if (GameManager.sharedDirector().Level == 5) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel5;
		}
		if (GameManager.sharedDirector().Level == 6) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel6;
		}

		PlayingTime = 0;
		schedule("SecondsTimer", 1f);

		HighScoreSprite.setVisible(false);

		// Restarts effect-based music from segment 1, cancelling any pending MusicFinishedTimer
		// first so only one chain of segments runs.
		if (GameManager.sharedDirector().BackGroundMusicSound && !UseMusic) {

			unschedule("MusicFinishedTimer");
			SoundManager.sharedDirector().StopBackGroundMusicAsEffect();

			GameManager.sharedDirector().TimesBackGroundPlayed = 1;

			float backgroundlength = MusicLength
					/ (1f + (GameManager.sharedDirector().TimesBackGroundPlayed - 1f) / 15.0f);
			SoundManager
					.sharedDirector()
					.PlayBackGroundMusicLevelAsEffect(
							GameManager.sharedDirector().TimesBackGroundPlayed,
							GameManager.sharedDirector().GameOver,
							SoundManager.sharedDirector().UserPaused);

			schedule("MusicFinishedTimer", backgroundlength);
		}

		GameManager.sharedDirector().PlayerPtr.PlayerStarts();

		System.gc();

		Ticks = 0;
		SoundManager.sharedDirector().UserPaused = false;
		// 0 is safe here because UserPaused is false. visit tests PausedTimer only while the game
		// is paused.
		PausedTimer = 0;

		ShortJumpPossible = false;
		if (GameManager.sharedDirector().TapToBegin) {
			TapToBeginSpr.setVisible(true);
		} else {
			TapToBeginSpr.setVisible(false);
		}
	}

	/**
	 * Loads the level's best score, then builds the static sky and the two scrolling strips.
	 */
	private void InitTiles() {
		if (GameManager.sharedDirector().Level == 1) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel1;
		}
		if (GameManager.sharedDirector().Level == 2) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel2;
		}
		if (GameManager.sharedDirector().Level == 3) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel3;
		}
		if (GameManager.sharedDirector().Level == 4) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel4;
		}
		if (GameManager.sharedDirector().Level == 5) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel5;
		}
		if (GameManager.sharedDirector().Level == 6) {
			BkGroundPosHighScore = GameManager.sharedDirector().ScoreLevel6;
		}

		CCSprite BkGroundSpr = CCSprite.sprite(BackGroundSpriteMgr, CGRect
				.make(0, 0, 960, 514));

		// The y value works out to 384 - 64 - 1 + 64 = 383. Centered there, the 514-pixel-tall
		// image spans y 126 to 640, so its top edge meets the top of the screen.
		BkGroundSpr.setPosition(240 * 2, 192 * 2 - (64 * 2) / 2 - 1 + 64);

		BackGroundSpriteMgr.addChild(BkGroundSpr, 0);

		// The 960 by 300 strip centered at (480, 150) covers x 0 to 960 and y 0 to 300. Its copy
		// starts at x 960.
		ScrollingBackLeft = CCSprite.sprite(BackGroundSpriteMgr, CGRect.make(0,
				518, 960, 300));
		ScrollingBackLeft.setPosition(480, 150);
		BackGroundSpriteMgr.addChild(ScrollingBackLeft, 1);

		ScrollingBackRight = CCSprite.sprite(BackGroundSpriteMgr, CGRect.make(0,
				518, 960, 300));
		ScrollingBackRight.setPosition(ScrollingBackLeft.getPosition().x + 960,
				ScrollingBackLeft.getPosition().y);
		BackGroundSpriteMgr.addChild(ScrollingBackRight, 1);

		HighScoreSprite.setVisible(false);

		GameManager.sharedDirector().SetAvailableBonus(EBonusType.EBonusNone);
	}

	int begindistancejump;
	int FarthestJump;
	int TotalNrGames;

	/**
	 * Places and moves the high-score marker, advances BkGroundPos, scrolls the ground strips and
	 * slowly raises the speed.
	 */
	void UpdateBackGroundPos() {
		boolean HighScoreSpriteset = false;

		// The marker is placed 900 pixels ahead of the current distance, and only on the frame
		// where that point crosses the record. Example: BkGroundPos 4000, speed 5, no bonus,
		// record 4903. Then 4900 < 4903 <= 4905, so the marker appears at x 1003, just past the
		// 960-pixel screen edge.
		if (BkGroundPos + 900 < BkGroundPosHighScore
				&& BkGroundPos + 900 + ScrollSpeed
						+ GameManager.sharedDirector().PlayerPtr.GetBonusScrollSpeed() >= BkGroundPosHighScore) {
			HighScoreSprite.setPosition(1000 + (BkGroundPosHighScore - 900 - BkGroundPos), 320);

			HighScoreSprite.setVisible(true);
			HighScoreSpriteset = true;
		}

		if (!HighScoreSpriteset) {
			if (HighScoreSprite.getVisible()) {
				// On later frames the marker moves left at the full scroll speed and is hidden
				// once it passes x -50.
				HighScoreSprite.setPosition(HighScoreSprite.getPosition().x - ScrollSpeed - GameManager.sharedDirector().PlayerPtr.GetBonusScrollSpeed(),
						320);

				if (HighScoreSprite.getPosition().x < -50) {
					HighScoreSprite.setVisible(false);
				}
			}
		}

		BkGroundPos += ScrollSpeed;
		BkGroundPos += GameManager.sharedDirector().PlayerPtr
				.GetBonusScrollSpeed();

		int playerYPos = (int) GameManager.sharedDirector().PlayerPtr
				.getPosition().y;
		if (playerYPos == -30) {
			playerYPos = 0;
		}

		float perc = (float) (playerYPos / 640.0);
		float perc4 = perc * 4;
		float perc10 = perc * 10;

		float extraspeed = GameManager.sharedDirector().PlayerPtr
				.GetBonusScrollSpeed();

		// The strips move at half the scroll speed. When the left copy's center reaches -480 it is
		// fully off screen, so 960 is added. For example, -482 becomes 478, and the right copy
		// follows 960 further on.
		ScrollingBackLeft.setPosition(ScrollingBackLeft.getPosition().x - (ScrollSpeed + extraspeed) / 2, 150);
		if (ScrollingBackLeft.getPosition().x <= -480) {
			ScrollingBackLeft.setPosition(ScrollingBackLeft.getPosition().x + 960, 150);
		}

		ScrollingBackRight.setPosition(ScrollingBackLeft.getPosition().x + 960, ScrollingBackLeft.getPosition().y);

		// Adds 0.002 per frame, so going from the first tap's speed of 5 up to 13 takes 4000
		// frames. The lower bound of 0.4 keeps a speed set to 0 by a crash from growing again.
		if (ScrollSpeed < 13 && ScrollSpeed > 0.4
				&& !GameManager.sharedDirector().TapToBegin) {
			ScrollSpeed += 0.002;
		}
	}

	/**
	 * All player parts must be children of TopSpriteMgr to be drawn with it. The jet pack at z
	 * 1002 draws above the other parts.
	 */
	private void AddPlayerSprite() {
		TopSpriteMgr.addChild(mPlayer, 1000);
		TopSpriteMgr.addChild(mPlayer.mParachute, 1001);
		TopSpriteMgr.addChild(mPlayer.mJetPack, 1002);
		TopSpriteMgr.addChild(mPlayer.mHitLeft, 1001);
		TopSpriteMgr.addChild(mPlayer.mHitLeftTop, 1001);
		TopSpriteMgr.addChild(mPlayer.mJumpUp, 1001);
		TopSpriteMgr.addChild(mPlayer.mJumpDn, 1001);
		TopSpriteMgr.addChild(mPlayer.mJumpMid, 1001);
	}

	@Override
	public void onEnter() {

		super.onEnter();
	}

	@Override
	public void onExit() {

		// Empties GameManager's object lists when the scene leaves the stage.
		GameManager.sharedDirector().ClearAllLists();
		super.onExit();
	}

	@Override
	public void visit(GL10 gl) {

		// The update branch runs while not paused, and also while the pause countdown is nonzero.
		// After onPause or the pause corner set PausedTimer to 2, the next frame takes it to 1 and
		// the one after to 0, which pauses the director. The menu buttons are updated and drawn on
		// both frames first. Later visits only draw.
		if (!SoundManager.sharedDirector().UserPaused || PausedTimer != 0) {

			// Count down the pause delay before the director is paused
			if (SoundManager.sharedDirector().UserPaused) {
				if (PausedTimer > 0)
					PausedTimer--;
				if (PausedTimer == 0)
					CCDirector.sharedDirector().pause();
			}

			UpdateHearts();

			if (GameManager.sharedDirector().GameOverTicks > 0) {
				GameManager.sharedDirector().GameOverTicks--;
			}

			// GameOverTicks counts down one per running frame, so each of these checks fires once.
			// At 198 the seconds counter stops, and at 140 the result screen is built.
			if (GameManager.sharedDirector().GameOverTicks == 198) {
				unschedule("SecondsTimer");
			}

			if (GameManager.sharedDirector().GameOverTicks == 140) {
				boolean levelhighscore = false;

				// SHOW GAME OVER
				if (GameManager.sharedDirector().CurrentTutorial == 0) {
					if (GameManager.sharedDirector().Level == 1) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel1) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 2) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel2) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 3) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel3) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 4) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel4) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 5) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel5) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 6) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel6) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 7) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel7) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 8) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel8) {
							levelhighscore = true;
						}
					}
					if (GameManager.sharedDirector().Level == 9) {
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreLevel9) {
							levelhighscore = true;
						}
					}

					// Both regions end at the same bottom row (0 + 283 and 95 + 188), so without a
					// record the top 95 pixels are left out. Moving the sprite from 395 to 347
					// keeps its bottom edge near y 253 in both cases.
					if (levelhighscore) {
						GameOverYouRan.setTextureRect(0, 0, 475, 283, false);
						GameOverYouRan.setPosition(480, 395);
					} else {
						GameOverYouRan.setTextureRect(0, 95, 475, 188, false);
						GameOverYouRan.setPosition(480, 347);
					}
					GameOverYouRan.setVisible(true);

					// The shown distance is Score / 10, rounded half up. For example, 1234 gives
					// 123 and 1235 gives 124.
					int tmp = (int) Math.floor((GameManager.sharedDirector().Score / 10.0) + 0.5);

					String scoreText = String.format("%01d", tmp);
					YouRanScoreLabel.setString(scoreText);
					YouRanScoreLabel.setVisible(true);

					// Coins come from Score divided by 200 and rounded half up. For example, 1234
					// gives 6 coins and 1300 gives 7.
					int CoinsRoundTmp = (int) Math.floor((GameManager.sharedDirector().Score / 200.0) + 0.5);

					String coinsText = String.format("%01d", CoinsRoundTmp);
					CoinLabel.setString(coinsText);
					CoinLabel.setVisible(true);
				}

				SoundManager.sharedDirector().PlayGameOver();

				// Scaled by 0.75, the 97-pixel retry button at y 190 spans about y 154 to 226,
				// inside the 130 to 250 band that ccTouchesEnded tests. The exit and more-games
				// buttons at y 75 span about 38 to 112, inside the 0 to 130 band, and are split at
				// x 480.
				CCSprite RetryButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(0, 499, 474, 97));
				CCSprite MoreGamesButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(538, 98, 480, 98));
				CCSprite ExitButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(538, 0, 480, 98));

				RetryButton.setPosition(480, 190);
				ExitButton.setPosition(220, 75);
				MoreGamesButton.setPosition(740, 75);

				RetryButton.setScale(retrybuttonscale);
				ExitButton.setScale(retrybuttonscale);
				MoreGamesButton.setScale(retrybuttonscale);

				TopSpriteMgr.addChild(RetryButton, 9000, ResumeTag);
				TopSpriteMgr.addChild(ExitButton, 9000, ExitTag);
				TopSpriteMgr.addChild(MoreGamesButton, 9000, MoreGamesTag);
			}

			// UpdateBackGroundPos runs before UpdateScore because the score is read from the
			// BkGroundPos it just advanced.
			UpdateBackGroundPos();

			UpdateScore();

			UpdateBonus();

			UpdateMisc();

			UpdateBlocks();

			UpdateEnemies();

			UpdateText();

			mPlayer.PlayerVisit();

			// Collision, tutorial checks and new blocks happen only while the run is live. The
			// other updates keep running during the game-over countdown.
			if (!GameManager.sharedDirector().GameOver) {
				DoCollision();
				CheckTutorialFinished();
				GameManager.sharedDirector().CreateRandomBlock();
			}

			Ticks++;

			super.visit(gl);
		} else {
			super.visit(gl);
		}

	}

	private void UpdateHearts() {
	}

	int CollisionCnt;
	int PausedTimer;

	public void UpdateMisc() {

	}

	int NrJumps;

	int MetersInAir;

	/**
	 * Tests the player's position, truncated to whole pixels, against every block and enemy
	 * already attached to a sheet.
	 */
	private void DoCollision() {

		int size1 = GameManager.sharedDirector().mBlockList.size();
		Block blockObject;

		int PlayerPosX = (int) GameManager.sharedDirector().PlayerPtr
				.getPosition().x;
		int PlayerPosY = (int) GameManager.sharedDirector().PlayerPtr
				.getPosition().y;

		for (int i = 0; i < size1; i++) {
			blockObject = GameManager.sharedDirector().mBlockList
					.get(i);
			if (blockObject.addedToLayer) {
				if (!blockObject.ToBeDeleted) {
					boolean HadShortJump = GameManager.sharedDirector().PlayerPtr
							.HadShortJump();
					boolean HadLongJump = GameManager.sharedDirector().PlayerPtr
							.HadLongJump();

					// Block.DetermineHitArea returns 1 to 4 for the cases below. Any other value
					// leaves the player alone.
					int HitArea = blockObject.DetermineHitArea(PlayerPosX,
							PlayerPosY);
					if (HitArea == 1) // LeftSide
					{
						ScrollSpeed = 0f;
					} else if (HitArea == 2) // Top side
					{
						ScrollSpeed = 0f;
					} else if (HitArea == 3) // LandPlain
					{
						// A landing counts as a tutorial short jump in tutorials 1 and 5, and as a
						// long jump in tutorials 2 and 5, depending on what the player reports for
						// its last jump.
						if (GameManager.sharedDirector().CurrentTutorial == 1
								|| GameManager.sharedDirector().CurrentTutorial == 5) {
							if (HadShortJump) {
								TutShortJumps++;
							}
						}
						if (GameManager.sharedDirector().CurrentTutorial == 2
								|| GameManager.sharedDirector().CurrentTutorial == 5) {
							if (HadLongJump) {
								TutLongJumps++;
							}
						}

						CGPoint LandedPos = blockObject.GetLandedPos();

						GameManager.sharedDirector().PlayerPtr
								.HasLanded((int) LandedPos.y);

					} else if (HitArea == 4) // TopLeft
					{
						CGPoint LandedPos = blockObject.GetLandedPos();

						GameManager.sharedDirector().PlayerPtr
								.HasCrashedOnLeftTop(LandedPos);

						ScrollSpeed = 0f;
					}

				}
			}
		}

		size1 = GameManager.sharedDirector().mBonusList.size();
		Bonus bonusObject;
		for (int i = 0; i < size1; i++) {
			bonusObject = GameManager.sharedDirector().mBonusList
					.get(i);
			boolean addedToLayer = bonusObject.addedToLayer;
		}

		size1 = GameManager.sharedDirector().mEnemyList.size();
		Enemy enemyObject;
		for (int i = 0; i < size1; i++) {
			enemyObject = GameManager.sharedDirector().mEnemyList
					.get(i);
			if (enemyObject.addedToLayer) {

				// The hit box is the enemy's width narrowed to 90%, with a top edge at 80% of its
				// half height. There is no lower bound. Example: an enemy at (500, 200), 100 by 60
				// at scale 1, hits any player with x from 455 to 545 and y at or below 224.
				if ((enemyObject.getPosition().y
						+ (enemyObject.getContentSize().height / 2)
						* (enemyObject.getScaleY() * 0.8)) >= PlayerPosY
						&& (enemyObject.getPosition().x
								- (enemyObject.getContentSize().width / 2)
								* (enemyObject.getScaleX() * 0.9)) <= PlayerPosX
						&& (enemyObject.getPosition().x
								+ (enemyObject.getContentSize().width / 2)
								* (enemyObject.getScaleX() * 0.9)) >= PlayerPosX) {
					enemyObject.DoHitPlayer();

				}
			}
		}
	}

	/**
	 * Resumes sounds only. The touch handlers resume the director separately.
	 */
	public void onResume() {
		SoundManager.sharedDirector().ResumeAllSounds();
	}

	/**
	 * Pausing from the system builds the same menu as the pause corner, also after a game over,
	 * then starts the same two-frame countdown.
	 */
	public void onPause() {
		if (!SoundManager.sharedDirector().UserPaused) {

			SoundManager.sharedDirector().UserPaused = true;

			// A 0 or 503 left edge picks either the retry image or the resume image for the middle
			// button, matching the test in ccTouchesBegan.
			CCSprite ResumeButton = CCSprite.sprite(TopSpriteMgr, CGRect
					.make(GameManager.sharedDirector().GameOver
						&& GameManager.sharedDirector().GameOverTicks < 142 ? 0 : 503, 499, 474, 97));
			CCSprite MoreGamesButton = CCSprite.sprite(TopSpriteMgr, CGRect
					.make(538, 98, 480, 98));
			CCSprite ExitButton = CCSprite.sprite(TopSpriteMgr, CGRect.make(
					538, 0, 480, 98));

			ResumeButton.setPosition(480, 190);
			ExitButton.setPosition(220, 75);
			MoreGamesButton.setPosition(740, 75);

			ResumeButton.setScale(retrybuttonscale);
			ExitButton.setScale(retrybuttonscale);
			MoreGamesButton.setScale(retrybuttonscale);

			TopSpriteMgr.addChild(ResumeButton, 9000, ResumeTag);
			TopSpriteMgr.addChild(ExitButton, 9000, ExitTag);
			TopSpriteMgr.addChild(MoreGamesButton, 9000, MoreGamesTag);

			SoundManager.sharedDirector().PauseAllSounds();
			// Starts the same two-frame countdown in visit, so the new buttons are drawn before
			// the director pauses.
			PausedTimer = 2;

		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		// Converts from view coordinates, which start at the top left, to GL coordinates, which
		// start at the bottom left. The corner test below then means x >= 840 and y >= 520, around
		// the pause button at (921, 602).
		CGPoint point = CGPoint.ccp(e.getX(), e.getY());
		point = CCDirector.sharedDirector().convertToGL(point);

		boolean isSpawn = mPlayer.IsSpawning();
		boolean mayMove = mPlayer.ReadyToMove();
		if (!SoundManager.sharedDirector().UserPaused && point.x >= 820+20
				&& point.y >= 500+20) {
			SoundManager.sharedDirector().UserPaused = true;

			// Effect-based music is replayed with UserPaused now true, and its segment chain is
			// stopped while the menu is up.
			if (GameManager.sharedDirector().BackGroundMusicSound
					&& !UseMusic) {
				SoundManager.sharedDirector()
						.StopBackGroundMusicAsEffect();
				SoundManager
						.sharedDirector()
						.PlayBackGroundMusicLevelAsEffect(
								GameManager.sharedDirector().TimesBackGroundPlayed,
								GameManager.sharedDirector().GameOver,
								SoundManager.sharedDirector().UserPaused);

				GameManager.sharedDirector().GameScenePtr
						.unschedule("MusicFinishedTimer");
			}

			// Once the result screen is up (GameOverTicks below 142), the pause menu shows retry
			// instead of resume.
			if (GameManager.sharedDirector().GameOver
					&& GameManager.sharedDirector().GameOverTicks < 142)
			{
				CCSprite RetryButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(0, 499, 474, 97));
				CCSprite MoreGamesButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(538, 98, 480, 98));
				CCSprite ExitButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(538, 0, 480, 98));

				RetryButton.setPosition(480, 190);
				ExitButton.setPosition(220, 75);
				MoreGamesButton.setPosition(740, 75);

				RetryButton.setScale(retrybuttonscale);
				ExitButton.setScale(retrybuttonscale);
				MoreGamesButton.setScale(retrybuttonscale);

				TopSpriteMgr.addChild(RetryButton, 9000, ResumeTag);
				TopSpriteMgr.addChild(ExitButton, 9000, ExitTag);
				TopSpriteMgr.addChild(MoreGamesButton, 9000, MoreGamesTag);

			} else {
				CCSprite ResumeButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(503, 499, 474, 97));
				CCSprite MoreGamesButton = CCSprite.sprite(TopSpriteMgr, CGRect
						.make(538, 98, 480, 98));
				CCSprite ExitButton = CCSprite.sprite(TopSpriteMgr, CGRect.make(
						538, 0, 480, 98));

				ResumeButton.setPosition(480, 190);
				ExitButton.setPosition(220, 75);
				MoreGamesButton.setPosition(740, 75);

				ResumeButton.setScale(retrybuttonscale);
				ExitButton.setScale(retrybuttonscale);
				MoreGamesButton.setScale(retrybuttonscale);

				TopSpriteMgr.addChild(ResumeButton, 9000, ResumeTag);
				TopSpriteMgr.addChild(ExitButton, 9000, ExitTag);
				TopSpriteMgr.addChild(MoreGamesButton, 9000, MoreGamesTag);
			}

			PausedTimer = 2;
		} else if (!SoundManager.sharedDirector().UserPaused
				&& (!isSpawn || mayMove)) {
			if (!GameManager.sharedDirector().GameOver) {
				LastTouchTick = Ticks;

				// The first tap of a run sets the starting speed of 5 that UpdateBackGroundPos
				// then accelerates.
				if (GameManager.sharedDirector().TapToBegin) {
					GameManager.sharedDirector().TapToBegin = false;
					ScrollSpeed = 5;
					TapToBeginSpr.setVisible(false);
				}
				if (GameManager.sharedDirector().GetAvailableBonus() == EBonusType.EBonusParachute) {

				}
				if (GameManager.sharedDirector().GetAvailableBonus() == EBonusType.EBonusJetPack) {

				}

				mPlayer.BeginJump();
				GameManager.sharedDirector().GameScenePtr.NrJumps++;
				// Records the shown distance at take-off, rounded like the score label.
				GameManager.sharedDirector().GameScenePtr.begindistancejump = (int) Math
						.floor((GameManager.sharedDirector().Score / 10.0) + 0.5);
				ShortJumpPossible = true;
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint point = CGPoint.ccp(event.getX(), event.getY());
		point = CCDirector.sharedDirector().convertToGL(point);

		// A release lands in one of three states: a paused menu, the unpaused result screen, or
		// live play. In each menu, y 130 to 250 is the middle button, and y 0 to 130 is exit on
		// the left half and more games on the right half.
		if (SoundManager.sharedDirector().UserPaused) {
			if (GameManager.sharedDirector().GameOver
					&& GameManager.sharedDirector().GameOverTicks < 100)
			// GAMEOVER
			{

				if (point.y > 130 && point.y < 250) {
					TopSpriteMgr.getChild(ResumeTag).setVisible(false);
					TopSpriteMgr.getChild(ExitTag).setVisible(false);
					TopSpriteMgr.getChild(MoreGamesTag).setVisible(false); // pause
																		// screen
																		// sprites

					TopSpriteMgr
							.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
					TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag),
							true);
					TopSpriteMgr.removeChild(
							TopSpriteMgr.getChild(MoreGamesTag), true); // remove
																		// sprite
																		// from
																		// scene
					// The pause on the result screen added a second set under the same tags.
					TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
					TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag), true);
					TopSpriteMgr.removeChild(TopSpriteMgr.getChild(MoreGamesTag), true);

					onResume();
					CCDirector.sharedDirector().resume();


					// Retry resets the run. The director was resumed just before, so the new run
					// starts moving.
					Retry();
				} else if (point.y > 0 && point.y < 130) {
					if (point.x < 480) {
						// -1 marks that no pause countdown is running, so visit resumes normal
						// updates.
						PausedTimer = -1;
						SoundManager.sharedDirector().UserPaused = false;

						TopSpriteMgr.getChild(ResumeTag).setVisible(false);
						TopSpriteMgr.getChild(ExitTag).setVisible(false);
						TopSpriteMgr.getChild(MoreGamesTag).setVisible(false); // pause
																			// screen
																			// sprites

						TopSpriteMgr.removeChild(
								TopSpriteMgr.getChild(ResumeTag), true);
						TopSpriteMgr.removeChild(
								TopSpriteMgr.getChild(ExitTag), true);
						TopSpriteMgr.removeChild(
								TopSpriteMgr.getChild(MoreGamesTag), true); // remove
																			// sprite
																			// from
																			// scene
						YouRanScoreLabel.setVisible(false);
						CoinLabel.setVisible(false);

						onResume();
						CCDirector.sharedDirector().resume();

						if (GameManager.sharedDirector().BackGroundMusicSound) {
							SoundManager.sharedDirector()
									.StopBackGroundMusicAsEffect();
							SoundManager.sharedDirector()
									.PlayBackGroundMusicNormal();
						}

						SoundManager.sharedDirector().PlayMenuClick();
						CCScene scene = MenuScene.scene();
						CCDirector.sharedDirector().replaceScene(scene);

						setIsTouchEnabled(false);
					} else {
						SoundManager.sharedDirector().PlayMenuClick();
						activity thisActivity = (activity) CCDirector
								.sharedDirector().getActivity();

						thisActivity.ShowPlayHaven(5);
					}
				}
			} else {
				if (point.y > 130 && point.y < 250) {
					// Resume: effect-based music restarts at the current segment, and
					// MusicFinishedTimer is rescheduled for that segment's length.
					PausedTimer = -1;

					SoundManager.sharedDirector().UserPaused = false;

					TopSpriteMgr.getChild(ResumeTag).setVisible(false);
					TopSpriteMgr.getChild(ExitTag).setVisible(false);
					TopSpriteMgr.getChild(MoreGamesTag).setVisible(false); // pause
																			// screen
																			// sprites

					TopSpriteMgr
							.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
					TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag),
							true);
					TopSpriteMgr.removeChild(
							TopSpriteMgr.getChild(MoreGamesTag), true); // remove
																		// sprite
																		// from
																		// scene

					YouRanScoreLabel.setVisible(false);
					CoinLabel.setVisible(false);

					onResume();
					CCDirector.sharedDirector().resume();
					if (GameManager.sharedDirector().BackGroundMusicSound && !UseMusic) {

						SoundManager.sharedDirector()
								.StopBackGroundMusicAsEffect();

						float backgroundlength = MusicLength/(1f+(GameManager.sharedDirector().TimesBackGroundPlayed-1f)/15.0f);

						SoundManager
								.sharedDirector()
								.PlayBackGroundMusicLevelAsEffect(
										GameManager.sharedDirector().TimesBackGroundPlayed,
										GameManager.sharedDirector().GameOver,
										SoundManager.sharedDirector().UserPaused);

						GameManager.sharedDirector().GameScenePtr
								.schedule("MusicFinishedTimer", backgroundlength);


					}
				} else if (point.y > 0 && point.y < 130) {
					if (point.x < 480)
					{
						SoundManager.sharedDirector().UserPaused = false;

						// Leaving from the pause menu still saves a new best total score.
						if (GameManager.sharedDirector().Score > GameManager
								.sharedDirector().ScoreTotal) {
							GameManager.sharedDirector().ScoreTotal = GameManager
									.sharedDirector().Score;
							GameManager.sharedDirector().SaveUserDefaults();
						}

						TopSpriteMgr.getChild(ResumeTag).setVisible(false);
						TopSpriteMgr.getChild(ExitTag).setVisible(false);
						TopSpriteMgr.getChild(MoreGamesTag).setVisible(false); // resume
																			// screen
																			// sprites
						TopSpriteMgr.removeChild(
								TopSpriteMgr.getChild(ResumeTag), true);
						TopSpriteMgr.removeChild(
								TopSpriteMgr.getChild(ExitTag), true);
						TopSpriteMgr.removeChild(
								TopSpriteMgr.getChild(MoreGamesTag), true); // remove
																			// sprite
																			// from
																			// scene

						CCDirector.sharedDirector().resume();

						if (GameManager.sharedDirector().BackGroundMusicSound) {
							if (!UseMusic) {
								SoundManager.sharedDirector()
										.StopBackGroundMusicAsEffect();
							}
							SoundManager.sharedDirector()
									.PlayBackGroundMusicNormal();
						}
						SoundManager.sharedDirector().PlayMenuClick();
						CCScene scene = MenuScene.scene();
						CCDirector.sharedDirector().replaceScene(scene);

						setIsTouchEnabled(false);
					} else {
						SoundManager.sharedDirector().PlayMenuClick();
						activity thisActivity = (activity) CCDirector
								.sharedDirector().getActivity();

						thisActivity.ShowPlayHaven(5);
					}
				}
			}

		} else if (GameManager.sharedDirector().GameOver
				&& GameManager.sharedDirector().GameOverTicks < 140) {
			SoundManager.sharedDirector().PlayMenuClick();

			// Statistics and high scores are stored only outside tutorials (CurrentTutorial 0),
			// and once a run: GameFinishedClicked is set by the first tap.
			if (GameManager.sharedDirector().CurrentTutorial == 0
					&& !GameManager.sharedDirector().GameFinishedClicked) {
				GameManager.sharedDirector().GameFinishedClicked = true;
				// Store Level score in correct highscore spot
				int LevelScore = (int) (GameManager.sharedDirector().Score - GameManager
						.sharedDirector().PreviousLevelScore);

				if (GameManager.sharedDirector().Level == 1) {
					if (GameManager.sharedDirector().Score > GameManager
							.sharedDirector().ScoreLevel1) {
						GameManager.sharedDirector().ScoreLevel1 = GameManager
								.sharedDirector().Score;
					}
				}
				if (GameManager.sharedDirector().Level == 2) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel2) {
						// Level Score
						GameManager.sharedDirector().ScoreLevel2 = LevelScore;
					}
				}
				if (GameManager.sharedDirector().Level == 3) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel3) {
						GameManager.sharedDirector().ScoreLevel3 = LevelScore;
					}
				}
				if (GameManager.sharedDirector().Level == 4) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel4) {
						GameManager.sharedDirector().ScoreLevel4 = LevelScore;
					}
				}
				if (GameManager.sharedDirector().Level == 5) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel5) {
						GameManager.sharedDirector().ScoreLevel5 = LevelScore;
					}
				}
				if (GameManager.sharedDirector().Level == 6) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel6) {
						GameManager.sharedDirector().ScoreLevel6 = LevelScore;
					}
				}
				if (GameManager.sharedDirector().Level == 7) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel7) {
						GameManager.sharedDirector().ScoreLevel7 = LevelScore;
					}
				}
				if (GameManager.sharedDirector().Level == 8) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel8) {
						GameManager.sharedDirector().ScoreLevel8 = LevelScore;
					}
				}
				if (GameManager.sharedDirector().Level == 9) {
					if (LevelScore > GameManager.sharedDirector().ScoreLevel9) {
						GameManager.sharedDirector().ScoreLevel9 = LevelScore;
					}
				}

				GameManager.sharedDirector().SendOpenFeintHighScore(
						(long) Math
								.floor((GameManager.sharedDirector().Score / 10.0) + 0.5),
						GameManager.sharedDirector().Level);

				// At most 3 experience points from this level are moved into TotalXP, and the
				// level counter is cleared so a later save cannot add them twice.
				if (GameManager.sharedDirector().LevelXP > 0) {
					if (GameManager.sharedDirector().LevelXP > 3)
						GameManager.sharedDirector().LevelXP = 3;

					GameManager.sharedDirector().TotalXP += GameManager
							.sharedDirector().LevelXP;
					GameManager.sharedDirector().LevelXP = 0;
				}

				if (GameManager.sharedDirector().Score > GameManager
						.sharedDirector().ScoreTotal) {
					GameManager.sharedDirector().ScoreTotal = GameManager
							.sharedDirector().Score;
				} // Sync total score

				if (GameManager.sharedDirector().GameScenePtr.FarthestJump > GameManager.sharedDirector().FarthestJump)
				{
					GameManager.sharedDirector().FarthestJump = GameManager.sharedDirector().GameScenePtr.FarthestJump;
				}

				GameManager.sharedDirector().TotalNrJumps = GameManager
						.sharedDirector().TotalNrJumps
						+ GameManager.sharedDirector().GameScenePtr.NrJumps;

				GameManager.sharedDirector().TotalMetersInAir = GameManager
						.sharedDirector().TotalMetersInAir
						+ GameManager.sharedDirector().GameScenePtr.MetersInAir;

				GameManager.sharedDirector().TotalPlayingTime = GameManager
						.sharedDirector().TotalPlayingTime
						+ GameManager.sharedDirector().GameScenePtr.PlayingTime;

				GameManager.sharedDirector().TotalMetersRun = GameManager
						.sharedDirector().TotalMetersRun
						+ (int) Math
								.floor((GameManager.sharedDirector().Score / 10.0) + 0.5);
				
				// Same rounding as the coin label on the result screen, so the coins added here
				// match the number shown.
				int CoinsRound = (int) Math
						.floor((GameManager.sharedDirector().Score / 200.0) + 0.5);

				GameManager.sharedDirector().EarnedCoins = GameManager.sharedDirector().EarnedCoins+CoinsRound;

				
				GameManager.sharedDirector().SaveUserDefaults();
			}

			// Set on any tap on the result screen, even one outside the buttons.
			GameManager.sharedDirector().AfterPlayingReturningToMenu = true;

			if (point.y > 130 && point.y < 250) {
				TopSpriteMgr.getChild(ResumeTag).setVisible(false);
				TopSpriteMgr.getChild(ExitTag).setVisible(false);
				TopSpriteMgr.getChild(MoreGamesTag).setVisible(false); // pause
																	// screen
																	// sprites

				TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
				TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag), true);
				TopSpriteMgr.removeChild(TopSpriteMgr.getChild(MoreGamesTag),
						true); // remove sprite from scene

				Retry();
			} else if (point.y > 0 && point.y < 130) {
				if (point.x < 480) {

					if (GameManager.sharedDirector().BackGroundMusicSound) {
						SoundManager.sharedDirector()
								.StopBackGroundMusicAsEffect();
						SoundManager.sharedDirector()
								.PlayBackGroundMusicNormal();
					}

					CCScene scene = MenuScene.scene();
					CCDirector.sharedDirector().replaceScene(scene);

					setIsTouchEnabled(false);
				} else {
					SoundManager.sharedDirector().PlayMenuClick();
					activity thisActivity = (activity) CCDirector
							.sharedDirector().getActivity();

					thisActivity.ShowPlayHaven(5);
				}
			}
		} else if (!GameManager.sharedDirector().GameOver) {
			
			
			boolean isSpawn = mPlayer.IsSpawning();
			boolean mayMove = mPlayer.ReadyToMove();
			if (!isSpawn || mayMove) {
				// A release within 17 frames of the press calls BeginJump again. Example: a press
				// at tick 100 and a release at 110 gives 100 > 92, so the call is made. A release
				// at 118 gives 100 > 100, which fails.
				if ((LastTouchTick > Ticks - 18)) {
					mPlayer.BeginJump();
				}

			}

		}
		// Cleared on every release, whichever branch ran.
		ShortJumpPossible = false;

		return true;
	}

	int LastTouchTick;

	int TutShortJumps;
	int TutLongJumps;
	int TutBonusUsed;
	int TutBonusDropped;

	/**
	 * Bullets, enemies, ground enemies and transparent sprites all use the top sheet.
	 */
	public CCSpriteSheet GetBullitSpriteMgr() {
		return TopSpriteMgr;
	}

	public CCSpriteSheet GetEnemieSpriteMgr() {
		return TopSpriteMgr;
	}

	public CCSpriteSheet GetTransparantSpriteMgr() {
		return TopSpriteMgr;
	}

	public CCSpriteSheet GetTopSpriteMgr() {
		return TopSpriteMgr;
	}

	/**
	 * The constructor leaves BossSpriteMgr null, so callers must handle a null sheet.
	 */
	public CCSpriteSheet GetBossSpriteMgr() {
		return BossSpriteMgr;
	}

	public CCSpriteSheet GetGroundEnemieSpriteMgr() {
		return TopSpriteMgr;
	}

	public CCSpriteSheet GetBackGroundSpriteMgr() {
		return BackGroundSpriteMgr;
	}

	private void UpdateScore() {
		// Truncates the distance. For example, a BkGroundPos of 1234.9 gives a Score of 1234,
		// shown as 123.
		GameManager.sharedDirector().Score = (long) BkGroundPos;  

		int scoretobe = (int) Math
				.floor((GameManager.sharedDirector().Score / 10.0) + 0.5);
		if (scoreonscreen != scoretobe) {
			String scoreText = String.format("%01d", scoretobe);
			ScoreLabel.setString(scoreText);
			scoreonscreen = scoretobe;
		}
	}

	/**
	 * Attaches new enemies to TopSpriteMgr at z 500 the first time they are seen, then updates
	 * them. During game over they are neither updated nor attached, but off-screen removal still
	 * runs.
	 */
	private void UpdateEnemies() {

		Iterator<Enemy> itr;
		Enemy anObject;

		if (!GameManager.sharedDirector().GameOver) {
			itr = GameManager.sharedDirector().mEnemyList.iterator();
			while (itr.hasNext()) {
				anObject = itr.next();
				if (!anObject.addedToLayer) {
					TopSpriteMgr.addChild(anObject, 500);
					anObject.addedToLayer = true;
				}

				anObject.visitEnemy();
			}

		}
		RemoveOffScreenEnemies();
	}

	/**
	 * Blocks go into the background sheet at z 500, above the ground strips at z 1. A small down
	 * block is flipped horizontally once, when it is attached.
	 */
	private void UpdateBlocks() {

		Iterator<Block> itr;
		Block anObject;

		if (!GameManager.sharedDirector().GameOver) {
			itr = GameManager.sharedDirector().mBlockList.iterator();
			while (itr.hasNext()) {
				anObject = itr.next();
				if (!anObject.addedToLayer) {
					BackGroundSpriteMgr.addChild(anObject, 500);
					anObject.addedToLayer = true;
					
					if (anObject.mBlockType==EBlockType.EBlockSmallDn)
					{
						anObject.setFlipX(true);
					}
				}

				anObject.visitEnemy();
			}

		}
		RemoveOffScreenBlocks();
	}

	private void RemoveOffScreenBlocks() {
		Iterator<Block> itr = GameManager.sharedDirector().mBlockList
				.iterator();
		Block anObject;

		while (itr.hasNext()) {
			anObject = itr.next();
			// Removed once the right edge is 25 pixels past the left screen edge. A block 100 wide
			// at scale 1 goes when x drops below -75. Marked blocks are removed at any position.
			// The iterator's remove keeps the loop valid while it deletes.
			if ((anObject.getPosition().x < (-25 - (anObject.getContentSize().width / 2)
					* anObject.getScaleX()))
					|| anObject.ToBeDeleted) {
				GameManager.sharedDirector().GameScenePtr
						.GetBackGroundSpriteMgr().removeChild(anObject, true);
				itr.remove();
			}
		}
	}

	/**
	 * Bonuses draw at z 1100, above the player's z 1000 to 1002, and keep updating during game
	 * over.
	 */
	private void UpdateBonus() {

		Iterator<Bonus> itr;
		Bonus anObject;

		itr = GameManager.sharedDirector().mBonusList.iterator();
		while (itr.hasNext()) {
			anObject = itr.next();
			if (!anObject.addedToLayer) {
				TopSpriteMgr.addChild(anObject, 1100);
				anObject.addedToLayer = true;
			}

			anObject.visitBonus();
		}

		RemoveOffScreenBonusses();
	}

	/**
	 * A text's Cup sprite goes one z level below the text, so the text draws on top.
	 */
	private void UpdateText() {

		Iterator<TempText> itr;
		TempText anObject;

		itr = GameManager.sharedDirector().mTextList.iterator();
		while (itr.hasNext()) {
			anObject = itr.next();
			if (!anObject.addedToLayer) {
				TopSpriteMgr.addChild(anObject, 1203);

				if (anObject.Cup != null) {
					TopSpriteMgr.addChild(anObject.Cup, 1202);
				}
				anObject.addedToLayer = true;
			}

			anObject.visitTempText();
		}

		RemoveOffScreenText();
	}

	/**
	 * Texts leave only when marked for deletion; their position is not tested. A text that never
	 * reached a sheet is simply dropped from the list.
	 */
	private void RemoveOffScreenText() {
		Iterator<TempText> itr = GameManager.sharedDirector().mTextList
				.iterator();
		TempText anObject;

		while (itr.hasNext()) {
			anObject = itr.next();
			if (anObject.ToBeDeleted) {
				if (anObject.addedToLayer) {
					if (anObject.Cup != null) {
						GameManager.sharedDirector().GameScenePtr
								.GetTopSpriteMgr()
								.removeChild(anObject.Cup, true);
					}

					GameManager.sharedDirector().GameScenePtr
							.GetTopSpriteMgr().removeChild(anObject, true);
				}
				itr.remove();
			}
		}
	}

	/**
	 * Uses the same off-screen rule as blocks. A removed enemy that did damage reports it to the
	 * player through DamageDone.
	 */
	private void RemoveOffScreenEnemies() {
		Iterator<Enemy> enemyEnumerator = GameManager.sharedDirector().mEnemyList
				.iterator();
		Enemy anObject;

		while (enemyEnumerator.hasNext()) {
			anObject = enemyEnumerator.next();
			if ((anObject.getPosition().x < (-25 - (anObject.getContentSize().width / 2)
					* anObject.getScaleX()))
					|| anObject.ToBeDeleted) {

				if (anObject.addedToLayer) {
					TopSpriteMgr.removeChild(anObject, true);

					if (anObject.didDamage()) {
						GameManager.sharedDirector().PlayerPtr.DamageDone();
					}
				}

				enemyEnumerator.remove();
			}
		}
	}

	private void RemoveAllEnemies() {
		Iterator<Enemy> enemyEnumerator = GameManager.sharedDirector().mEnemyList
				.iterator();
		Enemy anObject;

		while (enemyEnumerator.hasNext()) {
			anObject = enemyEnumerator.next();

			if (anObject.addedToLayer) {
				TopSpriteMgr.removeChild(anObject, true);

				if (anObject.didDamage()) {
					GameManager.sharedDirector().PlayerPtr.DamageDone();
				}
			}

			enemyEnumerator.remove();
		}
	}

	private void RemoveAllTexts() {
		Iterator<TempText> itr = GameManager.sharedDirector().mTextList
				.iterator();
		TempText anObject;

		while (itr.hasNext()) {
			anObject = itr.next();

			if (anObject.addedToLayer) {
				TopSpriteMgr.removeChild(anObject, true);

			}

			itr.remove();
		}
	}

	private void RemoveAllBlocks() {
		Iterator<Block> itr = GameManager.sharedDirector().mBlockList
				.iterator();
		Block anObject;

		while (itr.hasNext()) {
			anObject = itr.next();

			if (anObject.addedToLayer) {
				
				BackGroundSpriteMgr.removeChild(anObject, true);

			}

			itr.remove();
		}
	}
	
	private void RemoveAllBonuses() {
		Iterator<Bonus> itr = GameManager.sharedDirector().mBonusList
				.iterator();
		Bonus anObject;

		while (itr.hasNext()) {
			anObject = itr.next();

			if (anObject.addedToLayer) {
				TopSpriteMgr.removeChild(anObject, true);

			}

			itr.remove();
		}
	}
	

	/**
	 * Bonuses are removed only when marked for deletion, and are detached from the sheet only if
	 * they were attached.
	 */
	private void RemoveOffScreenBonusses() {
		Iterator<Bonus> itr = GameManager.sharedDirector().mBonusList
				.iterator();
		Bonus anObject;

		while (itr.hasNext()) {
			anObject = itr.next();
			if (anObject.ToBeDeleted) {
				if (anObject.addedToLayer) {
					TopSpriteMgr.removeChild(anObject, true);
				}
				itr.remove();
			}
		}
	}

	public float GetScrollSpeedFactor() {
		return ScrollSpeedFactor;
	}

	@Override
	public void cleanup() {

		// GameManager's pointer is cleared first, so nothing reaches the scene through GameManager
		// while it is torn down.
		GameManager.sharedDirector().GameScenePtr = null;

		// Removes and cleans up every child, including the three sprite sheets, before the
		// references are dropped.
		removeAllChildren(true);
		TopSpriteMgr = null;
		BossSpriteMgr = null;
		BackGroundSpriteMgr = null;

		GameOverYouRan = null;
		ScrollingBackLeft = null;
		ScrollingBackRight = null;
		YouRanScoreLabel = null;
		CoinLabel = null;
		ScoreLabel = null;

		TapToBeginSpr = null;

		PauseButton = null;

		MeterM = null;

		bonusonscreen = null;

		mPlayer = null;

		GameManager.sharedDirector().CleanUpGameScene();
	}

	public float GetScrollSpeed() {
		return ScrollSpeed;
	}

	/**
	 * Stops the scroll. Because the speed only grows while above 0.4, the scroll stays stopped
	 * until code outside this method sets a new speed.
	 */
	public void StopScrollSpeed() {
		ScrollSpeed = 0;

	}

}
