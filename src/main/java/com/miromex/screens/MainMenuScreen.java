/*
 * Runs the Android activity that hosts the game. It sets up the rendering engine, audio, billing
 * and several ad and offer libraries, then loads the main menu on the engine's thread and drives
 * pause, resume and teardown from the activity lifecycle. Other game code reads shared static
 * fields here, such as the running Game, the store layer and the loading flags, so
 * GetActivity.activity must point at this instance while it is live. Billing starts with onStart's
 * support check and flows through the inner purchase observer, which restores past transactions
 * until one restore succeeds and credits points for each completed purchase. Before any exit
 * dialog, the back key is routed through a small state machine.
 */
package com.miromex.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.chartboost.sdk.ChartBoost;
import com.flurry.FlurryOfferWallActivity;
import com.flurry.android.FlurryAgent;
import com.sylerel.megajump.R;
import com.miromex.GetActivity;
import com.miromex.MegaActivity;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.applovin.GSGAppLovin;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.MainMenuLayer;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.kiip.MegaJumpKiip;
import com.miromex.menus.MainMenu;
import com.miromex.menus.StageSelect;
import com.miromex.store.billing.BillingService;
import com.miromex.store.billing.Consts;
import com.miromex.store.billing.PurchaseObserver;
import com.miromex.store.billing.ResponseHandler;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.BufferUtils;
import com.miromex.tools.SafeAudio;
import com.miromex.tools.TapJoyPointManager;
import com.miromex.w3i.W3iListener;
import com.sponsorpay.sdk.android.publisher.offerfeed.SponsorPayOfferFeedFetcher;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;
import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iPublisher;

import me.kiip.api.Kiip;
import me.kiip.api.Resource;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.LabelManager;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Implements Kiip.ViewListener so the reward library can report notification and fullscreen views.
 * The listener is attached in onStart and detached in onStop.
 */
public class MainMenuScreen extends MegaActivity implements Kiip.ViewListener {
	/**
	 * Any value other than 0 sets up Tapjoy in prepareOfferLibrary()
	 */
	public static int OfferType = 1;
	/**
	 * Created in onCreate, asked to redeem earned currency on every onResume, and its session is
	 * ended from the exit dialog.
	 */
	public static W3iPublisher w3iOfferWallInstance;
	public static boolean ShouldShoww3iOfferwall = false;
	/**
	 * Set this to false to skip the Chartboost setup
	 */
	public static boolean ChartboostEnabled = true;
	/**
	 * Shared ChartBoost instance
	 */
	public static ChartBoost _cb;
	/**
	 * Bound to this activity in onCreate, asked for billing support on the engine thread in the
	 * first onStart, and unbound in onDestroy.
	 */
	public static BillingService mBillingService;
	/**
	 * Registered with ResponseHandler in onCreate so billing results reach the inner observer
	 * through mHandler.
	 */
	public static GSGPurchaseObserver mPurchaseObserver;
	/**
	 * Created on the UI thread in onCreate, so work posted through it runs there.
	 */
	public static Handler mHandler;
	// preference key for first time DB run
	private static final String DB_INITIALIZED = "db_initialized";
	
	/**
	 * Back-key states worked out in onKeyDown. The -1 used there means none of them applies.
	 */
	public static final int STATE_STAGE_SELECT_FROM_MAIN = 0;
	public static final int STATE_GAME_PAUSED = 1;
	public static final int STATE_GAME_UNPAUSED = 2;
	public static final int STATE_GAME_OVER = 3;
	public static final int STATE_STAGE_SELECT_FROM_GAME = 4;
	
	/**
	 * Store layer shown over the menu. onKeyDown closes it first when it is visible, and purchase
	 * and activity results refresh its points display.
	 */
	public static StoreLayer m_Store = null;
	
	/**
	 * Game scene currently held by the activity. It is null when no game is running, which
	 * onKeyDown, onPause and the notification callback check before use.
	 */
	public static Game m_Game = null;
	
