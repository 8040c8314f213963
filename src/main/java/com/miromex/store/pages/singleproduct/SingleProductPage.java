/*
 * Shows one store product, looked up by ID, with its name, description lines, price and a row of
 * action buttons that all sit hidden at scale 0 until a state method turns some on. initWithID
 * builds every node once. updateActionButtonStates then picks the controls from the product's
 * owned, selectable and savable flags, and hands unowned products to showPurchaseInterface. Unlock
 * and upgrade taps open a confirm dialog whose onYes leads to unlockProduct, which checks the
 * player's points again. Save copies a bundled wallpaper to external storage, and shutdown
 * releases every node and nulls its field.
 */
package com.miromex.store.pages.singleproduct;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.ProductManager;
import com.miromex.SettingsManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.store.pages.StorePage;
import com.miromex.store.products.StoreProduct;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;

/**
 * Implements ConfirmPurchaseCallback so the dialog opened by menuUnlock reports back through onYes
 * and onNo.
 */
public class SingleProductPage extends StorePage implements ConfirmPurchaseCallback {
	public StoreProduct product;

	/**
	 * Each button is a BounceMenuItem wrapping a Sprite. To take a button off screen both are
	 * scaled to 0 and hidden, and to bring it back both are set to scale 1 and shown.
	 */
	BounceMenuItem buyMPItem;
	Sprite buyMP;
	
	BounceMenuItem buyItem;
	Sprite buy;

	BounceMenuItem unlockItem;
	Sprite unlock;

	
	BounceMenuItem upgradeItem;
	Sprite upgrade;

	BounceMenuItem saveItem;
	Sprite save;

	BounceMenuItem selectItem;
	Sprite select;

	/**
	 * selected and lock are plain sprites, not menu items, so they show state but take no touches.
	 */
	Sprite selected;
	Sprite lock;

	Sprite tdescription;
	Sprite priceIcon;

	Label priceLabel;
	Label productName;
	Label productDescription1;
	Label productDescription2;
	Label productDescription3;
	Label mpNeeded;

	/**
	 * Sprite frame name copied from the product; used to load the product image and to drop its
	 * texture in onExit.
	 */
	String fileName;
	
	AtlasSprite productSprite;

	/**
	 * Returns a hidden page with no button shown until updateActionButtonStates or
	 * showPurchaseInterface runs.
	 */
	public static SingleProductPage productWithID(String productID) {
		SingleProductPage nPage = new SingleProductPage();
		nPage.initWithID(productID);
		return nPage;
	}
	
	@Override
	public void AllOff() {
		select.setVisible(false);
		select.setScale(0.0f);
		
		selected.setVisible(false);
		selected.setScale(0.0f);
		
		lock.setScale(0.0f);
		lock.setVisible(false);
		
		selectItem.setVisible(false);
		selectItem.setScale(0.0f);
		
		saveItem.setVisible(false);
		saveItem.setScale(0.0f);
		
		priceIcon.setVisible(false);
		
		priceLabel.setVisible(false);
		
		buyItem.setScale(0.0f);
		buyItem.setVisible(false);
		
		unlockItem.setScale(0.0f);
		unlockItem.setVisible(false);
		unlock.setScale(0.0f);
		unlock.setVisible(false);
		
		upgradeItem.setScale(0.0f);
		upgradeItem.setVisible(false);
		upgrade.setScale(0.0f);
		upgrade.setVisible(false);
	
		mpNeeded.setVisible(false);
		
		buyMPItem.setScale(0.0f);	
		buyMPItem.setVisible(false);
	
		buyMP.setScale(0.0f);
		buyMP.setVisible(false);
	}
	
	@Override
	public void hideLabels() {
		priceLabel.setVisible(false);
		productName.setVisible(false);
		productDescription1.setVisible(false);
		productDescription2.setVisible(false);
		// Only created when the product has a third description line
		if (productDescription3 != null) {
			productDescription3.setVisible(false);
		}
	}
	
	@Override
	public void hideLayer() {
		tdescription.setVisible(false);
		setVisible(false);
		setScale(0.0f);
	}
	
