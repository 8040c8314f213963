/*
 * Store category layer for powerups, where each powerup is a four-tier upgrade chain. init adds a
 * save star page, then builds seven chains (base, turbo, super, mega), each page given the next
 * tier up as its second argument. The seven base pages are added as root pages and the other 21
 * tiers as unlockable pages. showLayer opens the base page of a requested powerup's chain and
 * otherwise opens index 0. hideLayer hides the current page before the base hide; shutdown and
 * reloadAssets release and rebuild the title sprite.
 */
package com.miromex.store.layers;

import com.miromex.GetActivity;
import com.miromex.ProductManager;
import com.miromex.store.pages.SaveStarPage;
import com.miromex.store.pages.singleproduct.PowerupPage;
import com.miromex.store.products.StoreProduct;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;

public class PowerupsLayer extends StoreCategoryLayer {

    /**
     * Created in init and reloadAssets and set to null in shutdown; used by showLayer and
     * hideLayer without a null check.
     */
    AtlasSprite title;

    @Override
    public void hideLayer()
    {
    	// inputLock is held for the whole hide; here the current page is hidden before the base
    	// class hide runs, not after it.
    	inputLock = true;
    	if (curPage != null)
        {
            curPage.hideLayer();
        }
        leftArrowItem.setPosition(-30,-540);
        rightArrowItem.setPosition(-450,-540);
        super.hideLayer();

        title.setVisible(false);
        inputLock = false;
    }

    @Override
	public void init() {

        // Visible at creation; the position matches the other store titles: 15 points from the
        // left edge, y 450 when m_bNormal is set, 760 otherwise.
        title = AtlasLoader.getImage("storetitle-powerups.png");
        title.setVisible(true);
        title.setPosition(title.contentSize_.width/2+15, GetActivity.m_bNormal ? 450 : 760);

        super.init();

        // The save star page is the first root page added, before any powerup.
        addRootPage(SaveStarPage.node_3());

        // Each powerup is built from its top tier down, every page pointing to the next tier
        PowerupPage shieldMega = PowerupPage.productWithID("com.sylerel.megajump.powerup.shield.mega", null);
    	// A tier's next tier must already exist when it is built, so construction runs mega,
    	// super, turbo, base; mega alone gets null because nothing follows it.
    	PowerupPage shieldSuper = PowerupPage.productWithID("com.sylerel.megajump.powerup.shield.super", shieldMega);

    	PowerupPage shieldTurbo = PowerupPage.productWithID("com.sylerel.megajump.powerup.shield.turbo", shieldSuper);
    	PowerupPage shield = PowerupPage.productWithID("com.sylerel.megajump.powerup.shield", shieldTurbo);

        PowerupPage luckyBlastMega = PowerupPage.productWithID("com.sylerel.megajump.powerup.luckyblast.mega", null);
    	PowerupPage luckyBlastSuper = PowerupPage.productWithID("com.sylerel.megajump.powerup.luckyblast.super", luckyBlastMega);

    	PowerupPage luckyBlastTurbo = PowerupPage.productWithID("com.sylerel.megajump.powerup.luckyblast.turbo", luckyBlastSuper);
    	PowerupPage luckyBlast = PowerupPage.productWithID("com.sylerel.megajump.powerup.luckyblast", luckyBlastTurbo);

        PowerupPage gravBootsMega = PowerupPage.productWithID("com.sylerel.megajump.powerup.antigravity.mega", null);
    	PowerupPage gravBootsSuper = PowerupPage.productWithID("com.sylerel.megajump.powerup.antigravity.super", gravBootsMega);

    	PowerupPage gravBootsTurbo = PowerupPage.productWithID("com.sylerel.megajump.powerup.antigravity.turbo", gravBootsSuper);
    	PowerupPage gravBoots = PowerupPage.productWithID("com.sylerel.megajump.powerup.antigravity", gravBootsTurbo);

        PowerupPage magnetMega = PowerupPage.productWithID("com.sylerel.megajump.powerup.magnet.mega", null);
    	PowerupPage magnetSuper = PowerupPage.productWithID("com.sylerel.megajump.powerup.magnet.super", magnetMega);

    	PowerupPage magnetTurbo = PowerupPage.productWithID("com.sylerel.megajump.powerup.magnet.turbo", magnetSuper);
    	PowerupPage magnet = PowerupPage.productWithID("com.sylerel.megajump.powerup.magnet", magnetTurbo);

    	PowerupPage umbrellaMega = PowerupPage.productWithID("com.sylerel.megajump.powerup.umbrella.mega", null);
    	PowerupPage umbrellaSuper = PowerupPage.productWithID("com.sylerel.megajump.powerup.umbrella.super", umbrellaMega);

    	PowerupPage umbrellaTurbo = PowerupPage.productWithID("com.sylerel.megajump.powerup.umbrella.turbo", umbrellaSuper);
    	PowerupPage umbrella = PowerupPage.productWithID("com.sylerel.megajump.powerup.umbrella", umbrellaTurbo);

    	PowerupPage balloonMega = PowerupPage.productWithID("com.sylerel.megajump.powerup.balloon.mega", null);
    	PowerupPage balloonSuper = PowerupPage.productWithID("com.sylerel.megajump.powerup.balloon.super", balloonMega);

    	PowerupPage balloonTurbo = PowerupPage.productWithID("com.sylerel.megajump.powerup.balloon.turbo", balloonSuper);
    	PowerupPage balloon = PowerupPage.productWithID("com.sylerel.megajump.powerup.balloon", balloonTurbo);

    	PowerupPage jumpbootsMega = PowerupPage.productWithID("com.sylerel.megajump.powerup.jumpboots.mega", null);
    	PowerupPage jumpbootsSuper = PowerupPage.productWithID("com.sylerel.megajump.powerup.jumpboots.super", jumpbootsMega);

    	PowerupPage jumpbootsTurbo = PowerupPage.productWithID("com.sylerel.megajump.powerup.jumpboots.turbo", jumpbootsSuper);
    	PowerupPage jumpboots = PowerupPage.productWithID("com.sylerel.megajump.powerup.jumpboots", jumpbootsTurbo);

        // Only the base tier of each chain becomes a root page, in this order: shield, lucky
        // blast, antigravity, magnet, umbrella, balloon, jump boots.
        addRootPage(shield);
        addRootPage(luckyBlast);
        addRootPage(gravBoots);
        addRootPage(magnet);
        addRootPage(umbrella);
        addRootPage(balloon);
        addRootPage(jumpboots);

        // The three higher tiers of each chain go in as unlockable pages, lowest first: turbo,
        // super, mega.
        addUnlockablePage(shieldTurbo);
        addUnlockablePage(shieldSuper);
        addUnlockablePage(shieldMega);
        
        addUnlockablePage(luckyBlastTurbo);
        addUnlockablePage(luckyBlastSuper);
        addUnlockablePage(luckyBlastMega);
        
        addUnlockablePage(gravBootsTurbo);
        addUnlockablePage(gravBootsSuper);
        addUnlockablePage(gravBootsMega);
        
        addUnlockablePage(magnetTurbo);
        addUnlockablePage(magnetSuper);
        addUnlockablePage(magnetMega);
        
        addUnlockablePage(umbrellaTurbo);
        addUnlockablePage(umbrellaSuper);
        addUnlockablePage(umbrellaMega);
        
        addUnlockablePage(balloonTurbo);
        addUnlockablePage(balloonSuper);
        addUnlockablePage(balloonMega);
        
        addUnlockablePage(jumpbootsTurbo);
        addUnlockablePage(jumpbootsSuper);
        addUnlockablePage(jumpbootsMega);
	}

