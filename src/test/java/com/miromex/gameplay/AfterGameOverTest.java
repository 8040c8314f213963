package com.miromex.gameplay;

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

import com.miromex.GameDriver;
import com.miromex.IntentPassThruActivity;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.SettingsLayer;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.menus.StageSelect;

@RunWith(RobolectricTestRunner.class)
public class AfterGameOverTest {
	@Test
	public void gameOverButtonsLeadOn() {
		GameDriver d = GameDriver.launch();
		Game game = Play.run(d);
		over(d, game);

		// The settings panel opens with its toggles and closes again.
		d.tap("menuSettings");
		SettingsLayer panel = d.find(SettingsLayer.class);
		assertEquals(1f, panel.scale(), 0.01f);
		boolean music = SettingsManager.sharedSettingsManager().getBoolean("music");
		d.tap("menuMusic");
		assertEquals(!music, SettingsManager.sharedSettingsManager().getBoolean("music"));
		// Off its centre: the shrunk Options button still sits on the very centre point.
		org.cocos2d.types.CCPoint close = d.item("menuSettingsClose").getPosition();
		d.touch(close.x + 5, close.y + 5);
		d.frames(1);
		assertFalse(panel.visible_ && panel.scale() > 0.01f);

		// E-mail: the pass-through activity gets the score and opens the mail chooser with it.
		d.tap("menuEmail");
		Intent share = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(IntentPassThruActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(2, share.getIntExtra("activity", -1));
		assertEquals(game.score, share.getIntExtra("score", -1));
		IntentPassThruActivity pass = Robolectric.buildActivity(IntentPassThruActivity.class, share).setup().get();
		Intent chooser = shadowOf(pass).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(game.score)));

		// The store opens over the game over screen and leads back to it.
		d.tap("menuStore");
		assertTrue(d.find(StoreLayer.class).visible_);
		d.tap("menuExit");
		assertTrue(game.gameOverLayer.visible_);

		// Play again: a new run of the same stage, with the countdown and the first jump.
		d.tap("menuPlay");
		assertFalse(game.isGameOver);
		assertEquals(0, game.coins);
		d.waitFor(() -> game.gameLayer.player.getPositionY() > 300);

		// Stages: stage select opens.
		over(d, game);
		d.tap("menuStages");
		d.waitFor(() -> d.scene() instanceof StageSelect);
		assertNotNull(d.items("menuPlay"));
	}

	static void over(GameDriver d, Game game) {
		Play.drop(d, game);
		d.waitFor(() -> game.isGameOver);
		d.frames(1);
	}
}
