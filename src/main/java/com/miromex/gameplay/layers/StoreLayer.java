package com.miromex.gameplay.layers;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.ProductManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.menus.MenuDelegate;
import com.miromex.screens.MainMenuScreen;
import com.miromex.store.layers.CharactersLayer;
import com.miromex.store.layers.MegaPointsLayer;
import com.miromex.store.layers.PowerupsLayer;
import com.miromex.store.layers.StoreCategoryLayer;
import com.miromex.store.layers.VIPLayer;
import com.miromex.store.layers.WorldsLayer;
import com.miromex.store.products.StoreProduct;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

/**
 * The store hub that the main menu, stage select and the game each own. It holds the five store
 * categories and shows one at a time, picked with the tab buttons along the bottom. The exit
 * button hands control back to the owning scene through menuDelegate.menuExitStore(), and that
 * scene hides this layer. The layer starts hidden.
 */
public class StoreLayer extends MenuLayer implements MenuDelegate
{
	/** Open the Mega Points category on the next showing. StageSelect sets it after showLayer. */
	public boolean bGoToMegaPointsPage = false;
	/** Open the Mega Code page of the Mega Points category on the next showing. */
	public boolean bGoToMegaCodePage = false;
	
	CharactersLayer charactersLayer;
	PowerupsLayer powerupsLayer;
	WorldsLayer worldsLayer;
	VIPLayer vipLayer;
	MegaPointsLayer megaPointsLayer;
	StoreCategoryLayer curCategory = null;
	
	AtlasSpriteManager storeSheet;
	Label mpLabel;
	Label starsLabel;
	
	public static StoreLayer node_3()
	{
		return new StoreLayer();
	}
	
	/**
	 * Loads the store atlases, builds every category and leaves the layer hidden.
	 */
	StoreLayer()
	{
		MainMenuScreen.m_Store = this;
		GetActivity.m_CurrentStoreLayer = this;
		
		// The pages take their art from these atlases while they are built, so they are loaded
		// before any category. "Store/store_megapoints" is loaded by MegaPointsPage itself.
		AtlasLoader.LoadAtlas(GetActivity.activity, "store", ".png");
		AtlasLoader.LoadAtlas(GetActivity.activity, "Store/store_characters", ".png");
		AtlasLoader.LoadAtlas(GetActivity.activity, "Store/store_powerups", ".png");
		AtlasLoader.LoadAtlas(GetActivity.activity, "Store/store_wallpapers", ".png");
		AtlasLoader.LoadAtlas(GetActivity.activity, "Store/worlds", ".jpg");
		// The category titles are frames of "store" and are drawn by its manager, which showLayer
		// attaches here.
		storeSheet = AtlasLoader.getSpriteManager("store");
		
		charactersLayer = new CharactersLayer();
		addCategory(charactersLayer);
		powerupsLayer = new PowerupsLayer();
		addCategory(powerupsLayer);
		worldsLayer = new WorldsLayer();
		addCategory(worldsLayer);
		vipLayer = new VIPLayer();
		addCategory(vipLayer);
		megaPointsLayer = new MegaPointsLayer();
		addCategory(megaPointsLayer);
		
		mpLabel = Label.label("0", "BRLNSB.TTF", 22);
		mpLabel.setPosition(390, 720);
		addChild(mpLabel, 60);
		starsLabel = Label.label("0", "BRLNSB.TTF", 22);
		starsLabel.setPosition(390, 690);
		addChild(starsLabel, 60);
		
		menu = Menu.menu(
				tab("Frames/store-tab-characters", "menuCharacters", 48),
				tab("Frames/store-tab-powerups", "menuPowerups", 144),
				tab("Frames/store-tab-worlds", "menuWorlds", 240),
				tab("Frames/store-tab-vip", "menuVIP", 336),
				tab("Frames/store-tab-megapoints", "menuMegaPoints", 432),
				button("Frames/store-button-exit", "menuExit", "ui_exit", 425, 760));
		menu.setPosition(0, 0);
		addChild(menu, 200);
		
		hideLayer();
	}
	
	void addCategory(StoreCategoryLayer category)
	{
		category.init();
		addChild(category, 10);
		category.setMenuDelegate(this);
		category.hideLayer();
	}
	
	BounceMenuItem tab(String image, String selector, float x)
	{
		return button(image, selector, "ui_tabselect", x, 45);
	}
	
