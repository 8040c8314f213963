/*
 * Keeps the player's choices and progress in one lazily created instance and mirrors each change
 * into SettingsManager, so reads and writes go through that store. The first sharedInstance call
 * runs the constructor, which grants the starter items, copies older owned keys to their current
 * names, and restores the character, save stars and selected world, filling in defaults where
 * nothing is stored. SettingsManager only has preferences after SetActivity has run, so that call
 * must come before the first sharedInstance call.
 */
package com.miromex;

import com.miromex.store.products.WorldProduct;

public class PlayerSettings {
	static PlayerSettings _sharedPlayerSettings = null;
	public int selectedStage;
	public boolean characterNeedsUpdate;
	public boolean isInGame;
	public int saveStars;
	public String character;

	private WorldProduct selectedWorld;
	
	/**
	 * Builds the single instance on first use, so the grants and migrations in the constructor run
	 * once per process rather than once per call.
	 */
	public static PlayerSettings sharedInstance() {
		if (_sharedPlayerSettings == null) {
			_sharedPlayerSettings = new PlayerSettings();
		}
		return _sharedPlayerSettings;
	}
	
	private PlayerSettings() {
		//give first stage
		SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.stage.1_owned", true);

		//give magnet, umbrella, balloon, jump boots
		SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.powerup.magnet_owned", true);
		SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.powerup.umbrella_owned", true);
		SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.powerup.balloon_owned", true);
		SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.powerup.jumpboots_owned", true);

		//give android
		SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.char.android_owned", true);
		
		//hack old super_magnet to new super magnet
		if (SettingsManager.sharedSettingsManager().getBoolean("com.sylerel.megajump.powerup.supermagnet_owned")) {
			SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.powerup.magnet.super_owned", true);
		}
		//hack old blueto to bluto
		if (SettingsManager.sharedSettingsManager().getBoolean("com.sylerel.megajump.char.blueto_owned")) {
			SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.char.bluto_owned", true);
		}
		
		//check persistent data
		character = SettingsManager.sharedSettingsManager().getString("character");
		
		// getString returns null when no character was ever stored, so a new player starts as
		// redford, marked owned and selected.
		if (character == null) {
			setCharacter("com.sylerel.megajump.char.redford");
			SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.char.redford_owned", true);
			SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.char.redford_selected", true);
		} else {
			//fix blueto to bluto
			if (character.equalsIgnoreCase("com.sylerel.megajump.char.blueto")) {
				this.setCharacter("com.sylerel.megajump.char.bluto");
				SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.char.bluto_selected", true);
			}
		}
		// getInt yields 0 when savestars is absent, so a new player starts with no save stars.
		saveStars = SettingsManager.sharedSettingsManager().getInt("savestars");

			isInGame = false;
		
			//Give a default world
			SettingsManager.sharedSettingsManager().setValue("com.sylerel.megajump.worlds.prima_owned", true);
			String worldID = SettingsManager.sharedSettingsManager().getString("selected_world");
			// No stored world id means nothing was chosen yet: prima is selected and its id
			// stored.
			if (worldID == null) {
				//initialize with default prima world
				setSelectedWorld ((WorldProduct) ProductManager.sharedInstance().getProductByID("com.sylerel.megajump.worlds.prima"));
				SettingsManager.sharedSettingsManager().setValue("selected_world","com.sylerel.megajump.worlds.prima");
				
			} else {
				// setSelectedWorld reads productID, so the product found for worldID must not be null.
				setSelectedWorld((WorldProduct)ProductManager.sharedInstance().getProductByID(worldID));
			}
			
	}
	
	public void awardSaveStars(int v) {
		saveStars += v;
		SettingsManager.sharedSettingsManager().setValue("savestars", saveStars);
		SettingsManager.sharedSettingsManager().save();
	}
	
	public String getCharacter() {
		return character;
	}
	
	public void setCharacter(String characterID) {
		// Keeps a copy of the id; a null characterID throws here before anything is persisted.
		character = new String(characterID);
		SettingsManager.sharedSettingsManager().setValue("character", new String(characterID));
		SettingsManager.sharedSettingsManager().save();
	}
	
	/**
	 * Lowers the count by one with no lower bound and returns the new value, so with 0 stars it
	 * stores and returns -1.
	 */
	public int useSaveStar() {
		saveStars-=1;
		SettingsManager.sharedSettingsManager().setValue("savestars", saveStars);
		SettingsManager.sharedSettingsManager().save();
		return saveStars;
	}

	//WORLD
	public WorldProduct getSelectedWorld() {
		return selectedWorld;
	}
	/**
	 * Unlike setCharacter it does not call save, but setValue commits the change on its own.
	 */
	public void setSelectedWorld(WorldProduct selectedWorld) {
		this.selectedWorld = selectedWorld;
		//set new world to selected
		SettingsManager.sharedSettingsManager().setValue("selected_world",selectedWorld.productID);
	}

}
