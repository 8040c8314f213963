/*
 * Store page for a character product. It builds from a product ID with its own sprite manager,
 * equips the character when selected and plays a sound on an affordable unlock.
 */
package com.miromex.store.pages.singleproduct;

import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.AtlasSpriteManager;

public class CharacterPage extends SingleProductPage {
	
	public static SingleProductPage productWithID(String productID) {
		return productWithID_2(productID);
	}
	
	public static CharacterPage productWithID_2(String productID) {

		CharacterPage nPage = new CharacterPage();
		nPage.initWithID(productID);
		
		nPage.mgr = AtlasLoader.getSpriteManager("Store/store_characters");
		// Replaces the shared manager with a new one on the same texture, so the child added here
		// is this page's own node.
		nPage.mgr = new AtlasSpriteManager(nPage.mgr.atlas().getTexture());
		nPage.addChild(nPage.mgr);


		return nPage;
	}
	
	@Override
	public void selectProduct() {
		PlayerSettings.sharedInstance().setCharacter(product.productID);
		PlayerSettings.sharedInstance().characterNeedsUpdate = true;

		super.selectProduct();
		if(PlayerSettings.sharedInstance().isInGame) {
			menuDelegate.menuPlayGame();
		}
	}
	
	@Override
	public void unlockProduct() {
		
		// The sound plays only when mp covers the price, so a price of 1000 with 1200 mp plays it.
		// super.unlockProduct runs in either case.
		if(product.price <= MegaPointsManager.sharedManager().mp) {
			SafeAudio.sharedManager().safePlayEffect("ui_unlock_character");
		}
		super.unlockProduct();
	}

}
