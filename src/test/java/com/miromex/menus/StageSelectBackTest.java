package com.miromex.menus;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		d.back();
		assertTrue(d.scene() instanceof MainMenu);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
