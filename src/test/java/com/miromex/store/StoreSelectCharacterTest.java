/*
 * Selects the android character in the store opened from the main menu, then plays the first stage
 * and checks the game's character name and the player's atlas texture. From the pause menu it
 * opens the store again, which starts on the selected character's page. It pages left to Redford,
 * selects him mid-game, and checks that the live player's texture changed. Leaving the store
 * returns to the pause menu, shown by its Resume button.
 */
package com.miromex.store;

import static org.junit.Assert.*;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.Texture2D;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.gameplay.Game;

@RunWith(RobolectricTestRunner.class)
public class StoreSelectCharacterTest {
	static Texture2D playerTexture(Game game) {
		// Reaches the texture the player is drawn with, through the game layer, the player and its
		// manager's atlas.
		return game.gameLayer.player.playerMgr.atlas().getTexture();
	}

	@Test
	public void theSelectedCharacterPlaysAlsoWhenPickedInAGame() {
		GameDriver d = GameDriver.launch();
		d.tap("menuStore");
		Store.pageTo(d, "com.sylerel.megajump.char.android");
		d.tap("menuSelect");
		assertEquals("com.sylerel.megajump.char.android", SettingsManager.sharedSettingsManager().getString("character"));
		assertTrue(d.items("menuSelect").isEmpty());
		d.tap("menuExit");

		Game game = Store.play(d);
		assertEquals("Characters/android_character", game.m_sCharacterName);
		// assertSame compares identity, so this holds only if addImage returns the same texture
		// object the player's atlas uses.
		assertSame(TextureManager.sharedTextureManager().addImage("Characters/android_character.png"), playerTexture(game));

		d.tap("menuPause");
		d.tap("menuStore");
		assertEquals("com.sylerel.megajump.char.android", Store.product(d));
		d.tap("menuStoreLeft");
		assertEquals("com.sylerel.megajump.char.redford", Store.product(d));
		d.tap("menuSelect");
		// Half a second of frames gives the running game time to swap the player's art.
		d.frames(0.5);
		assertEquals("com.sylerel.megajump.char.redford", PlayerSettings.sharedInstance().character);
		assertSame(TextureManager.sharedTextureManager().addImage("Characters/redford_atlas.png"), playerTexture(game));
		d.tap("menuExit");
		assertEquals(1, d.items("menuResume").size());
	}
}
