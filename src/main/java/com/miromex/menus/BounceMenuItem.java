/*
 * Builds a sprite menu button that scales itself with eased actions and holds back the real
 * activation until a grow has finished. activate takes one of three paths: immediate when
 * instantActivation is set, running activateGrow when the item rests at exactly scale 1 with
 * nothing pending, or finishing at once otherwise. While activateGrow runs, the activating flag
 * makes further activate calls do nothing. Its callback reaches finishActivate, which resets scale
 * and flag before the parent's activate fires the selector.
 */
package com.miromex.menus;

import android.os.SystemClock;

import com.miromex.tools.SafeAudio;

import org.cocos2d.actions.ease.EaseBounceOut;
import org.cocos2d.actions.ease.EaseElasticOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.menus.MenuItemSprite;
import org.cocos2d.nodes.CocosNode;

/**
 * Sprite twin of BounceMenuAtlasItem: grows when pressed, bounces back when released, and on
 * activation plays a throttled sound and finishes a grow before the real activation fires.
 * With instantActivation set the selector runs at once, without the grow.
 */
public class BounceMenuItem extends MenuItemSprite 
{

	final int kBounceMenuItemGrowActionTag = -1061138430;
	final int kBounceMenuItemShrinkActionTag = -1061138429;
	final int kBounceMenuItemGrowActivateActionTag = -1061138428;
	boolean activating = false;

	/**
	 * Built once in the constructor and rerun on every press or activation.
	 */
	IntervalAction grow;
    IntervalAction shrink;
    IntervalAction activateGrow;
    
    long oldTime = 0;
    public boolean playSound = true;
    public String sound = "sfx_button";
    public boolean instantActivation = false;
	
	public static BounceMenuItem item(CocosNode normalSprite, CocosNode selectedSprite, CocosNode disabledSprite, CocosNode target, String selector) 
	{		
		return new BounceMenuItem(normalSprite, selectedSprite, disabledSprite, target, selector);
	}

	protected BounceMenuItem(CocosNode normalSprite, CocosNode selectedSprite, CocosNode disabledSprite, CocosNode target, String selector) 
	{
		super(normalSprite, selectedSprite, disabledSprite, target, selector);
		
		grow = EaseElasticOut.action(ScaleTo.action(0.5f, 1.2f));
		grow.setTag(kBounceMenuItemGrowActionTag);

    	shrink = EaseBounceOut.action(ScaleTo.action(0.5f, 1.f));
    	shrink.setTag(kBounceMenuItemShrinkActionTag);
    	
    	activateGrow = Sequence.actions(
    			EaseElasticOut.action(ScaleTo.action(0.5f, 1.2f)),
                CallFunc.action(this, "scheduleActivate")
                );
    	activateGrow.setTag(kBounceMenuItemGrowActivateActionTag);
		
    	activating = false;
	}
	
	public void activate() 
	{
		if( isEnabled_) {
			
			if( playSound ) {
				long newTime = SystemClock.uptimeMillis();
				long diff = newTime - oldTime;
				
				// With presses 100 ms apart, the second gets diff 100 and no sound, and oldTime
				// stays put, so a third 200 ms after the first plays again.
				if( diff < 0 )
					oldTime = newTime;
	
				// throttle the click sound
				if( diff > 150 ) {
					SafeAudio.sharedManager().safePlayEffect(sound);
					oldTime = newTime;
				}
			}
			
			if( instantActivation )
			{
				this.activating = false;
				super.activate();
			}
			else if (scale() == 1.f && activating == false)
			{
				this.activating = true;
				this.runAction(activateGrow);
			}
			else if( !activating)
				this.scheduleActivate();
		}
	}
	
	public void finishActivate()
	{
		// Back at exactly 1, so the next activate can take the grow path again.
		this.setScale(1);
		this.activating = false;
		super.activate();
	}
	
	@Override
	public void onExit()
	{
		// Clears the flag so an item removed mid-grow does not ignore activation when it returns.
		activating = false;
		super.onExit();
	}

	public void scheduleActivate()
	{
		this.stopAllActions();
		this.finishActivate();
	}

	public void selected() 
	{
		if( isEnabled_) {
			// stopAllActions below may cancel activateGrow before its callback, which would
			// otherwise leave the flag set.
			this.activating = false;
			super.selected();

			this.stopAllActions();
			this.runAction(grow);
		}
	}

	public void unselected() 
	{
		if( isEnabled_ ) {
			super.unselected();

			this.stopAllActions();
			this.runAction(shrink);
		}
	}
}
