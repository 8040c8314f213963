// Stand-in for the cocos2d-android engine API: a MenuItemSprite whose images are AtlasSprites.
package org.cocos2d.menus;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;

/**
 * Leaves the atlas sprites unmoved and unhidden; cocos2d updates them with the item.
 */
public class MenuItemAtlasSprite extends MenuItemSprite {
	protected MenuItemAtlasSprite(AtlasSprite normal, AtlasSprite selected, AtlasSprite disabled, CocosNode target, String selector) {
		super(normal, selected, disabled, target, selector);
	}

	public static MenuItemAtlasSprite item(AtlasSprite normal, AtlasSprite selected, AtlasSprite disabled, CocosNode target, String selector) {
		return new MenuItemAtlasSprite(normal, selected, disabled, target, selector);
	}
}
