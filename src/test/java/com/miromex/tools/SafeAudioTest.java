/*
 * setUp gives MediaPlayer ten-minute media so it can play, builds an activity, binds the settings
 * to it, and calls shutdown on the shared SafeAudio before taking the shared manager again. The
 * tests read the player and the sound pool from private fields, switch the "music" and "sounds"
 * settings directly, and call the app's pause and resume hooks. They check what SafeAudio plays or
 * skips in response.
 */
package com.miromex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.miromex.GameDriver;
import com.miromex.GetActivity;
import com.miromex.SettingsManager;
import com.sylerel.megajump.R;

/** SafeAudio obeys the "music" and "sounds" settings, skips names it has no sound for, and pauses with the app. */
@RunWith(RobolectricTestRunner.class)
public class SafeAudioTest {
	private SafeAudio audio;
	private SettingsManager settings;

	@Before
	public void setUp() {
		// MediaInfo takes a duration of 600000 ms and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GetActivity.activity = a;
		settings = SettingsManager.sharedSettingsManager();
		settings.SetActivity(a);
		SafeAudio.sharedManager().shutdown();
		audio = SafeAudio.sharedManager();
	}

	private MediaPlayer music() {
		return (MediaPlayer) GameDriver.field(audio, SafeAudio.class, "m_Music");
	}

	private SoundPool pool() {
		return (SoundPool) GameDriver.field(audio, SafeAudio.class, "m_SoundPool");
	}

	@Test
	public void settingsDecideWhatIsHeard() {
		settings.setValue("music", false);
		audio.safePlayMusic("mainmenu");
		assertNull(music());

		settings.setValue("sounds", false);
		// safePlayEffect returns 0 when it plays nothing and a non-zero value when the pool played
		// the sound.
		assertEquals(0, audio.safePlayEffect("sfx_button"));
		assertFalse(shadowOf(pool()).wasResourcePlayed(R.raw.sfx_button));

		settings.setValue("sounds", true);
		assertTrue(audio.safePlayEffect("sfx_button") != 0);
		assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.sfx_button));

		settings.setValue("music", true);
		audio.safePlayMusic("mainmenu");
		assertTrue(music().isPlaying());
	}

	@Test
	public void unknownNamesAreSkipped() {
		audio.safePlayMusic("mainmenu");
		MediaPlayer playing = music();
		// An unknown track name leaves the current player, its playback and the track name
		// untouched.
		audio.safePlayMusic("no_such_music");
		assertSame(playing, music());
		assertTrue(playing.isPlaying());
		assertEquals("mainmenu", GameDriver.field(audio, SafeAudio.class, "currentMusic"));
		assertEquals(0, audio.safePlayEffect("no_such_sound"));
	}

	@Test
	public void musicPausesWithTheAppAndSwitchesTracks() {
		audio.safePlayMusic("mainmenu");
		audio.onPause();
		assertFalse(music().isPlaying());
		// Music asked for while in the background waits for onResume.
		audio.safePlayMusic("maingame_low");
		assertFalse(music().isPlaying());
		audio.onResume();
		assertTrue(music().isPlaying());
		assertEquals("maingame_low", GameDriver.field(audio, SafeAudio.class, "currentMusic"));

		// After the music is stopped, a pause and resume cycle does not create a new player.
		audio.stopBackgroundMusic();
		assertNull(music());
		audio.onPause();
		audio.onResume();
		assertNull(music());
	}
}
