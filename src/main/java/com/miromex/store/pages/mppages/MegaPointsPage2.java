/*
 * Builds the second page of point packs, the four larger ones, using the same grid positions, two
 * layouts and purchase flow as the first page. node() creates and initialises the page. init()
 * lays out four labelled buy buttons with coin art and adds them to a touch menu. Each
 * menuBuyTierN starts ConfirmPayment for result, passing the pack's amount, price text, product id
 * and numeric price. Product ids end in tier 5 to 8 and the coin images are files 05 to 08,
 * continuing the numbering of the first page's packs.
 */
package com.miromex.store.pages.mppages;

import android.content.Intent;

import com.miromex.ConfirmPayment;
import com.miromex.GetActivity;
import com.miromex.menus.BounceMenuItem;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

public class MegaPointsPage2 extends MegaPointsPage
{
	/**
	 * Returns the same initialised page as node(), typed as the base MegaPointsPage.
	 */
	public static MegaPointsPage node_3()
	{
		return node();
	}
	
	public static MegaPointsPage2 node()
	{
		// The page is usable only after init() has built its children, which is why the factory
		// runs it before returning.
		MegaPointsPage2 nPage = new MegaPointsPage2();
		nPage.init();
		return nPage;
	}
	
	
	/**
	 * Returns false for any input and starts no purchase; buying happens in the menuBuyTier
	 * handlers.
	 */
	@Override
	public boolean buyProduct(String strSuite) {
		return false;
	}
	
