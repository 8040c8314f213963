/*
 * Builds a store page that explains the Mega Code offer and holds one button that opens the code
 * screen when a network is up. create and createPage construct the page and run init, which adds a
 * background frame, title and description labels, a center image and a one-item menu, choosing
 * font sizes and positions from GetActivity.m_bNormal. showLayer and hideLayer switch touch, scale
 * and visibility of the page and of the nodes held in fields. shutdown releases those nodes and
 * nulls the fields, so it must come after any show or hide call. Pressing the button runs
 * menuMegaCode, which checks connectivity and either starts the GetMegaCode activity or shows a
 * no-connection alert.
 */
package com.miromex.store.pages.mppages;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miromex.GetActivity;
import com.miromex.GetMegaCode;
import com.miromex.MegaPointsManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.store.pages.StorePage;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

public class TellAFriendMyCodePage extends StorePage{

	public static Layer create() {
		return createPage();
	}

	public static TellAFriendMyCodePage createPage() {
		TellAFriendMyCodePage nPage = new TellAFriendMyCodePage();
		nPage.init();	
		return nPage;
	}
	/**
	 * Always returns false, because this page sells nothing and only links to the code screen.
	 */
	public boolean buyProduct(String product){
		return false;
	}
	/**
	 * Besides hiding, it turns touch off and scales the page to 0, then hides each field's node
	 * one by one.
	 */
	@Override
	public void hideLayer() {
		super.hideLayer();
		setIsTouchEnabled(false);
		this.setScale(0.0f);
		this.setVisible(false);
		
		tdescription.setVisible(false); 
		productDescription1.setVisible(false);
		productDescription2.setVisible(false);
		productDescription3.setVisible(false);
		productDescription4.setVisible(false);
		centerImage.setVisible(false);
		menu.setVisible(false);
	}
	Sprite centerImage = null;
	Menu menu;
	Sprite tdescription;
	Label title1;
	Label title2;
	Label productName;
	Label productDescription1;
	Label productDescription2;
	Label productDescription3;
	Label productDescription4;

