/*
 * Store category for world products, shown under its own title sprite. It builds the base layer
 * with a single world page and forces the arrows visible anyway. showLayer opens the requested
 * world when ProductManager's product has type "World", and otherwise opens index 0. Unlike the
 * wallpaper layer, hideLayer also runs the parent's hideLayer and hides the arrow menu.
 */
package com.miromex.store.layers;

import com.miromex.GetActivity;
import com.miromex.ProductManager;
import com.miromex.store.pages.singleproduct.WorldPage;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;

public class WorldsLayer extends StoreCategoryLayer {
	
	AtlasSprite title;
	
	@Override
	public void init()
	{
		title = AtlasLoader.getImage( "storetitleworld.png" );
		title.setPosition( 15 + title.contentSize_.width / 2, GetActivity.m_bNormal ? 450 : 760 );
		
		super.init();
		
		addPage( WorldPage.productWithID_2( "com.sylerel.megajump.worlds.magica" ) );
		
		// addPage reveals the arrows only from the second page on, so they are shown explicitly
		// here. With one page, both arrows wrap back to index 0.
		leftArrowItem.setVisible( true );
		leftArrowItem.setScale( 1 );
		rightArrowItem.setVisible( true );
		rightArrowItem.setScale( 1 );
		
		
		inputLock = false;
	}
	
	@Override
	public void hideLayer()
	{
		// The parent's hideLayer runs first, so the visibility, touch and scale settings below are
		// applied last.
		super.hideLayer();
		leftArrowItem.setPosition( -30, -540 );
		rightArrowItem.setPosition( -450, -540 );
		inputLock = true;
		setIsTouchEnabled( false );
		setVisible( false );
		setScale( 0 );
		menu.setVisible( false );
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
		if( ProductManager.sharedInstance().showProduct != null )
		{
			if( ProductManager.sharedInstance().showProduct.type.equalsIgnoreCase( "World" ) )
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
	public void reloadAssets()
	{
		super.reloadAssets();
		title = AtlasLoader.getImage( "storetitleworld.png" );
		title.setPosition( 15 + title.contentSize_.width / 2, GetActivity.m_bNormal ? 450 : 760 );
	}
}