	@Override
	public void init()
	{
		// The parent setup comes first; this page's labels, coins and menu are added after it.
		super.init();
		setIsTouchEnabled(true);
		pageID = "com.sylerel.megajump.mp.mp";
		
		// These price-button images must be loaded before the branch, because each BounceMenuItem
		// is built from one of them, reused for all three of its image arguments.
		buy = Sprite.sprite("Frames/button-buy-2499.png");
		buy2 = Sprite.sprite("Frames/button-buy-4999.png");
		buy3 = Sprite.sprite("Frames/button-buy-7499.png");
		buy4 = Sprite.sprite("Frames/button-buy-9499.png");
		
		// When m_bNormal is true, the layout uses 16-point text with columns at x 95 and 225.
		// Otherwise it uses 24-point text with columns at x 115 and 365. Coin art, label and
		// button stack down each column; for example, tier 3 in this branch sits at y 250, 200 and
		// 160.
		if(GetActivity.m_bNormal)
		{
			tierLeftX = 95;
			tierRightX = 225;
			
			productDescription = Label.labelLeft("Use Mega Points to Unlock all the amazing", "BRLNSB.TTF", 16, false);
			addChild(productDescription);
			productDescription.setContentSize(200.0f,60.0f);
			productDescription.setPosition(80,120);
			
			productDescription2 = Label.labelLeft("characters and items in Mega Jump!", "BRLNSB.TTF", 16, false);
			addChild(productDescription2);
			productDescription2.setContentSize(200.0f,60.0f);
			productDescription2.setPosition(80,100);
			
			tier1text = Label.label("50,000 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier1text);
			tier1text.setPosition(tierLeftX, 335);
			tier1text.setScale(0.9f);
			// Tapping calls the method whose name is given as this string, so the string must stay
			// equal to the handler's name.
			buyItem1 =  BounceMenuItem.item(buy, buy,buy, this, "menuBuyTier1");
			buyItem1.setIsEnabled(true);
			buyItem1.setPosition(tierLeftX, 305);
			buyItem1.setVisible(true);
			
			tier2text = Label.label("125,000 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier2text);
			tier2text.setPosition(tierRightX, 335);
			tier2text.setScale(0.9f);
			buyItem2 =  BounceMenuItem.item(buy2, buy2,buy2, this, "menuBuyTier2");
			buyItem2.setIsEnabled(true);
			buyItem2.setPosition(tierRightX, 305);
			buyItem2.setVisible(true);
			
			tier3text = Label.label("200,000 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier3text);
			tier3text.setPosition(tierLeftX, 200);
			tier3text.setScale(0.9f);
			buyItem3 =  BounceMenuItem.item(buy3, buy3, buy3, this, "menuBuyTier3");
			buyItem3.setIsEnabled(true);
			buyItem3.setPosition(tierLeftX, 160);
			buyItem3.setVisible(true);
			
			tier4text = Label.label("300,000 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier4text);
			tier4text.setPosition(tierRightX, 200);
			tier4text.setScale(0.9f);
			buyItem4 =  BounceMenuItem.item(buy4, buy4, buy4, this, "menuBuyTier4");
			buyItem4.setIsEnabled(true);
			buyItem4.setPosition(tierRightX, 160);
			buyItem4.setVisible(true);
			
			// Coin sprites are placed here but added to the page after the branch, once for either
			// layout.
			coins1 = Sprite.sprite("Store/mp-coins-05.png");
			coins1.setPosition(tierLeftX, 370);
			coins1.setScale(0.75f);
			
			coins2 = Sprite.sprite("Store/mp-coins-06.png");
			coins2.setPosition(tierRightX, 370);
			coins2.setScale(0.75f);
			
			coins3 = Sprite.sprite("Store/mp-coins-07.png");
			coins3.setPosition(tierLeftX, 250);
			coins3.setScale(0.75f);
			
			coins4 = Sprite.sprite("Store/mp-coins-08.png");
			coins4.setPosition(tierRightX, 250);
			coins4.setScale(0.75f);
		}
		else
		{
			// Large layout: top row label/button at y 565/525, bottom row at 320/280, coin art at
			// 635 and 410, and description text scaled to 0.8.
			tierLeftX = 115;
			tierRightX = 365;
			
			productDescription = Label.labelLeft("Use Mega Points to Unlock all the amazing", "BRLNSB.TTF", 24, false);
			addChild(productDescription);
			productDescription.setContentSize(270.0f,100.0f);
			productDescription.setPosition(160,205);
			productDescription.setScale(0.8f);
			
			productDescription2 = Label.labelLeft("characters and items in Mega Jump!", "BRLNSB.TTF", 24, false);
			addChild(productDescription2);
			productDescription2.setContentSize(270.0f,100.0f);
			productDescription2.setPosition(160,185);
			productDescription2.setScale(0.8f);
		
			tier1text = Label.label("50,000 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier1text);
			tier1text.setPosition(tierLeftX, 565);
			tier1text.setScale(0.9f);
			buyItem1 =  BounceMenuItem.item(buy, buy,buy, this, "menuBuyTier1");
			buyItem1.setIsEnabled(true);
			buyItem1.setPosition(tierLeftX, 525);
			buyItem1.setVisible(true);
			buyItem1.setScale(1);
						
			tier2text = Label.label("125,000 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier2text);
			tier2text.setPosition(tierRightX, 565);
			tier2text.setScale(0.9f);
			buyItem2 =  BounceMenuItem.item(buy2, buy2,buy2, this, "menuBuyTier2");
			buyItem2.setIsEnabled(true);
			buyItem2.setPosition(tierRightX, 525);
			buyItem2.setVisible(true);
			buyItem2.setScale(1);
						
			tier3text = Label.label("200,000 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier3text);
			tier3text.setPosition(tierLeftX, 320);
			tier3text.setScale(0.9f);
			buyItem3 =  BounceMenuItem.item(buy3,buy3, buy3, this, "menuBuyTier3");
			buyItem3.setIsEnabled(true);
			buyItem3.setPosition(tierLeftX, 280);
			buyItem3.setVisible(true);
			buyItem3.setScale(1);
			
			tier4text = Label.label("300,000 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier4text);
			tier4text.setPosition(tierRightX, 320);
			tier4text.setScale(0.9f);
			buyItem4 =  BounceMenuItem.item(buy4, buy4, buy4, this, "menuBuyTier4");
			buyItem4.setIsEnabled(true);
			buyItem4.setPosition(tierRightX, 280);
			buyItem4.setVisible(true);
			buyItem4.setScale(1);
			
			coins1 = Sprite.sprite("Store/mp-coins-05.png");
			coins1.setPosition(tierLeftX, 635);
			coins1.setScale(0.9f);
			
			coins2 = Sprite.sprite("Store/mp-coins-06.png");
			coins2.setPosition(tierRightX, 635);
			coins2.setScale(0.9f);
			
			coins3 = Sprite.sprite("Store/mp-coins-07.png");
			coins3.setPosition(tierLeftX, 410);
			coins3.setScale(0.9f);
			
			coins4 = Sprite.sprite("Store/mp-coins-08.png");
			coins4.setPosition(tierRightX, 410);
			coins4.setScale(0.9f);
		}
		addChild(coins1);	
		addChild(coins2);
		addChild(coins3);
		addChild(coins4);
				
		// The menu sits at the origin, so button positions are in page coordinates. Its z-order of
		// 100 keeps it above the other children.
		menu = Menu.menu(buyItem1, buyItem2, buyItem3, buyItem4);
        menu.setPosition(0, 0);
        addChild(menu, 100);
        menu.setIsTouchEnabled(true);
	}
	
	@Override
	public void menuBuyTier1()
	{
		// Extra keys must match the receiving activity exactly. The price is sent both as the text
		// "24.99" and as the float 24.99f, so the two must be kept equal.
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 50000); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "24.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.5");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 24.99f);		
		GetActivity.StartActivityIndicator();
    	// Request code 35 is shared with every other tier on both pages; only the extras identify
    	// this 50,000-point pack.
    	GetActivity.activity.startActivityForResult(i, 35);
	}
	
	@Override
	public void menuBuyTier2()
	{
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		// 125,000 points at 49.99, product id tier 6.
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 125000); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "49.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.6");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 49.99f);		
		GetActivity.StartActivityIndicator();
    	GetActivity.activity.startActivityForResult(i, 35);
	}
	
	@Override
	public void menuBuyTier3()
	{
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		// 200,000 points at 74.99, product id tier 7.
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 200000); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "74.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.7");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 74.99f);		
		GetActivity.StartActivityIndicator();
    	GetActivity.activity.startActivityForResult(i, 35);
	}
	
	@Override
	public void menuBuyTier4()
	{
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		// 300,000 points at 94.99, product id tier 8, the largest pack across both pages.
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 300000); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "94.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.8");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 94.99f);		
		GetActivity.StartActivityIndicator();
    	GetActivity.activity.startActivityForResult(i, 35);
	}
}
