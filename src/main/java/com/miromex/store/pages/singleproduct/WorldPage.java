/*
 * Single-product page for worlds. It draws a full background image under its own sprite manager
 * and plays a sound on unlock.
 */
package com.miromex.store.pages.singleproduct;

import com.miromex.MegaPointsManager;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.Sprite;

public class WorldPage extends SingleProductPage {
	/**
	 * Hides the parent factory so the result is a WorldPage.
	 */
	public static SingleProductPage productWithID(String productID) {
		return WorldPage.productWithID_2(productID);
	}
	public static WorldPage productWithID_2(String productID) {
		WorldPage nPage = new WorldPage();
		nPage.initWithID(productID);
		nPage.mgr = AtlasLoader.getSpriteManager("Store/worlds");
		// A new manager over the same atlas texture, so this page's sprites go into a manager of
		// its own.
		nPage.mgr = new AtlasSpriteManager(nPage.mgr.atlas().getTexture());
		
		Sprite magica = Sprite.sprite("Store/worlds.jpg");
		magica.setVisible(true);
		magica.setPosition(290.0f, 530.0f);
		nPage.addChild(magica);
		// Added after the background, so the world's art is drawn over it.
		nPage.addChild(nPage.mgr);
		return nPage;
	}
	
	@Override
	public void unlockProduct() {
		// Sound plays only when the parent's point check will pass.
		if (product.price <= MegaPointsManager.sharedManager().mp) {
			SafeAudio.sharedManager().safePlayEffect("ui_unlock_character");
		}
		super.unlockProduct();
	}
}
