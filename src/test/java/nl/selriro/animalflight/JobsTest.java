/*
 * End-to-end tests, one per job of the game, each driving the app the way a user does. Every test
 * begins with Phone.start, which clears the game's singletons, so what carries over comes from the
 * "MSuserdef" preferences that tests seed through saved(). The helpers chain: toGame calls
 * toChoose, which calls toMenu, and each taps a layout point and lets looper time pass until the
 * next screen is the running layer. Assertions read scene fields, the saved keys, the shadow toast
 * and dialog, and the placement tag of each started activity. placement() takes one intent off the
 * started queue per call, so the order of calls matters.
 */
package nl.selriro.animalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.playhaven.android.view.FullScreen;

import java.util.Arrays;
import java.util.List;

import nl.selriro.animalflight.EMenuItem.EPlaneType;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the game, played from the start by taps as a user plays it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * The game writes its settings to this file; the assertions read the same keys back, and tests
	 * seed it before starting.
	 */
	static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MSuserdef", Context.MODE_PRIVATE);
	}

	/** The placement of the next screen the game started, or null. */
	static String placement() {
		// Each call consumes one started intent, so repeated calls walk the queue; j9 gets
		// "menu_after_play" and then null.
		Intent started = shadowOf(Phone.app).getNextStartedActivity();
		return started == null ? null : started.getStringExtra(FullScreen.EXTRA_PLACEMENT_TAG);
	}

	static void toMenu() {
		Phone.start();
		Phone.advance(4);
		// The empty loop drains every queued start, such as the splash screen's ad request, so
		// later placement() calls see only starts made after the menu opened.
		while (placement() != null)
			;
	}

	static ChooseLevelPlayerScrollScene toChoose() {
		toMenu();
		// (600, 550) opens the choose screen; the half second lets the scene change finish, else
		// the cast fails with ClassCastException.
		Phone.tap(600, 550);
		Phone.advance(0.5);
		return (ChooseLevelPlayerScrollScene) Phone.layer();
	}

	static GameScene toGame() {
		toChoose();
		// (800, 60) on the choose screen starts a run with the chosen level and animal.
		Phone.tap(800, 60);
		Phone.advance(0.5);
		return (GameScene) Phone.layer();
	}

	/** Runs frames until the run has ended. */
	static void untilGameOver() {
		// At most 60 steps of half a second, which is 30 s of looper time; the assert fails if the
		// run has not ended by then.
		for (int i = 0; i < 60 && !GameManager.sharedDirector().GameOver; i++)
			Phone.advance(0.5);
		assertTrue(GameManager.sharedDirector().GameOver);
	}

	static float rectX(CCSprite sprite) {
		// Reads the private texture rect by reflection; its x tells which frame of the sheet a
		// sprite shows, and the tests compare it with the expected x.
		return ((CGRect) Phone.get(sprite, CCSprite.class, "rect_")).origin.x;
	}

	static MediaPlayer music(int resId) {
		return SoundManager.Instance().soundsMap.get(resId);
	}

	static boolean directorPaused() {
		// The director's private paused flag, read by reflection.
		return (Boolean) Phone.get(CCDirector.sharedDirector(), CCDirector.class, "paused_");
	}

	@Test
	public void j1_splashLoadsSavedSoundSettingsAsksForAnAdAndOpensTheMenu() {
		// Seeded before the start so the splash screen loads these values: 40 becomes soundsVolume
		// 0.4 × 0.7 = 0.28, 80 becomes FXGain 0.8, and FXOn false becomes FXMute true.
		saved().edit().putInt("BackGroundVol", 40).putInt("FXVol", 80).putBoolean("FXOn", false).commit();
		Phone.start();
		assertTrue(Phone.layer() instanceof splashscreen);
		// Still on the splash screen after half a second; the menu appears by 3.5 s in.
		Phone.advance(0.5);
		assertTrue(Phone.layer() instanceof splashscreen);
		SoundManager sounds = SoundManager.Instance();
		assertEquals(0.4f * 0.7f, sounds.soundsVolume, 1e-5);
		assertEquals(0.8f, sounds.FXGain, 1e-5);
		assertTrue(sounds.FXMute);
		assertFalse(sounds.MusicMute);
		assertTrue(music(R.raw.menu_music).isPlaying());
		// The splash screen asks for the "menu_after_play" placement.
		assertEquals("menu_after_play", placement());
		Phone.advance(3);
		assertTrue(Phone.layer() instanceof MenuScene);
	}

	@Test
	public void j2_menuButtonsSlideInThenTheirCaptionsAreAdded() {
		Phone.start();
		// Steps of 1 ms catch the menu before its buttons start to slide.
		while (!(Phone.layer() instanceof MenuScene))
			Phone.advance(0.001);
		List<CCNode> sheet = Phone.children(Phone.layer().getChild(1));
		CCNode button = sheet.get(0);
		// Six children while sliding in from x 1400; after 0.25 s the first button rests at (760,
		// 550) and four captions have been added, making ten.
		assertEquals(6, sheet.size());
		assertEquals(1400, button.getPosition().x, 0.01);
		Phone.advance(0.25);
		assertEquals(760, button.getPosition().x, 0.01);
		assertEquals(550, button.getPosition().y, 0.01);
		assertEquals(10, sheet.size());
	}

	@Test
	public void j3_soundSwitchesFlipTheSettingsTheMuteFlagsTheMusicAndTheIcons() {
		toMenu();
		MenuScene menu = (MenuScene) Phone.layer();
		// (100, 70) switches effects and (250, 70) switches music; the second music tap restarts
		// the menu music and puts back its icon frame.
		Phone.tap(100, 70);
		assertFalse(GameManager.sharedDirector().FXSound);
		assertTrue(SoundManager.Instance().FXMute);
		assertEquals(737, rectX(menu.SoundFXSprite), 0);
		Phone.tap(250, 70);
		assertFalse(GameManager.sharedDirector().BackGroundMusicSound);
		assertTrue(SoundManager.Instance().MusicMute);
		assertFalse(music(R.raw.menu_music).isPlaying());
		assertEquals(827, rectX(menu.SoundMusicSprite), 0);
		Phone.tap(250, 70);
		assertTrue(music(R.raw.menu_music).isPlaying());
		assertEquals(646, rectX(menu.SoundMusicSprite), 0);
	}

	@Test
	public void j4_highScoresShowTheSavedStatisticsAndAnyTapGoesBack() {
		// Scores are shown divided by ten and rounded half up: 1234 → "123" and 1235 → "124".
		saved().edit().putLong("AR_SL1", 1234).putLong("AR_SL2", 1235).putLong("TotalMetersRun", 500)
				.putLong("TotalNrGames", 7).putLong("TotalPlayingTime", 90).putLong("TEC", 3000)
				.putBoolean("L2L", false).commit();
		toMenu();
		Phone.tap(600, 430);
		Phone.advance(0.1);
		assertTrue(Phone.layer() instanceof HighScoresScene);
		assertEquals(Arrays.asList("123", "124", "0", "0", "500", "7", "90", "3000", "0", "2500", "500"),
				Phone.labels());
		// Any tap goes back; (10, 600) is just one point.
		Phone.tap(10, 600);
		Phone.advance(0.1);
		assertTrue(Phone.layer() instanceof MenuScene);
	}

	@Test
	public void j5_moreGamesRowsEndAtThePlayHavenScreen() {
		toMenu();
		Phone.tap(600, 300);
		// One tap gives both the failure toast and a started screen with placement "more_games";
		// the row at (600, 200) starts the same placement and the menu stays.
		assertEquals("More Apps Load Failed", ShadowToast.getTextOfLatestToast());
		assertEquals("more_games", placement());
		Phone.tap(600, 200);
		assertEquals("more_games", placement());
		assertTrue(Phone.layer() instanceof MenuScene);
	}

	@Test
	public void j6_chooseScreenUnlocksALevelForCoinsAndRefusesWhenTooFew() {
		// Labels are zero-padded: meters to seven digits (1234 → "0001234") and coins to five
		// (4000 → "04000").
		saved().edit().putLong("TotalMetersRun", 1234).putLong("TEC", 4000).commit();
		ChooseLevelPlayerScrollScene choose = toChoose();
		assertEquals(Arrays.asList("0001234", "04000"), Phone.labels());
		Phone.tap(370, 450);
		assertEquals(2, choose.WantToUnlockThisLevel);
		Phone.advance(0.2);
		// (300, 300) confirms the pending unlock: 4000 − 2500 leaves "01500", and L2L is saved as
		// false.
		Phone.tap(300, 300);
		assertFalse(GameManager.sharedDirector().Level2Locked);
		assertFalse(saved().getBoolean("L2L", true));
		assertEquals(1, choose.ChoosenLevelIndex);
		assertEquals("01500", choose.AvailableCoinsLabel.getString());
		// Character 2 with 1500 coins is refused, because the threshold is strict; (700, 600) then
		// dismisses the notice and leaves it locked.
		Phone.tap(370, 250);
		assertEquals(2, choose.NotEnoughCoinToUnlockThisChar);
		Phone.tap(700, 600);
		assertEquals(0, choose.NotEnoughCoinToUnlockThisChar);
		assertTrue(GameManager.sharedDirector().Char2Locked);
		// (150, 60) goes back to the menu.
		Phone.tap(150, 60);
		Phone.advance(0.1);
		assertTrue(Phone.layer() instanceof MenuScene);
	}

	@Test
	public void j7_storeShowsUnknownPricesAndABuyButtonBuysNothing() {
		toChoose();
		// With no coins saved, the level tile shows the not-enough notice, and (300, 300) then
		// leads to the store.
		Phone.tap(370, 450);
		Phone.tap(300, 300);
		Phone.advance(0.1);
		InAppStoreScene store = (InAppStoreScene) Phone.layer();
		// Each of the three prices is shown as "?.??".
		assertEquals(Arrays.asList("?.??", "?.??", "?.??"), Phone.labels());
		assertFalse(store.OwnedBuy3000.getVisible());
		// A buy tap shows no error, sets no bought flag and leaves the owned mark hidden.
		Phone.tap(200, 300);
		assertFalse(store.GoogleError.getVisible());
		assertFalse(GameManager.sharedDirector().C3000Boughed);
		assertFalse(store.OwnedBuy3000.getVisible());
		Phone.tap(150, 60);
		Phone.advance(0.1);
		assertTrue(Phone.layer() instanceof ChooseLevelPlayerScrollScene);
	}

	@Test
	public void j8_aRunOfTheChosenLevelAndAnimalScrollsScoresAndEnds() {
		// Level 2 and character 2 are unlocked, and level 2 has a saved best of 1000.
		saved().edit().putBoolean("L2L", false).putBoolean("C2L", false).putLong("AR_SL2", 1000).commit();
		toChoose();
		Phone.tap(370, 450);
		Phone.tap(370, 250);
		// The two tile taps choose level 2 and the penguin before the start tap.
		Phone.tap(800, 60);
		Phone.advance(0.5);
		GameScene game = (GameScene) Phone.layer();
		assertEquals(2, GameManager.sharedDirector().Level);
		assertEquals(EPlaneType.EPinguin, GameManager.sharedDirector().PlaneType);
		assertEquals("0", game.ScoreLabel.getString());
		// The centre tap begins the run.
		Phone.tap(480, 320);
		Phone.advance(0.5);
		assertTrue(game.GetScrollSpeed() > 5);
		// The label is Score / 10, rounded.
		assertEquals(String.valueOf(Math.round(GameManager.sharedDirector().Score / 10.0)), game.ScoreLabel.getString());
		assertTrue(game.HighScoreSprite.getVisible());
		assertFalse(GameManager.sharedDirector().mBlockList.isEmpty());
		untilGameOver();
	}

	@Test
	public void j9_gameOverShowsTheResultRecordsItOnceAndGoesToTheMenu() {
		GameScene game = toGame();
		Phone.tap(480, 320);
		untilGameOver();
		// Set after the run ends, so the result reads 1300: the label shows "130" and 130 meters
		// are added to the total.
		game.BkGroundPos = 1300;
		Phone.advance(1.1);
		assertEquals("130", game.YouRanScoreLabel.getString());
		assertEquals("7", game.CoinLabel.getString());
		// Two taps on the result and then (200, 60) go to the menu; the totals show one game and 7
		// coins, so the result is recorded once.
		Phone.tap(480, 400);
		Phone.tap(480, 400);
		Phone.tap(200, 60);
		assertEquals(1300, saved().getLong("AR_SL1", -1));
		assertEquals(130, saved().getLong("TotalMetersRun", -1));
		assertEquals(7, saved().getLong("TEC", -1));
		assertEquals(1, saved().getLong("TotalNrGames", -1));
		// Going to the menu starts exactly one "menu_after_play" screen; the next call finds none.
		assertEquals("menu_after_play", placement());
		assertNull(placement());
		Phone.advance(0.1);
		assertTrue(Phone.layer() instanceof MenuScene);
	}

	@Test
	public void j10_pauseCornerStopsTheRunAndTheMenuResumesOrExits() {
		GameScene game = toGame();
		Phone.tap(480, 320);
		Phone.advance(0.3);
		// The corner tap adds the resume item at once, but the director pauses only a little later
		// (two frames, per RulesTest).
		Phone.tap(900, 600);
		assertNotNull(game.TopSpriteMgr.getChild(game.ResumeTag));
		Phone.advance(0.1);
		assertTrue(directorPaused());
		// (480, 190) resumes and removes the resume item.
		Phone.tap(480, 190);
		assertFalse(directorPaused());
		assertNull(game.TopSpriteMgr.getChild(game.ResumeTag));
		Phone.advance(0.2);
		Phone.tap(900, 600);
		Phone.advance(0.1);
		long score = GameManager.sharedDirector().Score;
		// (200, 60) on the pause menu exits, and the score so far is saved under AR_SL0.
		Phone.tap(200, 60);
		assertEquals(score, saved().getLong("AR_SL0", -1));
		Phone.advance(0.1);
		assertTrue(Phone.layer() instanceof MenuScene);

		// A second run: after game over, the pause menu's resume starts a new run instead of
		// returning to the result.
		game = toGame();
		Phone.tap(480, 320);
		untilGameOver();
		Phone.advance(2);
		Phone.tap(900, 600);
		Phone.advance(0.1);
		Phone.tap(480, 190);
		assertFalse(GameManager.sharedDirector().GameOver);
		assertNull(game.TopSpriteMgr.getChild(game.ResumeTag));
	}

	@Test
	public void j11_leavingARunShowsThePauseMenuAndPausesSoundsAndDirector() {
		GameScene game = toGame();
		Phone.tap(480, 320);
		Phone.advance(0.3);
		assertTrue(music(R.raw.level_music3).isPlaying());
		// Pausing the activity opens the pause menu, stops the level music and pauses the
		// director.
		Phone.controller.pause();
		assertNotNull(game.TopSpriteMgr.getChild(game.ResumeTag));
		assertFalse(music(R.raw.level_music3).isPlaying());
		assertTrue(directorPaused());
		Phone.controller.resume();
		// Resuming the activity unpauses the director, but the open pause menu pauses it again
		// within 0.1 s.
		assertFalse(directorPaused());
		Phone.advance(0.1);
		assertTrue(directorPaused());

		// (480, 190) leaves the pause menu, and the run is played to its end.
		Phone.tap(480, 190);
		untilGameOver();
		Phone.controller.pause();
		Phone.controller.resume();
		Phone.advance(0.1);
		// After pausing and resuming the activity past game over, the first (480, 190) tap
		// unpauses, and the one two seconds later starts a new run.
		Phone.tap(480, 190);
		assertFalse(directorPaused());
		Phone.advance(2);
		Phone.tap(480, 190);
		assertFalse(GameManager.sharedDirector().GameOver);
		assertNull(game.TopSpriteMgr.getChild(game.ResumeTag));
	}

	@Test
	public void j12_backKeyShowsAnAdAToastAndLaterTheQuitDialog() throws InterruptedException {
		toMenu();
		Phone.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Phone.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Runs the posted work so the toast and the ad start are visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("one moment please", ShadowToast.getTextOfLatestToast());
		assertEquals("menu_after_play", placement());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The test waits in real time, then idles the looper so what was posted meanwhile runs and
		// the quit dialog appears.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to quit ?", shadowOf(dialog).getMessage());
		// Choosing No closes the dialog and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(Phone.app.isFinishing());
	}

	@Test
	public void j13_progressAndSwitchesAreKeptAcrossStarts() {
		// 3000 coins; unlocking level 2 for 2500 leaves 500.
		saved().edit().putLong("TEC", 3000).commit();
		toMenu();
		Phone.tap(100, 70);
		Phone.tap(600, 550);
		Phone.advance(0.5);
		Phone.tap(370, 450);
		Phone.tap(300, 300);
		// toMenu restarts with empty singletons, so the effects switch, the unlock and the "00500"
		// coins can only come from the saved preferences.
		toMenu();
		assertFalse(GameManager.sharedDirector().FXSound);
		assertTrue(SoundManager.Instance().FXMute);
		assertFalse(GameManager.sharedDirector().Level2Locked);
		Phone.tap(600, 550);
		Phone.advance(0.5);
		assertEquals("00500", ((ChooseLevelPlayerScrollScene) Phone.layer()).AvailableCoinsLabel.getString());
	}
}
