/*
 * Shows a how-to-play overlay and hands off to the game when play is pressed. showLayer loads two
 * atlases, then builds a background, a phone sprite that swings back and forth, and a menu holding
 * play and close buttons. menuClose hides the instructions but leaves play in place; menuPlay
 * saves a setting and calls menuDelegate.menuGameStart. hideLayer, menuClose and stopAnimations
 * use fields that only showLayer sets, so showLayer must run first.
 */
package com.miromex.gameplay.layers;

import android.app.Activity;
import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.SettingsManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.base.FiniteTimeAction;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.ease.EaseExponentialInOut;
import org.cocos2d.actions.interval.RotateTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.Sprite;

public class GameStartLayer extends MenuLayer{

	Activity m_Owner = null;
	Sprite close,play,bg ;
	AtlasSprite iphone;
	BounceMenuItem closeItem,playItem;
	Action CoinAnimation;
	Menu menu;
	AtlasSpriteManager mgr;
	AtlasSpriteManager mgr2;

	public static GameStartLayer node(Activity owner)
	{
		return new GameStartLayer(owner);
	}

	GameStartLayer(Activity owner)
	{
		m_Owner = owner;
	}
	
	/**
	 * Hides everything, removes the children with cleanup and drops the references; a later call
	 * needs another showLayer first.
	 */
	public void hideLayer()
	{
		stopAnimations();
		iphone.stopAllActions();
		bg.setVisible(false);
		iphone.setVisible(false);
		play.setVisible(false);
		close.setVisible(false);
		playItem.setVisible(false);
		closeItem.setVisible(false);
		
		this.removeAllChildren(true);
		
		bg = null;
		iphone = null;
		play = null;
		close = null;
		playItem = null;
		closeItem = null;
		mgr = null;
		super.hideLayer();
	}
	
	/**
	 * Only the instructions and the close button are hidden; the play item stays visible and
	 * touchable.
	 */
	public void menuClose()
	{
		Analytics.getInstance().trackPageview("/app/Game/HowTo/Hide/");
		
		stopAnimations();
		close.setVisible(false);
		closeItem.setVisible(false);
		iphone.setVisible(false);
		bg.setVisible(false);
	}

	public void menuPlay()
	{
		Log.i("GameStartLayer", "menuPlay");
		// Stores the "howto" setting before the delegate starts the game.
		SettingsManager.sharedSettingsManager().setValue("howto",true);
		menuDelegate.menuGameStart();
	}

	public void setCoinAnimation(AtlasAnimation atlasAnimation) 
	{
	}

	public void showLayer() 
	{
		AtlasLoader.LoadAtlas(m_Owner,"game_layer_aliased",".png");
		mgr = AtlasLoader.getSpriteManager("game_layer_aliased");
		// Wraps the loaded atlas texture in a new manager owned by this layer, drawn at z 1000.
		mgr = new AtlasSpriteManager(mgr.atlas().getTexture());
		addChild(mgr,1000);

		AtlasLoader.LoadAtlas(m_Owner,"game_layer_anti_aliased",".png");
		mgr2= AtlasLoader.getSpriteManager("game_layer_anti_aliased");
		mgr2 = new AtlasSpriteManager(mgr2.atlas().getTexture());
		addChild(mgr2,1000);



		bg = Sprite.sprite("how-to-play-background.png");
		this.addChild(bg,900);
		bg.setPosition(GetActivity.m_bNormal ? 160 : 240,GetActivity.m_bNormal ? 300 : 500);

		iphone = AtlasLoader.getImage("how-to-play-iphone.png");
		// Rebuilds the phone from the atlas image's texture rect so it is drawn through mgr2.
		iphone = AtlasSprite.sprite(iphone.getTextureRect(), mgr2);
		mgr2.addChild(iphone,1000);
		iphone.setPosition(GetActivity.m_bNormal ? 207 : 310,GetActivity.m_bNormal ? 220 : 366);

		iphone.setRotation(-40);
		// Bottom-center anchor makes the rotation pivot at the base; the phone swings between -40
		// and 40 degrees with exponential easing, 0.75 s each way, so one cycle takes 1.5 s.
		iphone.setAnchorPoint(0.5f, 0);
		FiniteTimeAction swingRight = EaseExponentialInOut.action(RotateTo.action(0.75f,40));
		FiniteTimeAction swingLeft = EaseExponentialInOut.action(RotateTo.action(0.75f,-40));
		Action action = RepeatForever.action(Sequence.actions(swingRight, swingLeft));
		iphone.runAction(action);

		play = Sprite.sprite("Frames/title-button-play.png");
		// One sprite serves the normal, selected and disabled states, and the press calls the
		// method named "menuPlay".
		playItem = BounceMenuItem.item(play, play, play,this,"menuPlay");
		playItem.setPosition(GetActivity.m_bNormal ? 160 : 240,GetActivity.m_bNormal ? 120 : 200);

		
		close = Sprite.sprite("Frames/how-to-play-closebutton.png");
		closeItem = BounceMenuItem.item(close, close, close,this,"menuClose");
		closeItem.setPosition(GetActivity.m_bNormal ? 30 : 45,GetActivity.m_bNormal ? 207 : 345);

		menu = Menu.menu(playItem,closeItem);
		// With the menu at the origin, item positions are in layer coordinates.
		menu.setPosition( 0,0);
		menu.setIsTouchEnabled(true);
		

		bg.setVisible(true);
		iphone.setVisible(true);
		play.setVisible(true);
		close.setVisible(true);

		playItem.setVisible(true);
		closeItem.setVisible(true);
		this.addChild(menu,1000);
		this.setPosition(0,0);
		this.setVisible(true);
		this.setIsTouchEnabled(true);
	}

	public void stopAnimations()
	{
		iphone.stopAllActions();
	}



}
