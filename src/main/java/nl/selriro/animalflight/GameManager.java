/*
 * Holds the game's global state as one lazily created instance. It keeps persisted progress:
 * per-level best scores, statistics, level and character lock flags, tutorial completion,
 * purchases and sound settings. These are read from a private SharedPreferences store at
 * construction and live only in memory until SaveUserDefaults commits them. It also owns the lists
 * of enemies, bonuses, blocks and temporary texts for a run; the scene fills them, and InitGame
 * and CleanUpGameScene empty them. During play, CreateRandomBlock adds the next pair of blocks,
 * and sometimes missiles, once the newest block is far enough left.
 * CreateRandomBonusWithoutConditions rolls a bonus at a point, with odds that depend on the
 * current tutorial.
 */
package nl.selriro.animalflight;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Random;

import nl.selriro.animalflight.Bonus.Bonus;
import nl.selriro.animalflight.Bonus.EBonusType;
import nl.selriro.animalflight.EMenuItem.EBlockType;
import nl.selriro.animalflight.EMenuItem.EMenuItem;
import nl.selriro.animalflight.EMenuItem.EPlaneType;
import nl.selriro.animalflight.Enemies.Block;
import nl.selriro.animalflight.Enemies.Enemy;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class GameManager {

	/**
	 * Preference store opened in the constructor; LoadUserDefaults reads from it and
	 * SaveUserDefaults writes through its editor, so it must be set before either of them runs.
	 */
	SharedPreferences defaults;
	long		ScoreTotal;
	long 	ScoreLevel1;
	long 	ScoreLevel2;
	long 	ScoreLevel3;
	long 	ScoreLevel4;
	long 	ScoreLevel5;
	long 	ScoreLevel6;
	long 	ScoreLevel7;
	long 	ScoreLevel8;
	long 	ScoreLevel9;
	/**
	 * Persisted under the key TEC.
	 */
	public long		EarnedCoins;
	public long		TotalNrJumps;
	public long		FarthestJump;
	public long		TotalMetersInAir;
	public long		TotalMetersRun;
	public long 	TotalNrGames;
	public long 	TotalPlayingTime;
	public boolean 	Level1Locked;
	public boolean 	Level2Locked;
	public boolean 	Level3Locked;
	public boolean 	Level4Locked;
	public boolean 	Level5Locked;
	public boolean 	Level6Locked;
	public boolean 	Level7Locked;
	public boolean 	Char1Locked;
	public boolean 	Char2Locked;
	public boolean 	Char3Locked;
	public boolean 	Char4Locked;
	public boolean 	Char5Locked;
	public boolean 	Char6Locked;
	public boolean 	Char7Locked;
	public boolean 	Char8Locked;
	public boolean 	Char9Locked;
	public boolean 	Char10Locked;
	public boolean 	Char11Locked;
	public boolean 	Char12Locked;
	/**
	 * Loaded with 50 as the default when no value has been stored yet.
	 */
	public int 		Difficulty;
	public boolean 	GameOver;
	int 		TotalLevelsPlayed;
	int 		LevelFinished;
    int 		InterstitialAdShown;
	/**
	 * Dereferenced without a null check by SetCurrentBonus and CreateRandomBonusWithoutConditions,
	 * so it must be set while a run is in progress; CleanUpGameScene clears it.
	 */
	public Player 	PlayerPtr;
	/**
	 * While true and no blocks exist, CreateRandomBlock holds back the opening pair; InitGame sets
	 * it back to true.
	 */
	public boolean 	TapToBegin;
	boolean 	BackGroundMusicSound;
	boolean 	FXSound;
	boolean 	InstantBonus;
	boolean 	ReviewGiven;
	int 		BackGroundVol;
	int 		FXVol;
	public int 		TimesBackGroundPlayed;
	public long 	Score;
	public int 		Level;
	EPlaneType 		PlaneType;
	EMenuItem 		CurentItem;
	/**
	 * CreateRandomBlock reads its scroll speed, and SetCurrentBonus schedules on it during
	 * tutorials 3 and 5, so it must be set whenever either runs.
	 */
	public GameScene 		GameScenePtr;
	private boolean	HowToPlayShown;

    private boolean Tutorial1Finished;
    private boolean Tutorial2Finished;
    private boolean Tutorial3Finished;
    private boolean Tutorial4Finished;
    private boolean Tutorial5Finished;
    /**
     * Starts at 0; values 1 to 5 select the tutorial whose rules apply in SetCurrentBonus,
     * CreateRandomBonusWithoutConditions and CreateRandomBlock.
     */
    public int		 CurrentTutorial;

	/**
	 * Score at the moment InitGame last ran, which is the score carried into the current level.
	 */
	long 	PreviousLevelScore;

	/**
	 * Placeholder price texts set by the constructor; nothing in this class replaces them.
	 */
	protected String		C3000Price;
	protected String		C7000Price;
	protected String		C12000Price;
	public boolean 		C3000Boughed;
	public boolean 		C7000Boughed;
	public boolean 		C12000Boughed;
	
	boolean 	GameFinishedClicked;
	int 		GameFinishedTicks;
	long 	CurrentTicks;
	/**
	 * Reset to 0 by InitGame at the start of every level.
	 */
	public int 		LevelXP;
	public int 		TotalXP;
	public int 		TapJoyXP;
	public boolean 	AfterPlayingReturningToMenu;
	int LEVELLENGTH = 10000;
		
	/**
	 * Set by InitNewGame: 2 on most levels, 0 on level 9.
	 */
	int 			Lives;
	int 		GameOverTicks;
	/**
	 * CurrentBonus is the bonus in effect. AvailableBonus stops the same parachute or jet pack
	 * from being dropped again. InitGame resets both to EBonusNone, while CleanUpGameScene sets
	 * them to null.
	 */
	EBonusType 		CurrentBonus;
	EBonusType 		AvailableBonus;
	
	/**
	 * Per-run lists that the scene fills through the Add methods; none of the Add methods checks
	 * for duplicates.
	 */
	public ArrayList<Enemy> mEnemyList;
	ArrayList<Bonus> mBonusList;
	public ArrayList<Block> mBlockList;	
	ArrayList<TempText> mTextList;
	
	public InAppStoreScene 	AppStoreScenePtr = null;
	
	private static GameManager _instance = null;
	
	/**
	 * Needs the cocos2d director to already have an activity, since the store comes from its
	 * application context. Field defaults are set first and LoadUserDefaults then overwrites the
	 * persisted ones; the lists are created last because loading does not touch them.
	 */
	protected GameManager() 
	{
		defaults = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences("MSuserdef",Context.MODE_PRIVATE);
		
		Level = 1;
		PlaneType = EPlaneType.ESabbi;
		
		HowToPlayShown = false;
        Tutorial1Finished = false;
        Tutorial2Finished = false;
        Tutorial3Finished = false;
        Tutorial4Finished = false;
        Tutorial5Finished = false;
		
        CurrentTutorial = 0;
	    GameScenePtr = null;
	    CurentItem = EMenuItem.ENewGame;
		
		C3000Price = "?.??";
		C7000Price = "?.??";
		C12000Price = "?.??";
		
		LoadUserDefaults();

		AfterPlayingReturningToMenu = false;

		mEnemyList = new ArrayList< Enemy >();
		mBonusList = new ArrayList< Bonus >();
		mBlockList = new ArrayList< Block >();
		
		mTextList = new ArrayList< TempText >();
	}
	
	/**
	 * Builds the instance on the first call and returns the same one afterwards; synchronized so
	 * that two threads cannot both see null and create two managers.
	 */
	public static synchronized GameManager sharedDirector()
	{
		if( _instance == null )
		{
			_instance = new GameManager();
		}
		
		return _instance;
	}
	
	/**
	 * Unlike sharedDirector this never creates the instance, so it returns null until
	 * sharedDirector has been called once.
	 */
	public static synchronized GameManager Instance()
	{
		return _instance;
	}
	
	
	/**
	 * Any key missing from the store falls back to the given default. A fresh install therefore
	 * starts with zero scores and statistics, every level and character after the first locked,
	 * sound on and no tutorial finished.
	 */
	public void LoadUserDefaults()
	{	    
		InterstitialAdShown = defaults.getInt("InterstitialAd",0);
		
		ScoreTotal = defaults.getLong("AR_SL0",0);
		ScoreLevel1 = defaults.getLong("AR_SL1",0);
		ScoreLevel2 = defaults.getLong("AR_SL2",0);
		ScoreLevel3 = defaults.getLong("AR_SL3",0);
		ScoreLevel4 = defaults.getLong("AR_SL4",0);
		ScoreLevel5 = defaults.getLong("AR_SL5",0);
		ScoreLevel6 = defaults.getLong("AR_SL6",0);
		ScoreLevel7 = defaults.getLong("AR_SL7",0);
		ScoreLevel8 = defaults.getLong("AR_SL8",0);
		ScoreLevel9 = defaults.getLong("AR_SL9",0);
		TotalMetersRun = defaults.getLong("TotalMetersRun",0);
		this.EarnedCoins = defaults.getLong("TEC", 0);
		TotalNrJumps = defaults.getLong("TotalNrJumps",0);
		TotalMetersInAir = defaults.getLong("TotalMetersInAir",0);
		FarthestJump = defaults.getLong("FarthestJump",0);
		
		TotalNrGames = defaults.getLong("TotalNrGames",0);
		TotalPlayingTime = defaults.getLong("TotalPlayingTime",0);
		
		// Level 1 and character 1 are unlocked on every load, whatever the stored L1L and C1L
		// values are.
		Level1Locked = false;
		Level2Locked = defaults.getBoolean("L2L",true);
		Level3Locked = defaults.getBoolean("L3L",true);
		Level4Locked = defaults.getBoolean("L4L",true);
		Level5Locked = defaults.getBoolean("L5L",true);
		Level6Locked = defaults.getBoolean("L6L",true);
		
		Char1Locked = false;
		Char2Locked = defaults.getBoolean("C2L",true);
		Char3Locked = defaults.getBoolean("C3L",true);
		Char4Locked = defaults.getBoolean("C4L",true);
		Char5Locked = defaults.getBoolean("C5L",true);
		Char6Locked = defaults.getBoolean("C6L",true);
		Char7Locked = defaults.getBoolean("C7L",true);
		Char8Locked = defaults.getBoolean("C8L",true);
		Char9Locked = defaults.getBoolean("C9L",true);		
		Char10Locked = defaults.getBoolean("C10L",true);
		Char11Locked = defaults.getBoolean("C11L",true);
		Char12Locked = defaults.getBoolean("C12L",true);
			
		HowToPlayShown = defaults.getBoolean("HTPShown",false);
		
		Tutorial1Finished = defaults.getBoolean("TUT1F",false);
		Tutorial2Finished = defaults.getBoolean("TUT2F",false);
        Tutorial3Finished = defaults.getBoolean("TUT3F", false);
        Tutorial4Finished = defaults.getBoolean("TUT4F", false);
        Tutorial5Finished = defaults.getBoolean("TUT5F", false);
		
		C3000Boughed = defaults.getBoolean("B_1Level",false);
		C7000Boughed = defaults.getBoolean("B_3Level",false);
		C12000Boughed = defaults.getBoolean("B_4Level",false);
		
		BackGroundMusicSound = defaults.getBoolean("BackGroundOn",true);
		FXSound = defaults.getBoolean("FXOn",true);
		InstantBonus = defaults.getBoolean("InstantBon",true);
		
		// The expressions evaluate to plain defaults of 55 and 60.
		BackGroundVol = defaults.getInt("BackGroundVol",(int)(1.0f*55));
		FXVol = defaults.getInt("FXVol",(int)(1.0f*60));
		Difficulty = defaults.getInt("Difficulty", 50);
			
		LevelFinished = defaults.getInt("LevelFinished",0);
		TotalLevelsPlayed = defaults.getInt("TotalLevelsPlayed",0);
		TotalXP = defaults.getInt("TotalXP",37);									//Total accumulated XP so far
		TapJoyXP = defaults.getInt("TapJoyXP",0);

		// The sound manager is only updated if it already exists, so loading never creates it. The
		// mute flags are the inverse of the stored on flags.
		if ( SoundManager.Instance() != null )
		{
			SoundManager.sharedDirector().SetFXMute(! FXSound);
		    SoundManager.sharedDirector().SetMusicMute(! BackGroundMusicSound);
		}
	}
		
	
	/**
	 * Writes every persisted field back under the same keys LoadUserDefaults reads. commit writes
	 * synchronously, so the store is updated before this returns.
	 */
	public void SaveUserDefaults()
	{
		SharedPreferences.Editor settings = defaults.edit();
		
		settings.putInt("InterstitialAd", InterstitialAdShown);

		settings.putBoolean("BackGroundOn", BackGroundMusicSound);
		settings.putBoolean("FXOn", FXSound);
		settings.putBoolean("InstantBon", InstantBonus);
		
		settings.putLong("AR_SL0", ScoreTotal);
		settings.putLong("AR_SL1", ScoreLevel1);
		settings.putLong("AR_SL2", ScoreLevel2);
		settings.putLong("AR_SL3", ScoreLevel3);
		settings.putLong("AR_SL4", ScoreLevel4);
		settings.putLong("AR_SL5", ScoreLevel5);
		settings.putLong("AR_SL6", ScoreLevel6);
		settings.putLong("AR_SL7", ScoreLevel7);
		settings.putLong("AR_SL8", ScoreLevel8);
		settings.putLong("AR_SL9", ScoreLevel9);
		settings.putLong("TotalMetersRun", TotalMetersRun);
		settings.putLong("TEC", this.EarnedCoins);
		settings.putLong("TotalNrJumps", TotalNrJumps);
		settings.putLong("TotalMetersInAir", TotalMetersInAir);
		settings.putLong("FarthestJump", FarthestJump);
		
		settings.putLong("TotalNrGames", TotalNrGames);
		settings.putLong("TotalPlayingTime", TotalPlayingTime);
		
		// These two keys are written but never read back, because loading forces level 1 and
		// character 1 open.
		settings.putBoolean("L1L", Level1Locked);
		settings.putBoolean("L2L", Level2Locked);
		settings.putBoolean("L3L", Level3Locked);
		settings.putBoolean("L4L", Level4Locked);
		settings.putBoolean("L5L", Level5Locked);
		settings.putBoolean("L6L", Level6Locked);
		
		settings.putBoolean("C1L", Char1Locked);		
		settings.putBoolean("C2L", Char2Locked);
		settings.putBoolean("C3L", Char3Locked);
		settings.putBoolean("C4L", Char4Locked);
		settings.putBoolean("C5L", Char5Locked);
		settings.putBoolean("C6L", Char6Locked);
		settings.putBoolean("C7L", Char7Locked);
		settings.putBoolean("C8L", Char8Locked);
		settings.putBoolean("C9L", Char9Locked);	
		settings.putBoolean("C10L", Char10Locked);
		settings.putBoolean("C11L", Char11Locked);
		settings.putBoolean("C12L", Char12Locked);

		settings.putBoolean("HTPShown", HowToPlayShown);
	
		settings.putBoolean("TUT1F", Tutorial1Finished);
	    settings.putBoolean("TUT2F", Tutorial2Finished);
        settings.putBoolean("TUT3F", Tutorial3Finished);
        settings.putBoolean("TUT4F", Tutorial4Finished);
        settings.putBoolean("TUT5F", Tutorial5Finished);
	
		settings.putBoolean("B_1Level", C3000Boughed);
		settings.putBoolean("B_3Level", C7000Boughed);
		settings.putBoolean("B_4Level", C12000Boughed);
	
		settings.putInt("BackGroundVol", BackGroundVol);
		settings.putInt("FXVol", FXVol);
		settings.putInt("Difficulty", Difficulty);
		
		settings.putInt("LevelFinished", LevelFinished);		
		settings.putInt("TotalLevelsPlayed", TotalLevelsPlayed);
		settings.putInt("TotalXP", TotalXP);
		settings.putInt("TapJoyXP", TapJoyXP);
	
		settings.commit();
	}
	
	/**
	 * Only the parachute and jet pack cases start anything, through the matching Init call on
	 * PlayerPtr, so PlayerPtr must be set. Any other type, including EBonusNone, is just recorded.
	 */
	public void SetCurrentBonus( EBonusType NewBonus )
	{
		CurrentBonus = NewBonus;
		
		switch( CurrentBonus )
		{
			case EBonusParachute:
			{
			    // In tutorials 3 and 5 the scene's BonusFinishedTimer selector is also scheduled
			    // with a 1.5 second interval, so the scene must be set then.
			    if ( (CurrentTutorial == 3) || (CurrentTutorial == 5) )
			    {
			        GameScenePtr.schedule("BonusFinishedTimer",1.5f);
			    }
			    
			    PlayerPtr.InitParachuteBonus();
			} break;
			
			case EBonusJetPack:
			{
			    if ( (CurrentTutorial == 3) || (CurrentTutorial == 5) )
			        GameScenePtr.schedule("BonusFinishedTimer",1.5f);
			
			    PlayerPtr.InitJetPackBonus();
			} break;
			
			default:
				break;
		}
	}

	public void SetAvailableBonus( EBonusType NewBonus )
	{
		AvailableBonus = NewBonus;
	}
	
	public EBonusType GetAvailableBonus()
	{
		return AvailableBonus;
	}

	public EBonusType GetCurrentBonus()
	{
		return CurrentBonus;
	}
		
	public void ClearAllLists()
	{
		// Calling removeAll with the list itself removes every element, leaving the list empty.
		mEnemyList.removeAll( mEnemyList);
		mBonusList.removeAll( mBonusList);
		mBlockList.removeAll( mBlockList);
		mTextList.removeAll( mTextList);
	}

	public void AddBonus( Bonus NewBonus )
	{
		mBonusList.add( NewBonus );
	}
	
	public void AddText( TempText newTxt )
	{
		mTextList.add( newTxt );
	}

	public void AddEnemy( Enemy newEn )
	{
		mEnemyList.add( newEn );
	}
	
	public void AddBlock( Block newEn )
	{
		mBlockList.add( newEn );
	}
	
	/**
	 * Starts a run from zero. InitGame then copies that zero into PreviousLevelScore and clears
	 * the lists. prevBlockType is reset afterwards, so the first random block roll uses the full
	 * range.
	 */
	public void InitNewGame()
	{
		Score = 0;
		PreviousLevelScore = Score;
		Lives = 2;
		if ( Level == 9 )
		{
			Lives = 0;
		}
		
		InitGame();
		
		prevBlockType = 0;
	}
	
	/**
	 * Resets per-level state but keeps Score, so calling it between levels records the carried
	 * score in PreviousLevelScore. Both bonus fields go back to EBonusNone and all four lists are
	 * emptied.
	 */
	public void InitGame()
	{
		PreviousLevelScore = Score;
		GameOverTicks = 0;
		GameOver = false;
		LevelXP = 0;
		
		TapToBegin = true;
		
		CurrentTicks = 0;
		
		CurrentBonus = EBonusType.EBonusNone;
		AvailableBonus = EBonusType.EBonusNone;
	
		ClearAllLists();
	}
		
	//returns true when the player achieved a new highscore
	public boolean SendOpenFeintHighScore( long newscore, int level ) 
	{
		// Only levels 1 to 6 are checked; any other level returns false and changes nothing. A
		// score equal to the stored best does not count, so 500 against a stored 500 returns
		// false. A new best is kept in memory only until SaveUserDefaults runs.
		boolean newhighscore = false;

		if ( ( level >= 1 ) && ( level <= 6 ) )
		{
			if (level == 1)
			{
				if ( newscore > ScoreLevel1 )
				{
					newhighscore = true;
					ScoreLevel1 = newscore;
				}
			}

			else if ( level == 2 )
			{
				if ( newscore > ScoreLevel2 )
				{
					newhighscore = true;
					ScoreLevel2 = newscore;
				}
			}

			else if ( level == 3 )
			{
				if ( newscore > ScoreLevel3 )
				{
					newhighscore = true;
					ScoreLevel3 = newscore;
				}
			}
			
			else if ( level == 4 )
			{
				if ( newscore > ScoreLevel4 )
				{
					newhighscore = true;
					ScoreLevel4 = newscore;
				}
			}
			
			else if ( level == 5 )
			{
				if ( newscore > ScoreLevel5 )
				{
					newhighscore = true;
					ScoreLevel5 = newscore;
				}
			}
			else if ( level == 6 )
			{
				if ( newscore > ScoreLevel6 )
				{
					newhighscore = true;
					ScoreLevel6 = newscore;
				}
			}
		}
		else
		{
			newhighscore = false;
		}
		
		return newhighscore;
	}
	
	protected void finish() {	}

	protected void setResult(int resultOk) {	}
	
	public int GetTotalPlusBoughedXP()
	{		
		return TotalXP;
	}
	
	public void LaunchOpenFeintDashBoard()	{	}
	
	public void Sync_OpenFeint_Achievements()	{	}

	public void UpdateOpenFeintAchievement( String OFAchievID, float perc)	{}
	
	public void AddOpenFeintAchievement(String OFAchieveID)	{	}
	
	/**
	 * Drops the player and scene references and empties the lists. The bonus fields become null
	 * rather than EBonusNone, so both bonus getters return null until InitGame runs again.
	 */
	public void CleanUpGameScene()
	{
		PlayerPtr = null;		
		mEnemyList.removeAll( mEnemyList);
		mBonusList.removeAll( mBonusList);
		mTextList.removeAll( mTextList);
		mBlockList.removeAll( mBlockList);
		GameScenePtr = null;
		CurrentBonus = null;
		AvailableBonus = null;
	}
	
	/**
	 * Draws a roll from 0 to 199 and maps it to a type through fixed thresholds; a roll past the
	 * last threshold gives no bonus. Outside tutorials 3 to 5, rolls 0-2 give a parachute (1.5%),
	 * 3-5 a jet pack (1.5%) and 6-19 health (7%), so 90% of rolls give nothing.
	 */
	public void CreateRandomBonusWithoutConditions( CGPoint Pos )
	{
		int maxrandom = 200;

		long tim = System.currentTimeMillis();
		
	    Random random = new Random(tim);
	    int bonustypeInt = random.nextInt( maxrandom );
	    
	    EBonusType bonustype = EBonusType.EBonusNone;
	    
	    if ( (GameManager.Instance().CurrentTutorial != 3) && (GameManager.Instance().CurrentTutorial != 4) && (GameManager.Instance().CurrentTutorial != 5) )
	    {
	        //determine bonustype
	        if (bonustypeInt < 3)
	        {
	            bonustype = EBonusType.EBonusParachute;
	        }
	        else
	        {
	            if (bonustypeInt < 6)
	            {
	                bonustype = EBonusType.EBonusJetPack;                    
	            }
	            else
	            {
	                if (bonustypeInt < 20)
	                {
	                    bonustype = EBonusType.EBonusHealth;
	                }
	            }
	        }
	    }
	    else
	    {            
	        // Tutorials 3 and 4: rolls 0-39 give a parachute, 40-79 a jet pack and 80-93 health,
	        // so rolls 94-199 give nothing.
	        if ( (GameManager.Instance().CurrentTutorial == 3) || (GameManager.Instance().CurrentTutorial == 4) )
	        {
	            //determine bonustype
	        	
	            if (bonustypeInt < 40)
	            {
	                bonustype = EBonusType.EBonusParachute;
	            }
	            else
	            {
	                if (bonustypeInt < 80)
	                {
	                    bonustype = EBonusType.EBonusJetPack;    
	                }
	                else
	                {
	                    if (bonustypeInt < 94)
	                    {
	                        bonustype = EBonusType.EBonusHealth;
	                    }
	                }
	            }
	        }
	            
	        // Tutorial 5: rolls 0-24 give a parachute, 25-49 a jet pack and 50-63 health; rolls
	        // 64-199 give nothing.
	        if ( GameManager.Instance().CurrentTutorial == 5 )
	        {
	            //determine bonustype
	            if (bonustypeInt < 25)
	            {
	                bonustype = EBonusType.EBonusParachute;
	            }
	            else
	            {
	                if (bonustypeInt < 50)
	                {
	                    bonustype = EBonusType.EBonusJetPack;                        
	                }
	                else
	                {
	                    if (bonustypeInt < 64)
	                    {
	                        bonustype = EBonusType.EBonusHealth;
	                    }
	                }
	            }
	        }
	    }
		
        // A health pickup is only placed while the player's health is below 5; at 5 or more a
        // health roll is dropped.
        if ( GameManager. sharedDirector().PlayerPtr.mHealth < 5 )
        {
            if (bonustype == EBonusType.EBonusHealth)
            {
                Bonus NewExp = new Bonus();
                NewExp.InitBonus(Pos, EBonusType.EBonusHealth);		
                this.AddBonus( NewExp );
            }
        }
	
        // A parachute or jet pack is not placed when the same type is already the available bonus,
        // so the field never gets a second copy of it.
        if (bonustype == EBonusType.EBonusParachute )
        {
        	if ( GetAvailableBonus() != EBonusType.EBonusParachute )
        	{
	            Bonus NewExp = new Bonus();
	            NewExp.InitBonus(Pos, EBonusType.EBonusParachute);
	            this.AddBonus( NewExp );
        	}
        }

        if ( bonustype == EBonusType.EBonusJetPack )
        {
        	if ( GetAvailableBonus() != EBonusType.EBonusJetPack )
        	{
	            Bonus NewExp = new Bonus();
	            NewExp.InitBonus(Pos, EBonusType.EBonusJetPack);
	            this.AddBonus( NewExp );
        	}
        }
	}
	
	/**
	 * Adds 2500 for each unlocked level from 2 to 6 and 1500 for each unlocked character from 2 to
	 * 12. With all of them unlocked the total is 5 × 2500 + 11 × 1500 = 29000. With only levels 2
	 * and 3 and character 4 unlocked it is 6500.
	 */
	public int GetSpendCoins()
	{
		int SpendCoins = 0;				
					
		SpendCoins += Level2Locked  ? 0 : 2500;
		SpendCoins += Level3Locked  ? 0 : 2500;
		SpendCoins += Level4Locked  ? 0 : 2500;
		SpendCoins += Level5Locked  ? 0 : 2500;
		SpendCoins += Level6Locked  ? 0 : 2500;
		
		SpendCoins += Char2Locked  ? 0 : 1500;
		SpendCoins += Char3Locked  ? 0 : 1500;
		SpendCoins += Char4Locked  ? 0 : 1500;
		SpendCoins += Char5Locked  ? 0 : 1500;
		SpendCoins += Char6Locked  ? 0 : 1500;
		SpendCoins += Char7Locked  ? 0 : 1500;
		SpendCoins += Char8Locked  ? 0 : 1500;
		SpendCoins += Char9Locked  ? 0 : 1500;
		SpendCoins += Char10Locked  ? 0 : 1500;
		SpendCoins += Char11Locked  ? 0 : 1500;
		SpendCoins += Char12Locked  ? 0 : 1500;
	
		return SpendCoins;
	}
	
	/**
	 * Each purchased pack adds its fixed amount, so all three together give 3000 + 7000 + 12000 =
	 * 22000.
	 */
	public int GetBoughedCoins()
	{
		int Total = 0;
		
		if ( C3000Boughed )
		{
			Total += 3000;
		}
		
		if ( C7000Boughed )
		{
			Total += 7000;	
		}
		
		if ( C12000Boughed )
		{
			Total += 12000;	
		}
	
		return Total;
	}
	
	public boolean isHowToPlayShown()
	{	
		return this.HowToPlayShown;
	}

	public void setHowToPlayShown( boolean b)
	{	
		this.HowToPlayShown = b;
	}

	/**
	 * Maps the eight listed plane types to 0 through 7; any other value, including null, falls
	 * through to 0, the same index as ESabbi.
	 */
	public int GetPlaneTypeIndex() 
	{
		int index = 0;
		
		if (this.PlaneType == EPlaneType.ESabbi )						index = 0;
		else if (this.PlaneType == EPlaneType.EPinguin )		index = 1;
		else if (this.PlaneType == EPlaneType.EZebra )			index = 2;
		else if (this.PlaneType == EPlaneType.ECat )					index = 3;
		else if (this.PlaneType == EPlaneType.EPanda )				index = 4;
		else if (this.PlaneType == EPlaneType.ERat )					index = 5;
		else if (this.PlaneType == EPlaneType.ETiger )				index = 6;
		else if (this.PlaneType == EPlaneType.ERhino )				index = 7;
			
		return index;
	}

    /**
     * Only numbers 1 to 5 mark a tutorial and trigger a save; any other number changes nothing.
     * The save writes every persisted field, not just the tutorial flag.
     */
    public void FinishTutorial(int TutNr)
    {
        boolean NewFinished = false;

        if ( TutNr == 1 )
        {
            Tutorial1Finished = true;
            NewFinished = true;
        }
        
        if ( TutNr == 2 )
        {
            Tutorial2Finished = true;
            NewFinished = true;
        }
                    
        if ( TutNr == 3 )
        {
          Tutorial3Finished = true;
          NewFinished = true;
        }
    
        if ( TutNr == 4 )
        {
          Tutorial4Finished = true;
          NewFinished = true;
        }
    
        if ( TutNr == 5 )
        {
          Tutorial5Finished = true;
          NewFinished = true;
        }
        
        if ( NewFinished )
        {
            SaveUserDefaults();
        }
    }    
    
    
    /**
     * Numbers outside 1 to 5 report false.
     */
    public boolean isTutorialFinished(int TutNr)
    {
        if ( TutNr == 1 ) return Tutorial1Finished;
        if ( TutNr == 2 ) return Tutorial2Finished;
        if ( TutNr == 3 ) return Tutorial3Finished;
        if ( TutNr == 4 ) return Tutorial4Finished;
        if ( TutNr == 5 ) return Tutorial5Finished;
    
        return false;
    }

    /**
     * Type value of the last lower block that CreateRandomBlock created. When it is the small-down
     * type, the next random range shrinks from 100 to 95. InitNewGame resets it to 0.
     */
    private int prevBlockType;
    
	/**
	 * Does nothing unless the block list is empty and play has started, or the newest block is on
	 * the layer and far enough left. Each new pair is a lower block at a random height and an
	 * upper block 600 above it, placed right of the newest block with a gap tied to the scroll
	 * speed. Every branch adds the lower block before the upper one, so the list's last element is
	 * always an upper block.
	 */
	public void CreateRandomBlock() 
	{
		int sizee = GameManager.sharedDirector().mBlockList.size();
	
		// With no blocks yet, the opening pair appears only once TapToBegin has been cleared.
		boolean initialblockcheck = ( (sizee == 0) && (! GameManager.sharedDirector().TapToBegin) );

		if (initialblockcheck)
		{
			Block NewEn1 = new Block();	
			
			// Both opening blocks sit at x 1160, the lower one at y 0 and the upper one at y 600.
			float xpos = 1160.f;
			
		    NewEn1.InitBlock(xpos,0,EBlockType.EBlockSmall );	
			GameManager.sharedDirector().AddBlock( NewEn1 );				
			
		    NewEn1 = new Block();		    
		    NewEn1.InitBlock(xpos,600.f , EBlockType.EBlockSmallUp);	
			GameManager.sharedDirector().AddBlock( NewEn1 );				
		}
		else if (sizee > 0)
		{
			Block anObject = GameManager.sharedDirector().mBlockList.get(sizee-1);

			// A new pair is added only when the newest block has been added to the layer and its x
			// plus half its content height is below 960. The content height serves as the
			// horizontal extent here and in the placement further down.
			if ( anObject.addedToLayer && (( anObject.getPosition().x + anObject.getContentSize().height /2.0f) < 960.f ) )
		    {
		        float minrandom = 0;
		        float maxrandom = 100.f;
		        
		        if( prevBlockType == EBlockType.EBlockSmallDn.value() ) maxrandom = 95.f;
		        
		        int randomResult = -1;
		        
		        int maxrandomInt = (int)(maxrandom-minrandom);
		        
		        long tim = System.currentTimeMillis();
		        
		        Random random = new Random(tim);
		        // The roll is 0 to 99, or 0 to 94 after a small-down block; adding minrandom,
		        // which is 0, leaves it unchanged.
		        randomResult = random.nextInt(maxrandomInt);

		        randomResult += minrandom;

		        int NewBlockType = 0;
		        
		        //Random result
		        NewBlockType = randomResult;
		        
		        NewBlockType=EBlockType.EBlockSmall.value();
		        
		        // In tutorials 1 and 3 the big types are swapped for small ones; in tutorial 2 the
		        // small ones are swapped for big ones.
		        if ( (CurrentTutorial == 1) || (CurrentTutorial == 3) )
		        {
		            if ( NewBlockType == EBlockType.EBlockBig.value() )
		            {
		                NewBlockType = EBlockType.EBlockSmall.value();
		            }
		            else if ( NewBlockType == EBlockType.EBlockBigger.value() )
		            {
		                NewBlockType = EBlockType.EBlockSmallUp.value();		                
		            }
		        }

		        if ( CurrentTutorial == 2 )
		        {
		            if ( NewBlockType == EBlockType.EBlockSmall.value() )
		            {
		                NewBlockType = EBlockType.EBlockBig.value();
		            }
		            else if ( NewBlockType == EBlockType.EBlockSmallUp.value() )
		            {
		                NewBlockType = EBlockType.EBlockBigger.value();                
		            }
		        }
				float scrollspeedcurrent = GameManager.sharedDirector().GameScenePtr.GetScrollSpeed();

				// A scroll speed of exactly 0 is treated as 2, so the gap does not collapse to
				// zero.
				if (scrollspeedcurrent == 0)
					scrollspeedcurrent = 2;
			
		        // The gap grows with speed: at speed 5 the bounds are 300 and 297.
		        float maxrandomdistance = 60.f * scrollspeedcurrent;
		        float minrandomdistance = maxrandomdistance * 0.99f;

		        // Because && binds tighter than ||, small and small-down blocks always qualify,
		        // while small-up qualifies only in tutorial 1. A qualifying block gets 70% of the
		        // gap, so 297 becomes 207.9.
		        if ( (NewBlockType == EBlockType.EBlockSmall.value()) 
		        		|| (NewBlockType == EBlockType.EBlockSmallDn.value() ) 
		        		|| (NewBlockType == EBlockType.EBlockSmallUp.value() ) && (CurrentTutorial == 1) )
		        {
		            minrandomdistance = (float)(minrandomdistance * 0.7);
		            maxrandomdistance = (float)(maxrandomdistance * 0.7);
		        }
					
		        // gap to the previous block, truncated to whole units
		        int distance = 0;
		        distance += minrandomdistance;
		 	        
		        //Random y position of the blocks
		        int minrandomheight = 80;
		        // nextInt(280) plus 80 gives a height from 80 to 359.
		        int maxrandomheight = 360;
		        int maxrandomheightInt = maxrandomheight-minrandomheight;
		                        
		        int heightstart = 0;        
		        if ( maxrandomheightInt != 0)	
		        {
			        heightstart = random.nextInt( maxrandomheightInt ) + minrandomheight;
		        }
		                            
		        prevBlockType = NewBlockType;
		        
		        Block NewEn = new Block();
		        
		        float xpos = 1160.f;

		        NewEn.InitBlock(xpos,heightstart , EBlockType.fromValue(NewBlockType));
		        		    
				// The scale is the speed divided by 3, but never below 1. At speed 6 a bigger
				// block is drawn twice as wide; other types keep their width.
				float blockScale = GameManager.sharedDirector().GameScenePtr.GetScrollSpeed() / 3.f;

				if ( blockScale < 1.f )	blockScale = 1.f;
		        
		        if (NewBlockType == EBlockType.EBlockBigger.value())
		        {
		        	NewEn.setScaleX( NewEn.getScaleX() * blockScale );		        		        
		        }
		        
		        // The new block's x is the newest block's centre plus its scaled half extent, plus
		        // the gap, plus the new block's own scaled half extent. Its y centre sits half its
		        // content width below heightstart.
		        NewEn.SetNewPosition( anObject.getPosition().x + anObject.getContentSize().height/2.f * anObject.getScaleX() + distance + NewEn.getContentSize().height/2.f * NewEn.getScaleX() , heightstart-NewEn.getContentSize().width/2.f);
		        GameManager.sharedDirector().AddBlock( NewEn );				
	                    
		        NewBlockType = EBlockType.EBlockSmallUp.value();		        
		        Block NewEn2 = new Block();		        
		        NewEn2.InitBlock(xpos,heightstart , EBlockType.fromValue(NewBlockType));
		        
		        if (NewBlockType == EBlockType.EBlockBigger.value())
		        {
		        	NewEn2.setScaleX( NewEn2.getScaleX() * blockScale);
		        }
		        
		        // Same x as the lower block, with y raised by 600, so both blocks of a pair share
		        // one column.
		        NewEn2.SetNewPosition( anObject.getPosition().x + anObject.getContentSize().height/2.f * anObject.getScaleX() + distance + NewEn2.getContentSize().height/2.f * NewEn2.getScaleX() , heightstart-NewEn2.getContentSize().width/2.f + 600.f );
		        GameManager.sharedDirector().AddBlock( NewEn2 );				
	                    
	                    
		        CGPoint Pos = CGPoint.make(0,0);
		        float heightblock1 = anObject.getPosition().y + anObject.getContentSize().height/2.f * anObject.getScaleY();
		        Pos.x = anObject.getPosition().x + anObject.getContentSize().width/2.f * anObject.getScaleX() + distance/2;
		        Pos.y = (heightstart + heightblock1) / 2.f + 50 + heightstart/2;
		        
		        // Missiles are placed only on a bigger lower block. enemtype is 2 to 5 from
		        // nextInt(4) plus 2; in tutorials 2 to 5 a 5 becomes 1, which places no missile at
		        // all.
		        if (NewEn.mBlockType == EBlockType.EBlockBigger)
		        {
		            int minrandom2 = 2;
		            int maxrandom2 = 6;

		            //Create the enemies                 
		            int enemtype = ( random.nextInt( maxrandom2-minrandom2 ) )+ minrandom2;
		            if ( (CurrentTutorial == 2) || (CurrentTutorial == 3) || (CurrentTutorial == 4) || (CurrentTutorial == 5) )
		            {
		                //Dont create enemies with multiple missiles
		                if (enemtype >= 5)
		                    enemtype = 1;
		                            
		            }
		            
		            if ( enemtype >= 2 )
		            {
		                // A quarter of the new block's scaled content width, used to shift
		                // missiles left or right of the centre.
		                float onequarterdistance = NewEn.getContentSize().width * NewEn.getScaleX() / 4.f;

		                // Missiles start at the new block's centre x, here computed with the
		                // content width, and rest on heightstart raised by half their own height.
		                // Type 2 goes left, 3 centre, 4 right, and 5 left with a second missile on
		                // the right.
		                Pos.x = anObject.getPosition().x + ( anObject.getContentSize().width / 2.f) *  anObject.getScaleX() + distance + ( NewEn.getContentSize().width /2.f) * NewEn.getScaleX();
		                Pos.y = heightstart;
		                Enemy NewEn1 = new Enemy();		        		        

		                NewEn1.InitEnemy(Pos.x, Pos.y, 1);
		                this.AddEnemy(NewEn1);				
	                        
		                if (enemtype == 2) NewEn1.setPosition(NewEn1.getPosition().x-onequarterdistance,Pos.y + NewEn1.getContentSize().height/2.f );		                        
		                if (enemtype == 3) NewEn1.setPosition(NewEn1.getPosition().x,Pos.y + NewEn1.getContentSize().height/2.f );		                        
		                if (enemtype == 4) NewEn1.setPosition(NewEn1.getPosition().x+onequarterdistance,Pos.y + NewEn1.getContentSize().height/2.f );
						if (enemtype == 5) NewEn1.setPosition(NewEn1.getPosition().x-onequarterdistance,Pos.y + NewEn1.getContentSize().height/2.f );
						if (enemtype == 6) NewEn1.setPosition(NewEn1.getPosition().x-onequarterdistance,Pos.y + NewEn1.getContentSize().height/2.f );
						
						// Width scales with the speed divided by 5, with no lower bound, so below
						// speed 5 the missiles get narrower: 0.6 at speed 3.
						float missileScale = GameManager.sharedDirector().GameScenePtr.GetScrollSpeed() / 5.f;
						NewEn1.setScaleX(missileScale);
						
						//2nd missile
				        if ( (enemtype == 5) || (enemtype == 6) )
				        {
					        Enemy NewEn3 = new Enemy();							                                
					        NewEn3.InitEnemy(Pos.x, Pos.y, 1);					                            
					        NewEn3.setPosition(NewEn3.getPosition().x+onequarterdistance,Pos.y + NewEn3.getContentSize().height/2.f );					                            
					        this.AddEnemy(NewEn3);				
						    NewEn3.setScaleX(missileScale);
				        }
				        
					        //3rd missile
				        if  (enemtype == 6 )
				        {
					        Enemy NewEn3 = new Enemy();					                                
					        NewEn3.InitEnemy(Pos.x, Pos.y, 1);					                            
					        NewEn3.setPosition(NewEn3.getPosition().x,Pos.y + NewEn3.getContentSize().height/2.f );					                            
					        this.AddEnemy(NewEn3);				
						    NewEn3.setScaleX(missileScale);
				        }
			    
		            }
		        }
		            
		    }
		}
	}
	
}
