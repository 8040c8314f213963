/*
 * A store page that sells Save Stars for MP in four tiers of 1, 5, 10 and 25 stars. init lays out
 * each tier as a star image, a price label and a buy button in a two-column grid, and picks sizes
 * and coordinates from GetActivity.m_bNormal. A button press reaches a menuBuyTierN method, which
 * hands GetActivity.ConfirmStorePurchase a label, a price and a tier number 0–3. onYes switches on
 * that same tier number: it checks the balance, awards the stars, spends the MP, refreshes the
 * delegate's MP and star displays and logs a pageview. showLayer and hideLayer toggle the page,
 * and shutdown tears every node down.
 */
package com.miromex.store.pages;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.menus.BounceMenuItem;
import com.miromex.menus.SaveStarMenu;
import com.miromex.store.pages.singleproduct.ConfirmPurchaseCallback;
import com.miromex.tools.Analytics;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

public class SaveStarPage  extends StorePage implements ConfirmPurchaseCallback {

	
	/**
	 * Price labels, one per tier, sitting between each tier's star image and its button.
	 */
	Label tier1text;
	Label tier2text;
	Label tier3text;
	Label tier4text;
	Sprite stars1;
	Sprite stars2;
	Sprite stars3;
	Sprite stars4;
		
	/**
	 * Buy buttons, grouped in menu so they receive touches; showLayer and hideLayer toggle them
	 * one by one as well as the page.
	 */
	BounceMenuItem buyItem1;
	BounceMenuItem buyItem2;
	BounceMenuItem buyItem3;
	BounceMenuItem buyItem4;
	/**
	 * One button sprite per tier, so each BounceMenuItem has its own instance for all three of its
	 * states.
	 */
	Sprite buy;
	Sprite buy2;
	Sprite buy3;
	Sprite buy4;
	Sprite description;
	Label productName;
	Label productDescription1;
	Label productDescription2;
	Label productDescription3;
	SaveStarMenu menu;	
	/**
	 * Column x positions shared by every tier element; init overwrites both defaults in each
	 * branch.
	 */
	int tierLeftX = 135;
	int tierRightX = 345;
	
	
	public static Layer node_2() {	
		return node_3();
	}
	
	/**
	 * Builds and initialises the page; init must have run before showLayer, hideLayer or shutdown,
	 * since they dereference the nodes it creates.
	 */
	public static SaveStarPage node_3() {
		
		
		SaveStarPage ssp = new SaveStarPage();
		ssp.init();
		return ssp;	
	}
	
	
	/**
	 * Scale 0 as well as invisibility keeps the page collapsed; showLayer restores scale 1.
	 */
	public void hideLayer() {
		setVisible(false);		
		setScale(0f);		
		buyItem1.setVisible(false);
		buyItem2.setVisible(false);
		buyItem3.setVisible(false);
		buyItem4.setVisible(false);
	}
	
