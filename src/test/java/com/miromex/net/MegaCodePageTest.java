package com.miromex.net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.miromex.GameDriver;
import com.miromex.GetMegaCode;
import com.miromex.MegaPointsManager;
import com.miromex.store.pages.mppages.TellAFriendMyCodePage;
import com.sylerel.megajump.R;

/** Job 1: the main menu's Mega Code button opens the store on the player's Mega Code page, and its button shows the code. */
@RunWith(RobolectricTestRunner.class)
public class MegaCodePageTest {
	@Test
	public void megaCodeButtonShowsThePlayersCode() {
		GameDriver d = GameDriver.launch();
		d.tap("menuMegaCode");
		assertTrue(d.items("menuPlay").isEmpty());
		assertTrue(Net.page(d) instanceof TellAFriendMyCodePage);

		d.tap("menuMegaCode");
		GetMegaCode screen = Net.started(d.activity, GetMegaCode.class);
		String code = MegaPointsManager.sharedManager().megaCode;
		assertTrue(code.matches("[0-9A-F]{6}"));
		assertEquals(code, ((TextView) screen.findViewById(R.id.tellafriend_megacode_text)).getText().toString());
	}
}
