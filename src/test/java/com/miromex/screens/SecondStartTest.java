package com.miromex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.media.MediaPlayer;

import com.miromex.GameDriver;
import com.miromex.menus.MainMenu;
import com.miromex.tools.SafeAudio;

/** Job 1: a second start, after the first activity went to the background, shows the main menu again with its music. */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest {
	@Test
	public void secondStartShowsTheMainMenuAgain() {
		// The player opens the placeholder wavs as media of ten minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		GameDriver first = GameDriver.launch();
		first.controller.pause().stop();
		GameDriver d = GameDriver.launch();

		assertTrue(d.scene() instanceof MainMenu);
		assertTrue(d.scene().isRunning());
		assertTrue(d.item("menuPlay").scale() > 0.9f);
		assertTrue(d.item("menuStore").scale() > 0.9f);
		assertEquals("mainmenu", GameDriver.field(SafeAudio.sharedManager(), SafeAudio.class, "currentMusic"));
		assertTrue(((MediaPlayer) GameDriver.field(SafeAudio.sharedManager(), SafeAudio.class, "m_Music")).isPlaying());
	}
}
