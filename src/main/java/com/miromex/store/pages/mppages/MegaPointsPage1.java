/*
 * Builds the first page of point packs: four buy buttons in a two-by-two grid, each with coin art
 * and an amount label, and each launching the ConfirmPayment activity when tapped. node()
 * constructs the page and runs init(). init() calls the parent setup, loads the four price-button
 * sprites and picks one of two fixed layouts by GetActivity.m_bNormal. It then wires each button
 * by method name to a menuBuyTierN handler. Each handler puts the pack's point amount, price text,
 * product id and numeric price into an Intent and starts it for result. The fields filled here
 * (buy, tier1text, coins1, menu and the rest) are declared in the parent page.
 */
package com.miromex.store.pages.mppages;

import android.content.Intent;

import com.miromex.ConfirmPayment;
import com.miromex.GetActivity;
import com.miromex.menus.BounceMenuItem;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

public class MegaPointsPage1 extends MegaPointsPage
{
	/**
	 * Returns the same freshly initialised page as node(), but typed as the base MegaPointsPage.
	 */
	public static MegaPointsPage node_3()
	{
		return node();
	}

	public static MegaPointsPage1 node()
	{
		// Construction and init() are separate steps; a page created with new but never
		// initialised has no sprites, labels or menu.
		MegaPointsPage1 nPage = new MegaPointsPage1();
		nPage.init();

		return nPage;
	}
	
	
	/**
	 * Returns false for any suite string and starts nothing; purchases on this page go only
	 * through the menuBuyTier handlers.
	 */
	@Override
	public boolean buyProduct(String strSuite) {
		return false;
	}

