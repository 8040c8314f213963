/*
 * Builds and runs the store page that offers free Mega Points through third-party offer walls.
 * init, reached through node_3, lays out a background, a headline and three description lines, an
 * optional character sprite, and one bounce button carrying a looping coin sparkle, using one of
 * two coordinate sets chosen by GetActivity.m_bNormal. Tapping the button calls menuTapJoy by
 * name, which picks an offer wall from static flags on MainMenuScreen. showLayer and hideLayer
 * toggle the nodes that init created, and shutdown releases them, so init must run first and
 * neither may run after shutdown.
 */
package com.miromex.store.pages.mppages;

import com.miromex.GetActivity;
import com.miromex.menus.BounceMenuItem;
import com.miromex.screens.MainMenuScreen;
import com.miromex.store.pages.StorePage;
import com.miromex.tools.AtlasLoader;
import com.tapjoy.TapjoyConnect;

import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.Animation;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

public class EarnFreeMPPage extends StorePage
{
	Sprite tdescription;
	Label productName;
	Label productDescription1;
	Label productDescription2;
	Label productDescription3;
	String curProductID;
	Menu menu;
	AtlasSpriteManager storeAliasSheet;
	Sprite redfordKeg = null;
	
	/**
	 * Returns the same fully initialised page as node_3, typed as a plain Layer for callers that
	 * only need a layer.
	 */
	public static Layer node_2()
	 {
		
		 return EarnFreeMPPage.node_3();
	 }
	/**
	 * Factory that runs init right after construction; pages made with a bare constructor have
	 * null children, and showLayer, hideLayer and shutdown would fail on them.
	 */
	public static EarnFreeMPPage node_3()
	 {
		EarnFreeMPPage nPage = new EarnFreeMPPage();
		nPage.init();
		return nPage;
	 }
	
	/**
	 * Always reports false; nothing is bought on this page, since the button only opens an offer
	 * wall.
	 */
	public boolean buyProduct(String productID)
	{
		return false;
	}
	
	/**
	 * Hides by zero scale, invisibility and touch off together, so the page can neither be seen
	 * nor receive taps. productName is not toggled on its own and is hidden only through this
	 * layer's visibility.
	 */
	@Override
	public void hideLayer() 
	{
		super.hideLayer();
		
		this.setIsTouchEnabled(false);
		this.setScale(0);
		this.setVisible(false);
		tdescription.setVisible(false);
		productDescription1.setVisible(false);
		productDescription2.setVisible(false);
		productDescription3.setVisible(false);
		redfordKeg.setVisible(false);
		menu.setVisible(false);
	}
	
	/**
	 * Builds every child once; showLayer and hideLayer later only change their visibility.
	 */
	public void init()
	{
		storeAliasSheet = AtlasLoader.getSpriteManager("store");
		this.setIsTouchEnabled(true);
		pageID = "com.sylerel.megajump.mp.earnfreemp";
		tdescription = Sprite.sprite("Frames/background-text-store.png");
		this.addChild(tdescription);
		tdescription.setVisible(true);
		// Normal layout centres content at x 160 with 16-point text; the other layout uses x 240
		// and 24-point text, scaled to 0.9 for the description lines.
		if(GetActivity.m_bNormal)
		{
			tdescription.setPosition(160, 130);
		}
		else
		{
			tdescription.setPosition(240, 216);
		}
		
		
		if(GetActivity.m_bNormal)
		{
			productName = Label.labelLeft("GET MORE FREE MEGA POINTS!","BRLNSB.TTF", 16, true);	
			productName.setContentSize(200, 60);
			this.addChild(productName);
			productName.setPosition(115, 180);
			
			productDescription1 = Label.labelLeft("Earn thousands of Free Mega Points", "BRLNSB.TTF", 16, false);
			this.addChild(productDescription1);
			productDescription1.setContentSize(200, 60);
			productDescription1.setPosition(120, 160);
			
			productDescription2 = Label.labelLeft("simply by downloading and opening", "BRLNSB.TTF", 16, false);
			this.addChild(productDescription2);
			productDescription2.setContentSize(200, 60);
			productDescription2.setPosition(120, 145);	
			
			productDescription3 = Label.labelLeft("some great apps!", "BRLNSB.TTF", 16, false);
			this.addChild(productDescription3);
			productDescription3.setContentSize(200, 60);
			productDescription3.setPosition(120, 130);
		}
		else
		{
			productName = Label.labelLeft("GET MORE FREE MEGA POINTS!","BRLNSB.TTF", 24, true);	
			productName.setContentSize(270, 100);
			this.addChild(productName);
			productName.setPosition(182,300);
			
			productDescription1 = Label.labelLeft("Earn thousands of Free Mega Points", "BRLNSB.TTF", 24, false);
			this.addChild(productDescription1);
			productDescription1.setContentSize(270, 100);
			productDescription1.setPosition(170, 265);
			productDescription1.setScale(0.9f);
			
			productDescription2 = Label.labelLeft("simply by downloading and opening", "BRLNSB.TTF", 24, false);
			this.addChild(productDescription2);
			productDescription2.setContentSize(270, 100);
			productDescription2.setPosition(170, 240);	
			productDescription2.setScale(0.9f);
			
			productDescription3 = Label.labelLeft("some great apps!", "BRLNSB.TTF", 24, false);
			this.addChild(productDescription3);
			productDescription3.setContentSize(270, 100);
			productDescription3.setPosition(170, 215);
			productDescription3.setScale(0.9f);
		}
		
		//Tapjoy redford
		redfordKeg = Sprite.sprite("Store/tapjoy-redford.png");
		// Adds the sprite only if it loaded, but showLayer, hideLayer and shutdown use redfordKeg
		// without a null check, so they rely on the image being present.
		if (redfordKeg != null)
		{
			redfordKeg.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 315 : 540);
			redfordKeg.setVisible(true);
			redfordKeg.setScale(1f);
			this.addChild(redfordKeg);
		}
		
		
		Sprite tapJoyButton = Sprite.sprite("Frames/tapjoy-button.png");
		tapJoyButton.setVisible(true);

