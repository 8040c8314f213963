// Stand-in for the cocos2d-android engine API: a menu item shown with a normal, a selected and a
// disabled image. The images are kept, not made children (they often stay children of their atlas
// manager).
package org.cocos2d.menus;

import org.cocos2d.nodes.CocosNode;

public class MenuItemSprite extends MenuItem {
	protected CocosNode normalImage_, selectedImage_, disabledImage_;

	protected MenuItemSprite(CocosNode normal, CocosNode selected, CocosNode disabled, CocosNode target, String selector) {
		super(target, selector);
		normalImage_ = normal;
		selectedImage_ = selected;
		disabledImage_ = disabled;
		if (normal != null)
			setContentSize(normal.contentSize_.width, normal.contentSize_.height);
	}

	public static MenuItemSprite item(CocosNode normal, CocosNode selected, CocosNode disabled, CocosNode target, String selector) {
		return new MenuItemSprite(normal, selected, disabled, target, selector);
	}
}
