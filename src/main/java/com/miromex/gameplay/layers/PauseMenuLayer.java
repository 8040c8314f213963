/*
 * Builds the in-game pause menu: resume, store and offer-wall buttons, music and sound toggles,
 * and a bottom row of social, code and help links, all in one Menu created by init. Each item's
 * selector string names a method on this layer, and most of those methods forward to menuDelegate
 * or GetActivity. The toggles write the "music" and "sounds" settings. showLayer stops background
 * music, and hideLayer restarts it or keeps it stopped according to the music toggle's index.
 * Showing and hiding move the menu and the layer between the origin and y -1000 and switch their
 * visibility.
 */
package com.miromex.gameplay.layers;

import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.menus.BounceToggleMenuItem;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;
import com.tapjoy.TapjoyConnect;

import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemSprite;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Animation;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;

public class PauseMenuLayer extends MenuLayer {

	/**
	 * True between showLayer and hideLayer.
	 */
	boolean isStarted = false;

	BounceToggleMenuItem musicOnItem;
	BounceToggleMenuItem musicOffItem;

	BounceToggleMenuItem soundOnItem;
	BounceToggleMenuItem soundOffItem;

	BounceMenuItem resumeItem;
	BounceMenuItem storeItem;
	BounceMenuItem tapjoyItem;

	Sprite musicOn;
	Sprite musicOff;

	Sprite soundOn;
	Sprite soundOff;

	Sprite resume;
	Sprite store;
	Sprite tapjoy;
	
	Sprite facebook;
	Sprite facebookSelected;

	MenuItemSprite facebookItem;

	Sprite twitter;
	Sprite twitterSelected;

	MenuItemSprite twitterItem;

	Sprite youtube;
	Sprite youtubeSelected;

	MenuItemSprite youtubeItem;

	Sprite megacode;

	MenuItemSprite megacodeItem;

	Sprite help;
	Sprite helpSelected;

	MenuItemSprite helpItem;

	MenuItemToggle musicItem;
	MenuItemToggle soundItem;

	/**
	 * Kept false while init activates the toggles, so menuSound plays no button sound then; set
	 * true once the items are built.
	 */
	boolean playSound = false;
	
	Menu menu = null;

	private void init() {
		playSound = false;

		// Loads the anti-aliased HUD atlas; a new sprite manager sharing its texture is then added
		// as a child.
		AtlasLoader.LoadAtlas(GetActivity.activity, "game_layer_anti_aliased",
				".png");
		/**
		 * gameplay hud atlas (anti-aliased)
		 */
		AtlasSpriteManager mgr = AtlasLoader
				.getSpriteManager("game_layer_anti_aliased");
		AtlasSpriteManager sheetMgr = new AtlasSpriteManager(mgr.atlas()
				.getTexture());
		addChild(sheetMgr);

		/**
		 * PAUSE MENU
		 */
		{
			resume = Sprite.sprite("Frames/button-resume.png");
			resumeItem = BounceMenuItem.item(resume, resume, resume, this,
					"menuResume");
			// Coordinates use the smaller layout when GetActivity.m_bNormal is set and the larger
			// one otherwise; the same pattern holds throughout.
			resumeItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 160 : 266);

			store = Sprite.sprite("Frames/store-button.png");
			storeItem = BounceMenuItem.item(store, store, store, this,
					"menuStore");
			storeItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 290 : 483);

