/*
 * Presses back on the main menu, checks the exit question on the latest alert and answers No. It
 * then confirms that the activity is not finishing, that the main menu is still the scene and that
 * a tap on Settings still opens its layer.
 */
package com.miromex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miromex.GameDriver;
import com.miromex.gameplay.layers.SettingsLayer;
import com.miromex.menus.MainMenu;

/** Job 4: Back at the main menu asks before exiting; No keeps the game running. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	@Test
	public void backAsksAndNoKeepsTheGame() {
		GameDriver d = GameDriver.launch();
		d.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Half a second of frames runs before the checks, so the dismissal has taken effect.
		d.frames(0.5);
		assertFalse(dialog.isShowing());
		assertFalse(d.activity.isFinishing());
		assertTrue(d.scene() instanceof MainMenu);
		// The game still answers touches.
		d.tap("menuSettings");
		// A settings layer at full scale, within 0.01, shows the tap was handled after the dialog
		// closed.
		assertEquals(1f, d.find(SettingsLayer.class).scale(), 0.01f);
	}
}
