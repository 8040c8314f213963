/*
 * Builds and drives the game's main menu as a cocos2d layer. The constructor creates the title,
 * play, store, offer-wall, options and social buttons, places each at one of two coordinate sets
 * chosen by GetActivity.m_bNormal, and gathers them into one Menu that stays hidden until
 * showLayer runs. showLayer and hideLayer switch visibility, touch and the Director's input lag,
 * while menuSettings and menuSettingsClose animate between the plain menu and an embedded
 * SettingsLayer. Featured-app callbacks hand in a downloaded sprite that slides in at once if the
 * menu is shown, or is deferred through m_bShowFeatured to the next showLayer. A static m_instance
 * lets the static helpers reach the current layer, and tick consumes the m_bCustomFeint flag
 * raised by startFeint.
 */
package com.miromex.gameplay.layers;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.miromex.GetActivity;
import com.miromex.SettingsManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.menus.BounceToggleMenuItem;
import com.miromex.menus.MenuDelegate;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.Analytics;
import com.miromex.tools.SafeAudio;
import com.miromex.tools.TapJoyPointManager;
import com.tapjoy.TapjoyConnect;

import java.util.Random;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.ease.EaseBackIn;
import org.cocos2d.actions.ease.EaseBackOut;
import org.cocos2d.actions.ease.EaseBounceOut;
import org.cocos2d.actions.ease.EaseExponentialOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.MoveBy;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemSprite;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Animation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.Texture2D;
import org.cocos2d.types.CCColor3B;

public class MainMenuLayer extends MenuLayer implements ShowFeaturedAppCallback {
	/**
	 * Most recently constructed layer; set in the constructor, cleared in shutdown, and checked
	 * for null by every static helper before use.
	 */
	private static MainMenuLayer m_instance = null;
	/**
	 * Featured-app panel while it is on screen; set by showFeatured and torn down and nulled by
	 * FeaturedAppCloseFinish or FeaturedAppDownload.
	 */
	Sprite tapjoyFeaturedAppSprite;
	/**
	 * Sprite handed over by FeaturedAppReady and waiting to be shown; showFeatured moves it into
	 * tapjoyFeaturedAppSprite and nulls this field.
	 */
	Sprite downloaded;
	AtlasSprite moreAnim;
	Sprite musicOn;
	Sprite musicOff;
	Sprite soundOn;
	Sprite soundOff;
	BounceToggleMenuItem musicOnItem;
	BounceToggleMenuItem musicOffItem;
	BounceToggleMenuItem soundOnItem;
	BounceToggleMenuItem soundOffItem;
	MenuItemToggle musicItem;
	MenuItemToggle soundItem;
	public Sprite screenTintOverlay;
	public MenuDelegate menuDelegate;
	/**
	 * Set when a featured sprite arrives; if the menu is not shown yet, showLayer sees it and
	 * calls showFeatured instead of revealing the menu.
	 */
	boolean m_bShowFeatured = false;
	/**
	 * Raised by startCustomApproval and consumed once by the next tick.
	 */
	boolean m_bCustomFeint = false;
	/**
	 * True between showLayer and hideLayer; FeaturedAppReady uses it to decide whether to show the
	 * panel immediately.
	 */
	boolean m_bIsShown = false;
	float shakeTime;
	float moreTimer;
	
	Random rand = new Random();
	/**
	 * Stays false until showLayer has run, so menuSound plays no button effect before the menu has
	 * been shown.
	 */
	boolean playSound = false;
	boolean isActive = false;
	boolean inputLocked = false;
	/**
	 * Input lag passed to the Director by showLayer; hideLayer sets 15 instead.
	 */
	long mainMenuInputLag = 60;
	long gameInputLag = 30;
	
	Sprite closeButton;
	Sprite downloadButton;
	