	/**
	 * Must run before showLayer or hideLayer, since both layout branches assign every label those
	 * methods use.
	 */
	public void init() {
		storeAliasSheet = AtlasLoader.getSpriteManager("store");
		
		setIsTouchEnabled(true);
		pageID = "com.sylerel.megajump.mp.mycode";
		
		tdescription = Sprite.sprite("Frames/background-text-store-big.png");
		
		addChild(tdescription);
		tdescription.setVisible(true); 
		// m_bNormal picks one of two coordinate sets, for example the frame goes to (160,130) when
		// true and to (240,206) when false. The same flag drives every font size and position
		// below.
		if(GetActivity.m_bNormal)
			tdescription.setPosition(160, 130);
		else
			tdescription.setPosition(240, 206);
		
		if(GetActivity.m_bNormal)
		{
			title1 = Label.labelLeft("TELL YOUR FRIENDS", "BRLNSB.TTF", 16, true);
			title1.setContentSize(200, 60);
			addChild(title1);
			title1.setPosition(115, 440);
			
			title2 = Label.labelLeft("AND GET MEGA POINTS!", "BRLNSB.TTF", 16, true);
			title2.setContentSize(200, 60);
			addChild(title2);
			title2.setPosition(115, 420);
			
			productName = Label.labelLeft("EARN THOUSANDS OF MP!", "BRLNSB.TTF", 16, true);
			productName.setContentSize(200, 60);
			addChild(productName);
			productName.setPosition(115, 180);

			// In this layout the four description lines stack 15 units apart, at y = 160, 145, 130
			// and 115.
			productDescription1 = Label.labelLeft("Invite friends to download Mega Jump,", "BRLNSB.TTF", 16, false);
			addChild(productDescription1);
			productDescription1.setContentSize(200, 60);
			productDescription1.setPosition(120,160);
			
			productDescription2 = Label.labelLeft("then give them your Mega Code. For", "BRLNSB.TTF", 16, false);
			addChild(productDescription2);
			productDescription2.setContentSize(200, 60);
			productDescription2.setPosition(120,145);
	
			productDescription3 = Label.labelLeft("every friend that uses your code, you", "BRLNSB.TTF", 16, false);
			addChild(productDescription3);
			productDescription3.setContentSize(200, 60);
			productDescription3.setPosition(120,130);

			productDescription4 = Label.labelLeft("both get 500 mp!", "BRLNSB.TTF", 16, false);
			addChild(productDescription4);
			productDescription4.setContentSize(200, 60);
			productDescription4.setPosition(120,115);
		}
		else
		{
			title1 = Label.labelLeft("TELL YOUR FRIENDS", "BRLNSB.TTF", 30, true);
			title1.setContentSize(270, 100);
			addChild(title1);
			title1.setPosition(230, 700);
			
			title2 = Label.labelLeft("AND GET MEGA POINTS!", "BRLNSB.TTF", 30, true);
			title2.setContentSize(270, 100);
			addChild(title2);
			title2.setPosition(210, 660);
			
			productName = Label.labelLeft("EARN THOUSANDS OF MP!", "BRLNSB.TTF", 24, true);
			productName.setContentSize(270, 100);
			addChild(productName);
			productName.setPosition(182, 300);

			productDescription1 = Label.labelLeft("Invite friends to download Mega Jump,", "BRLNSB.TTF", 24, false);
			addChild(productDescription1);
			productDescription1.setContentSize(270, 100);
			productDescription1.setPosition(170,265);
			// In the larger layout the description lines sit 25 units apart, from 265 down to 190,
			// and each is shrunk to 0.9 scale.
			productDescription1.setScale(.9f);
			
			productDescription2 = Label.labelLeft("then give them your Mega Code. For", "BRLNSB.TTF", 24, false);
			addChild(productDescription2);
			productDescription2.setContentSize(270, 100);
			productDescription2.setPosition(170,240);
			productDescription2.setScale(.9f);

			productDescription3 = Label.labelLeft("every friend that uses your code, you", "BRLNSB.TTF", 24, false);
			addChild(productDescription3);
			productDescription3.setContentSize(270, 100);
			productDescription3.setPosition(170,215);
			productDescription3.setScale(.9f);

			productDescription4 = Label.labelLeft("both get 500 mp!", "BRLNSB.TTF", 24, false);
			addChild(productDescription4);
			productDescription4.setContentSize(270, 100);
			productDescription4.setPosition(170,190);
			productDescription4.setScale(.9f);
			
		}
		
		centerImage = Sprite.sprite("Store/tellafriend-givecode.png");
		// The image is added only when loading returns a sprite. The button below has no such
		// check.
		if(centerImage != null)
		{
			centerImage.setPosition(GetActivity.m_bNormal ? 160:240, GetActivity.m_bNormal ? 300 : 475);
			centerImage.setVisible(true);
			centerImage.setScale(1.f);
			addChild(centerImage);
		}
		
		Sprite centerButton = Sprite.sprite("Frames/tellafriend-button-whatsmycode.png");
		centerButton.setVisible(true);
		// One sprite serves as all three button images. The string is this class's menuMegaCode
		// method name, so renaming that method means changing this string too.
		BounceMenuItem centerItem = BounceMenuItem.item(centerButton,centerButton,centerButton,this,"menuMegaCode");
		centerItem.setPosition(GetActivity.m_bNormal ? 160:240, GetActivity.m_bNormal ? 210 : 330);
		centerItem.setScale(1.f);
		
		menu = Menu.menu(centerItem);
		menu.setPosition(0, 0);
		// A z-order of 100 draws the menu above the children added without a z value.
		addChild(menu,100);
		menu.setIsTouchEnabled(true);

	}
	
	
	@Override
	public void showLayer() { 
		super.showLayer();
		setIsTouchEnabled(true);
		this.setScale(1.0f);
		this.setVisible(true);
		
		tdescription.setVisible(true); 
		productDescription1.setVisible(true);
		productDescription2.setVisible(true);
		productDescription3.setVisible(true);
		productDescription4.setVisible(true);
		centerImage.setVisible(true);
		menu.setVisible(true);
			
		
		// Cancels any actions still running on the page once it is shown again.
		stopAllActions();

	}
	
	@Override
	public void shutdown() {
		// Each node is shut down before its field is cleared. Afterwards showLayer and hideLayer
		// would dereference null fields, so this must be the page's last call.
		CocosNode.shutdownObject(menu);

		CocosNode.shutdownObject(tdescription);
		CocosNode.shutdownObject(productDescription1);
		CocosNode.shutdownObject(productDescription2);
		CocosNode.shutdownObject(productDescription3);
		CocosNode.shutdownObject(productDescription4);
		CocosNode.shutdownObject(centerImage);

		menu = null;
		tdescription = null;
		productDescription1 = null;
		productDescription2 = null;
		productDescription3 = null;
		productDescription4 = null;
		centerImage = null;

		// The parent's cleanup runs only after this page's own nodes are released.
		super.shutdown();
	}

	String curProductID;

	public void menuMegaCode() {
		NetworkInfo info = null;
		ConnectivityManager cm = null;
		boolean connected = false;
		// Looks up the connectivity service while holding the activity's monitor. notifyAll then
		// wakes any thread waiting on that monitor.
		synchronized(GetActivity.activity) {
			cm = (ConnectivityManager)GetActivity.activity.getSystemService("connectivity");
			GetActivity.activity.notifyAll();
		}
		
		// A null service or no active network leaves connected false, so both cases end in the
		// no-connection alert.
		if(null!=cm)info = cm.getActiveNetworkInfo(); 
		if(null!=info)
			connected = info.isConnected();

		// Only when connected does it log the pageview and start GetMegaCode from the shared
		// GetActivity.activity.
		if(connected) {
			Analytics.getInstance().trackPageview("/app/TellAFriend/GetCode/");
			Intent intent = new Intent();
			intent.setClass(GetActivity.activity, GetMegaCode.class);
			GetActivity.activity.startActivity(intent);
		} else {
			MegaPointsManager.alertNoConnection();
		}
	}
	
	AtlasSpriteManager storeAliasSheet;

}
