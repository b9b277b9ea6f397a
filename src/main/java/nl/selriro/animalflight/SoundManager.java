/*
 * Plays the game's audio by two paths: short effects go through a SoundPool whose sample ids sit
 * in a map keyed by the SND_ID_ fields, while music uses MediaPlayer objects cached by raw
 * resource id, with lastSndId naming the one player that pause, resume and stop act on. One
 * instance is shared through sharedDirector, and initSounds must run before any Play method
 * because it creates the pool and the map. Effect methods check FXMute and scale by FXGain; music
 * methods check MusicMute.
 */
package nl.selriro.animalflight;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.collections.IntMap;

public class SoundManager
{
	 boolean FXMute;
	 boolean MusicMute;	 
	 /**
	  * Keys into mSoundPoolMap rather than SoundPool sample ids; SND_ID_COUNT is also a key, for
	  * the counting sample.
	  */
	 int SND_ID_level_music2 = 1;
	 int SND_ID_STAR = 2;
	 int SND_ID_BONUSHEALTH = 3;
	 int SND_ID_cartoonwallsmash = 4;
	 int SND_ID_cartoonnuts = 5;
	 int SND_ID_cartoonwallslide = 6;
	 int SND_ID_cartoonjump = 7;
	 int SND_ID_ROCKET = 8;
	 int SND_ID_cartoonfalldown = 9;
	 int SND_ID_MENUCLICK = 10;
	 int SND_ID_tutorialachieved = 11;
	 int SND_ID_SHIELD = 12;
	 int SND_ID_SOLDIER = 13;  // dead sample...
	 int SND_ID_COUNT = 14;
	 /**
	  * While null, playSound leaves each player's volume unchanged.
	  */
	 Float soundsVolume = null;
	 IntMap<MediaPlayer> soundsMap = new IntMap<MediaPlayer>();
	 
	 /**
	  * Static so the static stopSound(int) can reach the pool; each initSounds call replaces them.
	  */
	 private static SoundPool mSoundPool;
	 private static HashMap<Integer, Integer> mSoundPoolMap;
	 private static AudioManager  mAudioManager;
	 private static Context mContext;

	 /** Constructor */
	 private SoundManager() 
	 {
	   // Needs the director's activity, so the first sharedDirector call must come after
	   // CCDirector has one.
	   mContext =  CCDirector.sharedDirector().getActivity().getApplicationContext();
	   HelicopterSound = 0;
	   ElectricWaveSound = 0;
  	   EngineSound = 0;
  	   EnginePercentage = 100.0f;
	   MiniGunSound = 0;
	   BGMusicSound = 0;
	   UserPaused = false;
	   FXGain = 1;
	 }

	 private static SoundManager _instance;
	 /**
	 * Get the current instance
	 * 
	 * @return Instance of the class - will only be one. Singleton
	 */
	public synchronized static SoundManager sharedDirector()
	{
	   if (_instance == null)
	   {
	      _instance = new SoundManager();
	   }
	   return _instance;
	}
		
	/**
	 * Never creates the instance: returns null before the first sharedDirector call or after
	 * cleanup.
	 */
	public synchronized static SoundManager Instance()
	{
	   return _instance;
	}
	 