	/**
	 * A button made of "<image>.png", shown as "<image>-selected.png" while pressed.
	 */
	BounceMenuItem button(String image, String selector, String sound, float x, float y)
	{
		Sprite normal = Sprite.sprite(image + ".png");
		Sprite selected = Sprite.sprite(image + "-selected.png");
		BounceMenuItem item = BounceMenuItem.item(normal, selected, normal, this, selector);
		item.sound = sound;
		item.setPosition(x, y);
		return item;
	}
	
	/**
	 * Opens the category of ProductManager.showProduct, or the characters, then whatever page the
	 * flags ask for. Only nodes are toggled here, since GetActivity calls this on the UI thread.
	 */
	@Override
	public void showLayer()
	{
		MainMenuScreen.m_Store = this;
		GetActivity.m_CurrentStoreLayer = this;
		CocosNode.bDrawThings = true;
		
		super.showLayer();
		if (storeSheet != null && storeSheet.getParent() != this)
			addChild(storeSheet, 50);
		menu.setVisible(true);
		menu.setIsTouchEnabled(true);
		updateMP();
		updateStars();
		
		StoreCategoryLayer category = charactersLayer;
		StoreProduct product = ProductManager.sharedInstance().showProduct;
		if (product != null)
		{
			if (product.type.equalsIgnoreCase("Powerup")) category = powerupsLayer;
			else if (product.type.equalsIgnoreCase("World")) category = worldsLayer;
			else if (product.type.equalsIgnoreCase("Wallpaper")) category = vipLayer;
		}
		showCategory(category);
		if (product != null)
			ProductManager.sharedInstance().productShown();
		
		// A flag set after this call is seen on the next frame.
		if (!goToFlaggedPage())
			schedule("checkPageFlags");
	}
	
	public void checkPageFlags(float dt)
	{
		unschedule("checkPageFlags");
		if (isVisible())
			goToFlaggedPage();
	}
	
	boolean goToFlaggedPage()
	{
		if (bGoToMegaCodePage)
		{
			bGoToMegaCodePage = false;
			bGoToMegaPointsPage = false;
			menuShowMegaCode();
			return true;
		}
		if (bGoToMegaPointsPage)
		{
			bGoToMegaPointsPage = false;
			menuMegaPoints();
			return true;
		}
		return false;
	}
	
	@Override
	public void hideLayer()
	{
		if (curCategory != null)
			curCategory.hideLayer();
		menu.setVisible(false);
		menu.setIsTouchEnabled(false);
		super.hideLayer();
	}
	
	void showCategory(StoreCategoryLayer category)
	{
		if (curCategory != null)
			curCategory.hideLayer();
		curCategory = category;
		category.showLayer();
	}
	
	public void reloadAssets()
	{
		charactersLayer.reloadAssets();
		powerupsLayer.reloadAssets();
		worldsLayer.reloadAssets();
		vipLayer.reloadAssets();
		megaPointsLayer.reloadAssets();
	}
	
	public void menuCharacters()
	{
		showCategory(charactersLayer);
	}
	
	public void menuPowerups()
	{
		showCategory(powerupsLayer);
	}
	
	public void menuWorlds()
	{
		showCategory(worldsLayer);
	}
	
	public void menuVIP()
	{
		showCategory(vipLayer);
	}
	
	public void menuMegaPoints()
	{
		showCategory(megaPointsLayer);
	}
	
	public void menuEarnMP()
	{
		menuMegaPoints();
		megaPointsLayer.showEarnMPPage();
	}
	
	public void menuShowMegaCode()
	{
		menuMegaPoints();
		megaPointsLayer.showMegaCode();
	}
	
	public void menuExit()
	{
		menuDelegate.menuExitStore();
	}
	
	public void updateMP()
	{
		mpLabel.setString("MP: " + MegaPointsManager.sharedManager().mp);
	}
	
	public void updateStars()
	{
		starsLabel.setString("SAVE STARS: " + PlayerSettings.sharedInstance().saveStars);
	}
	
	public void gotoMegaPoints()
	{
		menuMegaPoints();
	}
	
	public void showMegaPointsPage()
	{
		menuMegaPoints();
	}
	
	/**
	 * A character picked in the store during a run goes to the game, which reloads the player.
	 */
	public void menuPlayGame()
	{
		menuDelegate.menuPlayGame();
	}
	
	public void menuGameStart() {}
	public void menuRestartGame() {}
	public void menuMainMenu() {}
	public void menuStore() {}
	public void menuExitStore() {}
	public void menuStages() {}
	public void menuPause() {}
	public void menuResume() {}
	public void menuOptions() {}
	public void menuOptionsBack() {}
	public void menuExitUpdate() {}
	public void unselectAllProducts() {}
	public void menuSettings() {}
	public void menuSettingsClose() {}
}