			tapjoy = Sprite.sprite("Frames/tapjoy-button.png");
			tapjoy.setVisible(true);
			tapjoyItem = BounceMenuItem.item(tapjoy, tapjoy, tapjoy, this,
					"menuTapJoy");
			tapjoyItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 244 : 406);
			float scale = 1f;
			tapjoyItem.setScale(scale);
			 
			 // Six frames, coinflash-01 to -06, at 0.1 s each; the coin sprite repeats them
			 // forever with a 1 s pause before each run.
			 Animation mpCoin_SparkleAnimation = new Animation(
						 "mpCoin Sparkle", 0.1f);
						 for (int i = 1; i < 7; ++i) {
						 mpCoin_SparkleAnimation.addFrame("Frames/tapjoy-coinflash-0" +
						 i + ".png");
					 }

			 Sprite tapJoyMPCoin = Sprite.sprite("Frames/tapjoy-coinflash-01.png");
			 // Added at z 1000 so the coin draws over the item's own image.
			 tapjoyItem.addChild(tapJoyMPCoin, 1000);
			 tapJoyMPCoin.setPosition(GetActivity.m_bNormal ? 20 : 40, GetActivity.m_bNormal ? 20 : 30);
			 tapJoyMPCoin.runAction(RepeatForever.action(Sequence.actions(
			 DelayTime.action(1.0f),
			 Animate.action(mpCoin_SparkleAnimation, false, false))));
			 tapJoyMPCoin.addAnimation(mpCoin_SparkleAnimation);

			musicOn = Sprite.sprite("Frames/title-button-music.png");
			musicOnItem = BounceToggleMenuItem.item_2(musicOn, musicOn, musicOn,
					null, "");

			musicOff = Sprite.sprite("Frames/title-button-music-off.png");
			musicOffItem = BounceToggleMenuItem.item_2(musicOff, musicOff,
					musicOff, null, "");

			// Toggle index 0 is the off item and index 1 the on item; menuMusic and menuSound read
			// the index that way.
			musicItem = MenuItemToggle.item(this, "menuMusic", musicOffItem,
					musicOnItem);

			soundOn = Sprite.sprite("Frames/title-button-sfx.png");
			soundOnItem = BounceToggleMenuItem.item_2(soundOn, soundOn, soundOn,
					null, "");

			soundOff = Sprite.sprite("Frames/title-button-sfx-off.png");
			soundOffItem = BounceToggleMenuItem.item_2(soundOff, soundOff,
					soundOff, null, "");

			soundItem = MenuItemToggle.item(this, "menuSound", soundOffItem,
					soundOnItem);

			// With deltaX, music sits at x 51 (105 - 110 + 56) and sound at 161 on the small
			// layout, and at 185 and 295 on the large one, so they are 110 apart in both.
			int y = GetActivity.m_bNormal ? 350 : 583;
			int deltaX = GetActivity.m_bNormal ? 56 : 100;

			musicItem.setPosition((GetActivity.m_bNormal ? 105 : 195) - 110 + deltaX, y);
			musicOnItem.setPosition(0, 0);
			musicOffItem.setPosition(0, 0);

			musicOn.setPosition(0, 0);
			musicOff.setPosition(0, 0);

			// In cocos2d a toggle's activate advances its index and then calls its selector. With
			// music on, the index goes from 0 to 1, so menuMusic saves true again and shows
			// musicOn; with music off, it goes from 1 to 0 and saves false. The visibility set
			// just before is overwritten by that call.
			if (SettingsManager.sharedSettingsManager().getBoolean("music")) {
				musicItem.setSelectedIndex(0);
				musicOn.setVisible(false);
				musicOff.setVisible(true);

				musicItem.activate();
			} else {
				musicItem.setSelectedIndex(1);
				musicOn.setVisible(true);
				musicOff.setVisible(false);

				musicItem.activate();
			}

			soundItem.setPosition((GetActivity.m_bNormal ? 105 : 195) + deltaX, y);
			soundOnItem.setPosition(0, 0);
			soundOffItem.setPosition(0, 0);

			soundOn.setPosition(0, 0);
			soundOff.setPosition(0, 0);

			// Same sequence for sound; playSound is still false here, so no effect plays.
			if (SettingsManager.sharedSettingsManager().getBoolean("sounds")) {
				soundItem.setSelectedIndex(0);
				soundOn.setVisible(false);
				soundOff.setVisible(true);

				soundItem.activate();
			} else {
				soundItem.setSelectedIndex(1);
				soundOn.setVisible(true);
				soundOff.setVisible(false);

				soundItem.activate();
			}

			facebook = Sprite.sprite("Frames/info-facebook.png");
			facebookSelected = Sprite.sprite("Frames/info-facebook.png");
			// The darkened copy is the selected image, shown while the item is pressed.
			facebookSelected.setColor(new CCColor3B(100, 100, 100));
			facebookItem = MenuItemSprite.item(facebook, facebookSelected,
					facebook, this, "menuFacebook");
			facebookItem.setIsEnabled(true);

			twitter = Sprite.sprite("Frames/info-twitter.png");
			twitterSelected = Sprite.sprite("Frames/info-twitter.png");
			twitterSelected.setColor(new CCColor3B(100, 100, 100));
			twitterItem = MenuItemSprite.item(twitter, twitterSelected,
					twitter, this, "menuTwitter");

			megacode = Sprite.sprite("Frames/info-megacode.png");
			megacodeItem = MenuItemSprite.item(megacode, megacode, megacode,
					this, "menuMegaCode");

			youtube = Sprite.sprite("Frames/info-youtube.png");
			youtubeSelected = Sprite.sprite("Frames/info-youtube.png");
			youtubeSelected.setColor(new CCColor3B(100, 100, 100));
			youtubeItem = MenuItemSprite.item(youtube, youtubeSelected,
					youtube, this, "menuYoutube");

			help = Sprite.sprite("Frames/info-help.png");
			helpSelected = Sprite.sprite("Frames/info-help.png");
			helpSelected.setColor(new CCColor3B(100, 100, 100));
			helpItem = MenuItemSprite.item(help, helpSelected, help, this,
					"menuHelp");

			// Bottom row: three social links spaced 50 apart on the small layout (75 on the large
			// one), followed by the code and help buttons.
			y = GetActivity.m_bNormal ? 25 : 37;

			facebookItem.setPosition(GetActivity.m_bNormal ? 25 : 37.5f, y);
			twitterItem.setPosition(GetActivity.m_bNormal ? 75 : 112.5f, y);
			youtubeItem.setPosition(GetActivity.m_bNormal ? 125 : 187.5f, y);

			megacodeItem.setPosition(GetActivity.m_bNormal ? 192 : 289, y);
			helpItem.setPosition(GetActivity.m_bNormal ? 277 : 416.5f, y);

			playSound = true;

			// Every item built above goes into one Menu placed at the layer's origin.
			menu = Menu.menu(resumeItem,
				musicItem, soundItem,
				facebookItem, twitterItem, youtubeItem, megacodeItem, helpItem,
				storeItem, tapjoyItem
			);

			menu.setPosition(0, 0);
			this.addChild(menu);
		}
	}

	public PauseMenuLayer() {

		init();

	}

	@Override
	public void hideLayer() {
		Log.i("PauseMenuLayer", "Hiding Pause Menu");
		// Index 0 means music is switched off, so it stays stopped. Otherwise the world with the
		// matching product ID gets the "maingame_magica" track and all others "maingame_low".
		if (musicItem != null && musicItem.selectedIndex() == 0) {
			SafeAudio.sharedManager().stopBackgroundMusic();
		} else if (PlayerSettings.sharedInstance().getSelectedWorld().productID.equals("com.sylerel.megajump.worlds.magica")) {
			SafeAudio.sharedManager().safePlayMusic("maingame_magica");
		} else {
			SafeAudio.sharedManager().safePlayMusic("maingame_low");
		}

		// After the music choice, the menu and the layer are moved to y -1000 and hidden.
		isStarted = false;

		menu.setPosition(0, -1000);
		menu.setVisible(false);

		setVisible(false);
		setPosition(0, -1000);

		super.hideLayer();
	}

	public void menuMainMenu() {
		menuDelegate.menuMainMenu();
	}

	public void menuMusic() {
		// Index 0 means the off item is showing, so music is saved as false.
		if (musicItem.selectedIndex() == 0) {
			SettingsManager.sharedSettingsManager().setValue("music", false);
			musicOn.setVisible(false);
			musicOff.setVisible(true);
		} else {
			SettingsManager.sharedSettingsManager().setValue("music", true);
			musicOn.setVisible(true);
			musicOff.setVisible(false);
		}
	}

	public void menuOpenfeint() {
	}

	public void menuResume() {
		menuDelegate.menuResume();
	}

	public void menuSound() {
		if (soundItem.selectedIndex() == 0) {
			SettingsManager.sharedSettingsManager().setValue("sounds", false);
			soundOn.setVisible(false);
			soundOff.setVisible(true);
		} else {
			SettingsManager.sharedSettingsManager().setValue("sounds", true);
			soundOn.setVisible(true);
			soundOff.setVisible(false);
		}

		// The button sound is skipped during init's activate calls.
		if (playSound)
			SafeAudio.sharedManager().safePlayEffect("sfx_button");
	}

	public void menuStore() {
		// Logs a store page view before handing the tap to the delegate.
		Analytics.getInstance().trackPageview("/app/Game/PauseMenu/Store/");
		menuDelegate.menuStore();
	}

	@Override
	public void showLayer() {
		Log.i("PauseMenuLayer", "Showing Pause Menu");
		// Background music is stopped while the menu is shown; hideLayer decides whether it
		// resumes.
		SafeAudio.sharedManager().stopBackgroundMusic();

		menu.setPosition(0, 0);
		menu.setVisible(true);
		isStarted = true;

		super.showLayer();

		setPosition(0, 0);
		setVisible(true);
	}

	public void menuFacebook() {
		// Opens a fixed Facebook page through GetActivity's web view; the next two methods do the
		// same for Twitter and YouTube.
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

	public void menuTapJoy() {
		try {
		 // The static MainMenuScreen flag selects its offer wall. Otherwise OfferType 0 shows
		 // MainMenuScreen's catalog, 1 shows Tapjoy offers, and any other value does nothing.
		 if (MainMenuScreen.ShouldShoww3iOfferwall) {
			 MainMenuScreen.w3iOfferWallInstance.showOfferWall();
		 }
		 else {
			 switch (MainMenuScreen.OfferType) {
			case 0:
				MainMenuScreen.showFlurryCatalog();
				break;
	 
			case 1:
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
				break;
	 
			default:
				break;
			}
		 }
		} catch (Exception e) {
			// An exception from these offer calls is printed and does not propagate out of the tap
			// handler.
			e.printStackTrace();
		}
	}
}
