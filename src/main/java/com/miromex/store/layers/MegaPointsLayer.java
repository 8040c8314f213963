/*
 * Store category layer for buying and earning MegaPoints. init loads the title, runs the base
 * setup, shows both arrows at full scale and adds four pages, or five unless the "HideEnterCode"
 * setting is true. showLayer makes the layer, menu and title visible and always opens index 0.
 * hideLayer reverses that and also hides every page. showEarnMPPage and showMegaCode jump straight
 * to pages by product ID.
 */
package com.miromex.store.layers;

import com.miromex.GetActivity;
import com.miromex.SettingsManager;
import com.miromex.store.pages.StorePage;
import com.miromex.store.pages.mppages.EarnFreeMPPage;
import com.miromex.store.pages.mppages.MegaPointsPage1;
import com.miromex.store.pages.mppages.MegaPointsPage2;
import com.miromex.store.pages.mppages.TellAFriendEnterCodePage;
import com.miromex.store.pages.mppages.TellAFriendMyCodePage;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;

/**
 * Store category with two MegaPoints pages, an earn-free page and the Mega Code pages. It always
 * opens at the first page.
 */
public class MegaPointsLayer extends StoreCategoryLayer {

    AtlasSprite title;

    @Override
	public void init() {

        title = AtlasLoader.getImage("storetitle-megapoints.png");
        title.setPosition(title.contentSize_.width/2+15, GetActivity.m_bNormal ? 450 : 760);

        super.init();

        // Visibility and scale of the arrows are set explicitly after the base setup has created
        // them.
        leftArrowItem.setVisible(true);
        leftArrowItem.setScale(1);
        rightArrowItem.setVisible(true);
        rightArrowItem.setScale(1);

        addPage(MegaPointsPage1.node());
        addPage(MegaPointsPage2.node());
        addPage(EarnFreeMPPage.node_3());
        addPage(TellAFriendMyCodePage.createPage());
        // The code entry page comes last, so removing it after a referral leaves the indices of
        // the other pages unchanged.
        if (!SettingsManager.sharedSettingsManager().getBoolean("HideEnterCode"))
            addPage(TellAFriendEnterCodePage.node(this));
        
        // init clears inputLock itself.
        inputLock = false;
	}

    @Override
    public void showLayer()
    {
        super.showLayer();
        // The arrow heights here differ from the other store layers: 314 when m_bNormal is set,
        // 490 otherwise.
        leftArrowItem.setPosition(30,GetActivity.m_bNormal ? 314 : 490);
        rightArrowItem.setPosition(GetActivity.m_bNormal ? 290 : 450,!GetActivity.m_bNormal ? 490 : 314);

        inputLock = true;
        setIsTouchEnabled(true);
        setVisible(true);
        setScale(1);
        menu.setVisible(true);
        title.setVisible(true);
        inputLock = false;

        // Any product requested through ProductManager is ignored here.
        showPageByIndex(0);
    }

    @Override
    public void hideLayer()
    {
        super.hideLayer();
        leftArrowItem.setPosition(-30,-540);
        rightArrowItem.setPosition(-450,-540);

        inputLock = true;
        setIsTouchEnabled(false);
        setVisible(false);
        // The layer is both made invisible and shrunk to scale 0.
        setScale(0);
        menu.setVisible(false);
        title.setVisible(false);

        // Every page is hidden, not only the current one.
        for (StorePage page : pages)
        {
            page.hideLayer();
        }
        
        inputLock = false;
    }

    @Override
    public void shutdown()
    {
        
        CocosNode.shutdownObject(title);
        title=null;
		super.shutdown();
    }

    @Override
    public void reloadAssets()
    {
        super.reloadAssets();
        title = AtlasLoader.getImage("storetitle-megapoints.png");
        title.setPosition(title.contentSize_.width/2+15, GetActivity.m_bNormal ? 450 : 760);
    }

    public void showEarnMPPage()
    {
        // Selected by product ID rather than by index, so it does not depend on the page order in
        // init.
        showPageByID("com.sylerel.megajump.mp.earnfreemp");
    }
    
    public void showMegaCode()
    {
    	showPageByID("com.sylerel.megajump.mp.mycode");
    }
}
