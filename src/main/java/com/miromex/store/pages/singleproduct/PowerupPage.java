package com.miromex.store.pages.singleproduct;

import com.miromex.MegaPointsManager;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.AtlasSpriteManager;

/**
 * A store page for one powerup tier. The tiers of a powerup form a chain through unlocksPage
 * (base, turbo, super, mega), and the category shows the first tier not yet owned. The product
 * art and the upgrade-path icons come from the "Store/store_powerups" atlas, so both can be built
 * on this page's own manager.
 */
public class PowerupPage extends SingleProductPage {
	
	public PowerupPage unlocksPage;
	
	public static PowerupPage productWithID(String productID, PowerupPage nextTier) {
		PowerupPage nPage = new PowerupPage();
		nPage.initWithID(productID);
		nPage.mgr = AtlasLoader.getSpriteManager("Store/store_powerups");
		nPage.mgr = new AtlasSpriteManager(nPage.mgr.atlas().getTexture());
		nPage.addChild(nPage.mgr);
		nPage.unlocksPage = nextTier;
		return nPage;
	}
	
	/**
	 * After a successful unlock the category moves on to the next tier and marks the upgrade path.
	 */
	@Override
	public void unlockProduct() {
		if (product.price <= MegaPointsManager.sharedManager().mp) {
			SafeAudio.sharedManager().safePlayEffect("ui_unlock");
		}
		super.unlockProduct();
		if (product.isOwned) {
			storeLayer.showUpgradePage();
		}
	}
}
