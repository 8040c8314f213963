/*
 * Menu centred on the screen whose touch hit-test skips invisible items and returns the first
 * visible child whose rect holds the touch.
 */
package com.miromex.menus;

import android.view.MotionEvent;

import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;

public class SaveStarMenu extends Menu
{
	public static Menu menu(MenuItem... items)		{		return menu_2(items);		}
	public static SaveStarMenu menu_2(MenuItem... items) { return new SaveStarMenu(items); }
	
	protected SaveStarMenu(MenuItem... items)
	{
		super();
		
		// menu in the center of the screen
		CCSize s = Director.sharedDirector().winSize();
		
		setPosition(s.width/2, s.height/2);
		setRelativeAnchorPoint(false);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(s.width, s.height);
		
		isTouchEnabled_ = true;

		// add the menu items
		int z=0;
		// Each item's z equals its argument index, so later items draw on top.
		for( int i=0;i< items.length;i++) 
		{
			MenuItem item = items[i];
			addChild(item, z);
			z++;
		}
		
		selectedItem = null;
		state = MenuState.kMenuStateWaiting;
	}
	
	protected MenuItem itemForTouch(MotionEvent event)
	{
		// Converts the raw touch into scene coordinates before comparing it with the item rects.
		CCPoint touchLocation = Director.sharedDirector().convertCoordinate(event.getX(),event.getY());
				
		// Children are searched in order, so among overlapping items the earliest added wins;
		// returns null when nothing is hit or the menu is empty.
		for (int i = 0; i < children.size(); i++)
		{			
			MenuItem item = (MenuItem) children.get(i);
						
			if (item.isVisible() && CCRect.containsPoint(item.rect(),touchLocation))
				return item;
		}
		
		return null;
	}

}
