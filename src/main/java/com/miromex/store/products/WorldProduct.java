/*
 * A purchasable world that groups StageProduct entries and carries the asset name prefixes and
 * plist flags used to load that world's art. The constructor is private, so productWithID is the
 * only way to build one; it calls the StoreProduct initializer with type "World" and stores the
 * prefixes. Stages join the list as each StageProduct is created. unlockProduct pays for the world
 * and also grants each stage in the list that is priced at zero.
 */
package com.miromex.store.products;

import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.tools.Analytics;
import com.miromex.tools.SafeAudio;

import java.util.Vector;

import org.cocos2d.nodes.Sprite;

public class WorldProduct extends StoreProduct
{
	// Atlas File stuff
	private String atlasTexturePrefix;
	private String atlasPlistPrefix;
	private String titleFileName;
	private String stagePrefix;
	private String patternPrefix;
	private String backgroundPrefix;
	
	// Stage stuff
	private Vector<StageProduct> stages = new Vector<StageProduct>();
	public Sprite sprite;
	
	private boolean loadStagesFromPlist;
	private boolean loadParallaxFromPlist;
	
	private String stageUnlockKey;

	private WorldProduct() {	}
	
	public static WorldProduct productWithID(String pID, int price, String spriteFrame, String name, String description, String description2, String description3,
			String _atlasTexturePrefix, String _atlasPlistPrefix, String _titleFileName, String _stagePrefix, String _patternPrefix, String _backgroundPrefix, String _stageUnlock, boolean stagesFromPlist, boolean parallaxFromPlist)
	{
		WorldProduct temp = new WorldProduct();
		temp.initWithID(pID, price, spriteFrame, name, description, description2, description3, _atlasTexturePrefix, _atlasPlistPrefix, _titleFileName, _stagePrefix, _patternPrefix, _backgroundPrefix, _stageUnlock, stagesFromPlist, parallaxFromPlist);
		return temp;
	}
	
	private void initWithID(String pID, int price, String spriteFrame, String name, String description, String description2, String description3,
			String _atlasTexturePrefix, String _atlasPlistPrefix, String _titleFileName, String _stagePrefix, String _patternPrefix, String _backgroundPrefix, String _stageUnlock, boolean stagesFromPlist, boolean parallaxFromPlist)
	{
		// The icon frame, save file and prerequisite are passed as null, and the world is not
		// selectable, savable or an upgrade.
		super.initWithID(pID, "World", false, price, spriteFrame, null, name, description, description2, description3, false, false, false, null, null);
	
		atlasTexturePrefix = _atlasTexturePrefix;
		atlasPlistPrefix = _atlasPlistPrefix;
		titleFileName = _titleFileName;
		stagePrefix = _stagePrefix;
		patternPrefix = _patternPrefix;
		backgroundPrefix = _backgroundPrefix;
		stageUnlockKey = _stageUnlock;
		
		loadStagesFromPlist = stagesFromPlist;
		loadParallaxFromPlist = parallaxFromPlist;
	}
	
	public String getAtlasTexturePrefix()
	{
		return atlasTexturePrefix;
	}
	
	public String getAtlasPlistPrefix()
	{
		return atlasPlistPrefix;
	}
	
	public String getTitleFileName()
	{
		return titleFileName;
	}
	
	public String getStagePrefix()
	{
		return stagePrefix;
	}
	
	public String getPatternPrefix()
	{
		return patternPrefix;
	}
	
	public String getBackgroundPrefix()
	{
		return backgroundPrefix;
	}
	
	public void addStage(StageProduct stage)
	{
		stages.add(stage);
	}
	
	public Vector<StageProduct> getStages()
	{
		return stages;
	}
	
	public String getStageUnlockKey()
	{
		return stageUnlockKey;
	}
	
	public boolean loadStagesFromPlist()
	{
		return loadStagesFromPlist;
	}
	
	public boolean loadParallaxFromPlist()
	{
		return loadParallaxFromPlist;
	}
	
	/**
	 * Ownership of the world and of its free stages is saved in one pass. A stage added to the
	 * list after this call is not granted here, even if it is free.
	 */
	@Override
	public void unlockProduct()
	{
		SafeAudio.sharedManager().safePlayEffect("ui_unlock");
		
		MegaPointsManager.sharedManager().spendMP(price);
		Analytics.getInstance().trackPageview("/app/WorldSelect/UnlockWorld/" + productID);
		
		SettingsManager.sharedSettingsManager().setValue(productID + "_owned", true);
		isOwned = true;
		
		// Give all free stages
		for(StageProduct st : stages)
		{
			// Stages with a nonzero price stay locked and still need their own unlock. For
			// example, stages priced 0, 0 and 500 leave only the last one unowned.
			if (st.price == 0)
			{
				SettingsManager.sharedSettingsManager().setValue(st.productID + "_owned", true);
				st.isOwned = true;
			}
		}
	}
}
