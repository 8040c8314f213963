/*
 * Stage select scene that builds its stage and store layers in onEnter and opens on the highest
 * owned stage of the selected world. As MenuDelegate, play tears the scene down, loads game
 * sounds, shuts down any earlier game and replaces the scene with a new Game. The store opens
 * straight on the points page, and returning refreshes the points display. bInStageSelect is true
 * from onEnter until shutdown.
 */
package com.miromex.menus;

import android.app.Activity;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.StageSelectLayer;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;

public class StageSelect extends Scene implements MenuDelegate
{
	public static boolean bInStageSelect = false;
	
	StageSelectLayer stageSelectLayer;
	StoreLayer storeLayer;
	
	Activity m_Owner = null;
		
	public static StageSelect node(Activity owner){		return new StageSelect(owner);		}

	protected StageSelect(Activity owner)
	{
		m_Owner = owner;
	}	
	
	public void menuGameStart()									{}
	public void menuRestartGame()								{}

	public void menuPlayGame()
	{
		// Game sounds load and this scene is torn down before the old game is shut down and
		// replaced.
		SafeAudio.sharedManager().loadGameSound();	
	
		CocosNode.bDrawThings = false;
		this.shutdown();
		
		MainMenuScreen.stageSelectFromGame = false;
		
		if (MainMenuScreen.m_Game != null)
		{
			// Shutting down old game
			MainMenuScreen.m_Game.shutdown();
		}

		Director.sharedDirector().replaceScene(Game.node(GetActivity.activity));
	}
	public void menuMainMenu()									{}

	
	public void menuStore()
	{
		// Switches immediately, with no deferral to a tick as in MainMenu.
		CocosNode.bDrawThings = false;
		stageSelectLayer.hideLayer();
		storeLayer.bGoToMegaPointsPage = true;
		storeLayer.showLayer();
	}
	
	public void menuStages()									{}
	public void menuSettings()									{}
	public void menuSettingsClose()								{}

	public void menuOptions()									{}	
	public void menuOptionsBack()								{}
		
	public void menuExitStore()
	{
		storeLayer.hideLayer();
		
		SafeAudio.sharedManager().safePlayMusic("mainmenu");	
		stageSelectLayer.showLayer();
		
		CocosNode.bDrawThings = true;
		// Refreshes the points display for the world currently selected in the world layer.
		stageSelectLayer.showMPState(stageSelectLayer.worldLayer.getSelectedWorld());
	}
	  
	public void menuExitUpdate()								{}

	public void menuPause()										{}
	public void menuResume()									{}
	
	public void updateMP()										{}
	public void updateStars()									{}

	public void unselectAllProducts()							{}
	
	public void menuEarnMP() {
    }
	
	public void menuShowMegaCode() {
    }
	
    public void gotoMegaPoints()					{}

    public void	showMegaPointsPage() {
    	this.menuStore();
    }
	
	public void onEnter()
	{
		stageSelectLayer = StageSelectLayer.node(m_Owner);		
		addChild(stageSelectLayer);		
		stageSelectLayer.menuDelegate = this;
		
		stageSelectLayer.setVisible(true);
		
		stageSelectLayer.showStageByIndex(findHighestStageUnlocked());
		
		storeLayer = StoreLayer.node_3();
		addChild(storeLayer);
		storeLayer.menuDelegate = this;
		
		// The reload is posted to the GL thread; the null check covers shutdown clearing
		// storeLayer before the runnable runs.
		Director.sharedDirector().RunOnGLThread(new Runnable( ) {
			public void run ( ) {
				if (storeLayer != null) storeLayer.reloadAssets();
			}
			
		});
		// Called after the children are added, so the base enter reaches them too.
		super.onEnter();		
		CocosNode.bDrawThings = true;
		bInStageSelect = true;
	}

	public void shutdown()
	{
		bInStageSelect = false;

		// The store layer is removed without cleanup, the stage layer is shut down, and the
		// remaining children are removed with cleanup.
		this.onExit();
		this.removeChild(storeLayer, false);
		
		CocosNode.shutdownObject(stageSelectLayer);
		removeAllChildren(true);
		stageSelectLayer = null;
		storeLayer = null;
		
		m_Owner = null;
		super.shutdown();
	}
	
	// returns the zero-based index of the highest owned stage of the selected world
	int findHighestStageUnlocked()
	{
		int nValue = 1;
		
		// Scans stages 20 down to 1 and stops at the first "<key><i>_owned" flag that is true.
		// With stages 1 to 7 owned it returns 6; with none owned nValue stays 1, so it returns 0.
		for(int i = 20; i > 0; i--)
		{
			String ownedKey = PlayerSettings.sharedInstance().getSelectedWorld().getStageUnlockKey() + i + "_owned";
			
			if( SettingsManager.sharedSettingsManager().getBoolean(ownedKey)) 
			{
				nValue = i;
				break;
			}
		}
		
		return nValue-1;
	}
}