	private CCGLSurfaceView mGLSurfaceView = null;
	
	/**
	 * Set at the end of onCreate and cleared by the first onStart, so menu loading runs once per
	 * creation rather than on every restart.
	 */
	private boolean bStarted = false;

	/**
	 * Tells onKeyDown whether backing out of stage select returns to the held game scene or to the
	 * main menu.
	 */
	public static boolean stageSelectFromGame = false;

	public static boolean m_bSmall = false;
	public static boolean m_bCheating = false;
	/**
	 * While true, onResume leaves audio paused.
	 */
	public static boolean screenLocked = false;
	public static boolean screenOn = true;
	/**
	 * Written on the engine thread when loading ends and read in onResume, both under the class
	 * lock.
	 */
	public static boolean bDoneLoading = false;
	/**
	 * Checked in onRestart, which calls startFeint once and then clears the flag.
	 */
	public static boolean launchFeint = false;
	/**
	 * Set by onRestart. serverUnreachable consumes it by showing the menu layer once.
	 */
	public static boolean unHideMenu = false;
	/**
	 * While a level loads, onResume and onPause leave the director's running state alone, and
	 * onResume shows the indicator again.
	 */
	public static boolean bLoadingLevel = false;
	boolean loadGame = true;

	/**
	 * Registered for screen on, screen off and user-present broadcasts in onCreate, and
	 * unregistered from the exit dialog.
	 */
	UserPresentReceiver mReceiver;
	private W3iCurrencyListener w3iListener = new W3iListener();
	private static final String FLURRY_KEY = "YOUR_FLURRY_KEY";

	
	public MainMenuScreen() {
	    // Built in the constructor so it already exists when onCreate registers it.
	    mReceiver = new UserPresentReceiver();
	}

	/**
	 * Called when an activity launched using startActivityForResult() finishes
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Close the activity indicator
		GetActivity.CloseActivityIndicator();
		Log.i("MainMenuScreen", "Activity resulted!");
		// The store's points display is refreshed only for request code 35 returning result code
		// 21. Every result closes the indicator first.
		if(requestCode == 35){
			if(m_Store != null){
				if(resultCode == 21){
					Log.i("MainMenuScreen", "Updating MP!");
					m_Store.updateMP();
				}
			}
		}
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	
    	
        super.onCreate(savedInstanceState);
        // The ad helper is initialized with this activity before it is asked to preload an
        // interstitial.
        GSGAppLovin.getInstance().initialize(this);
        GSGAppLovin.getInstance().preloadInterstitial();
        
        if (ChartboostEnabled) {
        	
        	_cb = ChartBoost.getSharedChartBoost(this);	
            _cb.install();
            _cb.setAppId("YOUR_CHARTBOOST_APP_ID");
            _cb.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
        }
       
        // Portrait lock matches setLandscape(false) on the director below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Hardware volume keys control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        /*** Get the screen height */
        int nHeight = getWindowManager().getDefaultDisplay().getHeight();
        getWindowManager().getDefaultDisplay().getWidth();
        Log.i("GAMEPLAY SCREEN", "Window Height = " + nHeight);

