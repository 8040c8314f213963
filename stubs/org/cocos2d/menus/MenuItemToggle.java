// Stand-in for the cocos2d-android engine API: a menu item that switches between sub-items. The
// current sub-item is its child; activation advances to the next sub-item and then calls the
// selector.
package org.cocos2d.menus;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.nodes.CocosNode;

public class MenuItemToggle extends MenuItem {
	private final ArrayList<MenuItem> subItems_;
	private int selectedIndex_ = -1;

	private MenuItemToggle(CocosNode target, String selector, MenuItem... items) {
		super(target, selector);
		subItems_ = new ArrayList<MenuItem>(Arrays.asList(items));
		setSelectedIndex(0);
	}

	public static MenuItemToggle item(CocosNode target, String selector, MenuItem... items) {
		return new MenuItemToggle(target, selector, items);
	}

	public int selectedIndex() { return selectedIndex_; }

	public void setSelectedIndex(int index) {
		if (index == selectedIndex_ || index < 0 || index >= subItems_.size())
			return;
		if (selectedIndex_ >= 0)
			removeChild(subItems_.get(selectedIndex_), true);
		selectedIndex_ = index;
		MenuItem item = subItems_.get(index);
		setContentSize(item.contentSize_.width, item.contentSize_.height);
		// Leaves the sub-item's position as it is; cocos2d centres it in the toggle.
		addChild(item, 0);
	}

	@Override
	public void activate() {
		if (isEnabled_ && !subItems_.isEmpty())
			setSelectedIndex((selectedIndex_ + 1) % subItems_.size());
		super.activate();
	}

	@Override
	public void selected() {
		super.selected();
		if (selectedIndex_ >= 0)
			subItems_.get(selectedIndex_).selected();
	}

	@Override
	public void unselected() {
		super.unselected();
		if (selectedIndex_ >= 0)
			subItems_.get(selectedIndex_).unselected();
	}

	@Override
	public void setIsEnabled(boolean enabled) {
		super.setIsEnabled(enabled);
		for (MenuItem i : subItems_)
			i.setIsEnabled(enabled);
	}
}
