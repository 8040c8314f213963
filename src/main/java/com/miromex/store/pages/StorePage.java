/*
 * A base layer for store pages. Its empty hooks are meant for subclasses to override. Each page
 * starts off-screen at x = 720, and showLayer refreshes button states before it is displayed. The
 * page also keeps a row of upgrade icons in the atlas manager mgr, marks which one is newest and
 * enabled, and can animate that one or clear them all. It also handles the not-enough-MP case.
 */
package com.miromex.store.pages;

import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.gameplay.layers.MenuLayer;
import com.miromex.store.layers.StoreCategoryLayer;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import java.util.Vector;

import org.cocos2d.actions.ease.EaseBounceOut;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;

public class StorePage extends MenuLayer
{
	public boolean inputLock;
	public StoreCategoryLayer storeLayer;
	public String pageID;
	
	/**
	 * Upgrade icons in left-to-right order; the list size sets where the next icon is placed.
	 */
	Vector<AtlasSprite> upgradeIcons = new Vector<AtlasSprite>(5);
	AtlasSprite newestUpgrade;
	
	protected AtlasSpriteManager mgr = null;
	
	
	
	public void showPageComplete()
	{
		
	}
	
	public void loadProductSprites()
	{
		
	}
	
	public void hideLabels()
	{
		
	}
	
	public void reloadAssets()
	{
	}
	
	public void AllOff()
	{
	
	}
	
	public void updateActionButtonStates()
	{
		
	}
	
	public void unselectAllProducts()
	{
	}
	
	public StorePage() {
		
		setPosition(720.0f, 0);

	}
	
	
	
	public void showLayer()
	{
		updateActionButtonStates();
		super.showLayer();
	}
	
	protected void notEnoughMP()
	{
		SafeAudio.sharedManager().safePlayEffect("sfx_notenoughmp");
		GetActivity.MoreMP(GetActivity.m_CurrentStoreLayer, null);
	}
	
	/**
	 * Removes every icon from mgr, so mgr must be set before any icon is added.
	 */
	public void unloadProductSprite() {
		Log.i("StorePage", "unloadingProductSprite: " + pageID);
		hideLayer();
		while (upgradeIcons.size() > 0) {
			AtlasSprite sprite = upgradeIcons.get(0);
			mgr.removeChild(sprite, false);
			upgradeIcons.remove(0);
		}
		newestUpgrade = null;
	}
	
	public void addUpgradeIcon(String iconName, boolean enabled) {
		Log.i("StorePage", "adding upgrade icon: " + iconName + " which is " + (enabled?"enabled":"not enabled"));
		
		AtlasSprite spr = AtlasLoader.getImage(iconName);
				
		// Builds a new sprite owned by mgr from the atlas image's texture rect.
		spr = AtlasSprite.sprite(spr.getTextureRect(), mgr);
		
		mgr.addChild(spr, 1000);
		spr.setOpacity(enabled?255:100);
		// Only enabled icons become newestUpgrade, so the last enabled icon added wins.
		if (enabled)
			newestUpgrade = spr;
		if (GetActivity.m_bNormal){
			// The x position grows with the icon count: the third icon in the small layout sits at
			// 32 + 2 × 40 = 112.
			spr.setPosition(32 + (upgradeIcons.size() * 40), 255.0f);
		}else{
			spr.setPosition(48 + (upgradeIcons.size() * 60), 705f);
		}
		upgradeIcons.add(spr);
	}
	
	/**
	 * Bounces the newest enabled icon up to 1.5× scale and back to 1×, 0.35 s each way; nothing
	 * happens if no enabled icon exists.
	 */
	public void celebrateUpgrade() {
		if (newestUpgrade != null) {
			newestUpgrade.runAction(Sequence.actions(
					EaseBounceOut.action(ScaleTo.action(0.35f, 1.5f)),
					EaseBounceOut.action(ScaleTo.action(0.35f, 1f))));
		}
	}
	
}
