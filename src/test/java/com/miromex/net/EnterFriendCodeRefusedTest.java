package com.miromex.net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import com.miromex.GameDriver;
import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.stubs.server.ReferralServer;

/** Job 3: a wrong code, an empty entry and an unreachable server are each told to the player and pay nothing. */
@RunWith(RobolectricTestRunner.class)
public class EnterFriendCodeRefusedTest {
	@Test
	public void wrongEmptyAndUnreachableAreRefused() throws Exception {
		ReferralServer server = ReferralServer.start(0, "FRIEND1");
		System.setProperty(ReferralServer.URL_PROPERTY, server.getUrl());
		GameDriver d = GameDriver.launch();
		int mp = MegaPointsManager.sharedManager().mp;
		Net.enterCodePage(d);

		// The code dialog closed with the back key, or by a tap outside it, opens again at the next tap.
		d.tap("menuMegaCode");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.onBackPressed();
		d.frames(0.5);
		assertFalse(dialog.isShowing());
		d.tap("menuMegaCode");
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().cancel();
		d.frames(0.5);

		assertTrue(Net.enter(d, "NOTACODE").contains("not valid"));
		assertTrue(Net.enter(d, "").contains("not valid"));
		server.stop();
		assertTrue(Net.enter(d, "FRIEND1").contains("Could not connect"));

		d.frames(1);
		assertNull("the loading indicator is closed", GameDriver.field(null, GetActivity.class, "m_ProgressDialog"));
		assertEquals(mp, MegaPointsManager.sharedManager().mp);
		assertFalse(SettingsManager.sharedSettingsManager().getBoolean("HideEnterCode"));
		assertEquals(1, d.items("menuMegaCode").size());
	}
}