        // A display 854 pixels tall keeps the status bar by forcing non-fullscreen; every other
        // height runs fullscreen.
        if(nHeight == 854){
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        

        // Must be set before the package lookup and the offer wall setup below, because both read
        // GetActivity.activity.
        GetActivity.activity = this;
        //Analytics
        Analytics.getInstance().init(this);
        Analytics.getInstance().startTracker("YOUR_ANALYTICS_TRACKER_ID");
        
    	//Start our SettingsManager
    	SettingsManager.sharedSettingsManager().SetActivity(this);
        
        // init the player settings
        PlayerSettings.sharedInstance();

        // Load resources in C
        if (GetActivity.m_bLoadInC) {
        	ApplicationInfo appInfo = null;
        	PackageManager packMgmr = GetActivity.activity.getPackageManager();
        	try {
        	    // Looks up the installed package to get the APK path for the native loader. If the
        	    // package is not found, creation stops with a RuntimeException.
        	    appInfo = packMgmr.getApplicationInfo("com.sylerel.megajump", 0);
        	} catch (PackageManager.NameNotFoundException e) {
        	    e.printStackTrace();
        	    throw new RuntimeException("Unable to locate assets, aborting...");
        	}
        		BufferUtils.nativeAPKInit(appInfo.sourceDir);
        }
        
        //Init the audio manager
        SafeAudio.sharedManager();
        
        // create gl view and set it as this activity's content view
        mGLSurfaceView = new CCGLSurfaceView(this);
        mGLSurfaceView.setKeepScreenOn(true);
        // The surface view is attached to the director before it becomes the content view.
        Director.sharedDirector().attachInView(mGLSurfaceView);
        
        Director.sharedDirector().setLandscape(false);
        Director.sharedDirector().setDisplayFPS(false);
        // An interval of 1/60 s targets 60 frames per second.
        Director.sharedDirector().setAnimationInterval(1.0f / 60.0f);

        setContentView(mGLSurfaceView);
        bStarted = true;
        
        //Handler.
        mHandler = new Handler();
        
        
        // The observer takes mHandler, so the handler must exist first. Registering the observer
        // with ResponseHandler lets billing responses reach it.
        mPurchaseObserver = new GSGPurchaseObserver(mHandler);
        
        mBillingService = new BillingService();
        mBillingService.setContext(this);
        
        ResponseHandler.register(mPurchaseObserver);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        
        registerReceiver(mReceiver, filter);
        
        ApplicationInputs applicationInputs = new ApplicationInputs();      
        applicationInputs.setAppId(0);
        applicationInputs.setApplicationName("Mega Jump!");
        applicationInputs.setPackageName("com.sylerel.megajump");
        // Uses the activity set above as context and starts a session at once.
        w3iOfferWallInstance = new W3iPublisher(GetActivity.activity,applicationInputs);
        w3iOfferWallInstance.createSession();
        
        // One singleton receives both the swarm and the content callbacks.
        Kiip.getInstance().setSwarmListener(MegaJumpKiip.getInstance());
        Kiip.getInstance().setContentListener(MegaJumpKiip.getInstance());
        
    }
    private static final String SPONSORPAY_APPID = "YOUR_SPONSORPAY_APP_ID";
    private static final String SPONSORPAY_API_KEY = "YOUR_SPONSORPAY_API_KEY";
    private static final String VERSION_NUM = "com.sylerel.MegaJump.VERSION_NUM";
	private static final String PREFS_NAME = "com.sylerel.MegaJump.VERSION_PREFS";
	/**
	 * Shows a rate-the-app prompt once per installed version. It returns early when the installed
	 * versionCode is not above the saved one (default 0), and either button stores the current
	 * versionCode. For example, with nothing saved and versionCode 12, the dialog shows; after a
	 * tap, 12 is saved, so later calls return until an update raises the code. If the package
	 * lookup fails here, the dialog is shown anyway.
	 */
	public void showReviewDialog(){
        try {
        	PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    int versionNumber = pInfo.versionCode;
        	
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int SavedVersionNum = settings.getInt(VERSION_NUM, 0);			
			if(versionNumber <= SavedVersionNum){
				return;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 // Not cancelable, so only a button closes it, and each button records the version.
		 builder.setCancelable(false);
	   	 builder.setMessage(R.string.review_app);
	   	 builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
	   		    public void onClick(DialogInterface dialog, int id) {
	   		    	 dialog.cancel();
	   		    	
	   		        try {
						PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						
						int versionNumber = pInfo.versionCode;
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				        SharedPreferences.Editor editor = settings.edit();
				        editor.putInt(VERSION_NUM, versionNumber);
				        editor.commit();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
	   		    }
	   		});
	   	 builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
	   			    public void onClick(DialogInterface dialog, int id) {
	   			    	dialog.dismiss();
	   			    	 try {
	   						PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	   						
	   						int versionNumber = pInfo.versionCode;
	   						SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	   				        SharedPreferences.Editor editor = settings.edit();
	   				        editor.putInt(VERSION_NUM, versionNumber);
	   				        editor.commit();
	   					} catch (PackageManager.NameNotFoundException e) {
	   						e.printStackTrace();
	   					}
	   			        // After saving the version, the yes button opens the store link from
	   			        // resources.
	   			        Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
	   			        		Uri.parse(getString(R.string.market_link)));
	   			        startActivity(browserIntent);
	   			    }
	   		});
	   	 builder.show();
		
	}
    /**
     * Shows the menu layer only if onRestart flagged it, then clears the flag, so repeated calls
     * do nothing more.
     */
    public static void serverUnreachable()
    {
        
    	//Unhide the screen
    	if(unHideMenu == true)
    	{
    		MainMenuLayer.show();
    		unHideMenu = false;
    	}
    }

    /**
     * With isVisible true it may also re-show the menu through serverUnreachable.
     * MainMenuLayer.removeTapjoy runs in every case.
     */
    public static void reloadedScreen(boolean isVisible)
    {
        if(isVisible)
        {
            serverUnreachable();
        }

        MainMenuLayer.removeTapjoy();
    }
    
	// Handle onStart
	@Override
	public void onStart() {
		super.onStart();
		 // Only the first onStart after onCreate shows the indicator and queues loading. Later
		 // starts go straight to the session calls below.
		 if(bStarted == true){
	        GetActivity.StartActivityIndicator();
	    	bStarted = false;
	    	// Load on the engine's thread: the offer library and billing first, then the main menu
	    	// as the first scene; the indicator closes when it runs.
	    	Director.sharedDirector().RunOnGLThread(new Runnable() {
	    		public void run() {
	    			prepareOfferLibrary();
	    			mBillingService.checkBillingSupported();
	    			Director.sharedDirector().runWithScene(MainMenu.node(MainMenuScreen.this));
	    			// Locked because onResume reads this flag on the UI thread.
	    			synchronized (MainMenuScreen.class) {
	    				bDoneLoading = true;
	    			}
	    			GetActivity.CloseActivityIndicator();
	    		}
	    	});
		 }
		 
        FlurryAgent.enableAppCircle();
        // A Flurry session opens on every start and closes in onStop.
        FlurryAgent.onStartSession(this, FLURRY_KEY);
        
		// The device's ANDROID_ID identifies the user for offer preloading.
		final String anid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
		SponsorPayOfferFeedFetcher.preloadOffers(getApplicationContext(), anid, SPONSORPAY_APPID, SPONSORPAY_API_KEY);
		
		/* KIIP */
		Kiip.getInstance().setViewListener( this );
	}


	/**
	 * Called on the engine thread from the first onStart. The connect request comes first because
	 * the instance fetched next is then given ANDROID_ID as its user id before the point manager
	 * singleton is created.
	 */
	public void prepareOfferLibrary() {

		if(OfferType != 0) {//Set up for Tapjoy
			TapjoyConnect.requestTapjoyConnect(GetActivity.activity, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
			TapjoyLog.enableLogging(true);
			TapjoyConnect tapjoyconnect = TapjoyConnect.getTapjoyConnectInstance();
			tapjoyconnect.setUserID(Settings.Secure.getString(GetActivity.activity.getContentResolver(), Settings.Secure.ANDROID_ID));
			TapJoyPointManager.getInstance();

		}
	}

	// Handle onRestart
	@Override
	public void onRestart() {
	    // Runs when the stopped activity comes back. A pending startFeint runs once, and the menu
	    // is marked for serverUnreachable to show it.
	    super.onRestart();
	    if(launchFeint == true)
            {
                MainMenuLayer.startFeint();
                launchFeint = false;
            }

            unHideMenu = true;
	}
	
	// Handle onResume
	@Override
	public void onResume() {
	    super.onResume();
	    ChartBoost.getSharedChartBoost(this);
	    screenOn = true;
	    
	    //If we're loading a level, let's show the indicator again
	    if(bLoadingLevel == true){
	    	// Closes, then restarts, the indicator so it shows again when returning during a level
	    	// load.
	    	GetActivity.CloseActivityIndicator();
	    	GetActivity.StartActivityIndicator();
	    }
	    
	    if(loadGame)
	    {
    		boolean bDone = false;
    		// Reads the flag under the same lock the loader writes it with.
    		synchronized (MainMenuScreen.class) {
    			bDone = bDoneLoading;
    		}
	    	// Points the shared activity reference back at this instance on every resume.
	    	GetActivity.activity = this;
	    	// The director stays paused while a level loads; onPause likewise skips pausing it in
	    	// that case.
	    	if(!bLoadingLevel)
	        	Director.sharedDirector().resume();
	        
	        if(!screenLocked)
	        {
	        	SafeAudio.sharedManager().onResume();
	        	 
	        }
	        // reloadedScreen runs only after the main menu scene has been started by the loader.
	        if(bDone == true){
	        	reloadedScreen(false);
	        }
	        
	    }
	    
	    // Errors from redeeming are printed and swallowed, so resume completes.
	    try {
	    	if (w3iOfferWallInstance != null) {
	            w3iOfferWallInstance.redeemCurrency(this, w3iListener);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	// Handle onPause
	@Override
	public void onPause() {
		// The game's own pause runs before the director and audio pause. As in onResume, the
		// director is left alone during a level load.
		if(loadGame)
		{
	        if(m_Game != null){
	            m_Game.menuPause();
	        }
	        if(!bLoadingLevel)
	        	Director.sharedDirector().pause();
	        SafeAudio.sharedManager().onPause();
				
		}
	    super.onPause();
	}
	
	@Override
	public void onStop() {
		 // Ends the session begun in onStart and detaches the view listener, so no view callbacks
		 // arrive while stopped.
		 FlurryAgent.onEndSession(this);
		 Kiip.getInstance().setViewListener( null );
	   super.onStop();
	}
	
	// Handle onDestroy
	@Override
	public void onDestroy() {
		// Drops references first. It then ends the engine, frees audio, textures, labels and atlas
		// data, unbinds billing, and finally ends the process with System.exit(0), so every static
		// field here starts from its initializer on the next launch.
		bStarted = false;
		mGLSurfaceView = null;
		GetActivity.activity = null;
		if(loadGame)
		{
	        Director.sharedDirector().end();
	        SafeAudio.sharedManager().shutdown();
	        TextureManager.sharedTextureManager().removeAllTextures();
	        LabelManager.sharedLabelManager().removeAllLabels();
	        AtlasLoader.clearData();
		}
		mBillingService.unbind();
	    super.onDestroy();
	    System.runFinalization();
	    System.exit(0);
	}
	
	/**
	 * Background task that enables Tapjoy logging and fetches the connection instance and the
	 * point manager singleton.
	 */
	private class InitializeTapjoy extends AsyncTask<Void, Void, Void> {
		   @Override
		   protected Void doInBackground(Void... urls) {
			   TapjoyLog.enableLogging(true);
			   TapjoyConnect.getTapjoyConnectInstance();
			   TapJoyPointManager.getInstance();
		     return null;
		   }
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	       // Search is consumed and does nothing.
	       if (keyCode == KeyEvent.KEYCODE_SEARCH)
	    {
	        return true;
	    }else if(keyCode == KeyEvent.KEYCODE_BACK){
	    	
	    	
	    	//Just verify that the Store isn't showing....
	    	if(m_Store != null){
	    		// A visible store takes the back press and closes.
	    		if(m_Store.isVisible()){
	    			m_Store.menuExit();
	    			return true;
	    		}
	    	}
	    	
	    	int nState = -1;//Invalid case.
	    	// The checks run in order: a running game, then a paused one, then game over outside
	    	// stage select, then stage select entered from the menu or from the game. For example,
	    	// a game with paused true goes to STATE_GAME_PAUSED even if isGameOver is also true.
	    	if ((m_Game != null) && (m_Game.paused == false) && (m_Game.isGameOver == false)) {
	    		nState = STATE_GAME_UNPAUSED;
			}else{
				if((m_Game != null) && (m_Game.paused == true)){
					nState = STATE_GAME_PAUSED;
				}
				else{
					if((m_Game != null) && (m_Game.isGameOver == true) && (StageSelect.bInStageSelect == false)){
						nState = STATE_GAME_OVER;
					}
					else{
						if((StageSelect.bInStageSelect == true) && (stageSelectFromGame == false)){
							nState = STATE_STAGE_SELECT_FROM_MAIN;
						}
						else{
							if((StageSelect.bInStageSelect == true) && (stageSelectFromGame == true)){
								nState = STATE_STAGE_SELECT_FROM_GAME;
							}
						}
					}
				}
			}
	    	
	    	// Each handled state consumes the key. The value -1 falls through to the checks below.
	    	switch (nState) {
				case STATE_STAGE_SELECT_FROM_MAIN:
					// The stage select scene is shut down before the main menu replaces it.
					if (Director.sharedDirector().runningScene() instanceof StageSelect) ((StageSelect)Director.sharedDirector().runningScene()).shutdown();
					Director.sharedDirector().replaceScene(MainMenu.node(GetActivity.activity));
					return true;
				case STATE_GAME_PAUSED:
					m_Game.menuResume();
					return true;
				case STATE_GAME_UNPAUSED:
					m_Game.menuPause();
					return true;
				case STATE_GAME_OVER:
					m_Game.shutdown();
					// Cleared after shutdown so later back presses and callbacks see no game.
					m_Game = null;
					Director.sharedDirector().replaceScene(MainMenu.node(GetActivity.activity));
					return true;
				case STATE_STAGE_SELECT_FROM_GAME:
					stageSelectFromGame = false;
					if (Director.sharedDirector().runningScene() instanceof StageSelect) ((StageSelect)Director.sharedDirector().runningScene()).shutdown();
					// Returns to the held game scene rather than building a new one.
					Director.sharedDirector().replaceScene(m_Game);
					return true;
				default:
					break;
			}

	    	// Handles a Game scene still running after m_Game was cleared by sending the player to
	    	// the main menu.
	    	if((m_Game == null) && (Director.sharedDirector().runningScene() != null) && (Director.sharedDirector().runningScene() instanceof Game)){
	    		Director.sharedDirector().replaceScene(MainMenu.node(GetActivity.activity));
				return true;
	    	}

			
	    	
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    // Yes ends the offer wall session, unregisters the receiver and finishes the activity;
		    // onDestroy then does the teardown.
		    builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                	w3iOfferWallInstance.endSession();
                	MainMenuScreen.this.unregisterReceiver(mReceiver);
                	mReceiver = null;
                	MainMenuScreen.this.finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            // The dialog decides; the default back handling would finish the activity at once.
            return true;

	    }	   
	    // Other keys get the default handling.
	    return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Restore the contents of the database if necessary.
     * This data is managed by the bound BillingService.
     */
    private void restoreDatabase() {
        // Uses this activity's private preferences. The flag is set only by a successful restore
        // response, so a restore is requested each time billing is reported supported until one
        // succeeds.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        if (!initialized) {
            mBillingService.restoreTransactions();
        }
    }
    
    /**
     * A custom PurchaseObserver class to receive notifications
     * directly from the IAB in-app purchasing service.
     *
     */
    public class GSGPurchaseObserver extends PurchaseObserver {
        /**
         * Passes the outer activity and the UI handler to the base observer.
         */
        public GSGPurchaseObserver(Handler handler) {
            super(MainMenuScreen.this, handler);
        }

        /**
         * Restores the transactions once billing is known to be supported.
         */
        @Override
        public void onBillingSupported(boolean supported) {
        	if (supported) {
                restoreDatabase();
            }
            
        }
        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                                           int quantity, long purchaseTime, String developerPayload) { 

            Log.d("test", "purchase finished - " + purchaseState);
            
            
            // Only PURCHASED credits points, with a fixed amount for each known product id. Tier
            // 3, for example: nMP becomes 9000, hasMadeIAP is set, 9000 is awarded, sfx_mpbuy03
            // plays and the store display refreshes. An unknown id leaves nMP at 0, so awardMP(0)
            // runs and no flag is set. Amounts above 20000 play no sound.
            if (purchaseState == Consts.PurchaseState.PURCHASED)
            {
            	int nMP = 0;
            	if(itemId.equals("com.sylerel.megajump.mp.tier.1"))
            		nMP = 1500;
            	else if(itemId.equals("com.sylerel.megajump.mp.tier.2")){
            		nMP = 3500;
            	}
            	else if(itemId.equals("com.sylerel.megajump.mp.tier.3")){
            		nMP = 9000;
            	}else if(itemId.equals("com.sylerel.megajump.mp.tier.4")){
            		nMP = 20000;
            	}else if(itemId.equals("com.sylerel.megajump.mp.tier.5")){
            		nMP = 50000;
            	}else if(itemId.equals("com.sylerel.megajump.mp.tier.6")){
            		nMP = 125000;
            	}else if(itemId.equals("com.sylerel.megajump.mp.tier.7")){
            		nMP = 200000;	
            	}else if(itemId.equals("com.sylerel.megajump.mp.tier.8")){
            		nMP = 300000;
            	}
            	else if(itemId.equals("android.test.purchased")){
            		nMP = 100000;
            	}
            	
            	
            	
            	if(nMP != 0){
            		SettingsManager.sharedSettingsManager().setValue("hasMadeIAP", true);
            	}
            	
            	MegaPointsManager.sharedManager().awardMP(nMP);
            	
            	if(nMP == 1500){
            		SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy01");
            	}else if(nMP == 3500){
            		SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy02");
            	}else if(nMP == 9000){
            		SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy03");
            	}else if(nMP == 20000){
            		SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy04");
            	}
            	
            	m_Store.updateMP();
        	}
        }
        
        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
       	
            // RESULT_OK means only that the request was accepted; points arrive later through
            // onPurchaseStateChange. A user cancel shows nothing.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Toast.makeText(MainMenuScreen.this,
                        "Your points will be added once the payment is" +
                                " completed.",Toast.LENGTH_LONG).show();
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            }
            
        }
        
        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            }
        }

	}
    
    /**
     * Static, so it starts the offer wall from GetActivity.activity, which onDestroy sets to null.
     */
    public static void showFlurryCatalog() {
        // start flurry offer wall activity
        Intent offers = new Intent(GetActivity.activity, FlurryOfferWallActivity.class);
        
        GetActivity.activity.startActivity(offers);
        
    }
    
	public void onNotificationDidShow(Resource notification) {
	}
	
	/**
	 * If the user interacted with the dismissed notification, a running, unpaused game is paused.
	 * A paused or absent game is left alone.
	 */
	public void onNotificationDidDismiss(Resource notification,
			boolean interacted) {
		if(interacted)
		{
			if(m_Game != null && m_Game.paused == false)
			{
			m_Game.menuPause();
			}
		}
	}
	
	/**
	 * Fullscreen views need no handling here.
	 */
	public void onFullscreenDidShow(Resource fullscreen) {

	}
	
	public void onFullscreenDidDismiss(Resource fullscreen) {
	}
	

		}
