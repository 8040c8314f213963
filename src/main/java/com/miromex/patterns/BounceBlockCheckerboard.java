/*
 * Builds a centred three-coin lead-in followed by six rows of bounce blocks. The rows alternate
 * between outer and inner positions, and rows 1 and 5 also get a centre block. A star is placed
 * above the last row and its y is returned.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockCheckerboard extends CollectablePattern {

	Random rand = Game.rand;
	float interval = 225;
	
	@Override
	public float generate(float start) {
		float pos = start;
		interval = (GetActivity.m_bNormal ? 150: 225);
		for (int i = 0; i < 3; ++i) {
			Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
			col.sprite.setPosition(GetActivity.m_bNormal ? 160: 240, pos);
			// Coins are about a third of an interval apart, so with m_bNormal and start 0 they
			// land at 0, 49.5 and 99.
			pos += interval*.33;
		}
		pos += interval *.5;
		for (int i = 0; i < 6; ++i) {
			Collectable col = gameLayer.bounceBlockMgr().getNextCollectable();
			// Odd rows use the outer x values 22/298 and even rows the inner 80/240, which
			// produces the checkerboard offset.
			col.sprite.setPosition(((i%2==1) ? (GetActivity.m_bNormal ? 22: 33) : (GetActivity.m_bNormal ? 80 : 120)), pos);
			col = gameLayer.bounceBlockMgr().getNextCollectable();
			col.sprite.setPosition(((i%2==1) ? (GetActivity.m_bNormal ? 298: 447) : (GetActivity.m_bNormal ? 240: 360)), pos);
			if (i == 1 || i == 5) {
				col = gameLayer.bounceBlockMgr().getNextCollectable();
				col.sprite.setPosition(GetActivity.m_bNormal ? 160: 240, pos);
			}
			pos += interval;
		}
		// Steps back half an interval from the position past the last row. With m_bNormal and
		// start 0 the last row is at 973.5, which puts the star at 1048.5.
		pos -= interval*.5;
		Collectable col = gameLayer.getRandomStarCollectable();
		col.sprite.setPosition(GetActivity.m_bNormal ? 160: 240, pos);
		finished = true;
		return pos;
	}
	
}
