/*
 * Plays a run to game over through Net.runUntilGameOver, reads the score from the game over
 * layer's private label and taps the e-mail button. The tap must start IntentPassThruActivity.
 * Built from that intent, the activity must start a chooser around a send intent whose text
 * carries the score, and then finish.
 */
package com.miromex.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2d.nodes.Label;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.miromex.GameDriver;
import com.miromex.IntentPassThruActivity;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.GameOverLayer;

/** Job 4: the game over screen's e-mail button opens a mail chooser with the run's score. */
@RunWith(RobolectricTestRunner.class)
public class GameOverEmailTest {
	@Test
	public void emailButtonSendsTheScore() {
		GameDriver d = GameDriver.launch();
		Game game = Net.runUntilGameOver(d);
		String score = ((Label) GameDriver.field(game.gameOverLayer, GameOverLayer.class, "scoreLabel")).getString();
		// A score above zero gives the text check a real number to find, and parseInt requires the
		// label to hold a plain integer.
		assertTrue(score, Integer.parseInt(score) > 0);

		d.tap("menuEmail");
		IntentPassThruActivity share = Net.started(d.activity, IntentPassThruActivity.class);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("I just scored " + score + " points"));
		assertTrue(share.isFinishing());
	}
}
