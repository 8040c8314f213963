// Stand-in for the cocos2d-android engine API: a layer of menu items. A touch selects the item
// under it; releasing on the same item activates it.
package org.cocos2d.menus;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

import android.view.MotionEvent;

public class Menu extends Layer {
	public enum MenuState { kMenuStateWaiting, kMenuStateTrackingTouch }

	protected MenuItem selectedItem;
	protected MenuState state = MenuState.kMenuStateWaiting;
	/** Stored only. */
	public boolean check;
	/** false: items are hit-tested in window coordinates, without this menu's or its ancestors' transforms. */
	public boolean useParent = true;

	protected Menu() {
		isTouchEnabled_ = true;
	}

	/** A touch-enabled menu at (0,0); each item is added with its argument index as z. */
	public static Menu menu(MenuItem... items) {
		Menu m = new Menu();
		for (int i = 0; i < items.length; i++)
			if (items[i] != null)
				m.addChild(items[i], i);
		return m;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		MenuItem item = itemForTouch(event);
		if (item == null)
			return false;
		selectedItem = item;
		state = MenuState.kMenuStateTrackingTouch;
		item.selected();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch)
			return false;
		MenuItem item = itemForTouch(event);
		if (item != selectedItem) {
			if (selectedItem != null)
				selectedItem.unselected();
			selectedItem = item;
			if (item != null)
				item.selected();
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch)
			return false;
		state = MenuState.kMenuStateWaiting;
		MenuItem item = selectedItem;
		selectedItem = null;
		if (item != null) {
			item.unselected();
			if (itemForTouch(event) == item)
				item.activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch)
			return false;
		state = MenuState.kMenuStateWaiting;
		if (selectedItem != null)
			selectedItem.unselected();
		selectedItem = null;
		return true;
	}

	/** The first visible item, in child order, that holds the touch (in the item's own space, so its scale counts). */
	protected MenuItem itemForTouch(MotionEvent event) {
		CCPoint p = Director.sharedDirector().convertCoordinate(event.getX(), event.getY());
		for (CocosNode c : children) {
			if (!(c instanceof MenuItem) || !c.isVisible())
				continue;
			if (useParent) {
				CCPoint local = c.convertToNodeSpace(p.x, p.y);
				if (CCRect.containsPoint(CCRect.make(0, 0, c.contentSize_.width, c.contentSize_.height), local))
					return (MenuItem) c;
			} else if (CCRect.containsPoint(((MenuItem) c).rect(), p))
				return (MenuItem) c;
		}
		return null;
	}
}
