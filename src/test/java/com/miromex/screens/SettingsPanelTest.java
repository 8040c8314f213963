/*
 * Drives the settings panel from the main menu with GameDriver taps. After each tap it checks both
 * the value SettingsManager keeps and the state SafeAudio holds in its private fields, which are
 * read by reflection. The order of taps matters: sounds are switched off before the pool's record
 * of played sounds is cleared, so any later button sound can only come from switching sounds back
 * on. Between the two halves the panel is closed and reopened, to show that the off settings and
 * the toggle's shown state survive that round trip.
 */
package com.miromex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.miromex.GameDriver;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.SettingsLayer;
import com.miromex.tools.SafeAudio;
import com.sylerel.megajump.R;

import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.types.CCPoint;

/** Job 2: the settings panel opens, its toggles switch music and sounds and are kept, and it closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {
	/** Taps a little beside the middle: the shrunk Settings button sits on the very middle of Close. */
	private static void tapBeside(GameDriver d, String selector) {
		// The touch point lies 10 units past the item's middle on each axis, converted from item
		// space to world space. The frame after the touch lets the menu react before the caller
		// checks anything.
		MenuItem item = d.item(selector);
		CCPoint p = GameDriver.worldPoint(item, item.contentSize_.width / 2 + 10, item.contentSize_.height / 2 + 10);
		d.touch(p.x, p.y);
		d.frames(1);
	}

	@Test
	public void togglesSwitchMusicAndSoundsAndAreKept() {
		// The player opens the placeholder wavs as media of ten minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		GameDriver d = GameDriver.launch();
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		SafeAudio audio = SafeAudio.sharedManager();
		// The same panel object is kept for the whole test; its scale tells open (about 1) from
		// closed (below 0.01).
		SettingsLayer panel = d.find(SettingsLayer.class);

		d.tap("menuSettings");
		assertEquals(1f, panel.scale(), 0.01f);
		assertTrue(d.item("menuSettingsClose").scale() > 0.9f);

		d.tap("menuMusic");
		assertFalse(settings.getBoolean("music"));
		// Music off does more than pause: the track name and the player are both dropped.
		assertNull(GameDriver.field(audio, SafeAudio.class, "currentMusic"));
		assertNull(GameDriver.field(audio, SafeAudio.class, "m_Music"));

		d.tap("menuSound");
		assertFalse(settings.getBoolean("sounds"));
		// The pool is taken only after sounds are off, and its record of played sounds is cleared.
		// The check further down can then see only sounds played by the close and reopen taps.
		SoundPool pool = (SoundPool) GameDriver.field(audio, SafeAudio.class, "m_SoundPool");
		shadowOf(pool).clearPlayed();

		// Closed and opened again, the panel keeps music and sounds off.
		tapBeside(d, "menuSettingsClose");
		assertTrue(panel.scale() < 0.01f);
		assertTrue(d.item("menuSettings").scale() > 0.9f);
		d.tap("menuSettings");
		assertFalse(settings.getBoolean("music"));
		assertFalse(settings.getBoolean("sounds"));
		assertNull(GameDriver.field(audio, SafeAudio.class, "m_Music"));
		// Index 0 is the state the music toggle shows once reopened with music off.
		assertEquals(0, ((MenuItemToggle) d.item("menuMusic")).selectedIndex());
		// With sounds off, neither the Close tap nor the Settings tap played the button sound.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sfx_button));

		d.tap("menuMusic");
		assertTrue(settings.getBoolean("music"));
		// Switching music back on restarts the main-menu track, not just the setting.
		assertEquals("mainmenu", GameDriver.field(audio, SafeAudio.class, "currentMusic"));
		assertTrue(((MediaPlayer) GameDriver.field(audio, SafeAudio.class, "m_Music")).isPlaying());

		d.tap("menuSound");
		assertTrue(settings.getBoolean("sounds"));
		// With sounds back on, the Sound toggle's own tap already plays the button sound.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sfx_button));

		tapBeside(d, "menuSettingsClose");
		assertTrue(panel.scale() < 0.01f);
		assertTrue(d.item("menuPlay").scale() > 0.9f);
	}
}
