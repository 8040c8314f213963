/*
 * Store category that lists wallpaper products, each on its own page, under a title sprite. init
 * loads the title, builds the base layer and adds the pages in a fixed order. showLayer opens on
 * the requested wallpaper when ProductManager names one, and otherwise on the first page.
 * hideLayer parks the arrows off-screen and hides the layer and title.
 */
package com.miromex.store.layers;

import com.miromex.GetActivity;
import com.miromex.ProductManager;
import com.miromex.store.pages.singleproduct.VIPPage;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;

public class VIPLayer extends StoreCategoryLayer {
	
	AtlasSprite title;
	
	@Override
	public void init()
	{
		// The x position adds half the sprite width to a 15 margin: a 200 wide title gives x 115.
		title = AtlasLoader.getImage( "storetitle-wallpaper.png" );
		title.setPosition( 15 + title.contentSize_.width / 2, GetActivity.m_bNormal ? 450 : 760 );
		
		super.init();
		
		// Nineteen pages are added here, so both arrows become visible and index 0 wraps to 18.
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper01"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper02"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper03"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper04"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper05"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper06"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper07"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper08"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper09"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper10"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper11"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.wallpaper14"));
		
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.koko01"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.chippy01"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.ridley01"));
		
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.title01"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.title03"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.title04"));
		addPage( VIPPage.productWithID_2( "com.sylerel.megajump.wp.title05"));
	}
	
	@Override
	public void hideLayer()
	{
		// The arrows are moved off-screen instead of hidden; showLayer restores their coordinates.
		leftArrowItem.setPosition( -30, -540 );
		rightArrowItem.setPosition( -450, -540 );
		inputLock = true;
		setIsTouchEnabled( false );
		setVisible( false );
		setScale( 0 );
		title.setVisible( false );
		inputLock = false;
	}
	
	@Override
	public void showLayer()
	{
		inputLock = true;
		leftArrowItem.setPosition( 30, GetActivity.m_bNormal ? 340 : 540 );
		rightArrowItem.setPosition( GetActivity.m_bNormal ? 290 : 450, GetActivity.m_bNormal ? 340 : 540 );
		setIsTouchEnabled( true );
		setVisible( true );
		setScale( 1 );
		title.setVisible( true );
		inputLock = false;
		// Only a product whose type is "Wallpaper", in any letter case, selects a page by ID. Any
		// other product, or none, opens index 0.
		if( ProductManager.sharedInstance().showProduct != null )
		{
			if( ProductManager.sharedInstance().showProduct.type.equalsIgnoreCase( "Wallpaper" ) )
			{
				showPageByID( ProductManager.sharedInstance().showProduct.productID );
			}
			else showPageByIndex( 0 );
		}
		else showPageByIndex( 0 );
	}
	
	public void shutdown()
	{
		CocosNode.shutdownObject( title );
		title = null;
		
		super.shutdown();
	}
	
	/**
	 * The title is rebuilt after the pages and arrows, then placed with the same formula as in
	 * init.
	 */
	public void reloadAssets()
	{
		super.reloadAssets();
		title = AtlasLoader.getImage( "storetitle-wallpaper.png" );
		title.setPosition( 15 + title.contentSize_.width / 2, GetActivity.m_bNormal ? 450 : 760 );
	}
}
