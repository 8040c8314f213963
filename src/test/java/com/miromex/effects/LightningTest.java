/*
 * Checks the angle, in degrees, that Lightning.pointAt sets. A target straight right of the bolt
 * gives -90 and straight left gives 90. Diagonals above give -45 and 45, and below-right gives
 * -135.
 */
package com.miromex.effects;

import static org.junit.Assert.assertEquals;

import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.types.CCPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shield bolt turns towards its target, on the left as on the right of the player. */
@RunWith(RobolectricTestRunner.class)
public class LightningTest {
	@Test
	public void boltTurnsTowardsTargetsOnBothSides() {
		Lightning bolt = Lightning.sprite(new AtlasSpriteManager("Effects/lightning.png"));
		bolt.setPosition(100, 100);
		// From (100,100), the target (200,100) lies straight right, 100 along x and 0 along y, so
		// the expected angle is -90.
		assertEquals(-90f, rotationTowards(bolt, 200, 100), 0.01f);
		assertEquals(90f, rotationTowards(bolt, 0, 100), 0.01f);
		assertEquals(-45f, rotationTowards(bolt, 200, 200), 0.01f);
		assertEquals(45f, rotationTowards(bolt, 0, 200), 0.01f);
		assertEquals(-135f, rotationTowards(bolt, 200, 0), 0.01f);
	}

	private static float rotationTowards(Lightning bolt, float x, float y) {
		// pointAt runs first, so getRotation reads the angle it has just set.
		bolt.pointAt(CCPoint.ccp(x, y));
		return bolt.getRotation();
	}
}
