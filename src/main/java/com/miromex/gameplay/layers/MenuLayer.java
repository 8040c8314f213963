package com.miromex.gameplay.layers;

import com.miromex.menus.MenuDelegate;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;

/**
 * Base of the menu and store layers. Many subclasses declare their own menu field, so menu may
 * stay null here.
 */
public class MenuLayer extends Layer
{
	public Menu menu;
	public MenuDelegate menuDelegate;
	
	public void setMenuDelegate(MenuDelegate delegate)
	{
		menuDelegate = delegate;
	}
	
	public void showLayer()
	{
		setVisible(true);
		setIsTouchEnabled(true);
	}
	
	public void hideLayer()
	{
		setVisible(false);
		setIsTouchEnabled(false);
	}
}
