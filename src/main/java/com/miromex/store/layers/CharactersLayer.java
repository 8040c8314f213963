/*
 * Store category layer that gives each character product its own page, in a fixed order, on top of
 * the paging set up by StoreCategoryLayer. init loads the title sprite and marks two starter
 * characters as owned in the settings. It then runs the base setup and adds the pages. showLayer
 * brings the arrow items on screen and chooses the page to open, and hideLayer moves them away and
 * hides the current page. shutdown releases the title sprite and reloadAssets loads it again, so
 * init must run before the layer is shown or hidden.
 */
package com.miromex.store.layers;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.ProductManager;
import com.miromex.SettingsManager;
import com.miromex.store.pages.singleproduct.CharacterPage;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;

public class CharactersLayer extends StoreCategoryLayer
{
    /**
     * Created in init and reloadAssets and set to null in shutdown; showLayer and hideLayer
     * dereference it without a null check.
     */
    AtlasSprite title;

    @Override
    public void hideLayer()
    {
    	// inputLock stays true across the base hide and the repositioning, and is cleared only at
    	// the end.
    	inputLock = true;
        super.hideLayer();
        // The arrows are parked at negative coordinates, outside the visible area, rather than
        // made invisible.
        leftArrowItem.setPosition(-30,-540);
        rightArrowItem.setPosition(-450,-540);

        // curPage may still be null if no page has been shown yet.
        if (curPage != null) curPage.hideLayer();
        title.setVisible(false);
        inputLock = false;
    }

    @Override
	public void init() {

        title = AtlasLoader.getImage("storetitle-player.png");
        title.setVisible(true);
        // Places the title's left edge 15 points from the left under a centred anchor, so a
        // 200-wide sprite sits at x = 115; y is 450 when m_bNormal is set, 760 otherwise.
        title.setPosition(title.contentSize_.width/2+15, GetActivity.m_bNormal ? 450 : 760);

        // Starter characters are always owned
        SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.char.redford_owned", true);
        // Both flags are written before any character page is created.
        SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.char.android_owned", true);
        
        super.init();

    	// Pages are added in the order the user steps through them.
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.redford"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.android"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.bluto"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.rosie"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.buster"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.foxworthy"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.rocky"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.ponpon"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.bradley"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.chippy"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.koko"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.ridley"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.marty"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.biff"));
        addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.dizzy"));
        addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.dino"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.pepper"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.rolf"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.sheldon"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.santaredford"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.chimpbox"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.busterlights"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.redfridge"));
    	addPage(CharacterPage.productWithID_2("com.sylerel.megajump.char.yoohoo"));

    	setIsTouchEnabled(true);
	}

    @Override
    public void showLayer()
    {
        inputLock = true;
        super.showLayer();
        leftArrowItem.setPosition(30,GetActivity.m_bNormal ? 340 : 540);
        // The negated test gives the same mapping as the left arrow: x 290 and y 340 when
        // m_bNormal is set, x 450 and y 540 otherwise.
        rightArrowItem.setPosition(GetActivity.m_bNormal ? 290 : 450,!GetActivity.m_bNormal ? 540 : 340);
        title.setVisible(true);
        inputLock = false;

        // With no product requested, or a requested product whose type is not "Character"
        // (compared ignoring case), the player's current character is shown; otherwise the
        // requested character's page is shown.
        if (ProductManager.sharedInstance().showProduct == null) {
            showPageByID(PlayerSettings.sharedInstance().character);
        } else {
            if (ProductManager.sharedInstance().showProduct.type.equalsIgnoreCase("Character")) {
                showPageByID(ProductManager.sharedInstance().showProduct.productID);
            } else {
                showPageByID(PlayerSettings.sharedInstance().character);
            }
        }
    }

    @Override
    public void shutdown()
    {
        
        // The title is released before the base shutdown, and the field is nulled so it is not
        // released twice.
        CocosNode.shutdownObject(title);
        title=null;
		super.shutdown();
    }

    @Override
    public void reloadAssets()
    {
        super.reloadAssets();
        // Rebuilt with the same position as in init; visibility is left to the next showLayer.
        title = AtlasLoader.getImage("storetitle-player.png");
        title.setPosition(title.contentSize_.width/2+15, GetActivity.m_bNormal ? 450 : 760);
    }
}
