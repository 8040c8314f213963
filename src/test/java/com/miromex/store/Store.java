package com.miromex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miromex.GameDriver;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.menus.StageSelect;
import com.miromex.store.pages.StorePage;
import com.miromex.store.pages.singleproduct.SingleProductPage;

/** The store as a player sees it, shared by the store tests. */
public final class Store {
	private Store() {
	}

	/** Writes to the game's settings before the launch, as a returning player has them. */
	static void stored(String key, Object value) {
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("GSGPrefs", 0).edit();
		if (value instanceof Integer)
			e.putInt(key, (Integer) value);
		else
			e.putBoolean(key, (Boolean) value);
		e.commit();
	}

	/** The shown store layer of the running scene, or null when none is shown. */
	static StoreLayer shown(GameDriver d) {
		StoreLayer s = d.find(StoreLayer.class);
		return s != null && s.visible_ ? s : null;
	}

	/** The store page on show: the visible page in a visible category. */
	public static StorePage page(GameDriver d) {
		ArrayList<StorePage> out = new ArrayList<StorePage>();
		shownPages(shown(d), out);
		assertEquals("pages on show", 1, out.size());
		return out.get(0);
	}

	private static void shownPages(CocosNode n, ArrayList<StorePage> out) {
		if (n == null || !n.visible_ || n.getScaleX() == 0)
			return;
		if (n instanceof StorePage) {
			out.add((StorePage) n);
			return;
		}
		for (CocosNode c : new ArrayList<CocosNode>(n.children))
			shownPages(c, out);
	}

	/** The product id of the single-product page on show. */
	static String product(GameDriver d) {
		return ((SingleProductPage) page(d)).product.productID;
	}

	/** Taps the store arrow until the page of that product is on show. */
	static void pageTo(GameDriver d, String productId) {
		for (int i = 0; i < 30 && !(page(d) instanceof SingleProductPage && product(d).equals(productId)); i++)
			d.tap("menuStoreRight");
		assertEquals(productId, product(d));
	}

	/** The MP counter the store shows. */
	static String mpShown(GameDriver d) {
		return ((Label) GameDriver.field(shown(d), StoreLayer.class, "mpLabel")).getString();
	}

	/** Presses the button of the latest dialog and lets frames pass. */
	static AlertDialog answer(GameDriver d, int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog is shown", dialog);
		dialog.getButton(which).performClick();
		d.frames(1);
		return dialog;
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Plays the first stage (from the main menu or stage select), through the how-to screen, until the pause button shows. */
	static Game play(GameDriver d) {
		if (!(d.scene() instanceof StageSelect))
			d.tap("menuPlay");
		d.waitFor(() -> d.scene() instanceof StageSelect && !d.items("menuPlay").isEmpty());
		d.tap("menuPlay");
		d.waitFor(() -> d.scene() instanceof Game);
		d.frames(0.5);
		d.tap("menuPlay");
		d.waitFor(() -> !d.items("menuPause").isEmpty());
		return (Game) d.scene();
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE;
}
