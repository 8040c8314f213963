package com.miromex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2d.nodes.CocosNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;

import com.miromex.GameDriver;
import com.miromex.menus.MainMenu;
import com.miromex.store.Store;
import com.miromex.store.pages.StorePage;
import com.miromex.store.pages.mppages.MegaPointsPage;
import com.miromex.store.pages.mppages.MegaPointsPage1;
import com.miromex.tools.SafeAudio;

/** Job 1: without a network the game starts on the main menu too, with the menu shown at once. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {
	@Test
	public void startsOfflineOnTheMainMenu() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The player opens the placeholder wavs as media of ten minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		GameDriver d = GameDriver.launch();

		assertTrue(d.scene() instanceof MainMenu);
		assertFalse(MainMenu.isConnected);
		assertTrue(d.item("menuPlay").scale() > 0.9f);
		assertTrue(d.item("menuSettings").scale() > 0.9f);
		assertEquals("mainmenu", GameDriver.field(SafeAudio.sharedManager(), SafeAudio.class, "currentMusic"));
		assertTrue(((MediaPlayer) GameDriver.field(SafeAudio.sharedManager(), SafeAudio.class, "m_Music")).isPlaying());

		// The store's Mega Points page tells that it cannot load its products.
		d.tap("menuStore");
		d.tap("menuMegaPoints");
		StorePage page = Store.page(d);
		assertTrue(page instanceof MegaPointsPage1);
		assertTrue(((CocosNode) GameDriver.field(page, MegaPointsPage.class, "noConnection")).visible_);
		assertTrue(d.items("menuBuyTier1").isEmpty());
	}
}
