package com.miromex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.miromex.GameDriver;
import com.miromex.SettingsManager;
import com.miromex.menus.MainMenu;
import com.miromex.tools.SafeAudio;

/** Job 1: the app loads, then shows the main menu with its buttons and the main-menu music (on at the first run). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnTheMainMenu() {
		// The player opens the placeholder wavs as media of ten minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		GameDriver d = GameDriver.launch();
		System.out.println(d.dump());
		// Loading showed its indicator, and it is gone once the menu is up.
		ProgressDialog loading = null;
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof ProgressDialog)
				loading = (ProgressDialog) shown;
		assertNotNull(loading);
		assertFalse(loading.isShowing());
		assertTrue(d.scene() instanceof MainMenu);
		for (String s : new String[] { "menuPlay", "menuStore", "menuSettings" })
			assertTrue(s, d.item(s).scale() > 0.9f);
		assertTrue(SettingsManager.sharedSettingsManager().getBoolean("music"));
		assertEquals("mainmenu", GameDriver.field(SafeAudio.sharedManager(), SafeAudio.class, "currentMusic"));
		assertTrue(((MediaPlayer) GameDriver.field(SafeAudio.sharedManager(), SafeAudio.class, "m_Music")).isPlaying());
	}
}
