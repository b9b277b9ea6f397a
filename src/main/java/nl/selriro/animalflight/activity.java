/*
 * Hosts the game: a cocos2d GL view sized to a 3:2 box, Google in-app billing for three coin
 * packs, and ad screens from PlayHaven and Chartboost. Billing callbacks write prices and owned
 * flags into the shared GameManager and refresh the store scene when it is open. Ad requests go
 * through ShowPlayHaven, which posts a Runnable to a Handler; that Runnable calls
 * ShowPlayHavenScreen, which chooses PlayHaven or Chartboost by placement number. Lifecycle
 * callbacks forward to Chartboost and pause or resume sounds and the director, and onDestroy saves
 * user defaults before ending the process.
 */
package nl.selriro.animalflight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenListener;
import com.playhaven.android.view.PlayHavenView;

import java.util.ArrayList;

import nl.selriro.animalflight.inapp_util.IabHelper;
import nl.selriro.animalflight.inapp_util.IabResult;
import nl.selriro.animalflight.inapp_util.Inventory;
import nl.selriro.animalflight.inapp_util.Purchase;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Implements PlayHavenListener so PlayHaven views can report dismissal or failure back to this
 * activity.
 */
public class activity extends Activity implements PlayHavenListener {

	private Chartboost cb;
    /**
     * Design resolution given to the director; its 3:2 ratio matches the 1.5 used by
     * createLayoutParams.
     */
    public static final float SUPPOSED_WIN_WIDTH = 960;
    public static final float SUPPOSED_WIN_HEIGHT = 640;
    private CCGLSurfaceView mGLSurfaceView;
    public static activity  app;
    private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Built during activity construction, so it is bound to that thread's looper; posts from any
     * thread run on the thread that created the activity.
     */
    final Handler PlayHavenHandler = new Handler();
    final Handler adsHandler = new Handler();
    /**
     * Read by ShowPlayHavenScreen: when true PlayHaven screens are used for placements 0, 2 and
     * the PlayHaven turns of 4 and 5; otherwise Chartboost is used.
     */
    boolean PlayHavenSupported = true; 
    /**
     * Filled in by createLayoutParams from the display metrics before the GL view is laid out.
     */
    int realPixelWidth;
    int realPixelHeight;
    float realPixelRatio;
    RelativeLayout RevMobBannerRelativeLayout;
    AlphaAnimation showAnimation;
    private String android_id;
    private static final String SKU_3000_Coins = "nl.selriro.animalflight.3000coins";
    private static final String SKU_7000_Coins = "nl.selriro.animalflight.7000coins";
    private static final String SKU_12000_Coins = "nl.selriro.animalflight.12000coins";
    IabHelper mGoogleInappHelper;
    /**
     * Set just before a Chartboost interstitial is shown and cleared on dismissal, so a load
     * failure falls back to PlayHaven only for a requested show, not for a background cache.
     */
    boolean wantToShowChartBoostInterstitial;  
    /**
     * Receives the inventory query started in GetInAppPurchases; the null check skips work if
     * onDestroy disposed the helper while the query was running.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
            if (mGoogleInappHelper != null && !result.isFailure()) {
            	// Prices are the store's formatted strings, copied into GameManager only when
            	// details for that SKU came back; a missing SKU leaves the previous price.
            	if(inventory.getSkuDetails(SKU_3000_Coins) != null) 
            		 GameManager.sharedDirector().C3000Price = inventory.getSkuDetails(SKU_3000_Coins).getPrice(); 
            	if(inventory.getSkuDetails(SKU_7000_Coins) != null) 
            		GameManager.sharedDirector().C7000Price =inventory.getSkuDetails(SKU_7000_Coins).getPrice(); 
            	if(inventory.getSkuDetails(SKU_12000_Coins) != null) 
            		GameManager.sharedDirector().C12000Price =inventory.getSkuDetails(SKU_12000_Coins).getPrice(); 
            	Purchase Purchase3000 = inventory.getPurchase(SKU_3000_Coins);
            	// Owned flag is true only when a purchase record exists and passes
            	// verifyDeveloperPayload; each of the three packs is checked the same way.
            	GameManager.sharedDirector().C3000Boughed = (Purchase3000 != null && verifyDeveloperPayload(Purchase3000)); 

            	Purchase Purchase7000 =inventory.getPurchase(SKU_7000_Coins);
            	GameManager.sharedDirector().C7000Boughed =(Purchase7000 != null && verifyDeveloperPayload(Purchase7000)); 

            	Purchase Purchase12000 =inventory.getPurchase(SKU_12000_Coins);
            	GameManager.sharedDirector().C12000Boughed =(Purchase12000 != null && verifyDeveloperPayload(Purchase12000)); 

            }
        }
    };
    /**
     * Receives the result of launchPurchaseFlow via onActivityResult; failures, a disposed helper
     * or an SKU matching none of the three packs change nothing.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
    = new IabHelper.OnIabPurchaseFinishedListener() {
    public void onIabPurchaseFinished(IabResult result, 
       Purchase purchase)
    {
        if (mGoogleInappHelper != null && !result.isFailure() && verifyDeveloperPayload(purchase)) {
           
 		   if (purchase.getSku().equals(SKU_3000_Coins)) {
        	   GameManager.sharedDirector().C3000Boughed = true;
        	   // FillInOwned is called only while the store scene is open, so the screen shows the
        	   // new purchase without being reopened.
        	   if(GameManager.sharedDirector().AppStoreScenePtr != null)
        		   GameManager.sharedDirector().AppStoreScenePtr.FillInOwned();
        	   
 		   }
 		   else if (purchase.getSku().equals(SKU_7000_Coins)) {
        	   GameManager.sharedDirector().C7000Boughed = true;
        	   if(GameManager.sharedDirector().AppStoreScenePtr != null)
        		   GameManager.sharedDirector().AppStoreScenePtr.FillInOwned();
 		   }
 		   else if (purchase.getSku().equals(SKU_12000_Coins)) {
        	   GameManager.sharedDirector().C12000Boughed = true;
        	   if(GameManager.sharedDirector().AppStoreScenePtr != null)
        		   GameManager.sharedDirector().AppStoreScenePtr.FillInOwned();
        	  
 		   }
        }
    }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
    		new IabHelper.OnConsumeFinishedListener() {
    		   public void onConsumeFinished(Purchase purchase, 
    		           IabResult result) {
    		        // if we were disposed of in the meantime, quit.
    		        if (mGoogleInappHelper != null) {
    		           result.isSuccess();
    		        }
    		    }
    		};

    /**
     * Placement numbers used by ShowPlayHaven map to these Runnables: 0 more-games, 1 Chartboost
     * more-apps, 2 after-menu interstitial, 3 Chartboost interstitial, 4 alternating interstitial,
     * 5 alternating more-games.
     */
    final Runnable ShowPlayHavenRunnableMoreGames = new Runnable() {
        public void run() {
           ShowPlayHavenScreen(0);
        }
     };
     final Runnable ShowChartBoostMoreGames = new Runnable() {
         public void run() {
            ShowPlayHavenScreen(1);
         }
      };
      final Runnable ShowPlayHavenRunnableAfterMenu = new Runnable() {
          public void run() {
             ShowPlayHavenScreen(2);
          }
       };
       final Runnable ShowChartBoostInterstitial = new Runnable() {
           public void run() {
              ShowPlayHavenScreen(3);
           }
        };
        final Runnable RandomInterstitial = new Runnable() {
            public void run() {
               ShowPlayHavenScreen(4);
            }
         };
         final Runnable RandomMoreGames = new Runnable() {
             public void run() {
                ShowPlayHavenScreen(5);
             }
          };
    /**
     * Posted by ShowAd through adsHandler so the banner work runs on the activity's thread.
     */
    final Runnable HideAddRunnable = new Runnable() {
        public void run() {
           hideAds();
        }
    };
    final Runnable VisibleAddRunnable = new Runnable() {
        public void run() {
           showAds();
        }
    };
 
          
    /**
     * Chartboost calls these methods for caching, showing and failures; the true returns allow
     * every request and display, and the pair with CBError arguments takes no action.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

        // Called before requesting an interstitial via the Chartboost API server.
        public boolean shouldRequestInterstitial(String location) {
             return true;
        }
        
        
        // Called when the Interstitial has been received & cached from the Chartboost API server.
        public void didCacheInterstitial(String location) {
        }
        
        // Called when attempting to cache the Interstitial from the Chartboost API server, but failed.

        public void didFailToLoadInterstitial(String location) {
        
            if ( wantToShowChartBoostInterstitial )
            {
            	// Placement 2 shows the PlayHaven after-menu screen when PlayHaven is supported.
            	ShowPlayHaven(2); // Fall back to PlayHaven
            }
        }
        
        // Called before showing the Interstitial.
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }
        
        // Called after the Interstitial has been displayed on the screen.
        public void didShowInterstitial(String location) {
        }
        
        // Called after the Interstitial has been dismissed.
        public void didDismissInterstitial(String location) {
        	// Cleared before re-caching so that a failure of this background cache does not
        	// trigger the PlayHaven fallback.
        	wantToShowChartBoostInterstitial = false;
        	// Immediately re-caches an interstitial
        	cb.cacheInterstitial(location);
        }
        
        // Called after the Interstitial has been closed.
        public void didCloseInterstitial(String location) {
        }
        
        // Called after an interstitial has been clicked.
        public void didClickInterstitial(String location) {
        }
        
        // Called before requesting the More Apps page via the Chartboost API server.
        public boolean shouldRequestMoreApps() {
            return true;
        }
        
        // Called when the More Apps page has been received from the Chartboost API server.
        public void didCacheMoreApps() {
        }
        
        // Called when the More Apps page has been dismissed.
        public void didDismissMoreApps() {
        }
        
        // Called when the More Apps page has been closed.
        public void didCloseMoreApps() {
        }
        
        // Called after the More Apps page has been clicked.
        public void didClickMoreApps() {
        }
        
        // Called when More Apps page has been displayed on the screen.
        public void didShowMoreApps() {
        }
        
        // Called when the More Apps page load has failed.
        public void didFailToLoadMoreApps() {
       	 	// Falls back to the PlayHaven more-games screen, placement 0, and tells the user the
       	 	// Chartboost page failed.
       	 	ShowPlayHaven(0);
            Toast.makeText(activity.this, "More Apps Load Failed", Toast.LENGTH_SHORT).show();
        }
        
        // Should the loading indicator be shown when the More Apps page is loading.
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }
        
        public boolean shouldDisplayMoreApps() {
            return true;
        }
        
        // Should an interstitial be requested when the app loads for the first time.
        public boolean shouldRequestInterstitialsInFirstSession() {
            return true;
        } 
        
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        }

    public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
    }

    public void didFailToRecordClick(String location, CBError.CBClickError error) {
    }

    @Override
    public boolean shouldPauseClickForConfirmation(
        Chartboost.CBAgeGateConfirmation howToProceed) {
        // Returning false lets a click go ahead without pausing for an age-gate confirmation.
        return false;
    }

    };

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade-in from fully transparent to opaque over 600 ms; fill-after keeps the view opaque
        // when it ends.
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(600);
        showAnimation.setFillAfter(true);
        String  base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mGoogleInappHelper = new IabHelper(this, base64EncodedPublicKey);
        mGoogleInappHelper.enableDebugLogging(true);        
        try
        {
	        // Setup is asynchronous: the listener runs later, shows a toast on failure, and then
	        // asks for inventory while the helper still exists.
	        mGoogleInappHelper.startSetup(new 
	                IabHelper.OnIabSetupFinishedListener() {
	            public void onIabSetupFinished(IabResult result) 
	            {
	                if (!result.isSuccess()) {
                    		Toast.makeText(activity.this, "Problem setting up In-app Billing: " + result,
                            		Toast.LENGTH_SHORT).show();
	                }
                	if (mGoogleInappHelper != null)    
                	{
            			GetInAppPurchases();
             
                    }
	            }
	        });
        }
	    catch(Exception exc)
	    {
		    // Clearing the helper on an exception makes HasGoogleInApps return false and makes
		    // BuyButtonPressed, onActivityResult and onDestroy skip billing.
		    mGoogleInappHelper = null;
	    }
        // requestWindowFeature must be called before adding content
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full screen and keep-screen-on are set before the GL view is attached, so the game
		// starts without a title bar and the display does not sleep during play.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mGLSurfaceView = new CCGLSurfaceView(this);
        // The view must be attached before screen size, orientation and frame rate are set,
        // because those calls act on the attached view.
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);
        CCDirector.sharedDirector().setScreenSize(SUPPOSED_WIN_WIDTH, SUPPOSED_WIN_HEIGHT);
        // The view is not stretched: createLayoutParams gives it a centered 3:2 size.
        CCDirector.sharedDirector().getActivity().setContentView(mGLSurfaceView,createLayoutParams());
        CCDirector.sharedDirector().setLandscape(true);
        CCDirector.sharedDirector().setDisplayFPS(false);
        // 1/60 s between frames, a target of 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);

        
        try {
			// Registers the PlayHaven credentials and sends the open request; on a
			// PlayHavenException the trace is printed and startup carries on with Chartboost.
			PlayHaven.configure(getApplicationContext(),  "YOUR_PLAYHAVEN_TOKEN", "YOUR_PLAYHAVEN_SECRET");
		    new OpenRequest().send(getApplicationContext());
		} catch (PlayHavenException e) {
			e.printStackTrace();
		}
        // Configure Chartboost
        cb = Chartboost.sharedChartboost();
        String appId = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        // The delegate passed here is what receives the load, show and failure callbacks above.
        cb.onCreate(this, appId, appSignature, chartBoostDelegate);
        

        // Starts the Chartboost session, then preloads the more-apps page so the first request can
        // be shown from cache.
        cb.startSession();       
        cb.cacheMoreApps();

        
        // Cleared before the first interstitial cache so that a failed preload does not open the
        // PlayHaven fallback.
        wantToShowChartBoostInterstitial = false;
        // Cache an interstitial (for the default location)
        cb.cacheInterstitial();

        AddRevMobBanner();
        // The splash scene is the first one run; ShowAd(true) then posts the banner show to
        // adsHandler.
        CCScene scene = splashscreen.scene();
        CCDirector.sharedDirector().runWithScene(scene);
    	ShowAd(true);

    }
    protected void AddRevMobBanner()
    {
        	RevMobBannerRelativeLayout = new RelativeLayout(this);
        	final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	
        
    }
    // Centers a 3:2 view that fits inside the screen
    private WindowManager.LayoutParams createLayoutParams() {
        // Worked case: 1920x1080 gives a ratio of about 1.78, at least 1.5, so height stays 1080
        // and width is round(1080*1.5)=1620, leaving bars at the sides; 800x600 gives 1.33, so
        // width stays 800 and height is round(800/1.5)=533, leaving bars above and below.
        DisplayMetrics pDisplayMetrics = new DisplayMetrics();
        CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(pDisplayMetrics);
        float realRatio = (float) pDisplayMetrics.widthPixels / pDisplayMetrics.heightPixels;
        realPixelWidth = pDisplayMetrics.widthPixels;
        realPixelHeight = pDisplayMetrics.heightPixels;
        realPixelRatio = realRatio;
        int width;
        int height;

        if (realRatio < 1.5f) {
            width = pDisplayMetrics.widthPixels;
            height = Math.round(width / 1.5f);
        } else {
            height = pDisplayMetrics.heightPixels;
            width = Math.round(height * 1.5f);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        return params;
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Before Eclair the framework does not route Back to onBackPressed, so the first Back
	    // press (repeat count 0) is routed by hand; later versions fall through to super.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        onBackPressed();
	        return true;
	    }
	    else
	    	return super.onKeyDown(keyCode, event);
    }
    public void onBackPressed() {    
    	// When no Chartboost view was closed, an alternating interstitial is requested and the
    	// quit question is asked.
    	if(!cb.onBackPressed()) // If a Chartboost view exists, close it and return true
    	{
    		 // Show an interstitial
        	ShowPlayHaven(4);
    	   Toast.makeText(activity.this, "one moment please", Toast.LENGTH_SHORT).show();
          // The two-second wait runs on a new thread so the UI keeps drawing the interstitial; the
          // dialog is then built on the UI thread through runOnUiThread.
          new Thread(new Runnable() {
              public void run() {
                try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                activity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    	 new AlertDialog.Builder(CCDirector.sharedDirector().getActivity())
                         .setMessage("Are you sure you want to quit ?")
                         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			             	public void onClick(DialogInterface dialog, int id) {
			             		// Yes quits via HandleBackPress; No just closes the dialog and the
			             		// game goes on.
			             		activity.this.HandleBackPress();
			             	    }
			 			 })
                         .setNegativeButton("No", null)
                         .show();
                    
                    }
                });
              }
          }).start();


    	}
    	
    }
    /**
     * Asks the store for details and ownership of the three coin SKUs; the true flag requests SKU
     * details so prices can be filled in by mGotInventoryListener.
     */
    private void GetInAppPurchases() 
    {
        ArrayList <String> productIDs = new ArrayList<String>();
        productIDs.add(SKU_3000_Coins);
        productIDs.add(SKU_7000_Coins);
        productIDs.add(SKU_12000_Coins);
        
        try
        {
		    // If another billing operation is running, the exception is swallowed and no query is
		    // made, so prices and owned flags keep their earlier values.
		    mGoogleInappHelper.queryInventoryAsync(true, productIDs, null, mGotInventoryListener);
        }
        catch (IabHelper.IabAsyncInProgressException e) {
            // ignored
        }
    }
    /**
     * IabHelper consumes the result of its own purchase flow (request code 65201); other results
     * go to super only while the helper exists.
     */
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (mGoogleInappHelper != null && 
            !mGoogleInappHelper.handleActivityResult(requestCode, 
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    public boolean HasGoogleInApps()
    {
    	return (mGoogleInappHelper != null);
    }
    /**
     * NrCoins must be 3000, 7000 or 12000; any other value, or a missing helper, starts nothing.
     */
    public void BuyButtonPressed(int NrCoins)
    {
    	String payload = "";
       
        if(mGoogleInappHelper != null) {
 		   if(NrCoins == 3000){
		        try {
		        	 // Request code 65201 is the one IabHelper matches in onActivityResult; the
		        	 // result then reaches mPurchaseFinishedListener.
		        	 mGoogleInappHelper.launchPurchaseFlow(this, SKU_3000_Coins, 
                                 65201, mPurchaseFinishedListener, payload);
		        }
		        catch (IabHelper.IabAsyncInProgressException | java.lang.IllegalStateException e) {
		            // ignored
		        }
 		   }
 		   else if(NrCoins == 7000){
	        try {
	        	 mGoogleInappHelper.launchPurchaseFlow(this, SKU_7000_Coins, 
                         65201, mPurchaseFinishedListener, payload);
	        }
	        catch (IabHelper.IabAsyncInProgressException | java.lang.IllegalStateException e) {
	            // ignored
	        }
 		   }
 		   else if(NrCoins == 12000){
 		        try {
 		        	 mGoogleInappHelper.launchPurchaseFlow(this, SKU_12000_Coins, 
                             65201, mPurchaseFinishedListener, payload);
 		        }
 		        catch (IabHelper.IabAsyncInProgressException | java.lang.IllegalStateException e) {
 		            // ignored
 		        }
  		   }
        }
            
    }

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        
        return true;
    }

	public void HandleBackPress()
	{
		QuitGame();
	}
	 private void QuitGame() {
	    	onDestroy();
	 }
	 
	  public void onStart() {
	     super.onStart();
	     cb.onStart(this);
	 }
	  
	  public void onStop() {
	     super.onStop();
	     cb.onStop(this);
	 }
	  

	/**
	 * Pauses the running game scene first, if there is one, then all sounds, then the director's
	 * frame loop.
	 */
	@Override 
    public void onPause() {
        super.onPause();
        if(GameManager.Instance() != null )
        {
	        if(GameManager.sharedDirector().GameScenePtr != null )
	        {
				GameManager.sharedDirector().GameScenePtr.onPause();
	        }
        }
        if(SoundManager.Instance() != null )
        {
			SoundManager.sharedDirector().PauseAllSounds();
        }
        CCDirector.sharedDirector().pause();
	}

    @Override 
    public void onResume() {
        super.onResume();
        // With a GameManager present, sounds are resumed here only when no game scene exists;
        // without a GameManager they are resumed directly.
        if(GameManager.Instance() != null )
        {
	        if(GameManager.sharedDirector().GameScenePtr == null )
	        {
		        if(SoundManager.Instance() != null )
		        {
					SoundManager.sharedDirector().ResumeAllSounds();
		        }
	        }
	        
        }
        else
        {
	        if(SoundManager.Instance() != null )
	        {
				SoundManager.sharedDirector().ResumeAllSounds();
	        }
        }
        // The director restarts its frame loop in every case, after the sound decision.
        CCDirector.sharedDirector().resume();
    }
 
    @Override 
    public void onDestroy() {
        // Teardown order: Chartboost, billing helper, saving user defaults, sound cleanup,
        // director end, then finishing and exiting the process.
        super.onDestroy();
        // Destroy Chartboost
        cb.onDestroy(this);
        // Make sure we dispose
        if(mGoogleInappHelper != null)
        {
		    try {
                mGoogleInappHelper.dispose();
            } 
            catch (IabHelper.IabAsyncInProgressException e1) {
                // ignored
            }
	        // Nulling the helper makes pending billing listeners and later calls see it as
	        // disposed and skip their work.
	        mGoogleInappHelper = null;
        }
        if(GameManager.Instance() != null )
        {
        	GameManager.sharedDirector().SaveUserDefaults();
        }
        if(SoundManager.Instance() != null )
        {
			SoundManager.sharedDirector().cleanup();
        }
       CCDirector.sharedDirector().end();
        this.finish();
        // Exits the whole process after finish, so no static game state survives to a later
        // launch.
        System.exit(0);
    }
    
    public void ShowAlertDialog(String Title, String String2)
    {
         new AlertDialog.Builder(this)
         .setTitle(Title)
         .setMessage(String2)
         .setPositiveButton("Start", null)
         .show();
    }
    
    public void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();    	
    }

