/*
 * Builds a sequence of small platforms. After three centred coins, a pair of edge bounce blocks is
 * placed. Next comes a middle platform, with a bounce pair on one side of centre, break blocks on
 * the other side, and spikes below the break blocks. A final edge bounce pair is topped by a coin
 * and a star. The result is the star's y.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockMiniPlatforms extends CollectablePattern {

	Random rand = Game.rand;
	float intervalY = 333;
	float highestY = 0;
	boolean flip = false;
	Collectable coin = null;
	Collectable bounce = null;
	Collectable brk = null;
	Collectable spike = null;
	
	@Override
	public float generate(float start) {
		float pos = start;
		
		highestY = 0;
		flip = rand.nextBoolean();
		intervalY = (GetActivity.m_bNormal ? 200: 333);
		int intervalX = (GetActivity.m_bNormal ? 100 : 150);
		int xa = (GetActivity.m_bNormal ? 44 : 66);
		int itemY = (GetActivity.m_bNormal ? 225 : 360);
		int breakY = (GetActivity.m_bNormal ? 237 : 375);
		int spikeY = (GetActivity.m_bNormal ? 185 : 300);
		int bounceY2 = (GetActivity.m_bNormal ? 175 : 285);
		int coinY = (GetActivity.m_bNormal ? 150 : 225);
		int center = (GetActivity.m_bNormal ? 160 : 240);
		int left = (GetActivity.m_bNormal ? 22: 33);
		int right = (GetActivity.m_bNormal ? 298 : 447);
		int edgeleft = (GetActivity.m_bNormal ? 32 : 48);
		int edgeright = (GetActivity.m_bNormal ? 288 : 435);
		// With m_bNormal and start 0 these coins are at y 0, 100 and 200. The step back below
		// leaves pos at the last coin.
		for (int i = 0; i < 3; ++i) {
			coin = gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(center, pos);
			pos += intervalX;
		}
		pos -= intervalX;
		for (int i = 0; i < 2; ++i) {
			bounce = gameLayer.bounceBlockMgr().getNextCollectable();
			// The pair sits intervalX above the last coin, at the edge and one xa step inward.
			bounce.sprite.setPosition(flip ? (left) + (i*xa) : right - (i*xa), pos + intervalX);
		}
		highestY = bounce.sprite.getPositionY();
		pos += intervalY;
		coin = gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(flip ? right : left, pos);
		for (int i = 0; i < 2; ++i) {
			bounce = gameLayer.bounceBlockMgr().getNextCollectable();
			// The bounce pair extends from centre to one side, while the break blocks run from
			// centre to the other side at 116, 72 and 28 (with flip and m_bNormal).
			bounce.sprite.setPosition(flip ?  center + (i*xa) : center - (i*xa), pos + itemY);
		}
		for (int i = 1; i < 4; ++i) {
			brk = gameLayer.breakBlockMgr().getNextCollectable();
			brk.sprite.setPosition(flip ? center - (i*xa) : (i*xa) + center, pos + breakY);
		}
		for (int i = 1; i < 4; ++i) {
			spike = gameLayer.spikeBlockMgr().getNextCollectable();
			// spikeY is less than breakY, so each spike sits under its break block; with the
			// example numbers the spikes are at 585 and the break blocks at 637.
			spike.sprite.setPosition(flip ? center - (i*xa) : (i*xa) + center, pos + spikeY);
		}
		highestY = bounce.sprite.getPositionY();
		pos += intervalY;
		for (int i = 0; i < 2; ++i) {
			bounce = gameLayer.bounceBlockMgr().getNextCollectable();
			bounce.sprite.setPosition(flip ? left + (i*xa) : right - (i*xa), pos + bounceY2);
		}
		highestY = bounce.sprite.getPositionY();
		coin = gameLayer.coinLargeMgr.getNextCollectable();
		// Coin and star sit at the edge opposite the last pair, above its y (775 in the example);
		// the star at 775 + 225 = 1000 is returned.
		coin.sprite.setPosition(flip ? edgeright : edgeleft, highestY + coinY);
		coin = gameLayer.getRandomStarCollectable();
		coin.sprite.setPosition(flip ? edgeright : edgeleft, highestY + itemY);
		finished = true;
		return coin.sprite.getPositionY();
	}
	
}