	public void init() {

		
		// StorePage logs this id when the product sprite is unloaded.
		pageID = "com.sylerel.megajump.powerup.savestar";
		
		buy = Sprite.sprite("Frames/button-collect.png");
		buy2 = Sprite.sprite("Frames/button-collect.png");
		buy3 = Sprite.sprite("Frames/button-collect.png");
		buy4 = Sprite.sprite("Frames/button-collect.png");
		
		// The m_bNormal layout uses 16-point text and columns at x 95 and 225; the other branch
		// uses 24-point text and columns at x 135 and 345.
		if (GetActivity.m_bNormal){
			this.tierLeftX = 95;
			this.tierRightX = 225;
			
			this.tier1text = Label.labelLeft("500 MP", "BRLNSR.TTF", 16f, false);
			this.addChild(this.tier1text, 101);
			this.tier1text.setPosition(tierLeftX, 353f);
			// The method name string must match menuBuyTier1 exactly for the button to reach it;
			// the other three buttons follow the same rule.
			buyItem1 = BounceMenuItem.item(buy, buy, buy, this, "menuBuyTier1");
			// Each button sits 28 below its price label: 353 − 325 for the top row and 228 − 200
			// for the bottom row.
			buyItem1.setPosition(tierLeftX,325);	
			
			this.tier2text = Label.labelLeft("2000 MP", "BRLNSR.TTF", 16f, false);
			this.addChild(this.tier2text, 101);
			this.tier2text.setPosition(tierRightX, 353f);
			buyItem2 = BounceMenuItem.item(buy2, buy2, buy2, this, "menuBuyTier2");
			buyItem2.setPosition(tierRightX,325);
			
			
			this.tier3text = Label.labelLeft("3500 MP", "BRLNSR.TTF", 16f, false);
			this.addChild(this.tier3text, 101);
			this.tier3text.setPosition(tierLeftX, 228f);
			buyItem3 = BounceMenuItem.item(buy3, buy3, buy3, this, "menuBuyTier3");
			buyItem3.setPosition(tierLeftX,200);

			this.tier4text = Label.labelLeft("7500 MP", "BRLNSR.TTF", 16f, false);
			this.addChild(this.tier4text, 101);
			this.tier4text.setPosition(tierRightX, 228f);
			buyItem4 = BounceMenuItem.item(buy4, buy4, buy4, this, "menuBuyTier4");
			buyItem4.setPosition(tierRightX,200);

			
			
			// Star images sit above their price labels: 385 for the top row and 262 for the bottom
			// row, 32 and 34 above the labels.
			stars1 = Sprite.sprite("Frames/store-savestar-x1.png");
		    this.addChild(stars1);
		    stars1.setPosition(tierLeftX, 385f);
		    
		    stars2 = Sprite.sprite("Frames/store-savestar-x5.png");
		    this.addChild(stars2);
		    stars2.setPosition(tierRightX, 385f);
		
		    stars3 = Sprite.sprite("Frames/store-savestar-x10.png");
		    this.addChild(stars3);
		    stars3.setPosition(tierLeftX, 262f);
		    
		    
		    stars4 = Sprite.sprite("Frames/store-savestar-x25.png");
		    this.addChild(stars4);
		    stars4.setPosition(tierRightX, 262f);
		    
		  
		    // Description panel with a title and three text lines stacked 15 apart, at 160, 145
		    // and 130.
		    this.description = Sprite.sprite("Frames/background-text-store.png");
			this.addChild(description);
			description.setPosition(160f, 130f);
		    
			this.productName = Label.labelLeft("SAVE STARS", "BRLNSR.TTF", 16f, true);
			this.addChild(productName);
			productName.setContentSize(200f, 60f);
			productName.setPosition(115f, 180f);
			
			this.productDescription1 = Label.labelLeft("Call on the Save Star to boost you up", "BRLNSR.TTF", 16f, false);
			this.addChild(productDescription1);
			productDescription1.setContentSize(200f, 60f);
			productDescription1.setPosition(120f, 160f);
			
			this.productDescription2 = Label.labelLeft("when you run into trouble. Each star", "BRLNSR.TTF", 16f, false);
			this.addChild(productDescription2);
			productDescription2.setContentSize(200f, 60f);
			productDescription2.setPosition(120f, 145f);
			
			this.productDescription3 = Label.labelLeft("can only be used once so choose wisely!", "BRLNSR.TTF", 16f, false);
			this.addChild(productDescription3);
			productDescription3.setContentSize(200f, 60f);
			productDescription3.setPosition(120f, 130f);
			
		}	
		else{
			
			this.tierLeftX = 135;
			this.tierRightX = 345;
			
			// Same grid at larger scale: buttons 50 below labels (575 → 525, 380 → 330) and star
			// images 60 above them (635, 440).
			this.tier1text = Label.labelLeft("500 MP", "BRLNSR.TTF", 24f, false);
			this.addChild(this.tier1text, 100);
			this.tier1text.setPosition(tierLeftX, 575f);
			buyItem1 = BounceMenuItem.item(buy, buy, buy, this, "menuBuyTier1");
			buyItem1.setPosition(tierLeftX,525);
			
			this.tier2text = Label.labelLeft("2000 MP", "BRLNSR.TTF", 24f, false);
			this.addChild(this.tier2text, 100);
			this.tier2text.setPosition(tierRightX, 575f);
			buyItem2 = BounceMenuItem.item(buy2, buy2, buy2, this, "menuBuyTier2");
			buyItem2.setPosition(tierRightX,525);
			
			
			this.tier3text = Label.labelLeft("3500 MP", "BRLNSR.TTF", 24f, false);
			this.addChild(this.tier3text, 100);
			this.tier3text.setPosition(tierLeftX, 380f);
			buyItem3 = BounceMenuItem.item(buy3, buy3, buy3, this, "menuBuyTier3");
			buyItem3.setPosition(tierLeftX,330);
	
			this.tier4text = Label.labelLeft("7500 MP", "BRLNSR.TTF", 24f, false);
			this.addChild(this.tier4text, 100);
			this.tier4text.setPosition(tierRightX, 380f);
			buyItem4 = BounceMenuItem.item(buy4, buy4, buy4, this, "menuBuyTier4");
			buyItem4.setPosition(tierRightX,330);

			
			
			stars1 = Sprite.sprite("Frames/store-savestar-x1.png");
		    this.addChild(stars1);
		    stars1.setPosition(tierLeftX, 635f);
		    
		    stars2 = Sprite.sprite("Frames/store-savestar-x5.png");
		    this.addChild(stars2);
		    stars2.setPosition(tierRightX, 635f);
		
		    stars3 = Sprite.sprite("Frames/store-savestar-x10.png");
		    this.addChild(stars3);
		    stars3.setPosition(tierLeftX, 440f);
		    
		    
		    stars4 = Sprite.sprite("Frames/store-savestar-x25.png");
		    this.addChild(stars4);
		    stars4.setPosition(tierRightX, 440f);
		    

			this.description = Sprite.sprite("Frames/background-text-store.png");
			this.addChild(description);
			description.setPosition(240f, 216f);
		    
			this.productName = Label.labelLeft("SAVE STARS", "BRLNSR.TTF", 24f, true);
			this.addChild(productName);
	
			productName.setContentSize(270f, 100f);
			productName.setPosition(182f, 300f);
			
			// Description lines here are 25 apart (265, 240, 215) and drawn at 90% scale.
			this.productDescription1 = Label.labelLeft("Call on the Save Star to boost you up", "BRLNSR.TTF", 24f, false);
			this.addChild(productDescription1);
			productDescription1.setContentSize(270f, 100f);
			productDescription1.setPosition(170f, 265f);
			productDescription1.setScale(.90f);
			
		    this.productDescription2 = Label.labelLeft("when you run into trouble. Each star", "BRLNSR.TTF", 24f, false);
			this.addChild(productDescription2);
			productDescription2.setContentSize(270f, 100f);		
			productDescription2.setPosition(170f, 240f);
			productDescription2.setScale(.90f);
			
			this.productDescription3 = Label.labelLeft("can only be used once so choose wisely!", "BRLNSR.TTF", 24f, false);
			this.addChild(productDescription3);
			productDescription3.setContentSize(270f, 100f);		
			productDescription3.setPosition(170f, 215f);
			productDescription3.setScale(.90f);
			
		}
			
	    
		// The menu sits at the origin, so the buttons' own positions act directly as page
		// coordinates.
		this.menu = SaveStarMenu.menu_2(buyItem1, buyItem2, buyItem3, buyItem4);
		this.menu.setPosition(0,0);
		this.menu.check = true;
		this.menu.setIsTouchEnabled(true);
		this.addChild(menu, 100);

		
		// The page takes touches alongside its menu.
		this.setIsTouchEnabled(true);
		
	}	
	

