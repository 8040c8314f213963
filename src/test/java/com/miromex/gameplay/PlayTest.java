package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2d.nodes.AtlasSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.collectable.Collectable;
import com.miromex.collectable.CollectableManager;
import com.miromex.gameplay.layers.UILayer;
import com.miromex.gameplay.objects.Player;
import com.miromex.patterns.CollectablePatternObject.Type;
import com.miromex.powerups.PUMagnet;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	SensorManager sensors;

	@Test
	public void risesCollectsSteersAndRunsPowerups() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		GameDriver d = GameDriver.launch();
		Game game = Play.run(d);
		Player p = game.gameLayer.player;

		// The stage's patterns are laid out ahead of the player, who rises on them.
		assertFalse(game.gameLayer.collectables.isEmpty());
		d.frames(2);
		int score = game.score;
		float high = p.getHighestY();
		assertTrue(high > 1000);

		// A coin counts, advances the multiplier and lifts the player; a star counts too. The
		// stage's own pieces are cleared first, so none is taken in the same frame.
		game.gameLayer.removeAllCollectables();
		int coins = game.coins, multiplier = game.multiplier, stars = game.achievementStarsCollected;
		take(d, game, game.gameLayer.coinLargeMgr.getNextCollectable());
		assertEquals(coins + 1, game.coins);
		assertEquals(multiplier + 1, game.multiplier);
		assertTrue(p.velocity.y > 0);
		take(d, game, game.gameLayer.getRandomStarCollectable());
		assertEquals(stars + 1, game.achievementStarsCollected);
		// Every 100 coins: a boost and 10 Mega Points.
		int mp = MegaPointsManager.sharedManager().mp;
		while (game.coinBoostCount == 0)
			take(d, game, game.gameLayer.coinLargeMgr.getNextCollectable());
		assertTrue(game.coins < 100);
		assertEquals(mp + 10, MegaPointsManager.sharedManager().mp);
		assertTrue(game.score > score);
		assertTrue(p.getHighestY() > high);

		// Tilting right steers right, and past the edge the screen wraps.
		tilt(-9.81f);
		float x = p.getPositionX();
		d.frames(0.1);
		assertTrue(p.getPositionX() > x);
		boolean wrapped = false;
		for (int i = 0; i < 60 && !wrapped; i++) {
			x = p.getPositionX();
			d.frames(0.05);
			wrapped = p.getPositionX() < x - 200;
		}
		assertTrue(wrapped);
		tilt(0);

		// A magnet picked up runs for its time with its icon on the HUD.
		CollectableManager magnets = game.gameLayer.getCollectableManagerForType(Type.POWERUP_MAGNET);
		take(d, game, magnets.getNextCollectable());
		assertTrue(game.curPowerup instanceof PUMagnet);
		assertTrue(p.magnetEnabled);
		AtlasSprite icon = (AtlasSprite) GameDriver.field(game.uiLayer, UILayer.class, "curPowerup");
		assertTrue(icon.visible_);
		d.frames(game.curPowerup.duration + 0.5);
		assertNull(game.curPowerup);
		assertFalse(p.magnetEnabled);
		assertFalse(icon.visible_);
	}

	/** Puts the collectable where the player is and lets a frame pass. */
	static void take(GameDriver d, Game game, Collectable c) {
		c.sprite.setPosition(game.gameLayer.player.getPosition());
		d.frames(0.02);
	}

	void tilt(float x) {
		Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { x, 0, 9.81f }).build());
	}
}
