/*
 * A purchasable level that belongs to a WorldProduct. stageWithID builds it through the
 * StoreProduct initializer with type "Stage", records its number and hard flag, and registers it
 * in its world's stage list. Ownership is saved under productID + "_owned", either by paying with
 * unlockProduct or through unlockProductByPlaying, which skips the payment, sound and tracking.
 */
package com.miromex.store.products;

import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.tools.Analytics;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.Sprite;

public class StageProduct extends StoreProduct
{
	public Sprite sprite;
	
	public int stageNumber;
	public boolean isHard;
	
	public WorldProduct world;

	public static StageProduct stageWithID(String pID, String n, int num, int p, String spriteFrame, boolean hard, WorldProduct _world)
	{
		StageProduct temp = new StageProduct();
		temp.initWithID(pID, n, num, p, spriteFrame, hard, _world);
		return temp;
	}
	
	void initWithID(String pID, String n, int num, int p, String spriteFrame, boolean hard, WorldProduct _world)
	{
		super.initWithID(pID, "Stage", false, p, spriteFrame, null, n, null, null, null, false, false, false, null, null);
		stageNumber = num;
		isHard = hard;
		
		world = _world;
		// Registration happens during construction, so _world must be non-null. Each call adds
		// another entry, even when the product ID repeats.
		world.addStage(this);
	}
	
	@Override
	public void unlockProduct()
	{
		SafeAudio.sharedManager().safePlayEffect("ui_unlock");
		
		MegaPointsManager.sharedManager().spendMP(price);
		Analytics.getInstance().trackPageview("/app/StageSelect/UnlockStage/" + productID);
		
		SettingsManager.sharedSettingsManager().setValue(productID + "_owned", true);
		isOwned = true;
	}
	
	void unlockProductByPlaying()
	{
		SettingsManager.sharedSettingsManager().setValue(productID + "_owned", true);
		isOwned = true;
	}
}
