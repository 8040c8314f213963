package com.miromex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.cocos2d.nodes.Label;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.miromex.GameDriver;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.gameplay.objects.Player;
import com.miromex.menus.StageSelect;
import com.miromex.store.Store;
import com.miromex.store.pages.StorePage;
import com.miromex.store.pages.mppages.TellAFriendEnterCodePage;
import com.sylerel.megajump.R;

/** The Mega Code screens and a finished run as a player reaches them, shared by the net tests. */
final class Net {
	private Net() {
	}

	/** The store page on show. */
	static StorePage page(GameDriver d) {
		return Store.page(d);
	}

	/** Starts the activity the given one asked for last, as the system would. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("an activity was started", i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** From the main menu, the store's Mega Points page where a friend's code is entered. */
	static TellAFriendEnterCodePage enterCodePage(GameDriver d) {
		d.tap("menuMegaCode");
		d.tap("menuStoreRight");
		return (TellAFriendEnterCodePage) page(d);
	}

	/** Taps the page's button, types the code in the dialog it opens and presses Enter; waits until an alert answers. */
	static String enter(GameDriver d, String code) {
		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.tap("menuMegaCode");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.tellafriend_enter_edittext)).setText(code);
		dialog.findViewById(R.id.tellafriend_enter_enter_button).performClick();
		assertFalse(dialog.isShowing());
		d.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		d.frames(1);
		return alert();
	}

	/** The MP counter the store shows. */
	static String mpShown(GameDriver d) {
		return ((Label) GameDriver.field(d.find(StoreLayer.class), StoreLayer.class, "mpLabel")).getString();
	}

	/** Main menu Play, stage select Play, a run up high and then a fall with nothing below: the game over screen shows. */
	static Game runUntilGameOver(GameDriver d) {
		d.tap("menuPlay");
		d.waitFor(() -> d.scene() instanceof StageSelect && !d.items("menuPlay").isEmpty());
		d.tap("menuPlay");
		d.waitFor(() -> d.scene() instanceof Game);
		Game game = (Game) d.scene();
		d.frames(0.5);
		if (!d.items("menuPlay").isEmpty())
			d.tap("menuPlay");
		Player p = game.gameLayer.player;
		d.waitFor(() -> game.isGameStarted && p.getPositionY() > 1500);
		game.gameLayer.removeAllCollectables();
		p.setPosition(p.getPositionX(), p.getPositionY() - 1000);
		p.velocity.y = -1000;
		d.waitFor(() -> game.isGameOver && game.gameOverLayer.visible_);
		d.frames(2);
		return game;
	}

	/** The message of the latest alert, or null when none was shown. */
	static String alert() {
		AlertDialog a = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return a == null ? null : String.valueOf(shadowOf(a).getMessage());
	}

	/** How many lines logged under the tag hold that text: what a stand-in SDK was asked to do. */
	static long logs(String tag, String part) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
	}
}
