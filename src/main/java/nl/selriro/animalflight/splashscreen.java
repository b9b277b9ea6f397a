package nl.selriro.animalflight;

import android.content.Context;

import java.io.File;
import java.util.Date;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

/**
 * Splash layer shown at start. It loads the sound settings, then opens the menu at least
 * timeInSplashScreen seconds after loading began.
 */
public class splashscreen extends CCLayer {

	float timeInSplashScreen = 3;
	
	protected splashscreen() {
		CCSprite splash = CCSprite.sprite("Splash.png");

		splash.setPosition(480,320);
		splash.setRotation(-90);	
		addChild(splash,0);
		
        // An interval of 0 runs loadStuff on the next frame, so the splash is drawn before loading
        // blocks.
        schedule( "loadStuff", 0.0f  );	
	}
	
	
	public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        CCLayer layer = new splashscreen();
        scene.addChild(layer);
        return scene;
    }
	
	
	public void loadStuff(float dt){
		timeInSplashScreen -= dt;
		
		long msEnd = System.currentTimeMillis();
		
		// Unscheduled at once so loading runs only one time.
		unschedule( "loadStuff" );
		
		LoadSoundsMusic();

		//Calculate nr of msec used for file loading
        msEnd = System.currentTimeMillis() - msEnd;

        //Set nr of secs remaining for splashtime
        timeInSplashScreen -= msEnd / 1000.0f;
        if ( timeInSplashScreen < 0 ) // File loading took longer than the minimal splash time
        	timeInSplashScreen = 0;
        
        // Remaining wait, for example 3 s minus 1.2 s of loading gives 1.8 s. It becomes 0 if
        // loading took longer.
        schedule( "GoToMenuLayer", timeInSplashScreen );

		activity theact = (activity) CCDirector.sharedDirector().getActivity();
		theact.ShowPlayHaven(4);
	}
	
	
	public void GoToMenuLayer(float dt){
		// Unscheduled first so the scene replacement happens only once.
		unschedule( "GoToMenuLayer" );
        CCScene scene = MenuScene.scene();
        CCDirector.sharedDirector().replaceScene(scene);
	    setIsTouchEnabled( false );
	}
	
	
	private void LoadSoundsMusic(){
	    SoundManager.sharedDirector().initSounds();

	    SoundManager.sharedDirector().SetMusicVolume(GameManager.sharedDirector().BackGroundVol / 100.0f);
	    SoundManager.sharedDirector().SetFXVolume(GameManager.sharedDirector().FXVol / 100.0f);

	    SoundManager.sharedDirector().SetMusicMute(!GameManager.sharedDirector().BackGroundMusicSound);
	    SoundManager.sharedDirector().SetFXMute(!GameManager.sharedDirector().FXSound);
	
	    //Switch BG music on or off
	    if (GameManager.sharedDirector().BackGroundMusicSound)
	        SoundManager.sharedDirector().PlayBackGroundMusic();
	    else
	    	SoundManager.sharedDirector().StopMusic();
	}

	

    //Deletes files older than numDays days from dir, recursively. Use with care!
	static int clearCacheFolder(File dir, int numDays) {
		
	    int deletedFiles = 0;
		// A null dir or a non-directory returns 0. Any exception ends the scan, and the count so
		// far is returned.
		if (dir!= null && dir.isDirectory()) {
				try {
					for (File child:dir.listFiles()) {

			            //first delete subdirectories recursively
			            if (child.isDirectory()) {
			            	// Children are cleared before the age check, so a subdirectory emptied
			            	// here can be deleted in the same pass.
			            	deletedFiles += clearCacheFolder(child, numDays);
			            }

			            //then delete the files and subdirectories in this dir
			            //only empty directories can be deleted, so subdirs have been done first
			            if (child.lastModified() < new Date().getTime() - numDays * 86400000L) {
			            	// Reached only for entries older than numDays, for example 2 days is
			            	// 172800000 ms before now. A non-empty directory fails to delete and
			            	// is not counted.
			            	if (child.delete()) {
				                deletedFiles++;
			            	}
			            }
					}
				}
				catch (Exception e) {
				}
        }
        return deletedFiles;
	}
	
	public static void  clearCache( final Context context, final int numDays ){
		// The deleted count is discarded.
		clearCacheFolder(context.getCacheDir(), numDays);
	}
	

    /**
     * stop all running actions 
     */
    public void cleanup(){
        super.cleanup();
    }

}