	 /**
	   * Populates the sound pool and map with the game's sound files
	   */
	 public void initSounds() 
	 {
	   mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
	   mSoundPoolMap = new HashMap<Integer, Integer>();                
	   mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

	   mSoundPoolMap.put(SND_ID_level_music2, mSoundPool.load(mContext, R.raw.level_music2, 1));
	   mSoundPoolMap.put(SND_ID_COUNT, mSoundPool.load(mContext, R.raw.counting, 1));	     
	   mSoundPoolMap.put(SND_ID_STAR, mSoundPool.load(mContext, R.raw.star, 1));
	   mSoundPoolMap.put(SND_ID_BONUSHEALTH, mSoundPool.load(mContext, R.raw.bonushealth, 1));
	   mSoundPoolMap.put(SND_ID_cartoonwallsmash, mSoundPool.load(mContext, R.raw.cartoonwallsmash, 1));
	   mSoundPoolMap.put(SND_ID_cartoonnuts, mSoundPool.load(mContext, R.raw.cartoonnuts, 1));	     
	   mSoundPoolMap.put(SND_ID_cartoonwallslide, mSoundPool.load(mContext, R.raw.cartoonwallslide, 1));	     
	   mSoundPoolMap.put(SND_ID_cartoonjump, mSoundPool.load(mContext, R.raw.cartoonjump, 1));
	   mSoundPoolMap.put(SND_ID_cartoonfalldown, mSoundPool.load(mContext, R.raw.cartoonfalldown, 1));	     
	   mSoundPoolMap.put(SND_ID_ROCKET, mSoundPool.load(mContext, R.raw.rocket, 1));
	   mSoundPoolMap.put(SND_ID_MENUCLICK, mSoundPool.load(mContext, R.raw.menuclick, 1));
	   
	   mSoundPoolMap.put(SND_ID_tutorialachieved, mSoundPool.load(mContext, R.raw.tutorialachieved, 1));
	   mSoundPoolMap.put(SND_ID_SOLDIER, mSoundPool.load(mContext, R.raw.soldierdied, 1));
	   mSoundPoolMap.put(SND_ID_SHIELD, mSoundPool.load(mContext, R.raw.shield, 1));

	   // Preloading caches both music players so SetMPVolumes(0) reaches them; with soundsVolume
	   // still null, the menu music then loops at volume 0 until SetMusicVolume is called.
	   preloadSound(mContext, R.raw.menu_music);
	   preloadSound(mContext, R.raw.level_music3);
	   
	   SetMPVolumes(0);
	   playSound(mContext, R.raw.menu_music, true);
	}
	
	 /**
	  * index must be a key loaded in initSounds, or get returns null and intValue throws. Looping
	  * passes repeat -1, which SoundPool repeats until stopped; the returned stream id is 0 on
	  * failure.
	  */
	 public int playSound(int index, float speed, boolean loop, float gain) 
	 {
		   int repeatmode = 0;
		   if(loop)
			   repeatmode = -1;
		   
		   return mSoundPool.play(mSoundPoolMap.get(index).intValue() ,gain, gain, 1, repeatmode, speed);
	}

	public static void stopSound(int soundplayed)
	{
		  mSoundPool.stop(soundplayed);
	}
	
	 /**
	  * Drops the singleton, so the next sharedDirector builds a fresh instance that needs
	  * initSounds again.
	  */
	 public void cleanup()
	 {
	   releaseAllSounds();
	   mSoundPool.release();
	   mSoundPool = null;
	   mSoundPoolMap.clear();
	   mAudioManager.unloadSoundEffects();
	   _instance = null;
	 }

	 int HelicopterSound;
	 int ElectricWaveSound;
	 int EngineSound;
	 float EnginePercentage;
	 int MiniGunSound;
	 /**
	  * SoundPool stream id of the sped-up level music; 0 means none.
	  */
	 int BGMusicSound;
	 public boolean UserPaused;

	 float FXGain;
		  
	public void PlayBonusHealth()
	{
		if(!FXMute)
			playSound(SND_ID_BONUSHEALTH, 1.0f, false, FXGain);
	}

	public void PlayShield()
	{
		if(!FXMute)
			playSound(SND_ID_SHIELD, 1.0f, false, FXGain);
	}
	
	public void PlayBackGroundMusicLevel()
	{
		if(!MusicMute)
			playSound(mContext, R.raw.level_music3, true);
	}

	public void PlayBackGroundMusic()
	{
		if(!MusicMute)
	     playSound(mContext, R.raw.menu_music, true);
	}
	
	public void PlayBackGroundMusicNormal()
	{
		if(!MusicMute)
			playSound(mContext, R.raw.menu_music, true);
	}
	
