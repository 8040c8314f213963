/*
 * Presses back twice starting from stage select. The first press returns to the main menu and
 * clears the StageSelect.bInStageSelect flag with no dialog; the second press, on the main menu,
 * shows the exit dialog.
 */
package com.miromex.menus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

import com.miromex.GameDriver;

/** Job 4: back leaves stage select for the main menu, where back then offers to exit. */
@RunWith(RobolectricTestRunner.class)
public class StageSelectBackTest {
	@Test
	public void backReturnsToMainMenuThenOffersExit() {
		GameDriver d = GameDriver.launch();
		d.tap("menuPlay");
		assertTrue(StageSelect.bInStageSelect);

		d.back();
		assertTrue(d.scene() instanceof MainMenu);
		assertFalse(StageSelect.bInStageSelect);
		assertFalse(exitOffered());

		d.back();
		assertTrue(d.scene() instanceof MainMenu);
		assertTrue(exitOffered());
	}

	/**
	 * True only when the latest alert dialog Robolectric recorded is showing the exit question; no
	 * dialog or any other message gives false.
	 */
	static boolean exitOffered() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing()
				&& "Are you sure you want to exit?".equals(String.valueOf(shadowOf(dialog).getMessage()));
	}
}