	public void menuBuyTier1()
	{
		// Tier 0 costs 500 MP for 1 star; the price here is what is offered for confirmation,
		// while onYes compares the balance against its own copy of each price.
		GetActivity.ConfirmStorePurchase(this, "1 Save Star", 500, 0);
	}
	
	public void menuBuyTier2()
	{
		// Tier 1: 2000 MP for 5 stars.
		GetActivity.ConfirmStorePurchase(this, "5 Save Stars", 2000, 1);
	}
	
	public void menuBuyTier3()
	{
		// Tier 2: 3500 MP for 10 stars.
		GetActivity.ConfirmStorePurchase(this, "10 Save Stars", 3500, 2);
	}
	
	public void menuBuyTier4()
	{
		// Tier 3: 7500 MP for 25 stars.
		GetActivity.ConfirmStorePurchase(this, "25 Save Stars", 7500, 3);
	}
	
	
	/**
	 * Replaces StorePage.showLayer without calling super, so updateActionButtonStates is not run
	 * from here; the buttons are made visible before the page itself.
	 */
	public void showLayer() {
		
		buyItem1.setVisible(true);
		buyItem2.setVisible(true);
		buyItem3.setVisible(true);
		buyItem4.setVisible(true);
		setVisible(true);
		setScale(1f);
	}
	
