/*
 * Main menu scene. Its constructor starts the points manager and blocks until it reports
 * initialized, then builds the main menu and store layers, reads connectivity, may show an
 * interstitial, starts menu music and may request a featured-app offer. It is the MenuDelegate for
 * both layers; most callbacks are empty. Play replaces the scene with stage select, and the switch
 * to the store is deferred to tick. The static bDrawThings flag is turned off during transitions
 * and back on once a layer is shown.
 */
package com.miromex.menus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.ProductManager;
import com.miromex.SettingsManager;
import com.miromex.applovin.GSGAppLovin;
import com.miromex.gameplay.layers.MainMenuLayer;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;
import com.miromex.tools.TapJoyPointManager;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;

public class MainMenu extends Scene implements MenuDelegate
{
	/**
	 * Static, set only when active network info exists; it is read by showInterstitial and by the
	 * offer check.
	 */
	public static boolean isConnected = false;
	public static boolean isMegaJumpServerConnected = true;
	MainMenuLayer mainMenuLayer = null;
	StoreLayer storeLayer = null;
	private boolean m_bGoToStore;
	
	Activity m_Owner = null;
		
	ConnectivityManager connManager = null;
	NetworkInfo netInfo = null;
	
	public static MainMenu node(Activity owner)
	{
		return new MainMenu(owner);
	}
	
	public MainMenu(Activity owner)
	{
		m_bGoToStore = false;
		
		m_Owner = owner;
		
		ProductManager.sharedInstance();
		
		MegaPointsManager.sharedManager().start();
        
		// The loop rechecks initialized() after every wake-up, including interruption, so the
		// constructor cannot continue before initialization and holds the calling thread until the
		// manager notifies this lock.
		synchronized(MegaPointsManager.sharedManager().initializeLock) {	            
        	while (!MegaPointsManager.sharedManager().initialized())
        	{
        		try {
        			MegaPointsManager.sharedManager().initializeLock.wait();
        		} catch (InterruptedException e) {
        			Log.i("MainMenu", "Initialization wait interruped");
        		}
        	}
        }

		mainMenuLayer = MainMenuLayer.node(m_Owner);		
		// z 100 keeps the main menu above the store layer, which is added later at the default z.
		this.addChild(mainMenuLayer, 100);		
		mainMenuLayer.menuDelegate = this;		
		mainMenuLayer.setVisible(true);
		
		synchronized(GetActivity.activity)
		{
			connManager = (ConnectivityManager) GetActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        GetActivity.activity.notifyAll();
		}
        
        if (connManager != null)
        	netInfo = connManager.getActiveNetworkInfo();
        	
        if (netInfo != null)
        {
        	isConnected = netInfo.isConnected();
        }
		
		// Runs after isConnected is known and before firstRun is cleared, so a first launch skips
		// the interstitial because getFirstRun still reports true.
		showInterstitial();
		SettingsManager.sharedSettingsManager().setValue("firstRun", false);
		
		storeLayer = StoreLayer.node_3();
		this.addChild(storeLayer);
		storeLayer.menuDelegate = this;
		
		SafeAudio.sharedManager().safePlayMusic("mainmenu");
		
		mainMenuLayer.showLayer();

		if (isConnected && MainMenuScreen.OfferType != 0 && isMegaJumpServerConnected)
		{
			mainMenuLayer.menu.setVisible(false);
			mainMenuLayer.screenTintOverlay.setVisible(true);
			// The answer of this request (ready or failed) brings the menu back.
			TapJoyPointManager.GetFeaturedApp(mainMenuLayer);
		}
		else
		{
			mainMenuLayer.screenTintOverlay.setVisible(false);
		}
		// Drawing is enabled only after both layers are built.
		CocosNode.bDrawThings = true;
	}
	