	Sprite play;
	BounceMenuItem playItem;
	Sprite store;
	BounceMenuItem storeItem;
	Sprite tapjoy;
	BounceMenuItem tapjoyItem;
	SettingsLayer settingsLayer;
	Sprite settings;
	BounceMenuItem settingsItem;
	Sprite settingsClose;
	BounceMenuItem settingsCloseItem;
	Sprite facebook;
	Sprite facebookSelected;
	MenuItemSprite facebookItem;
	Sprite twitter;
	Sprite twitterSelected;
	MenuItemSprite twitterItem;
	Sprite megacode;
	MenuItemSprite megacodeItem;
	Sprite youtube;
	Sprite youtubeSelected;
	MenuItemSprite youtubeItem;
	Sprite help;
	Sprite helpSelected;
	MenuItemSprite helpItem;
	
	public static MainMenuLayer node(Activity owner) {
		return new MainMenuLayer(owner);
	}
	
	/**
	 * Builds every node up front; nothing becomes usable until showLayer reveals the menu and
	 * removes the tint overlay.
	 */
	protected MainMenuLayer(Activity owner) {
	    Sprite title;
	    
	    m_bIsShown = false;
	    
		m_instance = this;
		
		/** Use anti-aliased texture parameters */
		Texture2D.setAntiAliasTexParameters();
		
	    /* Set the speed of the Game to Normal */
		Scheduler.sharedScheduler().setTimeScale(1.0f);
		
		playSound = false;
		setIsTouchEnabled(true);
		
		/** Create menu buttons */
		closeButton = Sprite.sprite("Frames/featured-button-close.png");
		downloadButton = Sprite.sprite("Frames/featured-button-download.png");
		
		/** Create the title. */
        title = Sprite.sprite("megajump-android-title.png");  
        addChild( title, 16 ); 
        title.setScale(1.0f);
        // Each position pair gives the m_bNormal value first and the other layout second, e.g. the
        // title sits at (171,190) or (256,290).
        title.setPosition(GetActivity.m_bNormal ? 171 : 256, GetActivity.m_bNormal ? 190 : 290);
        title.setVisible(true);
        
		/** Create PLAY button */
		play = Sprite.sprite("Frames/title-button-play.png");
		play.setVisible(false);
		// The same sprite serves as normal, selected and disabled image, and the item calls the
		// method named by the string, here menuPlay, on this layer.
		playItem = BounceMenuItem.item(play, play, play, this, "menuPlay");
        playItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 155 : 256);
		playItem.setScale(1.0f);
		
        /** Create STORE button */
		store = Sprite.sprite("Frames/store-button.png");
		store.setVisible(false);
		storeItem = BounceMenuItem.item(store, store, store, this, "menuStore");
        storeItem.setPosition(GetActivity.m_bNormal ? 238 : 357, GetActivity.m_bNormal ? 89 : 148);
		storeItem.setScale(1.0f);
		
		/** Create TAPJOY button */
		tapjoy = Sprite.sprite("Frames/tapjoy-button.png");
		tapjoy.setVisible(false);
		tapjoyItem = BounceMenuItem.item(tapjoy, tapjoy, tapjoy, this, "menuTapJoy");
		tapjoyItem.setPosition(GetActivity.m_bNormal ? 88 : 132, GetActivity.m_bNormal ? 89 : 148);
		tapjoyItem.setScale(1.0f);
        
		/** Setup settings layer */
		settingsLayer = SettingsLayer.node_3();
		addChild(settingsLayer, 20);
		// The panel starts scaled to 1e-5, so it is effectively invisible until menuSettings
		// scales it to 1; the lower-left anchor makes it grow out from the options button's
		// corner.
		settingsLayer.setScale(1e-5f);
		settingsLayer.setAnchorPoint(0.0f, 0.0f);
		settingsLayer.setPosition(GetActivity.m_bNormal ? 32 : 24, GetActivity.m_bNormal ? 155 : 256);
		settingsLayer.analyticsPrefix = "MainMenu";
		