	/**
	 * Makes the title and the three description lines visible.
	 */
	public void showPageComplete() {
		this.productName.setVisible(true);
		this.productDescription1.setVisible(true);	
		this.productDescription2.setVisible(true);	
		this.productDescription3.setVisible(true);	
		
	}
	
	
	@Override
	public void shutdown() {
		
		
		// Each node is shut down before its field is cleared, since the reference is lost once
		// nulled; after this the page cannot be shown again because showLayer and hideLayer would
		// dereference null fields.
		CocosNode.shutdownObject(menu);
		CocosNode.shutdownObject(buyItem1);
		CocosNode.shutdownObject(buyItem2);
		CocosNode.shutdownObject(buyItem3);
		CocosNode.shutdownObject(buyItem4);
		CocosNode.shutdownObject(stars1);
		CocosNode.shutdownObject(stars2);
		CocosNode.shutdownObject(stars3);
		CocosNode.shutdownObject(stars4);
		

		
		CocosNode.shutdownObject(buy);
		CocosNode.shutdownObject(buy2);
		CocosNode.shutdownObject(buy3);
		CocosNode.shutdownObject(buy4);
		CocosNode.shutdownObject(description);
		CocosNode.shutdownObject(productName);
		CocosNode.shutdownObject(productDescription1);
		CocosNode.shutdownObject(productDescription2);
		CocosNode.shutdownObject(productDescription3);
		CocosNode.shutdownObject(tier1text);
		CocosNode.shutdownObject(tier2text);
		CocosNode.shutdownObject(tier3text);
		CocosNode.shutdownObject(tier4text);
		
		
		
		menu = null;
		buyItem1 = null;
		buyItem2 = null;
		buyItem3 = null;
		buyItem4 = null;
		stars1 = null;
		stars2 = null;
		stars3 = null;
		stars4 = null;
		

		
		buy = null;
		buy2 = null;
		buy3 = null;
		buy4 = null;
		description = null;
		productName = null;
		productDescription1 = null;
		productDescription2 = null;
		productDescription3 = null;
		tier1text = null;
		tier2text = null;
		tier3text = null;
		tier4text = null;
			
		// Detaches whatever children remain before the base class shuts down.
		removeAllChildren(false);
		
		super.shutdown();
	}
	
	/**
	 * Declining a purchase leaves the balance and star count unchanged.
	 */
	public void onNo()
	{
		
	}

	public void onYes(int nID)
	{
		// The balance is compared with <=, so a balance exactly equal to the price succeeds; with
		// 500 MP, tier 0 awards 1 star and leaves 0. Stars are awarded before MP is spent, and
		// both displays are then refreshed.
		switch(nID)
		{
			case 0: 
				if(500 <= MegaPointsManager.sharedManager().mp) {
					PlayerSettings.sharedInstance().awardSaveStars(1);
					MegaPointsManager.sharedManager().spendMP(500);
					menuDelegate.updateMP();
					menuDelegate.updateStars();
					Analytics.getInstance().trackPageview("/app/Store/Collected/com.sylerel.megajump.powerup.savestar.tier1");
				} else
					notEnoughMP();
				break;
			
			case 1: 
				if(2000 <= MegaPointsManager.sharedManager().mp) {
					PlayerSettings.sharedInstance().awardSaveStars(5);
					MegaPointsManager.sharedManager().spendMP(2000);
					menuDelegate.updateMP();
					menuDelegate.updateStars();
					Analytics.getInstance().trackPageview("/app/Store/Collected/com.sylerel.megajump.powerup.savestar.tier2");
				} else
					notEnoughMP();								
			break;
			
			case 2:
				 if(3500 <= MegaPointsManager.sharedManager().mp) {
					 	PlayerSettings.sharedInstance().awardSaveStars(10);
						MegaPointsManager.sharedManager().spendMP(3500);
						menuDelegate.updateMP();
						menuDelegate.updateStars();
						Analytics.getInstance().trackPageview("/app/Store/Collected/com.sylerel.megajump.powerup.savestar.tier3");
					} else
						notEnoughMP();	
				break;
			
			case 3: 
				if(7500 <= MegaPointsManager.sharedManager().mp) {
					PlayerSettings.sharedInstance().awardSaveStars(25);
					MegaPointsManager.sharedManager().spendMP(7500);
					menuDelegate.updateMP();
					menuDelegate.updateStars();
					Analytics.getInstance().trackPageview("/app/Store/Collected/com.sylerel.megajump.powerup.savestar.tier4");
				} else
					notEnoughMP();
				break;
			
			// Any id other than 0–3 is ignored.
			default:
				break;
			}
		
	}

	
	
}
