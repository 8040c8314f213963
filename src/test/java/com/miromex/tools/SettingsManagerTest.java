package com.miromex.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.miromex.SettingsManager;

/** Music and sounds are on by default at the first start only; what the player chose is kept at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {
	@Test
	public void defaultsOnlyAtTheFirstStart() {
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		settings.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
		assertTrue(settings.getBoolean("music"));
		assertTrue(settings.getBoolean("sounds"));
		settings.setValue("music", false);

		settings.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
		assertFalse(settings.getBoolean("music"));
		assertTrue(settings.getBoolean("sounds"));
	}
}
