/*
 * Tests the rules that the jobs rest on, one part of the game at a time. GameManager is exercised
 * through its fields and its save and load methods. The choose screen, blocks, the player,
 * temporary texts, the sound manager and the game scene are reached through the JobsTest helpers,
 * then changed by setting fields or calling methods directly. frame() advances looper time until
 * GameScene.Ticks changes, so a test can count single frames, as the game-over and pause tests do.
 */
package nl.selriro.animalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.util.Map;

import nl.selriro.animalflight.Bonus.EBonusType;
import nl.selriro.animalflight.EMenuItem.EAchievementColor;
import nl.selriro.animalflight.EMenuItem.EBlockType;
import nl.selriro.animalflight.EMenuItem.EPlaneType;
import nl.selriro.animalflight.EMenuItem.ETempTextType;
import nl.selriro.animalflight.Enemies.Block;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules and branches that the jobs rest on, part by part. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static GameManager game() {
		return GameManager.sharedDirector();
	}

	/** Runs exactly one frame of the running game. */
	static void frame(GameScene scene) {
		// Advances 1 ms at a time until Ticks changes, which means exactly one update ran; it must
		// not be called while the director is paused, because Ticks then never changes.
		int ticks = scene.Ticks;
		while (scene.Ticks == ticks)
			Phone.advance(0.001);
	}

	@Test
	public void gameManagerKeepsAHighScoreOnlyForLevels1To6AndOnlyWhenStrictlyHigher() {
		Phone.start();
		// Returns true and stores the score only when it is strictly higher than the stored one
		// and the level is 1 to 6: a repeated 100 or a 99 returns false, and levels 7 and 0 store
		// nothing.
		assertTrue(game().SendOpenFeintHighScore(100, 1));
		assertEquals(100, game().ScoreLevel1);
		assertFalse(game().SendOpenFeintHighScore(100, 1));
		assertFalse(game().SendOpenFeintHighScore(99, 1));
		assertEquals(100, game().ScoreLevel1);
		assertTrue(game().SendOpenFeintHighScore(50, 6));
		assertEquals(50, game().ScoreLevel6);
		assertFalse(game().SendOpenFeintHighScore(500, 7));
		assertFalse(game().SendOpenFeintHighScore(500, 0));
		assertEquals(0, game().ScoreLevel7);
	}

	@Test
	public void gameManagerCountsSpentCoinsPerUnlockAndBoughtCoinsPerPack() {
		Phone.start();
		assertEquals(0, game().GetSpendCoins());
		game().Level2Locked = false;
		game().Level6Locked = false;
		game().Char2Locked = false;
		game().Char12Locked = false;
		// Two levels at 2500 and two animals at 1500 give 8000; the 3000 and 12000 packs give
		// 15000.
		assertEquals(2 * 2500 + 2 * 1500, game().GetSpendCoins());
		game().C3000Boughed = true;
		game().C12000Boughed = true;
		assertEquals(15000, game().GetBoughedCoins());
	}

	@Test
	public void gameManagerSavesAndLoadsTheSettingsUnderTheirKeys() {
		Phone.start();
		game().ScoreTotal = 900;
		game().ScoreLevel3 = 77;
		game().EarnedCoins = 12;
		game().Char3Locked = false;
		game().C7000Boughed = true;
		game().FXSound = false;
		game().BackGroundVol = 30;
		game().TotalXP = 40;
		// The keys as asserted: ScoreTotal → AR_SL0, ScoreLevelN → AR_SLN, EarnedCoins → TEC,
		// CharNLocked → CNL, C7000Boughed → B_3Level, and FXSound → FXOn.
		game().SaveUserDefaults();
		assertEquals(900, JobsTest.saved().getLong("AR_SL0", -1));
		assertEquals(77, JobsTest.saved().getLong("AR_SL3", -1));
		assertEquals(12, JobsTest.saved().getLong("TEC", -1));
		assertFalse(JobsTest.saved().getBoolean("C3L", true));
		assertTrue(JobsTest.saved().getBoolean("B_3Level", false));
		assertFalse(JobsTest.saved().getBoolean("FXOn", true));
		assertEquals(30, JobsTest.saved().getInt("BackGroundVol", -1));
		assertEquals(40, JobsTest.saved().getInt("TotalXP", -1));

		// Loading leaves level 1 and animal 1 unlocked though saved as locked, unlocks level 3,
		// keeps level 2 locked when its key is absent, and keeps the earlier AR_SL3 of 77.
		JobsTest.saved().edit().putBoolean("L1L", true).putBoolean("C1L", true).putLong("AR_SL4", 99)
				.putBoolean("L3L", false).commit();
		game().LoadUserDefaults();
		assertFalse(game().Level1Locked);
		assertFalse(game().Char1Locked);
		assertFalse(game().Level3Locked);
		assertTrue(game().Level2Locked);
		assertEquals(99, game().ScoreLevel4);
		assertEquals(77, game().ScoreLevel3);
		assertFalse(game().FXSound);
	}

	@Test
	public void chooseScreenUnlockThresholdsAreStrict() {
		ChooseLevelPlayerScrollScene choose = JobsTest.toChoose();
		// Level 2 needs more than 2500 coins: at 2500 the not-enough notice shows, at 2501 the
		// unlock question does; (700, 600) closes either.
		game().EarnedCoins = 2500;
		Phone.tap(370, 450);
		assertEquals(2, choose.NotEnoughCoinToUnlockThisLevel);
		assertEquals(0, choose.WantToUnlockThisLevel);
		Phone.tap(700, 600);
		game().EarnedCoins = 2501;
		Phone.tap(370, 450);
		assertEquals(2, choose.WantToUnlockThisLevel);
		Phone.tap(700, 600);

		// Animal 3 needs more than 1500 coins, the same strict rule.
		game().EarnedCoins = 1500;
		Phone.tap(550, 250);
		assertEquals(3, choose.NotEnoughCoinToUnlockThisChar);
		Phone.tap(700, 600);
		game().EarnedCoins = 1501;
		Phone.tap(550, 250);
		assertEquals(3, choose.WantToUnlockThisChar);
	}

	@Test
	public void chooseScreenIgnoresInactiveTilesAndATapOutsideTheQuestionCancelsIt() {
		ChooseLevelPlayerScrollScene choose = JobsTest.toChoose();
		game().EarnedCoins = 5000;
		// These three points change no state and no selection.
		Phone.tap(700, 450);
		Phone.tap(700, 250);
		Phone.tap(830, 250);
		assertEquals(0, choose.WantToUnlockThisLevel + choose.NotEnoughCoinToUnlockThisLevel
				+ choose.WantToUnlockThisChar + choose.NotEnoughCoinToUnlockThisChar);
		assertEquals(0, choose.ChoosenLevelIndex);
		assertEquals(0, choose.ChoosenCharIndex);

		Phone.tap(370, 450);
		assertEquals(2, choose.WantToUnlockThisLevel);
		// A tap outside the question, at (600, 300), cancels it: nothing is spent and level 2
		// stays locked.
		Phone.tap(600, 300);
		assertEquals(0, choose.WantToUnlockThisLevel);
		assertTrue(game().Level2Locked);
		assertEquals(0, game().GetSpendCoins());
		assertEquals(0, choose.ChoosenLevelIndex);
		// The tap at (190, 450) keeps level index 0 and stays on the choose screen.
		Phone.tap(190, 450);
		assertEquals(0, choose.ChoosenLevelIndex);
		assertTrue(Phone.layer() instanceof ChooseLevelPlayerScrollScene);
	}

	@Test
	public void chooseScreenConfirmUnlocksTheLevelThatWasAsked() {
		ChooseLevelPlayerScrollScene choose = JobsTest.toChoose();
		// Confirming unlocks whichever level the field names, here 6, and no other.
		choose.WantToUnlockThisLevel = 6;
		Phone.tap(300, 300);
		assertFalse(game().Level6Locked);
		assertTrue(game().Level5Locked);
	}

	@Test
	public void blockHitAreasAndTheSlopedTop() {
		JobsTest.toGame();
		Block small = new Block();
		// A small block at (500, 0): the area is 0 for (100, 320), 1 for (380, 150) and 2 for
		// (500, 210), and the landing height is 200.
		small.InitBlock(500, 0, EBlockType.EBlockSmall);
		assertEquals(0, small.DetermineHitArea(100, 320));
		assertEquals(1, small.DetermineHitArea(380, 150));
		assertEquals(2, small.DetermineHitArea(500, 210));
		assertEquals(200, small.GetLandedPos().y, 0);
		Block atTheNose = new Block();
		atTheNose.InitBlock(228, 0, EBlockType.EBlockSmall);
		// At x 228 the point (100, 160) already gives area 1.
		assertEquals(1, atTheNose.DetermineHitArea(100, 160));

		Block up = new Block();
		// The upward block at y 600 lands at 400 and reports 800 as its height.
		up.InitBlock(500, 600, EBlockType.EBlockSmallUp);
		assertEquals(0, up.DetermineHitArea(500, 300));
		assertEquals(2, up.DetermineHitArea(500, 390));
		assertEquals(400, up.GetLandedPos().y, 0);
		assertEquals(800, up.GetYPosOnPosition(500));

		Block sloped = new Block();
		sloped.InitBlock(500, 0, EBlockType.EBlockSmallDn);
		// The sloped block falls from 200 at x 200 to 174 at x 500 and 149 at x 800, while the
		// flat one stays at 200.
		assertEquals(200, sloped.GetYPosOnPosition(200));
		assertEquals(174, sloped.GetYPosOnPosition(500));
		assertEquals(149, sloped.GetYPosOnPosition(800));
		assertEquals(200, small.GetYPosOnPosition(450));
	}

	@Test
	public void playerLaunchSpeedPerAnimalTheCeilingAndAFallEndsTheRun() {
		Player player = JobsTest.toGame().mPlayer;
		Phone.advance(0.5);
		EPlaneType[] types = { EPlaneType.ESabbi, EPlaneType.EPinguin, EPlaneType.EZebra, EPlaneType.ECat };
		// The launch speed for each animal, as set by BeginJump.
		float[] speeds = { 10f, 9.5f, 9f, 10f };
		for (int i = 0; i < types.length; i++) {
			player.mPlaneType = types[i];
			player.BeginJump();
			assertEquals(speeds[i], player.mSpeedY, 1e-5);
		}
		player.mPlaneType = EPlaneType.ESabbi;
		// A jump from y 675 is held at 680 after one visit.
		player.setPosition(100, 675);
		player.BeginJump();
		player.PlayerVisit();
		assertEquals(680, player.getPosition().y, 0);

		// Falling below 0 with no jump in progress ends the run: GameOverTicks becomes 200 and y
		// becomes −30.
		player.JumpTickCounter = -1;
		player.mSpeedY = 0;
		player.setPosition(100, -1);
		player.PlayerVisit();
		assertTrue(game().GameOver);
		assertEquals(200, game().GameOverTicks);
		assertEquals(-30, player.getPosition().y, 0);
	}

	@Test
	public void tempTextPicksItsFrameByValue() {
		GameScene scene = JobsTest.toGame();
		// Each pair sits on one side of a threshold, and 74/75, 349/350 and 2249/2250 each pick
		// different frames.
		int[] values = { 74, 75, 349, 350, 2249, 2250 };
		float[] frames = { 487, 122, 519, 560, 414, 465 };
		for (int i = 0; i < values.length; i++) {
			TempText text = new TempText(scene.TopSpriteMgr, 0, 0, ETempTextType.EValue, values[i],
					EBonusType.EBonusNone, EAchievementColor.ENone);
			assertEquals(frames[i], JobsTest.rectX(text), 0);
		}
	}

	@Test
	public void soundManagerMuteFlagsGateEffectsAndMusicAndEffectsPlayAtTheirSpeed() {
		JobsTest.toMenu();
		SoundManager sounds = SoundManager.Instance();
		// The pool is a static field, so it is read by reflection with a null owner.
		ShadowSoundPool pool = shadowOf((SoundPool) Phone.get(null, SoundManager.class, "mSoundPool"));
		sounds.SetFXMute(true);
		sounds.PlayJump();
		sounds.PlayMenuClick();
		assertFalse(pool.wasResourcePlayed(R.raw.cartoonjump));
		assertFalse(pool.wasResourcePlayed(R.raw.menuclick));
		sounds.SetFXMute(false);
		sounds.PlayJump();
		assertTrue(pool.wasResourcePlayed(R.raw.cartoonjump));
		// Level 3's background, played as an effect, uses level_music2 at rate 1.133333.
		sounds.PlayBackGroundMusicLevelAsEffect(3, false, false);
		assertEquals(1.133333f, pool.getResourcePlaybacks(R.raw.level_music2).get(0).rate, 1e-6);

		sounds.SetMusicMute(true);
		sounds.StopMusic();
		// While music is muted, neither playing nor resuming starts the menu music; a resume after
		// unmuting does.
		sounds.PlayBackGroundMusic();
		sounds.ResumeAllSounds();
		assertFalse(JobsTest.music(R.raw.menu_music).isPlaying());
		sounds.SetMusicMute(false);
		sounds.ResumeAllSounds();
		assertTrue(JobsTest.music(R.raw.menu_music).isPlaying());
		// EMULATE makes calls in a wrong player state behave as on a device; after stopSound,
		// playSound still restarts the menu music.
		shadowOf(JobsTest.music(R.raw.menu_music)).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		sounds.stopSound();
		sounds.playSound(Phone.app, R.raw.menu_music, true);
		assertTrue(JobsTest.music(R.raw.menu_music).isPlaying());
	}

	@Test
	public void gameSceneScoreIsTheDistanceOverTenRoundedHalfUp() {
		GameScene scene = JobsTest.toGame();
		// 1234 gives Score 1234 and label "123"; 1235 gives "124", because 123.5 rounds up.
		scene.BkGroundPos = 1234;
		frame(scene);
		assertEquals(1234, game().Score);
		assertEquals("123", scene.ScoreLabel.getString());
		scene.BkGroundPos = 1235;
		frame(scene);
		assertEquals("124", scene.ScoreLabel.getString());
	}

	@Test
	public void gameSceneGameOverStopsTheClockAtTick198AndShowsTheResultAt140ThenRetries() {
		GameScene scene = JobsTest.toGame();
		Phone.advance(0.5);
		// A position below 0 ends the run within one frame, with GameOverTicks at 200.
		scene.mPlayer.setPosition(100, -1);
		frame(scene);
		assertEquals(200, game().GameOverTicks);
		Map<?, ?> timers = (Map<?, ?>) Phone.get(scene, CCNode.class, "timers");
		frame(scene);
		assertTrue(timers.containsKey("SecondsTimer"));
		frame(scene);
		// Two frames later the count is 198 and SecondsTimer has been unscheduled, which stops the
		// clock.
		assertEquals(198, game().GameOverTicks);
		assertFalse(timers.containsKey("SecondsTimer"));
		// Frames down to 141: the result is still hidden, and a tap now does not restart.
		while (game().GameOverTicks > 141)
			frame(scene);
		assertFalse(scene.YouRanScoreLabel.getVisible());
		Phone.tap(480, 190);
		assertTrue(game().GameOver);
		frame(scene);
		// The next frame shows the result and the resume item; a tap after one more frame starts a
		// new run waiting for the first tap.
		assertTrue(scene.YouRanScoreLabel.getVisible());
		assertNotNull(scene.TopSpriteMgr.getChild(scene.ResumeTag));
		frame(scene);
		Phone.tap(480, 190);
		assertFalse(game().GameOver);
		assertTrue(game().TapToBegin);
		assertFalse(scene.YouRanScoreLabel.getVisible());
		assertEquals(null, scene.TopSpriteMgr.getChild(scene.ResumeTag));
	}

	@Test
	public void gameScenePausesTheDirectorTwoFramesAfterThePauseTap() {
		GameScene scene = JobsTest.toGame();
		Phone.tap(480, 320);
		Phone.advance(0.2);
		Phone.tap(900, 600);
		// The first frame after the pause tap leaves the director running, the second pauses it,
		// and then 0.5 s of looper time adds no ticks.
		frame(scene);
		assertFalse(JobsTest.directorPaused());
		frame(scene);
		assertTrue(JobsTest.directorPaused());
		int ticks = scene.Ticks;
		Phone.advance(0.5);
		assertEquals(ticks, scene.Ticks);
	}
}
