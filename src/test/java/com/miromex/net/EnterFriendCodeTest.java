/*
 * Starts a local referral server that accepts FRIEND1 and points the game at it through a system
 * property. The code is then entered in lower case from the store's enter-code page. The accepted
 * answer must raise MP by 500, update the store's MP counter, set HideEnterCode, drop the entry
 * page from the Mega Points layer's pages and leave the player's own code page on show.
 */
package com.miromex.net;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.store.layers.MegaPointsLayer;
import com.miromex.store.layers.StoreCategoryLayer;
import com.miromex.store.pages.mppages.TellAFriendEnterCodePage;
import com.miromex.store.pages.mppages.TellAFriendMyCodePage;
import com.miromex.stubs.server.ReferralServer;

/** Job 3: a friend's valid code pays the bounty once and the code entry goes away. */
@RunWith(RobolectricTestRunner.class)
public class EnterFriendCodeTest {
	@Test
	public void validCodeAwardsTheBountyOnceAndHidesTheEntry() throws Exception {
		ReferralServer server = ReferralServer.start(0, "FRIEND1");
		System.setProperty(ReferralServer.URL_PROPERTY, server.getUrl());
		try {
			GameDriver d = GameDriver.launch();
			int mp = MegaPointsManager.sharedManager().mp;
			TellAFriendEnterCodePage page = Net.enterCodePage(d);

			String answer = Net.enter(d, "friend1");
			assertTrue(answer, answer.contains("accepted"));
			d.frames(2);
			assertEquals(mp + 500, MegaPointsManager.sharedManager().mp);
			assertEquals("MP: " + (mp + 500), Net.mpShown(d));
			assertTrue(SettingsManager.sharedSettingsManager().getBoolean("HideEnterCode"));
			Vector<?> pages = (Vector<?>) GameDriver.field(d.find(MegaPointsLayer.class), StoreCategoryLayer.class, "pages");
			assertFalse(pages.contains(page));
			assertTrue(Net.page(d) instanceof TellAFriendMyCodePage);
		} finally {
			// The server is stopped in finally so that it is shut down even when an assertion
			// fails.
			server.stop();
		}
	}
}