	public void PlayGameOver()
	{
		if(!FXMute)
			this.playSound(SND_ID_STAR, 1.0f, false, FXGain * 0.8f);
	}
	public void PlayMenuClick()
	{
		if(!FXMute)
		     playSound(SND_ID_MENUCLICK, 1.0f, false, FXGain * 1.05f);
	}


	public void PlayRocket()
	{
		if(!FXMute)
			this.playSound(SND_ID_ROCKET, 1.0f, false, FXGain);
	}
	
	/**
	 * VolScale 1.0 gives 0.7; the stored value also reaches players started later through
	 * playSound.
	 */
	public void SetMusicVolume(float VolScale)
	{
		SetMPVolumes(VolScale * 0.7f);
		
		soundsVolume = VolScale * 0.7f;
	}
	
	public void SetMusicMute(boolean isMute)
	{
		MusicMute = isMute;
	}

	public void SetFXMute(boolean isMute)
	{
		FXMute = isMute;
	}
	
	public void SetFXVolume(float VolGain)
	{
		FXGain = VolGain;
	}

	/**
	 * Pauses rather than stops, so a resume or replay of the same resource continues from that
	 * point.
	 */
	public void StopMusic()
	{
		pauseSound(); 	
	}	
	
	public void PlayTutorialJingle()
	{
		if(!FXMute)
			this.playSound(SND_ID_tutorialachieved, 1.0f, false, FXGain * 0.7f);
	}

	/**
	 * Times 1 to 5 picks a rate rising about 0.067 per step, from 1.0 to 1.27333; Times 0 or below
	 * plays at 1.0, and above 5 nothing plays though the earlier stream is already stopped. The
	 * stream id is kept so the next call can stop it.
	 */
	public void PlayBackGroundMusicLevelAsEffect(int Times, boolean GameOver, boolean Paused)
	{
		StopBackGroundMusicAsEffect();

		if(Times <= 5)
		{
			float Speed = 1.0f;
			if(Times == 1)
				Speed = 1.0f;
			if(Times == 2)
				Speed = 1.066666f;
			if(Times == 3)
				Speed = 1.133333f;
			if(Times == 4)
					Speed = 1.206666f;
			if(Times == 5)
						Speed = 1.27333f;

			if(BGMusicSound!=0)
				stopSound(BGMusicSound);	

			BGMusicSound = this.playSound(SND_ID_level_music2, Speed, false, FXGain * 0.75f); 
		}
	}

	public void StopBackGroundMusicAsEffect()
	{
		if(BGMusicSound!=0)
		{
			stopSound(BGMusicSound);	
			// Resetting to 0 keeps a later call from stopping a stale stream id.
			BGMusicSound = 0;
		}
	}
	
	public void PlayJump()
	{
		if(!FXMute)
			this.playSound(SND_ID_cartoonjump, 1.0f, false, FXGain * 0.7f);
	}
	
	public void PlayFallDown()
	{
		if(!FXMute)
			this.playSound(SND_ID_cartoonfalldown, 1.0f, false, FXGain * 0.7f);
	}
	
	public void PlayHitWall()
	{
		if(!FXMute)
			this.playSound(SND_ID_cartoonwallsmash, 1.0f, false, FXGain * 0.7f);
	}

	public void PlayHitWallNuts()
	{
		if(!FXMute)
			this.playSound(SND_ID_cartoonnuts, 1.0f, false, FXGain * 0.7f);
	}

	public void PlaySoldier()
	{
		if(!FXMute)
			this.playSound(SND_ID_SOLDIER, 1.0f, false, FXGain * 0.5f);
	}
	
	public void PlayTestSample()
	{
		if(!FXMute)
			this.playSound(SND_ID_BONUSHEALTH, 1.0f, false, FXGain * 1.2f);
	}
	
