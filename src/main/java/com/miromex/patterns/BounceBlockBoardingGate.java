/*
 * Lays out a fixed course on a randomly flipped side: a pair of large coins, a short coin column,
 * two single bounce blocks, a five-block bounce row stepping in from one edge, and then a six-coin
 * edge column with a power-up across from its fourth coin. Every size comes from
 * GetActivity.m_bNormal, and the result is the y of the last coin rather than the running pos.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockBoardingGate extends CollectablePattern {

	Random rand = Game.rand;
	float highestY = 0;
	float intervalY = 225;
	boolean flip = rand.nextBoolean();
	
	@Override
	public float generate(float start) {
		float pos = start;
		
		// These are reset on each call so that nothing from a previous layout carries into this
		// one.
		highestY = 0;
		intervalY = (GetActivity.m_bNormal ? 150 : 225);
		flip = rand.nextBoolean();
		
		int xa = (GetActivity.m_bNormal ? 22 : 33);
		int xb = (GetActivity.m_bNormal ? 298 : 447);
		int xc = (GetActivity.m_bNormal ? 50 : 75);
		
		for (int i = 0; i < 2; ++i) {
			Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
			// The two coins sit on one row xc apart, for example 160 and 210 with flip and
			// m_bNormal.
			col.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 160 : 240) + (i*xc) : (GetActivity.m_bNormal ? 110: 165) + (i*xc), pos);
		}
		// Three more half-interval steps follow in the loop, which takes the column from start+75
		// to start+225 with m_bNormal.
		pos += intervalY * .5;
		
		for (int i = 0; i < 3; ++i) {
			Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
			col.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 185 : 277) : (GetActivity.m_bNormal ? 135: 202), pos);
			pos += intervalY * .5;
		}
		
		Collectable col = gameLayer.bounceBlockMgr().getNextCollectable();
		col.sprite.setPosition(flip ? (GetActivity.m_bNormal? 70 : 105) : (GetActivity.m_bNormal ? 250: 375), pos);
		pos += intervalY;
		
		col = gameLayer.bounceBlockMgr().getNextCollectable();
		col.sprite.setPosition(flip ? xa : xb, pos);
		pos += intervalY;
		float tempPos = (GetActivity.m_bNormal ? 44 : 66);
		// All five blocks share the row pos and step inward by tempPos; with flip and m_bNormal
		// the x values are 298, 254, 210, 166 and 122.
		for (int i = 0; i < 5; ++i) {
			col = gameLayer.bounceBlockMgr().getNextCollectable();
			float xp = flip ? xb - (i*tempPos) : xa + (i*tempPos);
			col.sprite.setPosition(xp, pos);
		}
		pos += intervalY * .75;
		for (int i = 0; i < 6; ++i) {
			col= gameLayer.coinLargeMgr.getNextCollectable();
			// The column sits on the edge opposite the block at xa or xb placed just before, and
			// each coin is half an interval above the previous one.
			col.sprite.setPosition(flip ? xb : xa, (float) (pos + (i*(intervalY * .5))));
			if (i == 3) {
				col = gameLayer.getRandomPowerupCollectable();
				col.sprite.setPosition(flip ? xa : xb, (float) (pos + (i*(intervalY * .5))));
			}
			// When i is 3, col refers to the power-up, but later iterations overwrite highestY, so
			// the value that ends up returned is the sixth coin's y. For example, with start 0 and
			// m_bNormal that is 712.5 + 5*75 = 1087.5.
			highestY = col.sprite.getPositionY();
		}
		pos += intervalY * .5;
		finished = true;
		return highestY;
	}
	
}