	void showInterstitial()
	{
		// Only for connected users who have made no purchase and are past the first run. Fallback
		// order: cached AppLovin interstitial, then Chartboost, then a featured-app request when
		// OfferType is non-zero.
		if ((isConnected && !SettingsManager.sharedSettingsManager().getBoolean("hasMadeIAP") && !SettingsManager.sharedSettingsManager().getFirstRun()))
		{
			GetActivity.StartActivityIndicator();
			
			if (GSGAppLovin.getInstance().isInitialized() && GSGAppLovin.getInstance().isEnabled() && GSGAppLovin.getInstance().hasCachedInterstitial())
			{
				GSGAppLovin.getInstance().showCachedInterstitial(m_Owner);
			}
			else if (MainMenuScreen.ChartboostEnabled)
			{
				MainMenuScreen._cb.showInterstitial();
			}
			
			else
			{
				if (MainMenuScreen.OfferType != 0)
				{
					TapJoyPointManager.GetFeaturedApp(mainMenuLayer);
				}
			}
		}
	}

	
	public void menuGameStart()						{}

	public void menuRestartGame()					{}
	public void menuPause()							{}	
	public void menuResume()						{}
	
	public void updateMP()							{}
	public void updateStars()						{}

	public void menuPlayGame()						
	{
	    Analytics.getInstance().trackPageview("/app/MainMenu/Play/");
		CocosNode.bDrawThings = false;
		// Layers and the atlas are released before stage select replaces this scene.
		this.shutdown();
		playGo();
	}
	
	public void menuMainMenu()						
	{
		mainMenuLayer.showLayer();
	}

	public void menuOptions()						{}
	public void menuOptionsBack()					{}

	public void menuExitUpdate()					{}

	public void unselectAllProducts()				{}

	public void menuExitStore()
	{
		storeLayer.hideLayer();
		
		SafeAudio.sharedManager().safePlayMusic("mainmenu");
		
		mainMenuLayer.showLayer();

		CocosNode.bDrawThings = true;
	}
	
    public void gotoMegaPoints()					{}

	public void menuStore()
	{
	    Analytics.getInstance().trackPageview("/app/MainMenu/Store/");
		// Drawing stays off until tick performs the switch.
		CocosNode.bDrawThings = false;
		
		// the switch to the store happens on the next tick
		m_bGoToStore = true;
	}
	

    public void menuStages()										{}
    public void menuSettings() {}
    public void menuSettingsClose() {
    }
    public void menuEarnMP() {   	
    	// Unlike menuStore, this switches right away in the same call.
    	mainMenuLayer.hideLayer();
    	storeLayer.showLayer();
    	storeLayer.menuEarnMP();
    }
    
    public void menuShowMegaCode() {
    	mainMenuLayer.hideLayer();
    	storeLayer.bGoToMegaCodePage = true;
    	storeLayer.showLayer();
    }

    public void showMegaPointsPage() { }

	void playGo()
	{
		Director.sharedDirector().replaceScene(StageSelect.node(GetActivity.activity));
	}

	public void tick(float dt)
	{
		// The main layer ticks only while it is visible.
		if (mainMenuLayer != null && mainMenuLayer.isVisible())
			mainMenuLayer.tick(dt);
		
		// do the check for switching to the megastore instead
		if( m_bGoToStore )
		{
			// The flag is cleared first so the switch happens once per request.
			m_bGoToStore = false;
			
			mainMenuLayer.hideLayer();
			storeLayer.showLayer();
			
			CocosNode.bDrawThings = true;			
		}
    }
    
    public void shutdown()
    {
		// After shutdown the layer fields are null, so delegate methods that touch them must not
		// be called again. The store layer is detached without cleanup and the main layer goes
		// through shutdownObject.
		this.onExit();
		this.removeChild(storeLayer, false);
		
		CocosNode.shutdownObject(mainMenuLayer);
		mainMenuLayer = null;
        storeLayer = null;
        m_Owner = null;
		AtlasLoader.removeAtlas("main_menu_atlas",".png");
	}
}
