/*
 * Builds the stage carousel for a selected world. A WorldSelectLayer child picks the world,
 * showWorld rebuilds the stage list from it, and the arrow buttons cycle through the stages with
 * wraparound, sliding each stage sprite in from off screen. showStage is the central refresh: it
 * hides the previous stage's controls, then shows either the play button or the lock, price and
 * unlock or buy-MP controls, depending on the stage's owned flag and the MegaPoints balance.
 * Unlocking spends MegaPoints, stores ownership under the key productID plus "_owned", and reruns
 * showStage or showWorld. Shared state is curStage, which is null while a locked world is shown,
 * and inputLock, which blocks arrow presses until a short delayed callback clears it.
 */
package com.miromex.gameplay.layers;

import android.app.Activity;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.ProductManager;
import com.miromex.SettingsManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.menus.MenuDelegate;
import com.miromex.screens.MainMenuScreen;
import com.miromex.store.products.StageProduct;
import com.miromex.store.products.WorldProduct;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.ease.EaseElasticOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.LabelAtlas;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCBlendFunc;

public class StageSelectLayer extends Layer {
	
	/**
	 * Balance currently drawn in mpLabel; while updateMPTick runs it moves toward the
	 * MegaPointsManager balance instead of matching it.
	 */
	float displayMP;
	/**
	 * Points per second for the balance animation, set in updateMP to the whole gap so the count
	 * closes it in about one second.
	 */
	float mpSpeed;
	
	Vector<StageProduct> stages = new Vector<StageProduct>();
	/**
	 * Stage currently centred; null while an unowned world is shown, which makes menuUnlock buy
	 * the world instead of a stage.
	 */
	StageProduct curStage;
	
	/**
	 * Set by an arrow press and cleared by UnlockInput about 0.01 s later, so presses before that
	 * callback runs are ignored.
	 */
	boolean inputLock = false;
	
	Sprite lock = null;
	Sprite mpIcon = null;
	Sprite unlock = null;
	
	Sprite select = null;
	
	Sprite rightArrow = null;
	
	/**
	 * Sprite of the unowned world offered for purchase; removed and nulled at the start of each
	 * showWorld.
	 */
	Sprite buyWorld = null;
	
	LabelAtlas priceLabel;
	Sprite priceIcon;
	
	LabelAtlas mpLabel;
	
	Sprite leftArrow = null;
	
	BounceMenuItem leftArrowItem = null;
	BounceMenuItem rightArrowItem = null;
	BounceMenuItem unlockItem = null;
	BounceMenuItem playItem = null;
	
	public MenuDelegate menuDelegate;
	
	Activity m_Owner = null;
	
	public WorldSelectLayer worldLayer;
	
	//store buy buttons
	Sprite buyMP = null;
	BounceMenuItem buyMPItem = null;
	Label mpNeeded = null;
	
