/*
 * Taps each main menu button in turn and checks where it leads. The three social buttons each
 * start a VIEW intent whose host contains the expected site name. Help starts the Help activity,
 * which is built from that intent to check that its web view loads the bundled help page. Store
 * shows the store layer with Exit in place of Play, and Exit followed by Play reaches stage
 * select.
 */
package com.miromex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;

import com.miromex.GameDriver;
import com.miromex.Help;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.menus.StageSelect;
import com.sylerel.megajump.R;

/** Job 3: the info buttons open their links, Help the help screen, Store the store layer and Play the stage select. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuButtonsTest {
	@Test
	public void buttonsLeadToTheirScreens() {
		GameDriver d = GameDriver.launch();
		String[][] links = { { "menuFacebook", "facebook" }, { "menuTwitter", "twitter" }, { "menuYoutube", "youtube" } };
		for (String[] link : links) {
			d.tap(link[0]);
			// getNextStartedActivity takes the intent off the shadow's queue, so each loop pass
			// reads the one its own tap started.
			Intent web = shadowOf(d.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertTrue(web.getDataString(), web.getData().getHost().contains(link[1]));
		}

		d.tap("menuHelp");
		Intent help = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		Help helpScreen = Robolectric.buildActivity(Help.class, help).setup().get();
		WebView page = (WebView) helpScreen.findViewById(R.id.webview);
		assertNotNull(page);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());

		d.tap("menuStore");
		StoreLayer store = d.find(StoreLayer.class);
		assertTrue(store.isVisible());
		assertFalse(d.items("menuExit").isEmpty());
		// Play is absent while the store is shown, and the later tap on it only works once Exit
		// has hidden the store.
		assertTrue(d.items("menuPlay").isEmpty());

		d.tap("menuExit");
		assertFalse(store.isVisible());
		d.tap("menuPlay");
		assertTrue(d.scene() instanceof StageSelect);
	}
}
