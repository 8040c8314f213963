/*
 * Base model for any item the store sells. productWithID, or a subclass, fills the fields through
 * initWithID, which then replaces the owned, selected and notified defaults with values saved in
 * SettingsManager under productID plus "_owned", "_selected" and "_notified". The select,
 * unselect, unlock and notify methods each change a field and write its matching key, so saved
 * state carries across launches.
 */
package com.miromex.store.products;

import android.util.Log;

import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.tools.Analytics;

public class StoreProduct
{
	// Sprites should be set by the Store or WorldSelect
	// or whatever controls this StoreProduct. They'd have
	// the object's productID, name, and price handy....
	
	public String productID;
	public String type;
	
	public String name;
	public String description1;
	public String description2;
	public String description3;
	
	public String spriteFrameName;
	public String iconFrameName;
	
	public String saveFile;
	public boolean isOwned;
	public boolean isSelected;
	public boolean isNotified;
	
	public int price;
	public boolean isIAP;
	public boolean isSelectable;
	public boolean isUpgrade;
	
	public Object del;
	public boolean isSavable;
	
	public StoreProduct prerequisite;
	
	public static StoreProduct productWithID(String pID, String t, boolean iap, int p, String spriteFrame, String iconFrame, String n, String d1, String d2, String d3,
			boolean selectable, boolean savable, boolean upgrade, String f, StoreProduct prereq)
	{
		StoreProduct temp = new StoreProduct();
		temp.initWithID(pID, t, iap, p, spriteFrame, iconFrame, n, d1, d2, d3, selectable, savable, upgrade, f, prereq);
		return temp;
	}
	
	/**
	 * The fields must be set before the saved-flag lookups below, because those keys are built
	 * from productID. A null pID would make every key start with "null".
	 */
	void initWithID(String pID, String t, boolean iap, int p, String spriteFrame, String iconFrame, String n, String d1, String d2, String d3,
			boolean selectable, boolean savable, boolean upgrade, String f, StoreProduct prereq)
	{
		productID = pID;
		type = t;
		
		isIAP = iap;
		price = p;
		
		spriteFrameName = spriteFrame;
		iconFrameName = iconFrame;
		
		name = n;
		description1 = d1;
		description2 = d2;
		description3 = d3;
			
		isSelectable = selectable;
		isSavable = savable;
		isUpgrade = upgrade;
		saveFile = f;
		isOwned = false;
		isSelected = false;
		isNotified = false;
		
		prerequisite = prereq;
		
		// load user pref for owned/notified/etc. overrides defaults
		if (SettingsManager.sharedSettingsManager().getBoolean(productID + "_owned"))
		{
			Log.i("StoreProduct", productID + " is owned!");
			isOwned = true;
		}
		if (SettingsManager.sharedSettingsManager().getBoolean(productID + "_selected"))
		{
			Log.i("StoreProduct", productID + " is selected!");
			isSelected = true;
		}
		if (SettingsManager.sharedSettingsManager().getBoolean(productID + "_notified"))
		{
			Log.i("StoreProduct", productID + " is notified?!");
			isNotified = true;
		}
	}
	
	/**
	 * Selection is written to settings as well as to the field, so initWithID restores it next
	 * time. unselectProduct stores false instead of removing the key.
	 */
	public void selectProduct()
	{
		isSelected = true;
		SettingsManager.sharedSettingsManager().setValue(productID + "_selected", true);
	}
	public void unselectProduct()
	{
		isSelected = false;
		SettingsManager.sharedSettingsManager().setValue(productID + "_selected", false);
	}
	public void saveProduct()
	{
	}
	/**
	 * Deducts price through MegaPointsManager, logs a store pageview, then saves and sets
	 * ownership. StageProduct and WorldProduct override this to add a sound and use their own
	 * tracking paths.
	 */
	public void unlockProduct()
	{
		MegaPointsManager.sharedManager().spendMP(price);
		Analytics.getInstance().trackPageview("/app/Store/UnlockProduct/" + productID);
		
		SettingsManager.sharedSettingsManager().setValue(productID + "_owned", true);
		Log.i("StoreProduct", "Unlocking: " + productID);
		isOwned = true;
	}
	/**
	 * Nothing in this class sets the notified flag back to false once it is saved as true.
	 */
	public void notifyProduct()
	{
		isNotified = true;
		SettingsManager.sharedSettingsManager().setValue(productID + "_notified", true);
	}
}