	public static StageSelectLayer node(Activity owner) {
		return new StageSelectLayer(owner);
	}
	protected StageSelectLayer(Activity owner) {
		m_Owner = owner;
		
		setIsTouchEnabled(true);
		Scheduler.sharedScheduler().setTimeScale(1.0f);
		
		Menu menu;
	
		// add menu items for buttons
		
		
		leftArrow =  Sprite.sprite("Frames/green_arrow.png");
		// Additive blending (source alpha, one), so the arrow brightens whatever lies behind it.
		leftArrow.setBlendFunc( new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE) );
		leftArrow.setVisible( true );
		leftArrowItem = BounceMenuItem.item(leftArrow,leftArrow,leftArrow,this,"menuStageLeft");
		leftArrowItem.playSound = false;
		// Every position picks one of two layouts by GetActivity.m_bNormal; the second set fits
		// the larger coordinate space used across this layer, with its centre at 240,400 instead
		// of 160,240.
		leftArrowItem.setPosition( (GetActivity.m_bNormal?45:67), (GetActivity.m_bNormal?240:400) );
		leftArrowItem.setScale(1.0f);
		leftArrow.setScale(1.0f);
		
		
		rightArrow =  Sprite.sprite("Frames/green_arrow_right.png");
		rightArrow.setBlendFunc( new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE) );
		rightArrow.setVisible( true );
		rightArrowItem = BounceMenuItem.item(rightArrow,rightArrow,rightArrow,this,"menuStageRight");
		rightArrowItem.playSound = false;
		rightArrowItem.setPosition( (GetActivity.m_bNormal?275.0f:412.5f), (GetActivity.m_bNormal?240:400) );
		rightArrowItem.setScale(1.0f);
		rightArrow.setScale(1.0f);
		
		
		// add menu items for buttons
		unlock =  Sprite.sprite("Frames/button-unlock.png");
		unlock.setVisible( true );
		unlockItem = BounceMenuItem.item(unlock,unlock,unlock,this,"menuUnlock");
		// Unlock, play and buy-MP items share this spot; showStage and hideStage keep at most one
		// of them visible.
		unlockItem.setPosition( (GetActivity.m_bNormal?160:240), (GetActivity.m_bNormal?50:120) );
		unlockItem.setScale(0);
		unlockItem.setVisible(false);
		unlockItem.setZOrder(20);
		
		// add menu items for buttons
		select =  Sprite.sprite("Frames/title-button-play.png");
		select.setVisible( true );
		playItem = BounceMenuItem.item(select,select,select,this,"menuPlay");
		playItem.setPosition( (GetActivity.m_bNormal?160:240), (GetActivity.m_bNormal?50:120) );
		playItem.setScale(1.0f);
		playItem.setVisible(true);
		
		int altX = 240;
		
		lock = Sprite.sprite("Frames/stage-locked.png");
		addChild(lock,100);
		lock.setPosition((GetActivity.m_bNormal?160:240),(GetActivity.m_bNormal?240:400));
		lock.setScale(0.0f);
		lock.setVisible(false);
		
		buyMP = Sprite.sprite("Frames/button-buymp.png");
		addChild(buyMP,100);
		buyMPItem = BounceMenuItem.item(buyMP, buyMP, buyMP,this,"menuBuyMP");
		buyMPItem.setPosition((GetActivity.m_bNormal?160:altX),(GetActivity.m_bNormal?50:120));
		buyMPItem.setVisible(false);
		buyMPItem.setScale(0);
		
		mpNeeded = Label.label("0","BRLNSB.TTF",24);
		addChild(mpNeeded,100);
		mpNeeded.setVisible(false);
		
		// All five buttons sit in one menu placed at the origin, so item positions are layer
		// coordinates.
		menu = Menu.menu(leftArrowItem, rightArrowItem, playItem, unlockItem, buyMPItem);
		menu.setPosition(0,0);
	    addChild(menu,100);
	    menu.setVisible(true);
	    menu.setIsTouchEnabled(true);
	    
	    int size = 22;
	    priceLabel = LabelAtlas.label("0", "MP_Font.png", size, size, '0');
	    addChild(priceLabel,100);
	    priceLabel.setPosition((GetActivity.m_bNormal?287:360),(GetActivity.m_bNormal?54:110));
	    
	    priceIcon = Sprite.sprite("Frames/mp-price-symbol.png");
		addChild(priceIcon,100);
		priceIcon.setPosition((GetActivity.m_bNormal?220:340),(GetActivity.m_bNormal?54:120));
		
		mpIcon = Sprite.sprite("Frames/mp-price-symbol.png");;
		mpIcon.setPosition((GetActivity.m_bNormal?295:340),(GetActivity.m_bNormal?440:770));
		mpIcon.setVisible(true);
		addChild(mpIcon,1000);
		
		mpLabel = LabelAtlas.label("0", "MP_Font.png", (GetActivity.m_bNormal?16:22), (GetActivity.m_bNormal?16:22), '0');
		addChild(mpLabel);
		// Draws the current balance at once, before any animation.
		setMP(MegaPointsManager.sharedManager().mp);
		
		worldLayer = new WorldSelectLayer(owner);
		// The delegate link is set before showLayer and init, so anything they trigger can call
		// back into this layer.
		worldLayer.setStageSelectDelegate(this);
	    addChild(worldLayer);
	    worldLayer.showLayer();
	    worldLayer.init();
	    
	}
	public void menuBuyMP()
	{
		// menuDelegate must be assigned before this button is pressed.
		menuDelegate.showMegaPointsPage();
	}
	/**
	 * Registers a stage and builds its sprite parked off screen left at scale 1.3; showStage later
	 * slides it to the centre. Hard stages get two badges as children, the stage-number image at
	 * 130,40 and the hard label at 130,-10, in the parent's space.
	 */
	void addStage(StageProduct stage) {
		
		stages.add(stage);
		
		Sprite sprite = Sprite.sprite("Stage/"+stage.spriteFrameName);
		sprite.setPosition((GetActivity.m_bNormal?-320:-480),(GetActivity.m_bNormal?240:400));
		sprite.setVisible(true);
		sprite.setScale(1.3f);
		
		if(stage.isHard){
			//Stage/level-1.png
			Sprite level = Sprite.sprite("Stage/level-"+stage.stageNumber+".png");
			sprite.addChild(level,10);
			level.setPosition(130,40);
			level.setScale(0.75f);
			
			Sprite hard = Sprite.sprite("Stage/hard.png");
			sprite.addChild(hard,10);
			hard.setPosition(130,-10);
			hard.setScale(0.75f);
		}
		stage.sprite = sprite;
	    addChild(sprite);
	}
	
	void addStageID(String productID)
	{
		// The product under this ID is cast to StageProduct, so the ID must name a stage.
		StageProduct stage = (StageProduct) ProductManager.sharedInstance().getProductByID(productID);
		
		addStage(stage);
	}
	
	void gotoMegaPoints() {
		
		
	}
	
	/**
	 * Resets every purchase and play control to hidden and scale 0. The stage may be null, and
	 * then only the controls are reset. showStage calls this before switching curStage.
	 */
	public void hideStage(StageProduct stage)
	{
		if (stage!=null) {
			stage.sprite.stopAllActions();
			stage.sprite.setVisible(false);
		}
		
		//store buy buttons
		buyMP.setVisible(false);
		buyMPItem.setVisible(false);
		mpNeeded.setVisible(false);
		
		
		lock.setScale(0.0f);
		lock.setVisible(false);
		unlockItem.setScale(0.0f);
		unlockItem.setVisible(false);
		
		playItem.setScale(0.0f);
		playItem.setVisible(false);
		
		unlock.setVisible(false);
		select.setVisible(false);
		
		priceIcon.setVisible(false);
		priceLabel.setVisible(false);
		
		buyMP.setVisible(false);
		buyMPItem.setVisible(false);
		mpNeeded.setVisible(false);
	}
	
	void menuExitStore() {
		
	}
	
	void menuExitUpdate() {
		
	}
	
	void menuGameStart() {
		
		
	}
	
	void menuMainMenu() {
		
	}
	
	void menuOptions() {
		
	}
	
	void menuOptionsBack() {
		
	}
	
	void menuPause() {
		
	}
	
	public void menuPlay() {
		
		// Marks a level load as in progress and shows the activity indicator. menuPlayGame then
		// runs 0.1 s later through this layer's action queue. Because the arrow handlers call
		// stopAllActions, an arrow press inside that delay cancels the pending start.
		MainMenuScreen.bLoadingLevel = true;
		
		GetActivity.StartActivityIndicator();
		
		CallFunc call;
	    IntervalAction a;

	    call = CallFunc.action(this, "menuPlayGame");
	    a = Sequence.actions(DelayTime.action(0.1f),call);
	    this.runAction(a);
	}
	
	public void menuPlayGame()
	{
		// Frees the stage-select atlas before the level starts; selectStage then hands off to
		// menuDelegate.
		AtlasLoader.removeAtlas("stage_select_alias",".jpg");
		selectStage(curStage);
		MainMenuScreen.bLoadingLevel = false;
	}
	
	void menuRestartGame() {
		
	}
	
	void menuResume() {
		
	}
	
	/**
	 * Moves to the previous stage with wraparound: with curStage at index 0 the new index is -1,
	 * which becomes size-1. Every stage sprite is parked off screen right, then the new one is
	 * placed off screen left so showStage's MoveTo slides it in from that side.
	 */
	public void menuStageLeft() {
		if(!inputLock) {
			stopAllActions();
			inputLock = true;
			
			SafeAudio.sharedManager().safePlayEffect("ui_previous",1.0f,1.0f,1.0f,0,100);
			
			if (curStage != null) {
				curStage.sprite.stopAllActions();	
				curStage.sprite.setPosition((GetActivity.m_bNormal?480:720),(GetActivity.m_bNormal?240:400));
				
				// Queues the release of inputLock; the stopAllActions above has already removed
				// any earlier queued release.
				runAction(Sequence.actions(DelayTime.action(0.01f), CallFunc.action(this, "UnlockInput")));
				
				int index = stages.indexOf(curStage);
				int nIndex = index - 1;
				
				if (nIndex < 0) {
					nIndex = stages.size() - 1;
				}
				
				for(StageProduct stage : stages) {
					stage.sprite.stopAllActions();
					stage.sprite.setPosition((GetActivity.m_bNormal?480:720),(GetActivity.m_bNormal?240:400));
				}
				
				StageProduct nStage = stages.get(nIndex);
				nStage.sprite.setPosition((GetActivity.m_bNormal?-160:-240),(GetActivity.m_bNormal?240:400));
				
				showStage(nStage);
			} else {
				// No stage is shown (a locked world), so there is nothing to cycle and the lock is
				// released at once.
				inputLock = false;
			}
		}
	}
	/**
	 * Mirror of menuStageLeft: the index past the last stage wraps to 0, all sprites park off
	 * screen left and the new one enters from the right.
	 */
	public void menuStageRight() {
		if(!inputLock) {
			stopAllActions();
			inputLock = true;
			
			SafeAudio.sharedManager().safePlayEffect("ui_next",1.0f,1.0f,1.0f,0,100);
			
			if (curStage != null) {
				curStage.sprite.stopAllActions();
				curStage.sprite.setPosition((GetActivity.m_bNormal?-160:-240),(GetActivity.m_bNormal?240:400));
				runAction(Sequence.actions(DelayTime.action(0.01f), CallFunc.action(this, "UnlockInput")));
			
				int index = stages.indexOf(curStage);	
				int nIndex = index + 1;
				
				if (nIndex > stages.size() - 1) {
					nIndex = 0;
				}
				for(StageProduct stage : stages) {
						stage.sprite.stopAllActions();
						stage.sprite.setPosition((GetActivity.m_bNormal?-160:-240),(GetActivity.m_bNormal?240:400));
				}
				
				StageProduct nStage = stages.get(nIndex);
				nStage.sprite.setPosition((GetActivity.m_bNormal?480:720),(GetActivity.m_bNormal?240:400));
				
				showStage(nStage);
			} else {
				inputLock = false;
			}
		}
	}
	void menuStore() {
		
    }
	
	public void menuUnlock() {
		// curStage is null only while showWorld displays a locked world, so the same button buys
		// either a stage or the world.
		if (curStage != null) {
			unlockStage(curStage);
		} else {
			unlockWorld();
		}
	}
	public void playGo() {
		menuDelegate.menuPlayGame();
	}
	/**
	 * Reads the stage number from curStage, not from the argument; menuPlayGame passes curStage,
	 * so both agree. It hides the play button before handing off through playGo.
	 */
	void selectStage(StageProduct stage) {
		Analytics.getInstance().trackPageview("/app/StageSelect/PlayStage/"+stage.productID);
		
		PlayerSettings.sharedInstance().selectedStage = curStage.stageNumber;
		PlayerSettings.sharedInstance().setSelectedWorld(worldLayer.getSelectedWorld());
		
		select.setVisible(false);
		playItem.setVisible(false);
		
		playGo();
	}
	
	/**
	 * Shows the integer part of mp and right-aligns the label to x 310 (or 455), with the icon 25
	 * units left of the label's start. newScale uses integer division: for seven digits 6/7 is 0,
	 * so the scale becomes 0.8; up to six digits it stays 1.
	 */
	public void setMP(float mp)
    {
		displayMP = mp;
		
		String str = "" + (int) displayMP;
		
		mpLabel.setString(str);
    	
    	float newScale = 1.0f;
    	
    	if (str.length() > 6)
    	{
    		newScale = 0.8f + (6 / str.length());
    	}
    	
    	if (GetActivity.m_bNormal)
    	{
	    	float fX = 310.0f - mpLabel.getWidth();
	    	mpLabel.setPosition(fX,450.0f);
	    	mpLabel.setScale(newScale);
	    	
	    	mpIcon.setPosition(fX-25,460.0f);
	    	mpIcon.setVisible(true);
    	}else
    	{
    		float fX = 455.0f - mpLabel.getWidth();
	    	mpLabel.setPosition(fX,750.0f);
	    	mpLabel.setScale(newScale);
	    	
	    	mpIcon.setPosition(fX-25,760.0f);
	    	mpIcon.setVisible(true);
    	}
	    
    }
	
	void setPrice(int pri) {
		priceLabel.setString(""+pri);
	}
	
	/**
	 * Hides the previous stage, makes this one current and sets isOwned from the stored "_owned"
	 * flag, which can only turn it true. The sprite eases elastically to the centre from wherever
	 * the arrow handler placed it. An owned stage shows the play button. Otherwise the lock and
	 * price appear, plus either unlock (the balance covers the price) or buy-MP with a shortfall
	 * text: price 500 with balance 320 shows a need of 180.
	 */
	public void showStage(StageProduct stage) {
		if (stage != null) {
			this.hideStage(curStage);
			curStage = stage;
			
			String levelID = curStage.productID+"_owned";
			
			boolean levelUnlocked = SettingsManager.sharedSettingsManager().getBoolean(levelID);
			
			
			if(levelUnlocked){
				curStage.isOwned = true;
			}
			
			curStage.sprite.setVisible(true);
			curStage.sprite.stopAllActions();
	    	
			
			IntervalAction a;
			
			a = MoveTo.action(0.75f, ((GetActivity.m_bNormal)?160:240), ((GetActivity.m_bNormal)?240:400));
			a = EaseElasticOut.action(a);
			curStage.sprite.runAction(a);
	    	
	    	if (stage.isOwned) {
	    		playItem.setVisible(true);
	    		playItem.setScale(1.0f);
	    		select.setVisible(true);
	    		
	    		priceIcon.setVisible(false);
	    		priceLabel.setVisible(false);
	    		
	    		//store buy buttons
	    		buyMP.setVisible(false);
	    		buyMPItem.setVisible(false);
	    		mpNeeded.setVisible(false);
	    	} else {
	    		
	    		if (MegaPointsManager.sharedManager().mp < stage.price){
	    			buyMP.setScale(1.0f);
	    			buyMP.setVisible(true);
	    			buyMPItem.setScale(1.0f);
	    			buyMPItem.setVisible(true);
	    			mpNeeded.setString("NEED " + (stage.price-MegaPointsManager.sharedManager().mp) +" MP");
	    			mpNeeded.setColor(3,128,216);
	    			// In the larger layout the price icon and label move to the left side (x 90
	    			// and 120), while the shortfall text sits at x 330.
	    			priceIcon.setPosition((GetActivity.m_bNormal?220:90),(GetActivity.m_bNormal?54:180));
	    			priceLabel.setPosition((GetActivity.m_bNormal?220:120),(GetActivity.m_bNormal?54:170));
	    			mpNeeded.setPosition((GetActivity.m_bNormal?220:330),(GetActivity.m_bNormal?54:180));
	    			mpNeeded.setVisible(true);
	    			
	    		}else{
	    			//store buy buttons
		    		buyMP.setVisible(false);
		    		buyMPItem.setVisible(false);
		    		mpNeeded.setVisible(false);
		    		
		    		unlock.setVisible(true);
		    		unlockItem.setScale(1.0f);
		    		unlockItem.setVisible(true);
	    		}
	    		lock.setScale(1.0f);
	    		lock.setVisible(true);
	    		IntervalAction a2;
				
				a2 = MoveTo.action(0.75f, ((GetActivity.m_bNormal)?160:240), ((GetActivity.m_bNormal)?240:400));
				a2 = EaseElasticOut.action(a2);
				
				lock.stopAllActions();
				// The lock starts at the stage sprite's current x, so the two slide in together to
				// the centre.
				lock.setPosition(curStage.sprite.getPositionX(),(GetActivity.m_bNormal?240:400));	
				lock.runAction(a2);
				
	    		priceIcon.setScale(1.0f);
	    		priceIcon.setVisible(true);
	    		priceLabel.setVisible(true);
	    		
	    		setPrice(stage.price);
	    	}
		} else {
			// Null hides the current stage's controls and clears curStage, which switches
			// menuUnlock and showMPState to world mode.
			this.hideStage(curStage);
			curStage = null;
		}
	}
	
	public void showStageByID(String stageID)
	{
		for (int i=0; i<stages.size(); i++)
		{
			String productID = stages.get(i).productID;
			// Null-safe comparison; the first stage with a matching productID is shown, and no
			// match leaves the display unchanged.
			if (stageID == null ? productID == null : stageID.equals(productID)){
				showStage(stages.get(i));
				break;
			}
		}
	}
	public void showStageByIndex(int index)
	{
		// Out-of-range indexes are ignored.
		if ((index < stages.size())&&(index >= 0))
		{
			showStage(stages.get(index));
		}
	}
	public void UnlockInput()
	{
		inputLock = false;
	}
	
	/**
	 * Checks curStage's price but records the argument's ID; menuUnlock always passes curStage. On
	 * success it spends the price, stores ownership, starts the balance count and redraws. setMP
	 * right after updateMP sets the display to the final balance, so the first tick finds the two
	 * equal and unschedules. On a shortfall it plays a sound and calls GetActivity.MoreMP.
	 */
	void unlockStage(StageProduct stage) {
		if ((curStage.price <= MegaPointsManager.sharedManager().mp)) {
			MegaPointsManager.sharedManager().spendMP(curStage.price);
			Analytics.getInstance().trackPageview("/app/StageSelect/UnlockStage/"+stage.productID);
			
			SettingsManager.sharedSettingsManager().setValue(stage.productID + "_owned", true);
			stage.isOwned = true;
			updateMP();
			setMP(MegaPointsManager.sharedManager().mp);
			showStage(stage);
			
		}else{
			SafeAudio.sharedManager().safePlayEffect("sfx_notenoughmp");
			
			GetActivity.MoreMP(null,this);
		}
	}
	
	/**
	 * Buys the world selected in worldLayer if the balance covers its price, with unlockProduct
	 * doing the purchase. The follow-up showWorld is posted through Director.RunOnGLThread, so its
	 * sprite removal and creation run on that thread and not in the caller's.
	 */
	void unlockWorld() {
		
		WorldProduct world = worldLayer.getSelectedWorld();
		
		if (world.price <= MegaPointsManager.sharedManager().mp) {
			
			world.unlockProduct();
			updateMP();
			setMP(MegaPointsManager.sharedManager().mp);
			
			Director.sharedDirector().RunOnGLThread(new Runnable(){

				@Override
				public void run() {
					showWorld(worldLayer.getSelectedWorld());
				}
				
			});
		}else {
			SafeAudio.sharedManager().safePlayEffect("sfx_notenoughmp");
			
			GetActivity.MoreMP(null,this);
		}
	}
	
	void unselectAllProducts() {
	}
	
	void updateMP() {
		// mpSpeed is the whole gap between the stored balance and the display, so the tick closes
		// it in about one second.
		mpSpeed = MegaPointsManager.sharedManager().mp - displayMP;
		
		schedule("updateMPTick");
	}
	
	/**
	 * Moves the display by mpSpeed*dt and clamps at the target in either direction; once the two
	 * are equal it unschedules itself. Example: display 500, balance 300 gives mpSpeed -200; with
	 * dt 0.016 the new value is 496.8, drawn as 496.
	 */
	public void updateMPTick(float dt)
	{
		float newMP = displayMP + mpSpeed * dt;
		
		if (displayMP > MegaPointsManager.sharedManager().mp) {
			if (newMP < MegaPointsManager.sharedManager().mp) {
				newMP = MegaPointsManager.sharedManager().mp;
			}
			setMP((int)newMP);
		} else if (displayMP < MegaPointsManager.sharedManager().mp) {
			if (newMP > MegaPointsManager.sharedManager().mp) {
				newMP = MegaPointsManager.sharedManager().mp;
			}
			setMP((int)newMP);
		} else {
			unschedule("updateMPTick");
		}
	}
	
	void updateStars() {
	}
	
	public void showLayer()
	{
		// Redraws the balance from MegaPointsManager each time the layer is shown.
		setMP(MegaPointsManager.sharedManager().mp);
	    setVisible(true);
	}
	public void hideLayer()
	{
		setVisible(false);
	}
	
	public void showMPState(WorldProduct world)
	{
		// With a stage shown, its own lock, price and buttons are refreshed instead of the world's.
		if (curStage != null) { showStage(curStage); return; }
		// Same shortfall-or-unlock choice as showStage, using the world's price.
		if (MegaPointsManager.sharedManager().mp < world.price){
			buyMP.setScale(1.0f);
			buyMP.setVisible(true);
			buyMPItem.setScale(1.0f);
			buyMPItem.setVisible(true);
			mpNeeded.setString("NEED " + (world.price-MegaPointsManager.sharedManager().mp) +" MP");
			priceIcon.setPosition((GetActivity.m_bNormal?220:90),(GetActivity.m_bNormal?54:180));
			priceLabel.setPosition((GetActivity.m_bNormal?220:120),(GetActivity.m_bNormal?54:170));
			mpNeeded.setPosition((GetActivity.m_bNormal?220:330),(GetActivity.m_bNormal?54:180));
			mpNeeded.setColor(3,128,216);
			mpNeeded.setVisible(true);
			
		}else{
			//store buy buttons
    		buyMP.setVisible(false);
    		buyMPItem.setVisible(false);
    		mpNeeded.setVisible(false);
    		
    		unlock.setVisible(true);
    		unlockItem.setScale(1.0f);
    		unlockItem.setVisible(true);
		}
	}
	
	/**
	 * For an owned world it enables the arrows, removes the old stage sprites, adds this world's
	 * stages and shows the first; stages.get(0) needs at least one stage. For an unowned world it
	 * hides the current stage and the arrows, and slides the world sprite and the lock in from x
	 * -480 with the price and purchase controls. The world sprite uses fixed coordinates (-480 to
	 * 240,400) in both layouts.
	 */
	public void showWorld(WorldProduct world)
	{
		if (buyWorld!=null)
		{
			removeChild(buyWorld,true);
			buyWorld = null;
		}
		if (world.isOwned)
		{
			leftArrowItem.setVisible(true);
			rightArrowItem.setVisible(true);
			
			for(StageProduct stage : stages)
				removeChild(stage.sprite, true);
			stages.clear();
			for(StageProduct stage : world.getStages()) {
				addStage(stage);
			}
			showStage(stages.get(0));
		}else
		{
			showStage(null);
			
			leftArrowItem.setVisible(false);
			rightArrowItem.setVisible(false);
			
            // The sprite comes from worldLayer's selected world, not from the world argument.
            buyWorld = Sprite.sprite("Store/"+worldLayer.getSelectedWorld().spriteFrameName);
            buyWorld.setPosition(-480.0f,400.0f);
            buyWorld.setVisible(true);
            buyWorld.setScale(1.0f);
            addChild(buyWorld);
            IntervalAction a;
    		
    		a = MoveTo.action(0.75f, 240.0f,400.0f);
    		a = EaseElasticOut.action(a);
    		buyWorld.runAction(a);
    		
    		showMPState(world);
    		
    		lock.setScale(1.0f);
    		lock.setVisible(true);
    		IntervalAction a2;
			
			a2 = MoveTo.action(0.75f, ((GetActivity.m_bNormal)?160:240), ((GetActivity.m_bNormal)?240:400));
			a2 = EaseElasticOut.action(a2);
			
			lock.stopAllActions();
			lock.setPosition(-480.0f,400.0f);	
			lock.runAction(a2);
    		
    		priceIcon.setScale(1.0f);
    		priceIcon.setVisible(true);
    		priceLabel.setVisible(true);
    		
    		setPrice(world.price);
		}
	}
}