    @Override
    public void showLayer()
    {
        inputLock = true;
        
        super.showLayer();
        
        leftArrowItem.setPosition(30,GetActivity.m_bNormal ? 340 : 540);
        rightArrowItem.setPosition(GetActivity.m_bNormal ? 290 : 450,!GetActivity.m_bNormal ? 540 : 340);
        title.setVisible(true);
        inputLock = false;

        // A requested product of type "Powerup" (compared ignoring case) selects its chain; any
        // other type, or no request at all, falls back to index 0.
        if (ProductManager.sharedInstance().showProduct != null) {
            if (ProductManager.sharedInstance().showProduct.type.equalsIgnoreCase("Powerup")) {
                // Walk back to the base product of the upgrade chain
                StoreProduct root = ProductManager.sharedInstance().showProduct;
                // Follows prerequisite links until one is null; if the requested product's
                // prerequisite is P and P has none, P's page is the one shown.
                while (root.prerequisite != null) {
                    root = root.prerequisite;
                }
                showPageByID(root.productID);
            } else {
                showPageByIndex(0);
            }
        } else {
            showPageByIndex(0);
        }
    }

    @Override
    public void shutdown()
    {
        
        // The title is released before the base shutdown, and the field is nulled so hideLayer and
        // showLayer cannot reach a released sprite.
        CocosNode.shutdownObject(title);
        title=null;
		super.shutdown();
    }

    @Override
    public void reloadAssets()
    {
        super.reloadAssets();
        // Rebuilt at the same position as in init; unlike init, visibility is not set here but by
        // the next showLayer.
        title = AtlasLoader.getImage("storetitle-powerups.png");
        title.setPosition(title.contentSize_.width/2+15, GetActivity.m_bNormal ? 450 : 760);
    }
}
