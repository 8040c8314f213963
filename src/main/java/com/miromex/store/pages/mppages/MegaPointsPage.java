/*
 * Runs the store page for buying Mega Points with real money in four price tiers. init loads the
 * page's atlas and builds the background and an "unable to load products" notice. On each
 * showLayer the code asks Android's ConnectivityManager for the active network: when offline it
 * shows only the notice, and when online it places four buy items in two columns and shows their
 * coin sprites and tier labels. Each menuBuyTier method launches the ConfirmPayment activity with
 * the tier's amount, price and store product ID. hideLayer pushes the buy items off-screen and
 * clears the cached network state, and shutdown releases every node.
 */
package com.miromex.store.pages.mppages;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miromex.ConfirmPayment;
import com.miromex.GetActivity;
import com.miromex.menus.BounceMenuItem;
import com.miromex.store.pages.StorePage;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

public class MegaPointsPage extends StorePage
{
	//Google IDS
	public static final String GOOGLE_ID_1500="com.sylerel.megajump.mp.tier.1";
	/**
	 * Each constant's suffix is the Mega Point amount of its tier; menuBuyTier1 to 4 send the
	 * first four, for 1500, 3500, 9000 and 20000 points.
	 */
	public static final String GOOGLE_ID_3500="com.sylerel.megajump.mp.tier.2";
	public static final String GOOGLE_ID_9000="com.sylerel.megajump.mp.tier.3";
	public static final String GOOGLE_ID_20000="com.sylerel.megajump.mp.tier.4";
	public static final String GOOGLE_ID_50000="com.sylerel.megajump.mp.tier.5";
	public static final String GOOGLE_ID_125000="com.sylerel.megajump.mp.tier.6";
	public static final String GOOGLE_ID_200000="com.sylerel.megajump.mp.tier.7";
	public static final String GOOGLE_ID_300000="com.sylerel.megajump.mp.tier.8";
	
	/**
	 * Column x positions for the buy items, shared by both layouts and by hideLayer's off-screen
	 * placement, so a change here moves the items in every state.
	 */
	int tierLeftX=115;
	int tierRightX=365;
	
	BounceMenuItem buyItem1;
	BounceMenuItem buyItem2;
	BounceMenuItem buyItem3;
	BounceMenuItem buyItem4;
	
	/**
	 * Sprite and four lines shown only when showLayer finds no connected network.
	 */
	Sprite noConnection;
	Label noConnectionTextLine1;
	Label noConnectionTextLine2;
	Label noConnectionTextLine3;
	Label noConnectionTextLine4;
	
	Sprite tdescription;
	Label productDescription;
	Label productDescription2;
	String curProductID;
	Menu menu;
	
	Sprite coins1;
	Sprite coins2;
	Sprite coins3;
	Sprite coins4;
	
	Sprite buy;
	Sprite buy2;
	Sprite buy3;
	Sprite buy4;
	
	Label tier1text;
	Label tier2text;
	Label tier3text;
	Label tier4text;
	AtlasSpriteManager storeAliasSheet;
	
	/**
	 * Network state filled by showLayer and reset by hideLayer; each showLayer checks the
	 * connection again rather than reusing an earlier result.
	 */
	ConnectivityManager connManager = null;
    NetworkInfo		    netInfo     = null;
    boolean			    isConnected = false;
	
	/**
	 * Returns the page from node_3 typed as a Layer.
	 */
	public static Layer node_2()
	 {
		
		 return MegaPointsPage.node_3();
	 }
	/**
	 * Constructs the page and runs init, which must happen before any show, hide or shutdown call.
	 */
	public static MegaPointsPage node_3()
	 {
		MegaPointsPage nPage = new MegaPointsPage();
		nPage.init();
		return nPage;
	 }
	
	/**
	 * Always returns false; purchases go through the menuBuyTier methods instead.
	 */
	public boolean buyProduct(String productID)
	{
		return false;
	}
	
