/*
 * Grants 3200 MP, opens stage select, and browses stages and worlds with the arrow buttons,
 * reading layer fields by name. Stage 1 is owned and playable, stage 2 costs 3000 and can be
 * unlocked, and stage 3 needs 1300 more. Stepping left from stage 3 wraps round to stage 20. The
 * next world shows no stage, only its own unlock price.
 */
package com.miromex.menus;

import static org.junit.Assert.*;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.LabelAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.gameplay.layers.StageSelectLayer;
import com.miromex.store.products.StageProduct;

/** Job 1: the world and stage arrows browse; each stage shows owned, unlockable or short of MP. */
@RunWith(RobolectricTestRunner.class)
public class StageSelectBrowseTest {
	GameDriver d;
	StageSelectLayer layer;

	@Test
	public void arrowsBrowseWorldsAndStages() {
		d = GameDriver.launch();
		MegaPointsManager.sharedManager().awardMP(3200);
		d.tap("menuPlay");
		assertTrue(d.scene() instanceof StageSelect);
		layer = d.find(StageSelectLayer.class);
		assertEquals("3200", ((LabelAtlas) get("mpLabel")).getString());

		assertStage("com.sylerel.megajump.stage.1");
		d.item("menuPlay");
		assertFalse(((CocosNode) get("lock")).visible_);

		// Stage 2 is not owned, so Play is gone and Unlock shows with the lock; its 3000 price is
		// within the 3200 held.
		d.tap("menuStageRight");
		assertStage("com.sylerel.megajump.stage.2");
		assertTrue(d.items("menuPlay").isEmpty());
		d.item("menuUnlock");
		assertTrue(((CocosNode) get("lock")).visible_);
		assertEquals("3000", ((LabelAtlas) get("priceLabel")).getString());

		d.tap("menuStageRight");
		assertStage("com.sylerel.megajump.stage.3");
		assertTrue(d.items("menuUnlock").isEmpty());
		d.item("menuBuyMP");
		// With 3200 MP held, needing 1300 more means stage 3 is priced at 4500.
		assertEquals("NEED 1300 MP", ((Label) get("mpNeeded")).getString());

		d.tap("menuStageLeft");
		d.tap("menuStageLeft");
		d.tap("menuStageLeft");
		// Three left steps from stage 3 go to 2, then 1, then wrap round to 20.
		assertStage("com.sylerel.megajump.stage.20");

		d.tap("menuWorldRight");
		// The locked world has no current stage and no stage arrows; its unlock price shows
		// instead.
		assertNull(get("curStage"));
		assertTrue(d.items("menuStageLeft").isEmpty());
		d.item("menuUnlock");
		assertEquals("2500", ((LabelAtlas) get("priceLabel")).getString());
		assertEquals("com.sylerel.megajump.worlds.magica", layer.worldLayer.getSelectedWorld().productID);

		d.tap("menuWorldLeft");
		assertStage("com.sylerel.megajump.stage.1");
		d.item("menuPlay");
		d.item("menuStageRight");
	}

	/**
	 * Reads a StageSelectLayer field by name and gives null when the field holds null, as curStage
	 * does in the locked world.
	 */
	Object get(String name) {
		return GameDriver.field(layer, StageSelectLayer.class, name);
	}

	/**
	 * Checks the product ID and also that its sprite is visible, so a stage that is chosen but not
	 * shown still fails.
	 */
	void assertStage(String id) {
		StageProduct s = (StageProduct) get("curStage");
		assertEquals(id, s.productID);
		assertTrue(s.sprite.visible_);
	}
}
