/*
 * Places one randomly chosen bad collectable at a random x on one side, and a regular or large
 * coin at the mirrored x on the same row, then marks the pattern finished.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BadItemSingle extends CollectablePattern {

	Random rand = Game.rand;
	boolean flip = false;
	
	@Override
	public float generate(float start) {
		float pos = start;
		Collectable col = gameLayer.getRandomBadCollectable();
		if (col != null) {
			flip = rand.nextBoolean();
			// A flip picks the left band; otherwise the right band is used. With m_bNormal the x
			// is 24..135 or 185..296; without it, 36..203 or 177..344.
			col.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 24 + rand.nextInt(!GetActivity.m_bNormal ? 168: 112) : 36 + rand.nextInt(!GetActivity.m_bNormal ? 168: 112)) : (GetActivity.m_bNormal ? 296 - rand.nextInt(!GetActivity.m_bNormal ? 168: 112) : 344 - rand.nextInt(!GetActivity.m_bNormal ? 168: 112)), pos);
			Collectable col2;
			if (rand.nextBoolean()) {
				col2 = gameLayer.coinMgr.getNextCollectable();
			} else {
				col2 = gameLayer.coinLargeMgr.getNextCollectable();
			}
			// Mirrors the x across the middle, so a bad item at 24 puts the coin at 296.
			col2.sprite.setPosition((GetActivity.m_bNormal ? 320 : 480) - col.sprite.getPositionX(), pos);
			pos += gameLayer.collectableDistanceY;
		}
		// Cancels the row advance, so the result is start, or start minus collectableDistanceY
		// when no bad collectable was returned.
		pos -= gameLayer.collectableDistanceY;
		finished = true;
		return pos;
	}
	
}
