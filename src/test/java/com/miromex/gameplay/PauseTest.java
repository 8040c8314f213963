package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.tools.SafeAudio;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pausesByButtonAndBackKeyWithToggleAndStore() {
		GameDriver d = GameDriver.launch();
		Game game = Play.run(d);
		SettingsManager settings = SettingsManager.sharedSettingsManager();

		// The pause button stops the run; Resume lets it go on.
		d.tap("menuPause");
		assertTrue(game.paused);
		float y = game.gameLayer.player.getPositionY();
		d.frames(1);
		assertEquals(y, game.gameLayer.player.getPositionY(), 0);
		d.tap("menuResume");
		assertFalse(game.paused);
		assertEquals(1, d.items("menuPause").size());
		d.frames(0.2);
		assertTrue(game.gameLayer.player.getPositionY() != y);

		// The back key pauses and resumes too.
		d.back();
		assertTrue(game.paused);
		assertEquals(1, d.items("menuResume").size());
		d.back();
		assertFalse(game.paused);

		// Music off in the pause menu: the run goes on silent; on again: the game music plays.
		d.back();
		boolean sounds = settings.getBoolean("sounds");
		d.tap("menuSound");
		assertEquals(!sounds, settings.getBoolean("sounds"));
		assertTrue(settings.getBoolean("music"));
		d.tap("menuMusic");
		assertFalse(settings.getBoolean("music"));
		d.tap("menuResume");
		assertNull(music());
		d.tap("menuPause");
		d.tap("menuMusic");
		assertTrue(settings.getBoolean("music"));
		d.tap("menuResume");
		assertEquals("maingame_low", music());

		// The store opens over the pause menu and leads back to it.
		d.tap("menuPause");
		d.tap("menuStore");
		assertTrue(d.find(StoreLayer.class).visible_);
		assertTrue(d.items("menuResume").isEmpty());
		d.tap("menuExit");
		assertFalse(d.find(StoreLayer.class).visible_);
		d.tap("menuResume");
		assertFalse(game.paused);
	}

	static Object music() {
		return GameDriver.field(SafeAudio.sharedManager(), SafeAudio.class, "currentMusic");
	}
}
