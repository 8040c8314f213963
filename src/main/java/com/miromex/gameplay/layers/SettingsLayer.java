/*
 * Builds an in-game settings panel with two toggle buttons, one for music and one for sound
 * effects, over a background sprite. Each toggle's item order is off then on, so selected index 0
 * shows the off sprite and index 1 the on sprite. init and showLayer read the stored "music" and
 * "sounds" flags, preset each toggle, then call activate(). In cocos2d, activate() advances the
 * toggle and fires menuMusic or menuSound, and those callbacks write the setting back, start or
 * stop audio and swap sprite visibility.
 */
package com.miromex.gameplay.layers;

import android.view.MotionEvent;

import com.miromex.GetActivity;
import com.miromex.SettingsManager;
import com.miromex.menus.BounceToggleMenuItem;
import com.miromex.tools.SafeAudio;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Sprite;

public class SettingsLayer extends MenuLayer{
	Sprite background;
	
	MenuItemToggle musicItem;
	BounceToggleMenuItem musicOnItem, musicOffItem;
	Sprite musicOn, musicOff;
	
	MenuItemToggle soundItem;
	BounceToggleMenuItem soundOnItem, soundOffItem;
	Sprite soundOn, soundOff;

	public String analyticsPrefix;
	
	boolean playSound = false; //so the sound doesn't get played when initializing the sound setting
	
	/**
	 * Returns the same panel as node_3, typed as the base Layer for callers that only need a
	 * layer.
	 */
	public static Layer node_2() {
		return node_3();
	}
	public static SettingsLayer node_3() {
		SettingsLayer temp = new SettingsLayer();
		temp.init();
		return temp;
	}
	
	/**
	 * The order matters: items must exist before their positions and selection are set. playSound
	 * is switched on only at the very end.
	 */
	private void init(){
		background = Sprite.sprite("Frames/options-background.png");
		this.addChild(background, 0);
		
		// The x offset depends on m_bNormal, 120 when true and 158 otherwise. The background is
		// squeezed horizontally to 75%.
		background.setPosition(GetActivity.m_bNormal?120:158,3);
		background.setScaleY(1);
		background.setScaleX(0.75f);
		background.setVisible(true);

		musicOn = Sprite.sprite("Frames/title-button-music.png");
		musicOn.setVisible(true);
		musicOnItem = BounceToggleMenuItem.item_2(musicOn, musicOn, musicOn, null, "");
		musicOff = Sprite.sprite("Frames/title-button-music-off.png");
		musicOff.setVisible(true);
		musicOffItem = BounceToggleMenuItem.item_2(musicOff, musicOff, musicOff, null, "");
		// Off is added first and on second, so selectedIndex 0 is off and 1 is on, which is how
		// menuMusic reads it.
		musicItem = MenuItemToggle.item(this, "menuMusic", musicOffItem, musicOnItem);
		
		soundOn = Sprite.sprite("Frames/title-button-sfx.png");
		soundOn.setVisible(true);
		soundOnItem = BounceToggleMenuItem.item_2(soundOn, soundOn, soundOn, null, "");
		soundOff = Sprite.sprite("Frames/title-button-sfx-off.png");
		soundOff.setVisible(true);
		soundOffItem = BounceToggleMenuItem.item_2(soundOff, soundOff, soundOff, null, "");
		soundItem = MenuItemToggle.item(this, "menuSound", soundOffItem, soundOnItem);
		
		// With m_bNormal true, music sits at x = 42-110+55 = -13 and sound at 42+55 = 97.
		// Otherwise they sit at 124-110+100 = 114 and 224.
		int buttonOffset = GetActivity.m_bNormal?55:100;
		int baseX = GetActivity.m_bNormal?42:124;
		
		int buttonY = 7;
		
		musicItem.setPosition(baseX-110+buttonOffset, buttonY);
		musicOnItem.setPosition(0, 0);
		musicOffItem.setPosition(0, 0);
		musicOn.setPosition(0, 0);
		musicOff.setPosition(0, 0);
		
		// Music on: index 0 is preset, then activate() moves it to 1 and calls menuMusic. That
		// call stores true, plays "mainmenu" and shows musicOn, so the sprite flags set here are
		// overwritten.
		if(SettingsManager.sharedSettingsManager().getBoolean("music")){
			musicItem.setSelectedIndex(0);
			musicOn.setVisible(false);
			musicOff.setVisible(true);
			musicItem.activate();
		}
		
		else{
			musicItem.setSelectedIndex(1);
			musicOn.setVisible(true);
			musicOff.setVisible(false);
			musicItem.activate();
		}
		
		soundItem.setPosition(baseX+buttonOffset, buttonY);
		soundOnItem.setPosition(0, 0);
		soundOffItem.setPosition(0, 0);
		soundOn.setPosition(0, 0);
		soundOff.setPosition(0, 0);
		
		if(SettingsManager.sharedSettingsManager().getBoolean("sounds")){
			soundItem.setSelectedIndex(0);
			soundOn.setVisible(false);
			soundOff.setVisible(true);
			soundItem.activate();
		}
		
		else{
			soundItem.setSelectedIndex(1);
			soundOn.setVisible(true);
			soundOff.setVisible(false);
			soundItem.activate();
		}
		
		menu = Menu.menu(musicItem, soundItem);
		menu.setPosition(0, 0);
		menu.setVisible(true);
		// Touch priority 100 for the menu's handler.
		menu.setIsTouchEnabled(true, 100);
		
		// add our menu
		this.addChild(menu, 100);
		this.setIsTouchEnabled(true);
		
		// Set only after both activate() calls, so the callbacks fired during setup play no button
		// effect.
		playSound = true;
	}
	
