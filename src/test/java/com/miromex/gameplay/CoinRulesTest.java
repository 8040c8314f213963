package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.collectable.Collectable;
import com.miromex.collectable.Coin5xFall;
import com.miromex.collectable.CollectableManager;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.gameplay.objects.Player;

@RunWith(RobolectricTestRunner.class)
public class CoinRulesTest {
	GameDriver d;
	Game game;

	@Test
	public void multiplierBoostAndHurt() {
		d = GameDriver.launch();
		game = Play.run(d);
		GameLayer gl = game.gameLayer;
		Player p = gl.player;
		game.clearPowerup();

		// A coin scores its value times the multiplier, which then goes up, from 15 back to 1.
		while (game.multiplier != 15)
			take(gl.coinLargeMgr);
		int base = game.baseScore, coins = game.coins;
		take(gl.coin2xMgr);
		assertEquals(base + 2 * 15, game.baseScore);
		assertEquals(1, game.multiplier);
		assertEquals(coins + 2, game.coins);

		// Every 100 coins one boost and 10 MP; what goes past 100 is kept.
		while (game.coins < 96)
			take(gl.coinLargeMgr);
		int boosts = game.coinBoostCount, mp = MegaPointsManager.sharedManager().mp;
		take(gl.coin5xMgr);
		assertEquals(1, game.coins);
		assertEquals(boosts + 1, game.coinBoostCount);
		assertEquals(mp + 10, MegaPointsManager.sharedManager().mp);
		assertTrue(p.velocity.y > 1000);

		// An anvil hit while not invincible drops the unboosted coins and resets the multiplier.
		take(gl.coin5xMgr);
		take(gl.coinLargeMgr);
		d.waitFor(() -> {
			gl.removeAllCollectables();
			return !p.isInvincible();
		});
		assertEquals(1 + 5 + 1, game.coins);
		int collected = game.achievementCoinsCollected;
		take(gl.badStopMgr());
		assertEquals(0, game.coins);
		assertEquals(1, game.multiplier);
		assertEquals(collected - 7, game.achievementCoinsCollected);
		assertTrue(gl.collectables.stream().anyMatch(c -> c instanceof Coin5xFall));
	}

	/** Clears the field, puts the collectable on the player and lets a frame pass. */
	void take(CollectableManager m) {
		game.gameLayer.removeAllCollectables();
		Collectable c = m.getNextCollectable();
		c.sprite.setPosition(game.gameLayer.player.getPosition());
		d.frames(0.02);
	}
}