	/**
	 * Besides hiding, moves buy items to y -525 and -280, mirror images of the large-layout rows
	 * at 525 and 280, so they sit below the visible area.
	 */
	@Override
	public void hideLayer() 
	{
		super.hideLayer();
		
		this.setIsTouchEnabled(false);
		this.setScale(0);
		this.setVisible(false);
		tdescription.setVisible(false);
		buy.setVisible(false);
		buy2.setVisible(false);
		buy3.setVisible(false);
		buy4.setVisible(false);
		buyItem1.setPosition(tierLeftX, -525);
		buyItem2.setPosition(tierRightX, -525);
		buyItem3.setPosition(tierLeftX, -280);
		buyItem4.setPosition(tierRightX, -280);
		buyItem1.setVisible(false);
		buyItem2.setVisible(false);
		buyItem3.setVisible(false);
		buyItem4.setVisible(false);
		
		coins1.setVisible(false);
		coins2.setVisible(false);
		coins3.setVisible(false);
		coins4.setVisible(false);
		noConnection.setVisible(false);
		noConnectionTextLine1.setVisible(false);
		noConnectionTextLine2.setVisible(false);
		noConnectionTextLine3.setVisible(false);
		noConnectionTextLine4.setVisible(false);
		
		// Clearing isConnected matters because showLayer sets it only when netInfo is non-null.
		// Without this reset, a page last shown online that then finds no network info would keep
		// a stale true and show the buy view.
		connManager = null;
	    netInfo     = null;
	    isConnected = false;
		
		menu.setVisible(false);
	}
	
	/**
	 * Loads the "Store/store_megapoints" atlas from a .jpg before asking AtlasLoader for its
	 * sprite manager, which depends on that load.
	 */
	public void init()
	{
		AtlasLoader.LoadAtlas(GetActivity.activity, "Store/store_megapoints", ".jpg");
		storeAliasSheet = AtlasLoader.getSpriteManager("Store/store_megapoints");
	
		
		// Replaces the manager returned by AtlasLoader with a new AtlasSpriteManager over the same
		// atlas texture.
		storeAliasSheet = new AtlasSpriteManager(storeAliasSheet.atlas().texture_);
		
		noConnection = Sprite.sprite("Store/unabletoload.png");
		// Centred horizontally at 160 in the normal layout or 240 otherwise, and enlarged 1.5
		// times in both.
		noConnection.setPosition((GetActivity.m_bNormal)? 160 : 240,(GetActivity.m_bNormal) ? 285 : 480);
		noConnection.setScale(1.5f);
		this.addChild(noConnection);
		
		// Normal layout: 16-point centred lines stepping down 20 units from y 210 to 150. The
		// other layout uses 24-point text from y 370 to 270, left-aligned labels for lines two to
		// four, and z 20 to draw over the background.
		if(GetActivity.m_bNormal)
		{
			tdescription = Sprite.sprite("Frames/background-text-megapoints.png");
			tdescription.setVisible(true);
			this.addChild(tdescription);
			tdescription.setPosition(160, 112);
			
			noConnectionTextLine1 = Label.label("Unable to load products." ,"BRLNSR.TTF", 16);
			this.addChild(noConnectionTextLine1);
			noConnectionTextLine1.setContentSize(270, 70);
			noConnectionTextLine1.setPosition(160, 210);
			
			noConnectionTextLine2 = Label.label("To purchase Mega Points, please" ,"BRLNSR.TTF", 16);
			this.addChild(noConnectionTextLine2);
			noConnectionTextLine2.setContentSize(270, 70);
			noConnectionTextLine2.setPosition(160, 190);
			
			noConnectionTextLine3 = Label.label("ensure you are connected to the" ,"BRLNSR.TTF", 16);
			this.addChild(noConnectionTextLine3);
			noConnectionTextLine3.setContentSize(270, 70);
			noConnectionTextLine3.setPosition(160, 170);
			
			noConnectionTextLine4 = Label.label("internet and try again." ,"BRLNSR.TTF", 16);
			this.addChild(noConnectionTextLine4);
			noConnectionTextLine4.setContentSize(270, 70);
			noConnectionTextLine4.setPosition(160, 150);
		}
		else
		{
			tdescription = Sprite.sprite("Frames/background-text-megapoints.png");
			tdescription.setVisible(true);
			this.addChild(tdescription);
			tdescription.setPosition(240, 160);
			
			noConnectionTextLine1 = Label.label("Unable to load products." ,"BRLNSR.TTF", 24);
			this.addChild(noConnectionTextLine1, 20);
			noConnectionTextLine1.setContentSize(270, 100);
			noConnectionTextLine1.setPosition(240, 370);
			
			noConnectionTextLine2 = Label.labelLeft("To purchase Mega Points, please" ,"BRLNSR.TTF", 24, true);
			this.addChild(noConnectionTextLine2, 20);
			noConnectionTextLine2.setContentSize(375, 100);
			noConnectionTextLine2.setPosition(240, 335);
			
			noConnectionTextLine3 = Label.labelLeft("ensure you are connected to the" ,"BRLNSR.TTF", 24, true);
			this.addChild(noConnectionTextLine3, 20);
			noConnectionTextLine3.setContentSize(370, 100);
			noConnectionTextLine3.setPosition(240, 300);
			
			noConnectionTextLine4 = Label.labelLeft("internet and try again." ,"BRLNSR.TTF", 24, true);
			this.addChild(noConnectionTextLine4, 20);
			noConnectionTextLine4.setContentSize(270, 100);
			noConnectionTextLine4.setPosition(240, 270);
		}
	}
	