	@Override
	public void init()
	{
		// The parent setup runs before this page adds any children of its own, so everything below
		// is added after whatever the parent created.
		super.init();
		setIsTouchEnabled(true);
		// Both point pages set this same page id.
		pageID = "com.sylerel.megajump.mp.mp";

		// The four button sprites must exist before the layout branch, because each BounceMenuItem
		// below is given one of them three times as its images.
		buy = Sprite.sprite("Frames/button-buy-99.png");
		buy2 = Sprite.sprite("Frames/button-buy-199.png");
		buy3 = Sprite.sprite("Frames/button-buy-499.png");
		buy4 = Sprite.sprite("Frames/button-buy-999.png");
		
		buy.setScale(1.0f);
		buy2.setScale(1.0f);
		buy3.setScale(1.0f);
		buy4.setScale(1.0f);
		
		
		// Two fixed layouts. When m_bNormal is true, text is 16 point and the columns sit at x 95
		// and 225. Otherwise text is 24 point and the columns sit at x 115 and 365. Within a
		// column each tier stacks coin art over its label over its button; for example, tier 1
		// here sits at y 370, 335 and 305.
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
		
			tier1text = Label.label("1,500 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier1text);
			tier1text.setPosition(tierLeftX, 335);
			tier1text.setScale(0.9f);
			// The handler is named by a string, so renaming menuBuyTier1 without changing this
			// string leaves the button calling nothing that exists.
			buyItem1 =  BounceMenuItem.item(buy, buy,buy, this, "menuBuyTier1");
			buyItem1.setIsEnabled(true);
			buyItem1.setPosition(tierLeftX, 305);
			buyItem1.setVisible(true);
			
			tier2text = Label.label("3,500 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier2text);
			tier2text.setPosition(tierRightX, 335);
			tier2text.setScale(0.9f);
			buyItem2 =  BounceMenuItem.item(buy2, buy2,buy2, this, "menuBuyTier2");
			buyItem2.setIsEnabled(true);
			buyItem2.setPosition(tierRightX, 305);
			buyItem2.setVisible(true);
			
			tier3text = Label.label("9,000 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier3text);
			tier3text.setPosition(tierLeftX, 200);
			tier3text.setScale(0.9f);
			buyItem3 =  BounceMenuItem.item(buy3, buy3, buy3, this, "menuBuyTier3");
			buyItem3.setIsEnabled(true);
			buyItem3.setPosition(tierLeftX, 160);
			buyItem3.setVisible(true);
			
			tier4text = Label.label("20,000 Mega Points", "BRLNSB.TTF", 16);
			addChild(tier4text);
			tier4text.setPosition(tierRightX, 200);
			tier4text.setScale(0.9f);
			buyItem4 =  BounceMenuItem.item(buy4, buy4, buy4, this, "menuBuyTier4");
			buyItem4.setIsEnabled(true);
			buyItem4.setPosition(tierRightX, 160);
			buyItem4.setVisible(true);
			
			// Coin sprites are only created and placed inside the branch; they are added to the
			// page once, after it, so both layouts share that step.
			coins1 = Sprite.sprite("Store/mp-coins-01.png");
			coins1.setPosition(tierLeftX, 370);
			coins1.setScale(0.75f);
			
			coins2 = Sprite.sprite("Store/mp-coins-02.png");
			coins2.setPosition(tierRightX, 370);
			coins2.setScale(0.75f);
			
			coins3 = Sprite.sprite("Store/mp-coins-03.png");
			coins3.setPosition(tierLeftX, 250);
			coins3.setScale(0.75f);
			
			coins4 = Sprite.sprite("Store/mp-coins-04.png");
			coins4.setPosition(tierRightX, 250);
			coins4.setScale(0.75f);
		}
		else
		{
			// Large layout: labels and buttons sit at y 565/525 for the top row and 320/280 for
			// the bottom row, coin art sits at 635 and 410, and both description lines are scaled
			// to 0.8.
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
		
			tier1text = Label.label("1,500 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier1text);
			tier1text.setPosition(tierLeftX, 565);
			tier1text.setScale(0.9f);
			buyItem1 =  BounceMenuItem.item(buy, buy,buy, this, "menuBuyTier1");
			buyItem1.setIsEnabled(true);
			buyItem1.setPosition(tierLeftX, 525);
			buyItem1.setVisible(true);
			buyItem1.setScale(1);
			
			tier2text = Label.label("3,500 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier2text);
			tier2text.setPosition(tierRightX, 565);
			tier2text.setScale(0.9f);
			buyItem2 =  BounceMenuItem.item(buy2, buy2,buy2, this, "menuBuyTier2");
			buyItem2.setIsEnabled(true);
			buyItem2.setPosition(tierRightX, 525);
			buyItem2.setVisible(true);
			buyItem2.setScale(1);
			
			tier3text = Label.label("9,000 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier3text);
			tier3text.setPosition(tierLeftX, 320);
			tier3text.setScale(0.9f);
			buyItem3 =  BounceMenuItem.item(buy3,buy3, buy3, this, "menuBuyTier3");
			buyItem3.setIsEnabled(true);
			buyItem3.setPosition(tierLeftX, 280);
			buyItem3.setVisible(true);
			buyItem3.setScale(1);
			
			tier4text = Label.label("20,000 Mega Points", "BRLNSB.TTF", 24);
			addChild(tier4text);
			tier4text.setPosition(tierRightX, 320);
			tier4text.setScale(0.9f);
			buyItem4 =  BounceMenuItem.item(buy4, buy4, buy4, this, "menuBuyTier4");
			buyItem4.setIsEnabled(true);
			buyItem4.setPosition(tierRightX, 280);
			buyItem4.setVisible(true);
			buyItem4.setScale(2);
			
			coins1 = Sprite.sprite("Store/mp-coins-01.png");
			coins1.setPosition(tierLeftX, 635);
			coins1.setScale(0.9f);
			
			coins2 = Sprite.sprite("Store/mp-coins-02.png");
			coins2.setPosition(tierRightX, 635);
			coins2.setScale(0.9f);
			
			coins3 = Sprite.sprite("Store/mp-coins-03.png");
			coins3.setPosition(tierLeftX, 410);
			coins3.setScale(0.9f);
			
			coins4 = Sprite.sprite("Store/mp-coins-04.png");
			coins4.setPosition(tierRightX, 410);
			coins4.setScale(0.9f);
		}
		addChild(coins1);
		addChild(coins2);
		addChild(coins3);
		addChild(coins4);

		
		// All four buttons go into one Menu placed at the origin, so their positions read as page
		// coordinates. The menu is added at z-order 100, which draws it above the labels and coins
		// added at the default order.
		menu = Menu.menu(buyItem1, buyItem2, buyItem3, buyItem4);
        menu.setPosition(0, 0);
        addChild(menu, 100);
        menu.setIsTouchEnabled(true);
	}
	
	@Override
	public void menuBuyTier1()
	{
		// Every extra key is a full fixed string that the receiving activity must use exactly. The
		// price travels twice, as the text "0.99" and as the float 0.99f, so both must change
		// together.
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 1500); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "0.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.1");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 0.99f);		
		GetActivity.StartActivityIndicator();
    	// Request code 35 is used by every tier on both pages, so the code alone does not tell
    	// packs apart; only the extras differ.
    	GetActivity.activity.startActivityForResult(i, 35);
	}
	
	@Override
	public void menuBuyTier2()
	{
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		// Same flow as tier 1, here for 3,500 points at 1.99 with product id tier 2.
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 3500); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "1.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.2");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 1.99f);		
		GetActivity.StartActivityIndicator();
    	GetActivity.activity.startActivityForResult(i, 35);
	}
	
	@Override
	public void menuBuyTier3()
	{
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		// 9,000 points at 4.99, product id tier 3.
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 9000); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "4.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.3");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 4.99f);		
		GetActivity.StartActivityIndicator();
    	GetActivity.activity.startActivityForResult(i, 35);
	}
	
	@Override
	public void menuBuyTier4()
	{
		Intent i = new Intent();
		i.setClass(GetActivity.activity, ConfirmPayment.class);
		// 20,000 points at 9.99, product id tier 4, the largest pack on this page.
		i.putExtra("com.miromex.screens.MainMenuScreen.MPAmount", 20000); 
		i.putExtra("com.miromex.screens.MainMenuScreen.sCost", "9.99");		
		i.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID", "com.sylerel.megajump.mp.tier.4");		
		i.putExtra("com.miromex.screens.MainMenuScreen.fCost", 9.99f);		
		GetActivity.StartActivityIndicator();
    	GetActivity.activity.startActivityForResult(i, 35);
	}
}
