/*
 * Holds a horizontally scrolling set of store pages, with left and right arrow buttons that cycle
 * through them. Root pages live in an ordered list indexed by curPageIndex. When a root page is a
 * PowerupPage whose product is owned, its unlocksPage chain is followed so the first unowned
 * upgrade is shown. showPage hides every page, makes the chosen one current and loads its sprites,
 * then after a short delay slides it to the origin via movePageCenter. Subclasses fill the list in
 * init and choose the starting page in showLayer.
 */
package com.miromex.store.layers;

import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.gameplay.layers.MenuLayer;
import com.miromex.menus.BounceMenuItem;
import com.miromex.menus.MenuDelegate;
import com.miromex.store.pages.StorePage;
import com.miromex.store.pages.singleproduct.PowerupPage;
import com.miromex.tools.SafeAudio;

import java.util.Iterator;
import java.util.Vector;

import org.cocos2d.actions.ease.EaseElasticOut;
import org.cocos2d.actions.ease.EaseExponentialOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;

public class StoreCategoryLayer extends MenuLayer 
	implements MenuDelegate, StoreCategoryLayerDelegate {

	/**
	 * Root pages in arrow order. Pages added through addUnlockablePage are not in this list, so
	 * they are reached only through a PowerupPage's unlocksPage chain.
	 */
	Vector<StorePage> pages = null;
	StorePage curPage = null;
	int curPageIndex = 0;
	
	/**
	 * The layer's own lock, set and cleared inside each arrow handler so that a nested call made
	 * during the handler returns early; inputLock() reports the pages' locks instead.
	 */
	public boolean inputLock = false;
	public boolean inputLock()
	{
		// input is locked while the current page or any other page holds its input lock
		boolean actionsRunning = false;
		// Reports false until a page has been shown, because curPage stays null until then.
		if( pages != null && curPage != null )
		{
			if( curPage.inputLock ) actionsRunning = true;
			else
			{
				Iterator<StorePage> it = pages.iterator();
				while( it.hasNext() )
				{
					StorePage page = it.next();
					if( page.inputLock )
					{
						actionsRunning = true;
						break;
					}
				}
			}
		}
		return actionsRunning;
	}
	
	Menu menu;
	
	BounceMenuItem leftArrowItem;
	Sprite leftArrow;
	
	BounceMenuItem rightArrowItem;
	Sprite rightArrow;
	
	public void init()
	{
		curPage = null;
		pages = new Vector<StorePage>( 10 );
		
		// m_bNormal selects between two coordinate sets for the arrows, for example y 340 or 540.
		leftArrow = Sprite.sprite( "Frames/arrow.png" );
		leftArrowItem = BounceMenuItem.item( leftArrow, leftArrow, leftArrow, this, "menuStoreLeft");
		leftArrowItem.setPosition( 30, GetActivity.m_bNormal ? 340 : 540 );
		
		rightArrow = Sprite.sprite( "Frames/arrow-right.png" );
		rightArrowItem = BounceMenuItem.item( rightArrow, rightArrow, rightArrow, this, "menuStoreRight");
		rightArrowItem.setPosition( GetActivity.m_bNormal ? 290 : 450, GetActivity.m_bNormal ? 340 : 540 );
		
		menu = Menu.menu( leftArrowItem, rightArrowItem );
		menu.setPosition( 0, 0 );
		addChild( menu, 100 );
		menu.setIsTouchEnabled(true);
		
		// Arrows start hidden at scale 0 and are revealed only once a second page is added.
		leftArrowItem.setVisible( false );
		leftArrowItem.setScale( 0 );
		rightArrowItem.setVisible( false );
		rightArrowItem.setScale( 0 );
		
		curPageIndex = 0;
		inputLock = false;
	}
	
	void addPage( StorePage page )
	{
		addChild( page );
		pages.add( page );
		page.menuDelegate = this;
		// With a single page, both arrows would lead back to that same page, so they stay hidden.
		if( pages.size() > 1 )
		{
			leftArrowItem.setVisible( true );
			leftArrowItem.setScale( 1 );
			rightArrowItem.setVisible( true );
			rightArrowItem.setScale( 1 );
		}
	}
	
	public void AllOff()
	{
		if( curPage != null ) curPage.AllOff();
	}
	
	/**
	 * Unlike addPage, this also links the page back to this layer through storeLayer and hides it
	 * straight away.
	 */
	protected void addRootPage( StorePage page )
	{
		addChild( page );
		page.setMenuDelegate( this );
		pages.add( page );
		page.storeLayer = this;
		page.hideLayer();
		if( pages.size() > 1 )
		{
			leftArrowItem.setVisible( true );
			leftArrowItem.setScale( 1 );
			rightArrowItem.setVisible( true );
			rightArrowItem.setScale( 1 );
		}
	}
	
	public void removePage( StorePage page )
	{
		pages.remove( page );
		removeChild( page, true );
	}
	
	/**
	 * The page becomes a child and gets its delegates, but it stays out of the page list, so
	 * arrows never land on it directly.
	 */
	protected void addUnlockablePage( StorePage page )
	{
		addChild( page );
		page.setMenuDelegate( this );
		page.storeLayer = this;
	}
	
	/**
	 * Shrinks the current page to zero, then swaps in the page that is now active. After a
	 * purchase, that can be the next page in the unlock chain.
	 */
	public void showUpgradePage()
	{
		curPage.runAction( Sequence.actions( 
				EaseExponentialOut.action( ScaleTo.action( 0, 0 ) ), 
				CallFunc.action( this, "showUpgradePageCallback" ) ) );
	}
	
	/**
	 * Called from the showUpgradePage sequence once the shrink has run.
	 */
	public void showUpgradePageCallback()
	{
		Log.i("StoreCategoryLayer","showUpgradePageCallback started");
		curPage.unloadProductSprite();
		
		StorePage page = getActivePageByIndex( curPageIndex );
		page.setPosition( 0, 0 );
		page.setScale( 0 );
		showPage( page );
		
		// Icons are built from the root of the chain, so the upgrade just bought and the ones
		// still locked are all listed.
		populateUpgradeIcons( getRootPageByIndex( curPageIndex ) );
		
		page.runAction( EaseExponentialOut.action( ScaleTo.action( 0, 1.0f ) ) );
		
		page.celebrateUpgrade();
	}
	
	public void updateStars()
	{
		menuDelegate.updateStars();
	}
	
	public void updateMP()
	{
		menuDelegate.updateMP();
	}
	
	public void completePurchase()
	{
		
	}
	
	public void failedPurchase()
	{
		
	}
	
	public void gotoMegaPoints()
	{
		menuDelegate.gotoMegaPoints();
	}
	
	public void unselectAllProducts()
	{
		for( int i = 0; i < pages.size(); i++ )
			pages.get( i ).unselectAllProducts();
	}
	
	public void menuGameStart(){}
	public void menuRestartGame(){}
	public void menuResume()
	{
		showPage( curPage );
	}
	
	public void menuMainMenu(){}
	public void menuOptions(){}
	public void menuOptionsBack(){}
	
	public void menuPlayGame()
	{
		menuDelegate.menuPlayGame();
	}
	
	public void menuStore(){}
	public void menuPause(){}
	
	/**
	 * Plays the sound, then steps to the previous root page, wrapping from index 0 to the last
	 * one. With 5 pages, index 0 becomes 4.
	 */
	public void menuStoreLeft()
	{
		if( inputLock ) return;
		inputLock = true;
		SafeAudio.sharedManager().safePlayEffect( "ui_previous" );
		if( curPage != null )
		{
			curPage.AllOff();
			curPage.stopAllActions();
			// The -480 offset makes movePageCenter slide the incoming page in from the left. The
			// old page is moved aside as well before it is hidden.
			curPage.setPosition( -480, 0 );
			curPage.unloadProductSprite();
			curPageIndex--;
			if( curPageIndex < 0 ) curPageIndex = pages.size() - 1;
			StorePage page = getActivePageByIndex( curPageIndex );
			page.stopAllActions();
			page.setPosition( -480, 0 );
			showPage( page );
			populateUpgradeIcons( getRootPageByIndex( curPageIndex ) );
		}
		inputLock = false;
	}
	
	public void menuStoreRight() {
		if( inputLock ) return;
		inputLock = true;
		SafeAudio.sharedManager().safePlayEffect( "ui_next" );
		if( curPage != null )
		{
			curPage.AllOff();
			curPage.stopAllActions();
			curPage.setPosition( 480, 0 );
			curPage.unloadProductSprite();
			curPageIndex++;
			if( curPageIndex > pages.size() - 1 ) curPageIndex = 0;
			StorePage page = getActivePageByIndex( curPageIndex );
			page.stopAllActions();
			page.setPosition( 480, 0 );
			showPage( page );
			populateUpgradeIcons( getRootPageByIndex( curPageIndex ) );
		}
		inputLock = false;
	}
	
	/**
	 * Same steps as menuStoreLeft without the sound; showPageByIndex calls it repeatedly to walk
	 * to a target index.
	 */
	public void menuStoreLeftNoSound()
	{
		if( inputLock ) return;
		inputLock = true;
		if( curPage != null )
		{
			curPage.AllOff();
			curPage.stopAllActions();
			curPage.setPosition( -480, 0 );
			curPage.unloadProductSprite();
			curPageIndex--;
			if( curPageIndex < 0 ) curPageIndex = pages.size() - 1;
			StorePage page = getActivePageByIndex( curPageIndex );
			page.stopAllActions();
			page.setPosition( -480, 0 );
			showPage( page );
			populateUpgradeIcons( getRootPageByIndex( curPageIndex ) );
		}
		inputLock = false;
	}
	
	public void menuStoreRightNoSound() {
		if( inputLock ) return;
		inputLock = true;
		if( curPage != null )
		{
			curPage.AllOff();
			curPage.stopAllActions();
			curPage.setPosition( 480, 0 );
			curPage.unloadProductSprite();
			curPageIndex++;
			// Wraps past the last page back to 0. With one page, index 0 stays 0.
			if( curPageIndex > pages.size() - 1 ) curPageIndex = 0;
			StorePage page = getActivePageByIndex( curPageIndex );
			page.stopAllActions();
			page.setPosition( 480, 0 );
			showPage( page );
			populateUpgradeIcons( getRootPageByIndex( curPageIndex ) );
		}
		inputLock = false;
	}
	
	public void menuStages(){}
	public void menuExitStore(){}
	public void menuExitUpdate(){}
	
	/**
	 * Hides the old current page separately, because pages from unlock chains are not reached by
	 * the loop over the list.
	 */
	void showPage( StorePage page )
	{
		if( curPage != null )curPage.hideLayer();
		Iterator<StorePage> it = pages.iterator();
		while( it.hasNext() ) it.next().hideLayer();
		if( page != null )
		{
			// An owned PowerupPage with an upgrade is skipped for its unlocksPage. The recursion
			// repeats this until it reaches an unowned page or one without an upgrade.
			if( PowerupPage.class.isInstance( page ) )
			{
				PowerupPage powerPage = (PowerupPage)page;
				if( powerPage.unlocksPage != null && powerPage.product.isOwned )
				{
					showPage( powerPage.unlocksPage );
					return;
				}
			}
			curPage = page;
			curPage.stopAllActions();
			curPage.loadProductSprites();
			curPage.showLayer();
			// The 0.05 second delay runs movePageCenter on a later frame, after the page has been
			// shown at its offset.
			runAction( Sequence.actions( 
					DelayTime.action( 0.05f ), 
					CallFunc.action( this, "movePageCenter" ) ) );
		}
	}
	
	/**
	 * Always returns the list entry at curPageIndex, the root of the current chain.
	 */
	public StorePage getRootPageByIndex( int pageIndex )
	{
		return pages.get( curPageIndex );
	}
	
	/**
	 * Follows the unlock chain from the root at curPageIndex. If A is owned and unlocks B, and B
	 * is owned and unlocks unowned C, the result is C. Each unlocksPage is cast to PowerupPage.
	 */
	public StorePage getActivePageByIndex( int pageIndex )
	{
		StorePage page = pages.get( curPageIndex );
		if( PowerupPage.class.isInstance( page ) )
		{
			PowerupPage powerPage = (PowerupPage)page;
			while( powerPage.unlocksPage != null && powerPage.product.isOwned )
			{
				page = powerPage.unlocksPage;
				powerPage = (PowerupPage)page;
			}
		}
		return page;
	}
	
	/**
	 * Walks the chain from the given page and adds one icon per product that has an iconFrameName
	 * to the current page, passing whether it is owned. The walk stops at the first page that is
	 * not a PowerupPage.
	 */
	public void populateUpgradeIcons( StorePage page )
	{
		Log.i("StoreCategoryLayer","populateUpgradeIcons started");
		if( page != null )
		{
			if( PowerupPage.class.isInstance( page ) )
			{
				PowerupPage powerPage = (PowerupPage)page;
				if( powerPage.product.iconFrameName != null )
					curPage.addUpgradeIcon( powerPage.product.iconFrameName, powerPage.product.isOwned );
				if( powerPage.unlocksPage != null )populateUpgradeIcons( powerPage.unlocksPage );
			}
		}
	}
	
	/**
	 * Eases the current page from wherever showPage left it to the origin over 0.75 seconds with
	 * an elastic bounce. It then calls the page's showPageComplete.
	 */
	public void movePageCenter()
	{
		IntervalAction moveTo = MoveTo.action( 0.75f, 0, 0);
		IntervalAction easeElasticOut = EaseElasticOut.action( moveTo );
		curPage.runAction( Sequence.actions( easeElasticOut, 
				CallFunc.action( curPage, "showPageComplete" ) ) );
	}
	
	/**
	 * Linear search by pageID, with idx counting positions so curPageIndex matches the page found.
	 * If no ID matches, nothing changes.
	 */
	void showPageByID( String pageID )
	{
		int idx = 0;
		Iterator<StorePage> it = pages.iterator();
		while( it.hasNext() )
		{
			StorePage page = it.next();
			if( page.pageID.equals( pageID ) )
			{
				if( curPage != null )
				{
					curPage.stopAllActions();
					curPage.setPosition( 0, 0 );
					// Slides the old page off to x 720, then unloads its sprites once the move
					// finishes.
					curPage.runAction( Sequence.actions(
							EaseExponentialOut.action( MoveTo.action( 0.75f, 720, 0 ) ),
							CallFunc.action( curPage, "unloadProductSprite" ) ) );
				}
				curPageIndex = idx;
				showPage( page );
				break;
			}
			else idx++;
		}
	}
	
	/**
	 * Shows the page directly when there is no current page or the index is unchanged. Otherwise
	 * it steps one page at a time, for example from 2 to 5 through three right moves.
	 */
	void showPageByIndex( int pageIndex )
	{
		if( pageIndex == curPageIndex || curPage == null )
		{
			curPageIndex = pageIndex;
			StorePage page = pages.get( pageIndex );
			showPage( page );
			return;
		}
		else if( pageIndex > curPageIndex )
		{
			while( pageIndex > curPageIndex )
				menuStoreRightNoSound();
		}
		else if( pageIndex < curPageIndex )
		{
			while( pageIndex < curPageIndex )
				menuStoreLeftNoSound();
		}
	}
	
	/**
	 * Shuts down the arrows, the menu and every listed page, then drops the list. reloadAssets
	 * must not run afterwards, since pages is null.
	 */
	public void shutdown()
	{
		CocosNode.shutdownObject( menu );
		CocosNode.shutdownObject( leftArrowItem );
		CocosNode.shutdownObject( rightArrowItem );
		CocosNode.shutdownObject( leftArrow );
		CocosNode.shutdownObject( rightArrow );
		leftArrowItem = null;
		rightArrowItem = null;
		leftArrow = null;
		rightArrow = null;
		Iterator<StorePage> it = pages.iterator();
		while( it.hasNext() )
		{
			StorePage page = it.next(); 
			CocosNode.shutdownObject( page );
		}
		curPage = null;
		pages.clear();
		pages = null;
		// Children are detached without cleanup here because each was shut down explicitly above.
		removeAllChildren(false);
		
		super.shutdown();
	}

	/**
	 * Reloads the assets of the listed pages only; pages in unlock chains are not in the list.
	 */
	public void reloadAssets()
	{
		Iterator<StorePage> it = pages.iterator();
		while( it.hasNext() )
		{
			StorePage page = it.next();
			page.reloadAssets();
		}
		leftArrow.reloadTexture();
		rightArrow.reloadTexture();
	}

	public void menuSettings() {}

	public void menuSettingsClose() {}

	public void menuEarnMP() {}

	public void menuShowMegaCode() {}

	public void showMegaPointsPage() {
		menuDelegate.showMegaPointsPage();
	}
}