    /**
     * Safe to call off the UI thread because the work is posted to PlayHavenHandler; a placement
     * outside 0 to 5 posts nothing.
     */
    public void ShowPlayHaven(int placement)
    {
    	if(placement == 0)
    		PlayHavenHandler.post(ShowPlayHavenRunnableMoreGames);
    	else if(placement == 1)
    		PlayHavenHandler.post(ShowChartBoostMoreGames);
    	else 
    	if(placement == 2)
    		PlayHavenHandler.post(ShowPlayHavenRunnableAfterMenu);
    	else if(placement == 3)
    		PlayHavenHandler.post(ShowChartBoostInterstitial);
    	else if(placement == 4)
    		PlayHavenHandler.post(RandomInterstitial);
    	else if(placement == 5)
    		PlayHavenHandler.post(RandomMoreGames);
    }
    private void showAds() {
    }

    private void hideAds() {
    }

    /**
     * Both cases post through adsHandler so callers on any thread can toggle the banner.
     */
    public void ShowAd(boolean Show) {
        if (Show){
        	 adsHandler.post(VisibleAddRunnable);
        }
        else
        {
        	 adsHandler.post(HideAddRunnable);
            
        }
    }
    
    private void ShowPlayHavenScreen(int placement)
    {
        if(placement == 0){
        	if(PlayHavenSupported)
            {
                Intent contentIntent = com.playhaven.android.view.FullScreen.createIntent(this, "more_games");
                startActivity(contentIntent);
            }
            else
        	{
        		cb.showMoreApps();
        	}
        }
        else if(placement == 1){
        		cb.showMoreApps();
        }
        else
        if(placement == 2){
        	if(PlayHavenSupported)
            {
                Intent contentIntent = com.playhaven.android.view.FullScreen.createIntent(this, "menu_after_play");
                startActivity(contentIntent);
            }
            else
        	{
        		wantToShowChartBoostInterstitial = true;
        		cb.showInterstitial();
        	}
        }
        else if(placement == 3){
    		wantToShowChartBoostInterstitial = true;
    		cb.showInterstitial();
        }
        else if(placement == 4){
        	// Alternate between PlayHaven and Chartboost
        	if(GameManager.sharedDirector().InterstitialAdShown == 0)
        	{
               	if(PlayHavenSupported)
	            {
	                Intent contentIntent = com.playhaven.android.view.FullScreen.createIntent(this, "menu_after_play");
	                startActivity(contentIntent);
	            }
	            else
	        	{
	        		wantToShowChartBoostInterstitial = true;
	        		cb.showInterstitial();
	        	}
        	}
        	else if(GameManager.sharedDirector().InterstitialAdShown == 1)
        	{
        		wantToShowChartBoostInterstitial = true;
        		cb.showInterstitial();
        	}
        	// Toggles after each call: 0 becomes 1, and any other value, 1 included, becomes 0, so
        	// a value like 2 shows nothing and resets the cycle.
        	if(GameManager.sharedDirector().InterstitialAdShown == 0)
        		GameManager.sharedDirector().InterstitialAdShown = 1;
        	else
        		GameManager.sharedDirector().InterstitialAdShown = 0;
        }
        else if(placement == 5){
        	// Same alternation as placement 4, but with the more-games screens instead of
        	// interstitials; the counter is shared with placement 4.
        	if(GameManager.sharedDirector().InterstitialAdShown == 0)
        	{
                if(PlayHavenSupported)
                {
                        Intent contentIntent = com.playhaven.android.view.FullScreen.createIntent(this, "more_games");
                        startActivity(contentIntent);
                }
                else
                {
                        cb.showMoreApps();
                }
        	}
        	else if(GameManager.sharedDirector().InterstitialAdShown == 1)
        	{
        		cb.showMoreApps();
        	}
        	if(GameManager.sharedDirector().InterstitialAdShown == 0)
        		GameManager.sharedDirector().InterstitialAdShown = 1;
        	else
        		GameManager.sharedDirector().InterstitialAdShown = 0;
	    }
    }
    
  /**
   * Returns true as soon as any network reports CONNECTED; a missing connectivity service or a
   * null list gives false.
   */
  public boolean isNetworkAvailable() {
      ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity == null) {
          return false;
      } else {
          NetworkInfo[] info = connectivity.getAllNetworkInfo();
          if (info != null) {
              for (int i = 0; i < info.length; i++) {
                  if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                      return true;
                  }
              }
          }
      }
      return false;
  }
	/**
	 * PlayHaven view callbacks take no action, so a dismissed or failed PlayHaven screen does not
	 * fall back to Chartboost the way Chartboost failures fall back to PlayHaven.
	 */
	@Override
	public void viewDismissed(PlayHavenView view, PlayHavenView.DismissType dismissType, Bundle data) {
	}
	@Override
	public void viewFailed(PlayHavenView view, PlayHavenException exception) {
	}
}