	/**
	 * Writes the inverse of index 0: index 0 (off item) stores false and index 1 stores true. The
	 * click effect plays after the setting has changed.
	 */
	public void menuSound(){
		if(soundItem.selectedIndex() == 0){ // between 0 and 1 because there are 2 buttons
			SettingsManager.sharedSettingsManager().setValue("sounds", false);
			soundOn.setVisible(false);
			soundOff.setVisible(true);
		}
		else{ 
			SettingsManager.sharedSettingsManager().setValue("sounds", true);
			soundOn.setVisible(true);
			soundOff.setVisible(false);
		}
		
		if(playSound) 
			SafeAudio.sharedManager().safePlayEffect("sfx_button");
	}

	/**
	 * Unlike menuSound, this has no playSound guard. Turning music on, including through the
	 * activate() calls in init and showLayer, restarts "mainmenu" music.
	 */
	public void menuMusic(){
		if(musicItem.selectedIndex() == 0){ // between 0 and 1 because there are 2 buttons
			SettingsManager.sharedSettingsManager().setValue("music", false);
			SafeAudio.sharedManager().stopBackgroundMusic();
			musicOn.setVisible(false);
			musicOff.setVisible(true);
		}
		else{ 
			SettingsManager.sharedSettingsManager().setValue("music", true);
			SafeAudio.sharedManager().safePlayMusic("mainmenu");
			musicOn.setVisible(true);
			musicOff.setVisible(false);
		}
	}
	
	
	
	public void menuOpenFeint(){
		
	}

	/**
	 * Touches fall through, reporting false, whenever the layer is hidden, so an invisible panel
	 * never captures input.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return visible_? super.ccTouchesBegan(event):false;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return visible_? super.ccTouchesEnded(event):false;
	}
	@Override
	public void hideLayer() {
		
	}
	
	public void setAnalyticsPrefix(String analyticsPrefix) {
		this.analyticsPrefix = analyticsPrefix;
	}
	/**
	 * Re-syncs both toggles from stored settings, the same way as init. playSound is already true
	 * here, so the sound toggle's activate() plays "sfx_button" each time the panel is shown.
	 */
	@Override
	public void showLayer() {
		if(SettingsManager.sharedSettingsManager().getBoolean("music")){
			musicItem.setSelectedIndex(0);
			musicOn.setVisible(false);
			musicOff.setVisible(true);
			musicItem.activate();
		}
		
		else{
			musicItem.setSelectedIndex(1);
			musicOn.setVisible(true);
			musicOff.setVisible(false);
			musicItem.activate();
		}
		
		if(SettingsManager.sharedSettingsManager().getBoolean("sounds")){
			soundItem.setSelectedIndex(0);
			soundOn.setVisible(false);
			soundOff.setVisible(true);
			soundItem.activate();
		}
		
		else{
			soundItem.setSelectedIndex(1);
			soundOn.setVisible(true);
			soundOff.setVisible(false);
			soundItem.activate();
		}		
	}
}
