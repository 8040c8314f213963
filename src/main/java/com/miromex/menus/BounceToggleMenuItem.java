/*
 * Sprite menu item that pulses on selection and activation, with every target scale taken relative
 * to a base scale. activate grows the item, calls finishActivate at the peak to fire the base
 * activation, and then bounces back. setScale multiplies by the base, so callers pass relative
 * values.
 */
package com.miromex.menus;

import org.cocos2d.actions.ease.EaseBounceOut;
import org.cocos2d.actions.ease.EaseElasticOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.menus.MenuItemSprite;
import org.cocos2d.nodes.CocosNode;

public class BounceToggleMenuItem extends MenuItemSprite 
{

	private float m_fBaseScale = 1.0f;
	
	public static MenuItemSprite item(CocosNode normalSprite, CocosNode selectedSprite, CocosNode disabledSprite, CocosNode target, String selector) 
	{		
		return item_2(normalSprite, selectedSprite, disabledSprite, target, selector);
	}

	public static BounceToggleMenuItem item_2(CocosNode normalSprite, CocosNode selectedSprite, CocosNode disabledSprite, CocosNode target, String selector)
	{		
		return new BounceToggleMenuItem(normalSprite, selectedSprite, disabledSprite, target, selector);
	}

	protected BounceToggleMenuItem(CocosNode normalSprite, CocosNode selectedSprite, CocosNode disabledSprite, CocosNode target, String selector) 
	{
		super(normalSprite, selectedSprite, disabledSprite, target, selector);
	}
	
	
	public void activate() 
	{
		if( isEnabled_) 
		{
			this.stopAllActions();
			
			// The CallFunc runs between the grow and the shrink, so the base action fires at full
			// size; "finishActivate" is looked up by name.
			this.runAction(	Sequence.actions(
									EaseElasticOut.action(ScaleTo.action(0.5f, 1.2f*this.m_fBaseScale)), 
									CallFunc.action(this, "finishActivate"),
									EaseBounceOut.action(ScaleTo.action(0.5f, 1.f*this.m_fBaseScale)) ) 
						);
		}
		
	}
	public void finishActivate()
	{
		super.activate();
	}	
	public void selected() 
	{

		if( isEnabled_) 
		{
			this.stopAllActions();
    		this.runAction(EaseElasticOut.action(ScaleTo.action(0.5f, 1.2f * m_fBaseScale)));
			super.selected();
		}
		
	}
	
	public void unselected() 
	{
		if( isEnabled_) {
			this.stopAllActions();
    		this.runAction(EaseBounceOut.action(ScaleTo.action(0.5f, 1.0f * m_fBaseScale)));
			super.unselected();
		}		
	}
	
	@Override
	public void setScale(float scale) {
	   // With a base of 0.8, setScale(1) gives a real scale of 0.8.
	   super.setScale(m_fBaseScale * scale);
	}	
	
	public void setBaseScale(float scale)
	{
		// Only stores the factor; the displayed scale changes at the next setScale or scale
		// action.
		m_fBaseScale = scale;
	}


}