	/**
	 * Each menuBuyTier method differs only in its extras. Tier 1 sends MPAmount 1500, sCost
	 * "0.99", sGoogleID GOOGLE_ID_1500 and fCost 0.99f. The price goes out both as text and as a
	 * float, so the two must be kept in step when it changes.
	 */
	public void menuBuyTier1()
	{	
		Intent myIntent = new Intent();
		myIntent.setClass(GetActivity.activity, ConfirmPayment.class);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.MPAmount",1500);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sCost","0.99");
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID",GOOGLE_ID_1500);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.fCost",0.99f);
		
		GetActivity.StartActivityIndicator();
        // Every tier uses request code 35, so the result handler tells tiers apart only by the
        // extras, not by the code. StartActivityIndicator is called before the launch.
        GetActivity.activity.startActivityForResult(myIntent, 35);
	}
	
	/**
	 * Tier 2: 3500 points for 1.99.
	 */
	public void menuBuyTier2()
	{	
		Intent myIntent = new Intent();
		myIntent.setClass(GetActivity.activity, ConfirmPayment.class);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.MPAmount",3500);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sCost","1.99");
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID",GOOGLE_ID_3500);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.fCost",1.99f);
		
		GetActivity.StartActivityIndicator();
        GetActivity.activity.startActivityForResult(myIntent, 35);
	}
	
	/**
	 * Tier 3: 9000 points for 4.99.
	 */
	public void menuBuyTier3()
	{	
		Intent myIntent = new Intent();
		myIntent.setClass(GetActivity.activity, ConfirmPayment.class);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.MPAmount",9000);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sCost","4.99");
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID",GOOGLE_ID_9000);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.fCost",4.99f);
		
		GetActivity.StartActivityIndicator();
        GetActivity.activity.startActivityForResult(myIntent, 35);
	}
	
	/**
	 * Tier 4: 20000 points for 9.99.
	 */
	public void menuBuyTier4()
	{	
		Intent myIntent = new Intent();
		myIntent.setClass(GetActivity.activity, ConfirmPayment.class);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.MPAmount",20000);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sCost","9.99");
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.sGoogleID",GOOGLE_ID_20000);
		myIntent.putExtra("com.miromex.screens.MainMenuScreen.fCost",9.99f);
		
		GetActivity.StartActivityIndicator();
        GetActivity.activity.startActivityForResult(myIntent, 35);
	}
	
	/**
	 * Decides between the offline notice and the buy view from the connection check made here on
	 * every show; touch is enabled in both cases.
	 */
	@Override
	public void showLayer() 
	{
		super.showLayer();

		// getSystemService("connectivity") fetches the ConnectivityManager; notifyAll wakes any
		// thread waiting on the activity's monitor, which must be held for that call, hence the
		// synchronized block.
		synchronized(GetActivity.activity)
		{
			connManager = (ConnectivityManager)
            						GetActivity.activity.getSystemService("connectivity");
    		GetActivity.activity.notifyAll();
		}
    	// Each step runs only if the previous one produced an object. With no service or no active
    	// network, isConnected keeps the false that hideLayer or the field's initial value left.
    	if(connManager != null)
    	{
    		netInfo  = connManager.getActiveNetworkInfo();
    	}
    
    	if(netInfo != null)
    	{
    		isConnected = netInfo.isConnected();
    	}
		
		this.setIsTouchEnabled(true);
		
		// Offline shows the notice and hides the tier labels and the whole menu, so no purchase
		// can start.
		if(!isConnected)
		{
			this.setScale(1);
			this.setVisible(true);
			tdescription.setVisible(true);
			noConnection.setVisible(true);
			noConnectionTextLine1.setVisible(true);
			noConnectionTextLine2.setVisible(true);
			noConnectionTextLine3.setVisible(true);
			noConnectionTextLine4.setVisible(true);
			
			tier1text.setVisible(false);
			tier2text.setVisible(false);
			tier3text.setVisible(false);
			tier4text.setVisible(false);
			
			menu.setVisible(false);
		}
		else
		{
			this.setScale(1);
			this.setVisible(true);
			tdescription.setVisible(true);
			
			// Normal layout rows sit at y 305 and 170, for example buyItem1 at (115, 305) and
			// buyItem4 at (365, 170).
			if(GetActivity.m_bNormal)
			{
				productDescription.setPosition(110, 140);
				productDescription2.setPosition(110, 120);
				
				int nBtn1 = 305;
				int nBtn2 = 305;
				int nBtn3 = 170;
				int nBtn4 = 170;
				
				buyItem1.setPosition(tierLeftX, nBtn1);
				buyItem2.setPosition(tierRightX, nBtn2);
				buyItem3.setPosition(tierLeftX, nBtn3);
				buyItem4.setPosition(tierRightX, nBtn4);
				
			}
			else
			{
				productDescription.setPosition(153, 200);
				productDescription2.setPosition(153, 180);
				
				
				// Large layout rows at y 525 and 280, the values hideLayer negates to move the
				// items off-screen.
				buyItem1.setPosition(tierLeftX, 525);
				buyItem2.setPosition(tierRightX, 525);
				buyItem3.setPosition(tierLeftX, 280);
				buyItem4.setPosition(tierRightX, 280);
			}
			
			buy.setVisible(true);
			buy2.setVisible(true);
			buy3.setVisible(true);
			buy4.setVisible(true);
			buyItem1.setScale(1);
			buyItem2.setScale(1);
			buyItem3.setScale(1);
			buyItem4.setScale(1);
			buyItem1.setVisible(true);
			buyItem2.setVisible(true);
			buyItem3.setVisible(true);
			buyItem4.setVisible(true);
			menu.setVisible(true);
			
			coins1.setVisible(true);
			coins2.setVisible(true);
			coins3.setVisible(true);
			coins4.setVisible(true);
			
			tier1text.setVisible(true);
			tier2text.setVisible(true);
			tier3text.setVisible(true);
			tier4text.setVisible(true);
			
			// Stops only actions on this layer, not on its children.
			stopAllActions();
		}
		
	}
	
	/**
	 * Releases every node through CocosNode.shutdownObject and nulls each field; showLayer and
	 * hideLayer dereference these fields, so neither may run after shutdown.
	 */
	@Override
	public void shutdown()
	{
		CocosNode.shutdownObject(menu);
		
		CocosNode.shutdownObject(buyItem1);
		CocosNode.shutdownObject(buyItem2);
		CocosNode.shutdownObject(buyItem3);
		CocosNode.shutdownObject(buyItem4);
		
		CocosNode.shutdownObject(coins1);
		CocosNode.shutdownObject(coins2);
		CocosNode.shutdownObject(coins3);
		CocosNode.shutdownObject(coins4);
		
		CocosNode.shutdownObject(buy);
		CocosNode.shutdownObject(buy2);
		CocosNode.shutdownObject(buy3);
		CocosNode.shutdownObject(buy4);
		
		CocosNode.shutdownObject(tdescription);
		CocosNode.shutdownObject(productDescription);
		CocosNode.shutdownObject(productDescription2);
		
		
		CocosNode.shutdownObject(tier1text);
		CocosNode.shutdownObject(tier2text);
		CocosNode.shutdownObject(tier3text);
		CocosNode.shutdownObject(tier4text);
		
		CocosNode.shutdownObject(noConnection);
		CocosNode.shutdownObject(noConnectionTextLine1);
		CocosNode.shutdownObject(noConnectionTextLine2);
		CocosNode.shutdownObject(noConnectionTextLine3);
		CocosNode.shutdownObject(noConnectionTextLine4);
		
		noConnection = null;
		noConnectionTextLine1 = null;
		noConnectionTextLine2 = null;
		noConnectionTextLine3 = null;
		noConnectionTextLine4 = null;
		
		menu = null;
		
		buyItem1 = null;
		buyItem2 = null;
		buyItem3 = null;
		buyItem4 = null;
		
		coins1 = null;
		coins2 = null;
		coins3 = null;
		coins4 = null;
		
		buy = null;
		buy2 = null;
		buy3 = null;
		buy4 = null;
		
		tdescription = null;
		productDescription = null;
		productDescription2 = null;
		
		tier1text = null;
		tier2text = null;
		tier3text = null;
		tier4text = null;
		
		// Superclass shutdown runs last, after this page's nodes are released.
		super.shutdown();
	}
	


}
