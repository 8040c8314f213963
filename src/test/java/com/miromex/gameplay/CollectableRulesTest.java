/*
 * Starts a run and checks collectable rules against that run's live GameLayer. Each of nine themed
 * block managers is bound to the layer and asked for one block, whose texture rectangle must match
 * its named atlas frame. The mini platform pattern is then generated into the layer's collectable
 * list, and every sprite's x is checked. Last, a balloon is placed on the player, and a touch away
 * from him must restart its particle trail. The layer's collectables are cleared between steps, so
 * earlier pieces are neither touched nor counted.
 */
package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.particlesystem.ParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.collectable.CMBounceBlockSky;
import com.miromex.collectable.CMBounceBlockSpace;
import com.miromex.collectable.CMBounceBlockStone;
import com.miromex.collectable.CMBreakBlockSky;
import com.miromex.collectable.CMBreakBlockSpace;
import com.miromex.collectable.CMBreakBlockStone;
import com.miromex.collectable.CMSpikeBlockSky;
import com.miromex.collectable.CMSpikeBlockSpace;
import com.miromex.collectable.CMSpikeBlockStone;
import com.miromex.collectable.Collectable;
import com.miromex.collectable.CollectableManager;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.gameplay.objects.Player;
import com.miromex.patterns.BounceBlockMiniPlatforms;
import com.miromex.patterns.CollectablePatternObject.Type;
import com.miromex.tools.AtlasLoader;

@RunWith(RobolectricTestRunner.class)
public class CollectableRulesTest {
	@Test
	public void themedBlocksPatternsAndBalloonTaps() {
		GameDriver d = GameDriver.launch();
		Game game = Play.run(d);
		GameLayer gl = game.gameLayer;
		Player p = gl.player;

		// The sky, space and stone block managers hand out their own theme's blocks.
		CollectableManager[] themed = { new CMBounceBlockSky(), new CMBounceBlockSpace(), new CMBounceBlockStone(),
				new CMBreakBlockSky(), new CMBreakBlockSpace(), new CMBreakBlockStone(),
				new CMSpikeBlockSky(), new CMSpikeBlockSpace(), new CMSpikeBlockStone() };
		// Pairs with the managers above index by index; the assert's message is frames[i], so a
		// failure names the frame that did not match.
		String[] frames = { "block-bounce-sky01", "block-bounce-space01", "block-bounce-stone01",
				"block-break-sky01", "block-break-space01", "block-break-stone01",
				"block-spike-sky", "block-spike-space01", "block-spike-stone" };
		for (int i = 0; i < themed.length; i++) {
			// Each fresh manager is bound to the layer and filled before getNextCollectable hands
			// out a block.
			themed[i].initWithGameLayer(gl);
			themed[i].initCollectables();
			assertEquals(frames[i], AtlasLoader.getImage(frames[i] + ".png").getTextureRect().toString(),
					themed[i].getNextCollectable().sprite.getTextureRect().toString());
		}

		// The mini platforms' wall pairs step inward, all on the screen.
		gl.removeAllCollectables();
		BounceBlockMiniPlatforms mini = new BounceBlockMiniPlatforms();
		mini.initWithGameLayer(gl);
		// Generation starts 2000 above the player's current y. The loop below checks every
		// collectable in the layer, and since the list was just cleared, those are only this
		// pattern's pieces.
		mini.generate(p.getPositionY() + 2000);
		for (Collectable c : gl.collectables)
			assertTrue(c.sprite.getPositionX() + " off screen", c.sprite.getPositionX() >= 0 && c.sprite.getPositionX() <= 480);
		gl.removeAllCollectables();

		// A balloon lifts the player at a tap, also at one some 235 px away from him.
		Collectable balloon = gl.getCollectableManagerForType(Type.POWERUP_BALLOON).getNextCollectable();
		balloon.sprite.setPosition(p.getPosition());
		d.frames(0.02);
		assertTrue(p.balloonEnabled);
		// The trail is read by field name through GameDriver.field, and its active flag is what
		// the checks below use for the lift.
		ParticleSystem lift = (ParticleSystem) GameDriver.field(p, Player.class, "balloonTrail");
		// Waiting until the trail stops means the final active check can only pass because of the
		// touch.
		d.waitFor(() -> !lift.getActive());
		// Adding the layer's y turns the player's layer y into a screen y. The touch goes 235
		// below it when it is over 400 and 235 above otherwise, e.g. 520 touches at 285 and 300
		// touches at 535.
		float y = p.getPositionY() + gl.getPositionY();
		d.touch(p.getPositionX(), y > 400 ? y - 235 : y + 235);
		assertTrue(lift.getActive());
	}
}