	void initWithID(String productID) {

		pageID = productID;
		// product is dereferenced on the next line, so the lookup must return a product for this
		// ID or a NullPointerException follows.
		product = ProductManager.sharedInstance().getProductByID(productID);
		fileName = product.spriteFrameName;

		// ------------------------------------------------------------------

		tdescription = Sprite.sprite("Frames/background-text-store.png");
		addChild(tdescription);
		tdescription.setVisible(true);
		// Every position picks one of two layouts from GetActivity.m_bNormal; x 160 or 240 is the
		// shared horizontal centre of the action buttons.
		tdescription.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 130 : 216);

		// Buy Button
		buy = org.cocos2d.nodes.Sprite.sprite("Frames/button-buy.png");
		addChild(buy);
		// The same sprite serves as the normal, selected and disabled image, and the string names
		// this page's method run on tap.
		buyItem = BounceMenuItem.item(buy, buy, buy, this, "menuBuy");
		buyItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 215 : 358);
		buyItem.setVisible(false);
		buyItem.setScale(0.0f);
		
		// Buy MP Button
		buyMP = org.cocos2d.nodes.Sprite.sprite("Frames/button-buymp.png");
		addChild(buyMP);
		buyMPItem = BounceMenuItem.item(buyMP, buyMP, buyMP, this, "menuBuyMP");
		// On the larger layout the buy-MP button sits at y 318, below the other buttons at 358; on
		// the normal layout all share y 215.
		buyMPItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 215 : 318);
		buyMPItem.setVisible(false);
		buyMPItem.setScale(0.0f);

		
		// Unlock Button
		unlock = org.cocos2d.nodes.Sprite.sprite("Frames/button-unlock.png");
		unlock.setScale(0.0f);
		addChild(unlock, 100);
		unlockItem = BounceMenuItem.item(unlock, unlock, unlock, this, "menuUnlock");
		unlockItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 215 : 358);
		unlockItem.setScale(0.0f);
		unlockItem.setVisible(false);

		
		// Upgrade button!
		upgrade = org.cocos2d.nodes.Sprite.sprite("Frames/button-upgrade.png");
		upgrade.setScale(0.0f);
		addChild(upgrade, 100);
		// Runs menuUnlock, so an upgrade goes through the same confirm dialog and unlockProduct as
		// an unlock.
		upgradeItem = BounceMenuItem.item(upgrade, upgrade, upgrade, this, "menuUnlock");
		upgradeItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 215 : 358);
		upgradeItem.setScale(0.0f);
		upgradeItem.setVisible(false);
		
		// SAVE BUTTON
		save = org.cocos2d.nodes.Sprite.sprite("Frames/button-save.png");
		addChild(save);
		saveItem = BounceMenuItem.item(save, save, save, this, "menuSave");
		saveItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 215 : 358);
		saveItem.setScale(0.0f);
		saveItem.setVisible(false);

		// SELECT BUTTON
		select = org.cocos2d.nodes.Sprite.sprite("Frames/button-select.png");
		select.setVisible(true);
		selectItem = BounceMenuItem.item(select, select, select, this, "menuSelect");
		selectItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 215 : 358);
		selectItem.setScale(0.0f);
		selectItem.setVisible(false);
		// Unlike the other buttons, the select sprite is not added as a child itself; only the
		// item wrapping it is.
		addChild(selectItem);
		selectItem.sound = "ui_playerselect";

		selected = org.cocos2d.nodes.Sprite.sprite("Frames/player-selected.png");
		addChild(selected);
		selected.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 215 : 358);
		selected.setScale(0.0f);
		selected.setVisible(false);

		lock = org.cocos2d.nodes.Sprite.sprite("Frames/locked.png");
		addChild(lock);
		lock.setPosition(GetActivity.m_bNormal ? 80 : 100, GetActivity.m_bNormal ? 215 : 358);
		lock.setScale(0.0f);
		lock.setVisible(false);

		// MENU
		menu = Menu.menu(buyItem, unlockItem, saveItem, selectItem, upgradeItem, buyMPItem);
		menu.setPosition(0.0f, 0.0f);
		menu.setIsTouchEnabled(true);
		addChild(menu, 100);
		
		// LABELS
		if (GetActivity.m_bNormal) {
			// Normal layout uses 16 pt fonts; the other layout uses 24 pt with the description
			// lines scaled to 0.9.
			productName = Label.labelLeft(product.name, "BRLNSB.TTF", 16.0f, true);
			productName.setContentSize(200.0f, 60.0f);
			addChild(productName);
			productName.setPosition(115.0f, 180.0f);

			productDescription1 = Label.labelLeft(product.description1, "BRLNSR.TTF", 16.0f, false);
			addChild(productDescription1);
			productDescription1.setContentSize(200.0f, 60.0f);
			productDescription1.setPosition(120.0f, 160.0f);

			productDescription2 = Label.labelLeft(product.description2, "BRLNSR.TTF", 16.0f, false);
			addChild(productDescription2);
			productDescription2.setContentSize(200.0f, 60.0f);
			productDescription2.setPosition(120.0f, 145.0f);

			// The third line is optional, and productDescription3 stays null without it;
			// hideLabels and showPageComplete check for that.
			if (product.description3 != null) {
				productDescription3 = Label.labelLeft(product.description3, "BRLNSR.TTF", 16.0f, false);
				addChild(productDescription3);
				productDescription3.setContentSize(200.0f, 60.0f);
				productDescription3.setPosition(120.0f, 130.0f);
			}

			priceLabel = Label.label(product.price + "", "BRLNSB.TTF", 16.0f);
			addChild(priceLabel, 100);
			priceLabel.setPosition(290.0f, 215.0f);
			
			// Shortfall is computed once here, e.g. price 500 with 320 mp gives "Need 180 mp";
			// updateRequiredPoints rewrites it later in capitals.
			mpNeeded = Label.label("Need " + (product.price - MegaPointsManager.sharedManager().mp) + " mp", "BRLNSB.TTF", 24.0f);
			addChild(mpNeeded, 100);
			mpNeeded.setPosition(407.f, 385.0f);
		
		} else {
			productName = Label.labelLeft(product.name, "BRLNSB.TTF", 24.0f, true);
			productName.setContentSize(270.0f, 100.0f);
			addChild(productName);
			productName.setPosition(182.0f, 294.0f);
			
			productDescription1 = Label.labelLeft(product.description1, "BRLNSR.TTF", 24.0f, false);
			addChild(productDescription1);
			productDescription1.setContentSize(270.0f, 100.0f);
			productDescription1.setPosition(170.0f, 265.0f);
			productDescription1.setScale(0.9f);

			productDescription2 = Label.labelLeft(product.description2, "BRLNSR.TTF", 24.0f, false);
			addChild(productDescription2);
			productDescription2.setContentSize(270.0f, 100.0f);
			productDescription2.setPosition(170.0f, 240.0f);
			productDescription2.setScale(0.9f);


			if (product.description3 != null) {
				productDescription3 = Label.labelLeft(product.description3, "BRLNSR.TTF", 24.0f, false);
				addChild(productDescription3);
				productDescription3.setContentSize(270.0f, 100.0f);
				productDescription3.setPosition(170.0f, 215.0f);
				productDescription3.setScale(0.9f);

			}

			priceLabel = Label.label(product.price + "", "BRLNSB.TTF", 24.0f);
			addChild(priceLabel, 100);
			priceLabel.setPosition(407.0f, 358.0f);

			mpNeeded = Label.label("NEED " + (product.price - MegaPointsManager.sharedManager().mp) + " MP", "BRLNSB.TTF", 24.0f);
			addChild(mpNeeded, 100);
			mpNeeded.setPosition(GetActivity.m_bNormal ? 250 : 320, GetActivity.m_bNormal ? 215 : 358);
			// Hidden on this layout; only the short-of-points branch of showPurchaseInterface
			// shows it.
			mpNeeded.setVisible(false);
		}
		
		priceIcon = Sprite.sprite("Frames/mp-price-symbol.png");
		addChild(priceIcon, 100);
		priceIcon.setVisible(true);
		// Default spot beside the price label; showPurchaseInterface moves both left when points
		// are short and back here for unlock.
		priceIcon.setPosition(GetActivity.m_bNormal ? 250 : 350, GetActivity.m_bNormal ? 215 : 358);
		
		// ------------------------------------------------------------------
		
		setIsTouchEnabled(true);
		setVisible(false);
		inputLock = false;
	}
	
	@Override
	public void loadProductSprites() {
		if (productSprite == null) {
			productSprite = AtlasLoader.getImage(fileName);
		}
		if (productSprite != null) {
			productSprite = AtlasSprite.sprite(productSprite.getTextureRect(), mgr);
			mgr.addChild(productSprite);
			productSprite.setVisible(true);
			if (GetActivity.m_bNormal) {
				if (product.isSavable) {
					productSprite.setPosition(160.0f, 330.0f);
				} else {
					productSprite.setPosition(160.0f, 315.0f);
				}
			} else {
				if (product.isSavable) {
					productSprite.setPosition(240.0f, 550.0f);
				} else {
					productSprite.setPosition(240.0f, 530.0f);
				}
			}
		}
	}
	
	public void menuBuy() {
	}
	
	/**
	 * Hides the save button at once, then copies the wallpaper asset named by product.saveFile
	 * into a folder under DCIM on external storage; every outcome is reported with a Toast.
	 */
	public void menuSave() {
		saveItem.setVisible(false);
		saveItem.setScale(0.0f);
		inputLock = false;
		
		try
        {
        	String state = Environment.getExternalStorageState();
        	boolean mExternalStorageWriteable = false;

        	Log.i("Saving File", state);

        	// Only MEDIA_MOUNTED allows the copy; read-only, removed and any other state each show
        	// their own Toast and skip it.
        	if (Environment.MEDIA_MOUNTED.equals(state))
        	{
        		// We can read and write the media
        		mExternalStorageWriteable = true;
        	}
        	else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        	{
        		// We can only read the media
        		mExternalStorageWriteable = false;

        		Toast.makeText(GetActivity.activity, "SD Card is ReadOnly", Toast.LENGTH_SHORT).show();    		
        	}
        	else if (Environment.MEDIA_REMOVED.equals(state))
        	{
                mExternalStorageWriteable = false;
                Toast.makeText(GetActivity.activity, "SD Card is not present", Toast.LENGTH_SHORT).show();
            }
        	else
        	{
        		// Something else is wrong. It may be one of many other states, but all we need
        		// to know is we can neither read nor write
        		mExternalStorageWriteable = false;
        		Toast.makeText(GetActivity.activity, "Cannot write to SD Card", Toast.LENGTH_SHORT).show();	
        	}
        	
        	if (mExternalStorageWriteable) {
        		// Create the folder
        		File sdCardRoot = Environment.getExternalStorageDirectory();
        		File dir = new File (sdCardRoot + "/DCIM/MegaJump");
        		File file = new File (sdCardRoot + "/DCIM/MegaJump/" + product.saveFile);
        		// mkdirs creates missing parent folders. If the file already exists, createNewFile
        		// just returns false and FileOutputStream overwrites it.
        		dir.mkdirs();

        		Log.i("Saving Files", "Absolute Path: " + file.getAbsolutePath());
        		Log.i("Saving Files", "Path: " + file.getPath());

	        	file.createNewFile();
	        	// Both streams are closed when the copy ends, also when it fails.
	        	try (InputStream is = GetActivity.activity.getAssets().open("Wallpapers/" + product.saveFile);
	        			OutputStream os = new FileOutputStream(file)) {
	            // read returns -1 at the end of the asset, which ends the loop; each pass copies
	            // up to 1024 bytes.
	            for (int len; (len = is.read(m_bufferData)) >= 0; ) {
	                os.write(m_bufferData, 0, len);
	            }
	        	}
	            	           
	    		Toast.makeText(GetActivity.activity, "Save Successful.", Toast.LENGTH_SHORT).show();
        	}
        }
        catch(IOException e)
        {
        	e.printStackTrace();
          	Toast.makeText(GetActivity.activity, "An Error Occurred", Toast.LENGTH_SHORT).show();
        }
	}    
	
	/**
	 * One static buffer shared by every page for the save copy loop.
	 */
	static byte[] m_bufferData = new byte[1024];

	public void menuSelect() {
		selectProduct();
	}
	
	public void menuUnlock() {
		// Passes name and price to the confirm dialog; the 0 comes back as nID to onYes, which
		// ignores it.
		GetActivity.ConfirmStorePurchase(this, product.name, product.price, 0);
	}
	
	public void menuBuyMP() {
		menuDelegate.showMegaPointsPage();
	}
	
	@Override
	public void onExit() {
		// Drops this product's texture by name before the node leaves the scene.
		TextureManager.sharedTextureManager().removeTexture(fileName);
		super.onExit();
	}
	
	public void selectProduct() {
		// Clears the mark on every page through the delegate first, then sets this one and saves
		// settings, so the save also stores the cleared marks.
		Analytics.getInstance().trackPageview("/app/Store/SelectProduct/" + product.productID);

		menuDelegate.unselectAllProducts();
		SettingsManager.sharedSettingsManager().setValue(product.productID + "_selected", true);
		product.isSelected = true;
		SettingsManager.sharedSettingsManager().save();
		updateActionButtonStates();
	}
	
	@Override
	public void showLayer() {
		tdescription.setVisible(true);
		setScale(1.0f);
		super.showLayer();
	}
	
	@Override
	public void showPageComplete() {
		productName.setVisible(true);
		productDescription1.setVisible(true);
		productDescription2.setVisible(true);
		if (productDescription3 != null) {
			productDescription3.setVisible(true);
		}
	}

	@Override
	public void unloadProductSprite() {
		if (productSprite != null) {
			removeChild(productSprite, true);
			productSprite = null;
		}
		super.unloadProductSprite();
	}

	public void unlockProduct() {
		// Points are checked again when confirmed: an equal amount is enough, e.g. price 500 with
		// 500 mp unlocks, while 499 mp calls notEnoughMP.
		if (product.price <= MegaPointsManager.sharedManager().mp) {
			product.unlockProduct();
			menuDelegate.menuResume();
			menuDelegate.updateMP();
		} else {
			notEnoughMP();
		}
	}
	
	@Override
	public void unselectAllProducts() {
		SettingsManager.sharedSettingsManager().setValue(product.productID + "_selected", false);
		product.isSelected = false;
		updateActionButtonStates();
	}

	@Override
	public void updateActionButtonStates() {

		
		select.setVisible(false);
		select.setScale(0.0f);
		selected.setVisible(false);
		selected.setScale(0.0f);
		// IF PAGE IS OWNED
		if (product.isOwned) {
				Log.i("SingleProductPage", "Product is owned!");

				lock.setScale(0.0f);
				lock.setVisible(false);
				priceIcon.setVisible(false);
				priceLabel.setVisible(false);
				buy.setVisible(false);
				buyItem.setScale(0.0f);
				buyItem.setVisible(false);
				unlockItem.setScale(0.0f);
				unlockItem.setVisible(false);
				unlock.setScale(0.0f);
				unlock.setVisible(false);
				
				upgradeItem.setScale(0.0f);
				upgradeItem.setVisible(false);
				upgrade.setScale(0.0f);
				upgrade.setVisible(false);
		
				

				
				if (product.isSelectable) {
					if (product.isSelected) {
						selected.setVisible(true);
						selected.setScale(1.0f);
						selectItem.setVisible(false);
						selectItem.setScale(0.0f);
						select.setVisible(false);
						select.setScale(0.0f);
					} else {
						selected.setVisible(false);
						selected.setScale(0.0f);
						selectItem.setVisible(true);
						selectItem.setScale(1.0f);
						select.setVisible(true);
						select.setScale(1.0f);
					}
				}
				if (product.isSavable) {
					save.setVisible(true);
					save.setScale(1.0f);
					saveItem.setVisible(true);
					saveItem.setScale(1.0f);
				} else {
					save.setVisible(false);
					saveItem.setVisible(false);
					saveItem.setScale(0.0f);
				}
			} else {
				showPurchaseInterface();
			}		
	}
	
	public void updateRequiredPoints() {
		if (mpNeeded != null) {
			// Null check guards against calls made before initWithID; e.g. price 500 with 320 mp
			// reads "NEED 180 MP".
			mpNeeded.setString("NEED " + (product.price - MegaPointsManager.sharedManager().mp) + " MP");
		}
	}
	
	/**
	 * Shows the lock, then the first matching branch wins: IAP buy, then upgrade, then buy-MP when
	 * points are short, else unlock. It only turns controls on, so any shown earlier stay up.
	 */
	public void showPurchaseInterface() {

		Log.i("SingleProductPage", "showPurchaseInterface started");
		lock.setScale(1.0f);
		lock.setVisible(true);

		if (product.isIAP) {
			buyItem.setScale(1.0f);
			buyItem.setVisible(true);
		} else if (product.isUpgrade) {
			Log.i("SingleProductPage", "upgradeItem shown");
			upgradeItem.setScale(1.0f);
			upgradeItem.setVisible(true);
			upgrade.setScale(1.0f);
			upgrade.setVisible(true);
		} else if (MegaPointsManager.sharedManager().mp < product.price) {
			updateRequiredPoints();
			mpNeeded.setColor(3, 128, 216);
			mpNeeded.setVisible(true);
			
			buyMPItem.setScale(1.0f);
			buyMPItem.setVisible(true);
			buyMP.setScale(1.0f);
			buyMP.setVisible(true);
			
			// Moves price and icon left, to x 80 or 150/200, clearing the buy-MP button and the
			// shortfall text.
			priceIcon.setPosition(GetActivity.m_bNormal ? 80 : 150, GetActivity.m_bNormal ? 220 : 358);
			priceLabel.setPosition(GetActivity.m_bNormal ? 80 : 200, GetActivity.m_bNormal ? 220 : 358);
		} else {
			priceIcon.setPosition(GetActivity.m_bNormal ? 250 : 350, GetActivity.m_bNormal ? 215 : 358);
			priceLabel.setPosition(GetActivity.m_bNormal ? 290.0f : 407.0f, GetActivity.m_bNormal ? 215.0f : 358.0f);
			unlockItem.setScale(1.0f);
			unlockItem.setVisible(true);
			unlock.setScale(1.0f);
			unlock.setVisible(true);
		}
		
		priceIcon.setVisible(true);
		priceLabel.setVisible(true);
	}
	
	/**
	 * Keeps the lock and price visible and hides buy, upgrade and unlock; buy-MP and the shortfall
	 * text are left as they are.
	 */
	public void hidePurchaseInterface() {

		Log.i("SingleProductPage", "hidePurchaseInterface started");
		lock.setScale(1.0f);
		lock.setVisible(true);


		buyItem.setScale(0.0f);
		buyItem.setVisible(false);
		upgradeItem.setScale(0.0f);
		upgradeItem.setVisible(false);
		upgrade.setScale(0.0f);
		upgrade.setVisible(false);
		
		unlockItem.setScale(0.0f);
		unlockItem.setVisible(false);
		unlock.setScale(0.0f);
		unlock.setVisible(false);
		priceIcon.setVisible(true);
		priceLabel.setVisible(true);
	}
	
	@Override
	public void shutdown() {
		CocosNode.shutdownObject(buyMPItem);
		CocosNode.shutdownObject(buyMP);
		CocosNode.shutdownObject(buyItem);
		CocosNode.shutdownObject(unlockItem);
		CocosNode.shutdownObject(upgradeItem);
		CocosNode.shutdownObject(saveItem);
		CocosNode.shutdownObject(selectItem);
		CocosNode.shutdownObject(select);
		CocosNode.shutdownObject(save);
		CocosNode.shutdownObject(selected);
		CocosNode.shutdownObject(lock);
		CocosNode.shutdownObject(unlock);
		CocosNode.shutdownObject(upgrade);
		CocosNode.shutdownObject(buy);
		CocosNode.shutdownObject(tdescription);
		CocosNode.shutdownObject(priceIcon);
		CocosNode.shutdownObject(priceLabel);
		CocosNode.shutdownObject(productName);
		CocosNode.shutdownObject(productDescription1);
		CocosNode.shutdownObject(productDescription2);
		CocosNode.shutdownObject(productDescription3);

		removeChild(productSprite, true);
		productSprite = null;
		
		buyMPItem = null;
		buyMP = null;
		buyItem = null;
		unlockItem = null;
		upgradeItem = null;
		saveItem = null;
		selectItem = null;
		select = null;
		save = null;
		selected = null;
		lock = null;
		unlock = null;
		upgrade = null;
		buy = null;
		tdescription = null;
		priceIcon = null;
		priceLabel = null;
		productName = null;
		productDescription1 = null;
		productDescription2 = null;
		productDescription3 = null;

		removeAllChildren(false);
		super.shutdown();
	}

	@Override
	public void onYes(int nID) {
		unlockProduct();
	}
	@Override
	public void onNo() {
		
	}
	
	@Override
	public void reloadAssets() {
		// Reloads textures: mgr first, then each sprite by itself; labels are not reloaded here.
		mgr.reloadAssets();
		
		selected.reloadTexture();
		lock.reloadTexture();
		select.reloadTexture();
		save.reloadTexture();
		unlock.reloadTexture();
		buy.reloadTexture();
		upgrade.reloadTexture();
		tdescription.reloadTexture();
		priceIcon.reloadTexture();
		buyMP.reloadTexture();
	}
}