		/** Create OPTIONS button */
		settings = Sprite.sprite("Frames/button-options.png");
        settingsItem = BounceMenuItem.item(settings, settings, settings, this, "menuSettings");
        settingsItem.setPosition(GetActivity.m_bNormal ? 32 : 48, GetActivity.m_bNormal ? 155 : 256);
        
		/** Create settings close button */
        settingsClose = Sprite.sprite("Frames/button-optionsclose.png");
        settingsCloseItem = BounceMenuItem.item(settingsClose, settingsClose, settingsClose, this, "menuSettingsClose");
        settingsCloseItem.setPosition(GetActivity.m_bNormal ? 32 : 48, GetActivity.m_bNormal ? 155 : 256);
        // The close button shares the options button's position and starts almost zero size, so
        // only one of the pair shows at a time.
        settingsCloseItem.setScale(1e-5f);
        
        /* MP Coin sparkle animation*/
		Animation sparkle = new Animation("mpCoin Sparkle", 0.1f);
        // i runs 1 to 6 and the literal "0" prefix gives names tapjoy-coinflash-01.png to -06.png,
        // each shown for 0.1 seconds.
        for (int i=1; i<7; i++)
        {
        	String file = "Frames/tapjoy-coinflash-0" + i + ".png";
        	sparkle.addFrame(file);
        }
		Sprite earnMPCoin = Sprite.sprite("Frames/tapjoy-coinflash-01.png");
		tapjoyItem.addChild(earnMPCoin, 1000);
		earnMPCoin.setPosition(GetActivity.m_bNormal ? 20 : 40, GetActivity.m_bNormal ? 20 : 30);
		// Each cycle waits 1 second and then plays the six frames, so the flash repeats about
		// every 1.6 seconds on the offer-wall button.
		earnMPCoin.runAction(RepeatForever.action(Sequence.actions(DelayTime.action(1.0f), Animate.action(sparkle, false, false))));
		earnMPCoin.addAnimation(sparkle);
        
		/** Create social media buttons */
		facebook = Sprite.sprite("Frames/info-facebook.png");
		facebookSelected = Sprite.sprite("Frames/info-facebook.png");
		// The selected copies are tinted to (100,100,100) so a pressed button looks darker;
		// megacode reuses one sprite for all states and so has no pressed look.
		facebookSelected.setColor(new CCColor3B(100,100,100));
		facebookItem = MenuItemSprite.item(facebook, facebookSelected, facebook, this, "menuFacebook");
		facebookItem.setIsEnabled(true);
		
		twitter = Sprite.sprite("Frames/info-twitter.png");
		twitterSelected = Sprite.sprite("Frames/info-twitter.png");
		twitterSelected.setColor(new CCColor3B(100,100,100));
		twitterItem = MenuItemSprite.item(twitter, twitterSelected, twitter, this, "menuTwitter");
		
		megacode = Sprite.sprite("Frames/info-megacode.png");
		megacodeItem = MenuItemSprite.item(megacode, megacode, megacode, this, "menuMegaCode");
		
		youtube = Sprite.sprite("Frames/info-youtube.png");
		youtubeSelected = Sprite.sprite("Frames/info-youtube.png");
		youtubeSelected.setColor(new CCColor3B(100,100,100));
		youtubeItem = MenuItemSprite.item(youtube, youtubeSelected, youtube, this, "menuYoutube");
		
		help = Sprite.sprite("Frames/info-help.png");
		helpSelected = Sprite.sprite("Frames/info-help.png");
		helpSelected.setColor(new CCColor3B(100,100,100));
		helpItem = MenuItemSprite.item(help, helpSelected, help, this, "menuHelp");
		