	/**
	 * Stops the level effect stream too; other effect streams keep playing.
	 */
	public void PauseAllSounds()
	{
	 this.pauseSound();
	 this.StopBackGroundMusicAsEffect();
	}
	
	/**
	 * Only the music player resumes; the stopped level effect does not restart.
	 */
	public void ResumeAllSounds()
	{
		if(!MusicMute)
			this.resumeSound();
	}
	
	public void preloadSound(Context ctxt, int resId) 
	{
	      synchronized(soundsMap){
	         // let's cache the MediaPlayer
	         MediaPlayer mp = soundsMap.get(resId);
	         if(mp == null)
	         {
	            mp = MediaPlayer.create(ctxt, resId);
	            soundsMap.put(resId, mp);
	         }
	      }
	}

	      /**
	       * -1 until playSound has started a first player.
	       */
	      int lastSndId = -1;

	      /**
	       * Pausing the previous player first keeps one music track at a time on this path.
	       * Replaying the same resource pauses and restarts its player, so it continues from its
	       * current position. Volume is set after start, and looping is only ever switched on
	       * here.
	       */
	      public void playSound(Context ctxt, int resId, boolean loop)
	      {
	         // let's pause previous sounds
	         if(lastSndId != -1)
	        	pauseSound();

	         MediaPlayer mp;
	         synchronized(soundsMap)
	         {
	            mp = soundsMap.get(resId);
	            if(mp == null){
	               mp = MediaPlayer.create(ctxt, resId);
	               soundsMap.put(resId, mp);
	               try {
	                  mp.prepare();
	               } catch (IllegalStateException e) {
	                  e.printStackTrace();
	               } catch (IOException e) {
	                  e.printStackTrace();
	               }
	            }
	         }

	         lastSndId = resId;

	         mp.start();
	         if(soundsVolume != null)
	         {
	        	mp.setVolume( soundsVolume.floatValue(), soundsVolume.floatValue() );
	         }
	         if(loop)
	        	mp.setLooping(true);
	      }
	
	/**
	 * Reaches only cached players; later ones get soundsVolume in playSound.
	 */
	public void SetMPVolumes(float VolScale)
	{
		for (IntMap.Entry<MediaPlayer> each : soundsMap)
		{
			each.getValue().setVolume(VolScale, VolScale);
		}	   
	}

	      /**
	       * Returns without effect until playSound sets lastSndId, or if that player is no longer
	       * cached.
	       */
	      public void pauseSound()
	      {
	         if(lastSndId != -1)
	         {
	            MediaPlayer mp;
	            synchronized(soundsMap)
	            {
	               mp = soundsMap.get(lastSndId);
	               if(mp == null)
	                  return;
	            }

	            mp.pause();
	         }
	      }
	      
	      public void resumeSound()
	      {
	         if(lastSndId != -1)
	         {
	            MediaPlayer mp;
	            synchronized(soundsMap)
	            {
	               mp = soundsMap.get(lastSndId);
	               if(mp == null)
	                  return;
	            }

	            mp.start();
	         }
	      }
	      
	      public void stopSound(){
	         if(lastSndId != -1){
	            MediaPlayer mp;
	            synchronized(soundsMap){
	               mp = soundsMap.get(lastSndId);
	               if(mp == null)
	                  return;
	            }

	            // A stopped MediaPlayer must be prepared again before it can restart, so it is
	            // prepared here. Clearing lastSndId keeps pause and resume from touching it.
	            mp.stop();
	            try {
	               mp.prepare();
	            } catch (IOException e) {
	               e.printStackTrace();
	            }

	            lastSndId = -1;
	         }
	      }

	      /**
	       * After the cache is cleared, pauseSound and resumeSound find no player and return,
	       * while playSound creates a new one.
	       */
	      public void releaseAllSounds()
	      {
        	 for (IntMap.Entry<MediaPlayer> mp : soundsMap)
        	 {
	            mp.getValue().release();
        	 }
        	 soundsMap.clear();
	      }
}
