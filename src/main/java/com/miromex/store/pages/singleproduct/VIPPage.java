/*
 * Single-product page for VIP wallpapers, with its own sprite manager and an unlock sound.
 */
package com.miromex.store.pages.singleproduct;

import com.miromex.MegaPointsManager;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.AtlasSpriteManager;

public class VIPPage extends SingleProductPage {
	public static SingleProductPage productWithID(String productID) {
		// Hides the parent factory so the result is a VIPPage.
		return VIPPage.productWithID_2(productID);
	}
	public static VIPPage productWithID_2(String productID) {
		VIPPage nPage = new VIPPage();
		nPage.initWithID(productID);
		nPage.mgr = AtlasLoader.getSpriteManager("Store/store_wallpapers");
		// A new manager over the same atlas texture, so this page's sprites go into a manager of
		// its own.
		nPage.mgr = new AtlasSpriteManager(nPage.mgr.atlas().getTexture());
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