		// One sprite serves as the normal, selected and disabled image; the tap calls the method
		// named "menuTapJoy" on this page, so renaming that method breaks the button.
		BounceMenuItem tapJoyItem = BounceMenuItem.item( tapJoyButton, tapJoyButton, tapJoyButton, this, "menuTapJoy");
		tapJoyItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 210 : 330);
		tapJoyItem.setScale(1.0f);
		
		Animation mpCoinSparkle = new Animation("mpCoin Sparkle", 0.1f);
		
		// Adds frames coinflash-01 to -06 (i from 1 to 6); the fixed "0" prefix works only while
		// frame numbers stay single-digit. At 0.1 s per frame the sparkle lasts 0.6 s, so each
		// repeat cycle is 1.6 s after the 1.0 s pause.
		for (int i = 1; i < 7; i++)
			mpCoinSparkle.addFrame("Frames/tapjoy-coinflash-0" + i + ".png");
		
		Sprite mpCoin = Sprite.sprite("Frames/tapjoy-coinflash-01.png");
		// The coin is a child of the button at z 1000, so it moves and bounces with the button and
		// draws over it; its position is relative to the button.
		tapJoyItem.addChild(mpCoin, 1000);
		mpCoin.setPosition(GetActivity.m_bNormal ? 20 : 40, GetActivity.m_bNormal ? 20 : 30);
		mpCoin.runAction(RepeatForever.action(Sequence.actions(DelayTime.action(1.0f), Animate.action(mpCoinSparkle, false, false))));
		mpCoin.addAnimation(mpCoinSparkle);
		
		
		menu = Menu.menu(tapJoyItem);
		// With the menu at the origin, the item's position reads directly in this layer's
		// coordinates.
		menu.setPosition(0,0);
		this.addChild(menu, 100);
		menu.setIsTouchEnabled(true);
	}
	
	/**
	 * Restores scale, visibility and touch; stopAllActions clears actions on the layer only, so
	 * the coin's endless sparkle on its own sprite keeps running.
	 */
	@Override
	public void showLayer() 
	{
		super.showLayer();
		
		this.setIsTouchEnabled(true);
		this.setScale(1);
		this.setVisible(true);
		tdescription.setVisible(true);
		productDescription1.setVisible(true);
		productDescription2.setVisible(true);
		productDescription3.setVisible(true);
		redfordKeg.setVisible(true);
		menu.setVisible(true);
		
		stopAllActions();
	}
	
	/**
	 * Releases each child through CocosNode.shutdownObject before nulling the field, then calls
	 * the superclass last, after the page's own nodes are gone.
	 */
	@Override
	public void shutdown()
	{
		CocosNode.shutdownObject(menu);
		CocosNode.shutdownObject(tdescription);
		CocosNode.shutdownObject(productDescription1);
		CocosNode.shutdownObject(productDescription2);
		CocosNode.shutdownObject(productDescription3);
		CocosNode.shutdownObject(redfordKeg);
		
		menu = null;
		tdescription = null;
		productDescription1 = null;
		productDescription2 = null;
		productDescription3 = null;
		redfordKeg = null;
		
		
		super.shutdown();
	}
	
	public void menuTapJoy()
	{
		// When the w3i flag is set it takes priority, and OfferType is not read.
		if(MainMenuScreen.ShouldShoww3iOfferwall)
		{
			MainMenuScreen.w3iOfferWallInstance.showOfferWall();
		}
		else
		{
			// OfferType 0 opens the Flurry catalog and 1 opens Tapjoy offers; any other value
			// makes the tap do nothing.
			switch(MainMenuScreen.OfferType)
			{
			case 0:
				MainMenuScreen.showFlurryCatalog();
				break;
			case 1:
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
				break;
			
			}
		}
	}


}