		// The social row runs along the bottom edge at y 25, or 37 in the larger layout.
		facebookItem.setPosition(GetActivity.m_bNormal ? 25.0f : 37.5f, GetActivity.m_bNormal ? 25 : 37);
		twitterItem.setPosition(GetActivity.m_bNormal ? 75.0f : 112.5f, GetActivity.m_bNormal ? 25 : 37);
		youtubeItem.setPosition(GetActivity.m_bNormal ? 125.0f : 187.5f, GetActivity.m_bNormal ? 25 : 37);
		megacodeItem.setPosition(GetActivity.m_bNormal ? 192 : 289, GetActivity.m_bNormal ? 25 : 37);
		helpItem.setPosition(GetActivity.m_bNormal ? 277.0f : 416.5f, GetActivity.m_bNormal ? 25 : 37);
		
		/** Construct menu */
		menu = Menu.menu(playItem, storeItem, tapjoyItem, settingsItem, settingsCloseItem, facebookItem, twitterItem, megacodeItem, youtubeItem, helpItem);
		menu.setPosition(0f, 0f);
		menu.setVisible(false);
		addChild( menu, 50);
	
		/* Setup screen tint overlay */
		screenTintOverlay = Sprite.sprite("Screen_Tint.png");
		screenTintOverlay.setVisible(true);
		screenTintOverlay.setAnchorPoint(0, 0);
		screenTintOverlay.setPosition(0,0);
		addChild(screenTintOverlay, 5000);
		screenTintOverlay.setVisible(true);
		
		setVisible(true);
		isActive = true;
		menu.setVisible(false);
	}
	
	public void animateMoreGames() {
	}
	
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are passed on only while the layer is visible, so a layer hidden by hideLayer
		// consumes none.
		if(visible_)
			return super.ccTouchesBegan(event);
		
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(visible_)
			return super.ccTouchesEnded(event);
		
		return false;
	}	
	
	@Override
	public void hideLayer() {
	    // Lowers the input lag to 15, stops touches, hides the settings panel, moves the layer
	    // 1000 units down and hides each direct child; showLayer reverses each step.
	    Director.sharedDirector().changeInputLag(15);
		m_bIsShown = false;
	    isActive = false;
		setIsTouchEnabled(false);
		settingsLayer.hideLayer();
		
		//Move the layer off screen
		setPosition(0f, -1000f);
		setVisible(true);
		isActive = true;
		setVisible(false);
		if(children != null){
			for(int i = 0; i < children.size(); i++){
				CocosNode child = children.get(i);
				child.setVisible(false);
			}
		}
		System.gc();
	}
	
	public void menuGetSet() {
		Analytics.getInstance().trackPageview("/app/MainMenu/GetSet/");

		Uri uri = Uri.parse("http://www.google.com");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		GetActivity.activity.startActivity(intent);
	}
	
	public void menuMore() {
		Analytics.getInstance().trackPageview("/app/MainMenu/MoreGames/");
	}
	
	public void menuMusic() {
		// Index 0 is handled as switching off: false is stored under "music" and playback stops;
		// any other index stores true and restarts the "mainmenu" track.
		if (musicItem.selectedIndex() == 0) {
			//Music turning off
			SettingsManager.sharedSettingsManager().setValue("music", false);
			SafeAudio.sharedManager().stopBackgroundMusic();
			
			musicOn.setVisible(false);
			musicOff.setVisible(true);
		}
		else {
			SettingsManager.sharedSettingsManager().setValue("music", true);
			SafeAudio.sharedManager().safePlayMusic("mainmenu");
			musicOn.setVisible(true);
			musicOff.setVisible(false);
		}
	}
	
	public void menuOpenfeint() {
		Analytics.getInstance().trackPageview("/app/MainMenu/OpenFeint/");
	}
	
	public void menuOptions() {
		menuDelegate.menuOptions();
	}
	
	public void menuPlay() {
	    // The menu is hidden and stops taking touches before the delegate starts the game.
	    hideLayer();
		menuDelegate.menuPlayGame();
	}
	
	public void menuProperties() {
	}
	
	public void menuSound() {
		// Same index mapping as menuMusic under the "sounds" key; the button effect plays only
		// once showLayer has set playSound.
		if (soundItem.selectedIndex() == 0) {
			//Sounds turning off
			SettingsManager.sharedSettingsManager().setValue("sounds", false);
			soundOn.setVisible(false);
			soundOff.setVisible(true);
		}
		else {
			//Sounds turning on
			SettingsManager.sharedSettingsManager().setValue("sounds", true);
			soundOn.setVisible(true);
			soundOff.setVisible(false);
		}
		
		if (playSound){
			SafeAudio.sharedManager().safePlayEffect("sfx_button");
		}
	}

	public void menuStore() {
		menuDelegate.menuStore();
	}
	
	@Override
	public void onExit() {
		// Timers on this layer, such as FeaturedAppCloseFinish, are unscheduled before the node
		// leaves the scene so they cannot fire on a detached layer.
		Scheduler.sharedScheduler().unschedulerAll(this);
		super.onExit();
	}
	
	public void menuFacebook() {
		GetActivity.LaunchWebView("http://touch.facebook.com/examplegame");
	}
	
	public void menuTwitter() {
		GetActivity.LaunchWebView("http://mobile.twitter.com/examplestudio");
	}
	
	public void menuYoutube() {
		GetActivity.LaunchWebView("http://www.youtube.com/examplestudio");
	}
	
	public void menuMegaCode() {
		menuDelegate.menuShowMegaCode();
	}
	
	public void menuHelp() {
		GetActivity.LaunchHelp();
	}
	
	/**
	 * Every animation here lasts 0.5 seconds. Play is snapped to x 160 (or 240) and eased right by
	 * 320 (or 480) to x 480 (or 720); options shrinks while close bounces in. stopAllActions first
	 * keeps a half-run reverse animation from fighting these.
	 */
	public void menuSettings() {
		float animLength = 0.5f;
		playItem.stopAllActions();
		playItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 160 : 266);
		playItem.runAction(EaseExponentialOut.action(MoveBy.action(animLength, GetActivity.m_bNormal ? 320 : 480, 0.0f)));
		settingsItem.stopAllActions();
		settingsItem.setScale(1.0f);
		settingsItem.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 0.000001f)));
		settingsCloseItem.stopAllActions();
		settingsCloseItem.setScale(0.000001f);
        settingsCloseItem.runAction(EaseBounceOut.action(ScaleTo.action(animLength, 1.0f)));
		
		// The panel is shown before it starts scaling up, so it is active while it grows.
		settingsLayer.showLayer();
		
		settingsLayer.stopAllActions();
		settingsLayer.setScale(0.000001f);
		settingsLayer.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 1.0f)));
	}
	
	/**
	 * Mirror of menuSettings: play starts at x 480 (or 720) and bounces back by -320 (or -480) to
	 * x 160 (or 240), while the close button and panel shrink and options bounces back.
	 */
	public void menuSettingsClose() {
		float animLength = 0.5f;
		playItem.stopAllActions();
		playItem.setPosition(GetActivity.m_bNormal ? 480 : 720, GetActivity.m_bNormal ? 160 : 266);
		playItem.runAction(EaseBounceOut.action(MoveBy.action(animLength, GetActivity.m_bNormal ? -320 : -480, 0.0f)));
		settingsCloseItem.stopAllActions();
		settingsCloseItem.setScale(1.0f);
		settingsCloseItem.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 0.000001f)));
		settingsItem.stopAllActions();
		settingsItem.setScale(0.00001f);
		settingsItem.runAction(EaseBounceOut.action(ScaleTo.action(animLength, 1.0f)));
		
		settingsLayer.stopAllActions();
		settingsLayer.setScale(1.0f);
		settingsLayer.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 0.000001f)));
		
		// The 0.5-second delay matches animLength, so the panel is hidden only after its shrink
		// finishes; hiding it at once would cut the animation off.
		runAction(Sequence.actions(DelayTime.action(0.5f), CallFunc.action(this, "hideSettingsLayer")));
	}
	
	public void hideSettingsLayer(){
		settingsLayer.hideLayer();
	}
	
	/**
	 * Snaps the settings widgets to the open or closed end state with no animation, stopping any
	 * running ones first; showLayer calls it with false so the menu always reopens with settings
	 * closed.
	 */
	private void resetSettingsMenu(boolean settingsVisible) {
		settingsLayer.stopAllActions();
		playItem.stopAllActions();
		settingsItem.stopAllActions();
		settingsCloseItem.stopAllActions();
		
		if (settingsVisible) {
			playItem.setPosition(GetActivity.m_bNormal ? 480 : 720, GetActivity.m_bNormal ? 160 : 266);
			settingsItem.setScale(0.00001f);
			settingsCloseItem.setScale(1.0f);
			settingsLayer.setScale(1.0f);
			settingsLayer.showLayer();
		}
		else {
			playItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 160 : 266);
			settingsItem.setScale(1.0f);
			settingsCloseItem.setScale(0.000001f);
			settingsLayer.setScale(0.00000001f);
			settingsLayer.hideLayer();
		}
	}
	
	@Override
	public void showLayer() {
        // Order matters: the layer is made visible and moved back to the origin before its
        // children are re-shown and the menu or featured panel is chosen.
        Director.sharedDirector().changeInputLag(mainMenuInputLag);
		isActive = true;
		setIsTouchEnabled(true);
		setVisible(true);
		setPosition(0f, 0f);
		resetSettingsMenu(false);
		settingsLayer.hideLayer();
		
		// Reverses hideLayer's child hiding; this also shows the tint overlay again, which the
		// else branch hides unless a featured panel takes the screen.
		if(children != null)
		{
			for(int i = 0; i < children.size(); i++)
			{
				CocosNode child = children.get(i);
				{
					child.setVisible(true);
				}
			}
		}
		
		m_bIsShown = true;
		
		if(m_bShowFeatured)
		{
			showFeatured();
		}
		else
		{
			// With OfferType 0 the connectivity check runs now; when a featured panel is shown
			// instead, FeaturedAppClose runs it after the panel is dismissed.
			if (MainMenuScreen.OfferType == 0)
				startFeint();
			
			menu.setVisible(true);
			screenTintOverlay.setVisible(false);
		}
		// After half a second the window and GL view backgrounds are cleared so only the rendered
		// scene remains.
		runAction(Sequence.actions(DelayTime.action(0.5f), CallFunc.action(this, "turnOffSplashBackgrounds")));
		/* Play sound after everything else is (supposedly) finished loading */
		playSound = true;
	}
	
	public void turnOffSplashBackgrounds() {
		synchronized(GetActivity.activity)
		{
			// Window changes are made on the Android UI thread, which this callback may not be
			// running on.
			GetActivity.activity.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		    		GetActivity.activity.getWindow().setBackgroundDrawable(null);
		    		Director.sharedDirector().turnOffGLViewBackground();
		        }
		    });
		}
	}
	
	public void tick(float dt) {
		// One-shot check: if the flag is set and the "feintInitialized" setting is false, the
		// delegate is asked to restart the game; the flag is cleared either way, so it runs once
		// per startCustomApproval.
		if(m_bCustomFeint)
		{
			if(!SettingsManager.sharedSettingsManager().getBoolean("feintInitialized"))
			{
				menuDelegate.menuRestartGame();
			}
			
			m_bCustomFeint = false;
		}
		
		if(!isActive)
			return;
	}
	
	@Override
	public void shutdown() {
		// After the base shutdown, timers are cancelled, the three held nodes are shut down and
		// nulled, and m_instance is cleared so every static helper becomes a no-op.
		super.shutdown();
		Scheduler.sharedScheduler().unschedulerAll(this);
		
		for (int i=1; i<7; i++)
		{
		}
		
		CocosNode.shutdownObject(moreAnim);
		CocosNode.shutdownObject(musicItem);
		CocosNode.shutdownObject(soundItem);
		moreAnim = null;
		musicItem = null;
		soundItem = null;
	
		m_instance = null;
		
		removeAllChildren(true);
		
		System.gc();
	}
	
	public void menuTapJoy()
	{
		// The ShouldShoww3iOfferwall flag wins; otherwise OfferType 0 opens the catalog, 1 opens
		// the Tapjoy offers, and any other value does nothing.
		if(MainMenuScreen.ShouldShoww3iOfferwall)
		{
			MainMenuScreen.w3iOfferWallInstance.showOfferWall();
		}
		else
		{
			switch(MainMenuScreen.OfferType)
			{
				case 0:
				{
					MainMenuScreen.showFlurryCatalog();
				}
				break;
				case 1:
				{
					TapjoyConnect.getTapjoyConnectInstance().showOffers();
				}break;
			}
		}
	}
	
	@Override
	public void FeaturedAppClose()
	{
		Log.d("Our Tap Joy","FeaturedAppClose");
		// Slides the panel back to y -288, where showFeatured starts it, and schedules the
		// teardown after the same 0.5 seconds.
		MoveTo action = MoveTo.action(0.5f, GetActivity.m_bNormal ? 160.0f : 240.0f, -288.0f);
		EaseBackOut bounceOut = EaseBackOut.action(action);
		tapjoyFeaturedAppSprite.runAction(bounceOut);
		schedule("FeaturedAppCloseFinish",0.5f);
	}
	public void FeaturedAppCloseFinish(float dt)
	{
		Log.d("Our Tap Joy","FeaturedAppCloseFinish");
		// Unscheduled on the first call so the teardown runs only once.
		unschedule("FeaturedAppCloseFinish");
		removeChild(tapjoyFeaturedAppSprite, true);
		screenTintOverlay.setVisible(false);
		// The texture is fetched from the sprite before the sprite is shut down and nulled, so it
		// can still be removed from the texture manager.
		TextureManager.sharedTextureManager().removeTexture(tapjoyFeaturedAppSprite.getTexture());

		CocosNode.shutdownObject(tapjoyFeaturedAppSprite);
		tapjoyFeaturedAppSprite = null;
		startFeint();
		menu.setVisible(true);
	}
	@Override
	public void FeaturedAppDownload()
	{
		Log.d("Our Tap Joy","FeaturedAppDownload");
		// Same teardown as FeaturedAppCloseFinish but without the slide, then sets launchFeint and
		// opens the featured app's redirect URL through an ACTION_VIEW intent.
		removeChild(tapjoyFeaturedAppSprite, true);
		screenTintOverlay.setVisible(false);
		TextureManager.sharedTextureManager().removeTexture(tapjoyFeaturedAppSprite.getTexture());
		CocosNode.shutdownObject(tapjoyFeaturedAppSprite);
		tapjoyFeaturedAppSprite = null;
		menu.setVisible(true);
		MainMenuScreen.launchFeint = true;
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(TapJoyPointManager.getInstance().featuredAppData.redirectURL));
    	GetActivity.activity.startActivity(intent);
	}
	@Override
	public void FeaturedAppReady(Sprite sprite)
	{
		Log.d("Our Tap Joy","FeaturedAppReady");
		GetActivity.CloseActivityIndicator();
		downloaded = sprite;
		downloaded.getTexture().bReloadable = false;
		// The flag makes the next showLayer display the panel; if the menu is already shown,
		// showFeatured runs now and clears the flag.
		m_bShowFeatured = true;
		if(m_bIsShown)
		{
			showFeatured();
		}
	}
	
	@Override
	public void FeaturedAppFailed()
	{
		// Closes the activity indicator, blocks the calling thread for 1.5 seconds, then sets
		// unHideMenu and reloads the main menu screen.
		GetActivity.CloseActivityIndicator();
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MainMenuScreen.unHideMenu = true;		
		MainMenuScreen.reloadedScreen(true);
	}
	
	public static void startCustomApproval()
	{
		// Only sets the flag; tick on the current instance does the work, and nothing happens when
		// no instance exists.
		if(m_instance!=null)
			m_instance.m_bCustomFeint = true;
	}
	
	/**
	 * Raises the tick flag, then refreshes GetActivity.m_bIsConnectedToInternet from the active
	 * network; with no connectivity manager or no active network the old value is kept.
	 */
	public static void startFeint()
	{
		startCustomApproval();
		ConnectivityManager connManager = (ConnectivityManager)GetActivity.activity.getSystemService("connectivity");
		if(connManager!=null)
		{
			NetworkInfo ni = connManager.getActiveNetworkInfo();
			if(ni!=null)
			{
				GetActivity.m_bIsConnectedToInternet = ni.isConnected();
				if(!GetActivity.m_bIsConnectedToInternet)
				{
				}
			}
		}
	}
	private void showFeatured()
	{
		// The flag is cleared first so a later showLayer does not show the panel again, and the
		// main menu is hidden while the panel is up.
		m_bShowFeatured = false;
		menu.setVisible(false);
		
		tapjoyFeaturedAppSprite = downloaded;
		downloaded = null;
		// The panel starts at y -288, below the screen, and the move below lifts it to y 240 (or
		// 400) over 0.5 seconds.
		tapjoyFeaturedAppSprite.setPosition(GetActivity.m_bNormal ? 160 : 240, -288.0f);		
		closeButton.setVisible(true);
		BounceMenuItem closeButtonMenuItem = BounceMenuItem.item(closeButton, closeButton, closeButton, this, "FeaturedAppClose");
		closeButtonMenuItem.setPosition(0f, 0f);
		closeButton.setPosition(0f, 0f);
		
		downloadButton.setVisible(true);
		BounceMenuItem downloadButtonMenuItem = BounceMenuItem.item(downloadButton, downloadButton, downloadButton, this, "FeaturedAppDownload");
		// The buttons are placed in the panel's own coordinates: close at its origin, download at
		// (196,50), since menu1 becomes a child of the panel.
		downloadButtonMenuItem.setPosition(196.0f, 50.0f);
		downloadButton.setPosition(0f, 0f);
		Menu menu1 = Menu.menu(closeButtonMenuItem, downloadButtonMenuItem);
		menu1.setIsTouchEnabled(true);
		menu1.setVisible(true);
		menu1.setIsTouchEnabled(true);
		menu1.setPosition(0f,0f);
		tapjoyFeaturedAppSprite.addChild(menu1);
		addChild(tapjoyFeaturedAppSprite,5000);
		tapjoyFeaturedAppSprite.setVisible(true);
		//Slide in from below the screen
		MoveTo action = MoveTo.action(0.5f, GetActivity.m_bNormal ? 160.0f : 240.0f, GetActivity.m_bNormal ? 240.0f : 400.0f);
		EaseBackIn easeIn = EaseBackIn.action(action);
		tapjoyFeaturedAppSprite.runAction(easeIn);
		
	}
	public static void show(){
		if(m_instance!=null)
			m_instance.showLayer();
	}
	public static void hide(){
		if(m_instance!=null)
			m_instance.hideLayer();
	}
	/**
	 * Acts only while a panel is on screen, and uses the animated close so the menu comes back
	 * once it finishes.
	 */
	public static void removeTapjoy(){
		if(m_instance!=null)
		{
			if(m_instance.tapjoyFeaturedAppSprite != null)
			{
				m_instance.FeaturedAppClose();
			}
		}
	}
}
