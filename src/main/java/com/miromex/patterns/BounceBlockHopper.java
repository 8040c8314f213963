/*
 * Builds a zig-zag climb: three edge coins, three bounce blocks that switch sides, then two rows
 * mixing bounce blocks, large coins and spikes placed just above them, and finally a power-up and
 * a closing coin. A single flip mirrors the whole layout, and m_bNormal selects every x and
 * spacing. The returned y is the closing coin's position.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockHopper extends CollectablePattern {

	Random rand = Game.rand;
	/**
	 * This is the small vertical offset that raises each spike slightly above the row it belongs
	 * to.
	 */
	float intervalSmall = 18;
	float interval = 165;
	float interval2 = 200;
	boolean flip = false;
	Collectable coin = null;
	Collectable bounce = null;
	Collectable spike = null;
	
	@Override
	public float generate(float start) {
		float pos = start;
		flip = rand.nextBoolean();
		intervalSmall = (GetActivity.m_bNormal ? 18: 27);
		interval = (GetActivity.m_bNormal ? 100 : 165);
		interval2 = (GetActivity.m_bNormal ? 125 : 200);
		int center = (GetActivity.m_bNormal ? 160 : 240);
		int left = (GetActivity.m_bNormal ? 22 : 33);
		int right = (GetActivity.m_bNormal ? 298 : 447);
		int midleft = (GetActivity.m_bNormal ? 120: 180);
		int midright = (GetActivity.m_bNormal ? 200 : 300);
		int innleft = (GetActivity.m_bNormal ?  110: 170);
		int innright = (GetActivity.m_bNormal ? 210: 310);
		int coinleft = (GetActivity.m_bNormal ? 32 : 45);
		int coinright = (GetActivity.m_bNormal ? 288 : 435);
		int spikeleft = (GetActivity.m_bNormal ? 66: 99);
		int spikeright = (GetActivity.m_bNormal ? 254 : 377);
		// With flip, m_bNormal and start 0, these coins are at x 32 and y 0, 100 and 200.
		for (int i = 0; i < 3; ++i) {
			coin = gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(flip ? coinleft : coinright, pos);
			pos += interval;
		}
		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		// The three blocks go to 120, 200 and then the 298 edge (with flip) at y 300, 425 and 550,
		// each interval2 apart.
		bounce.sprite.setPosition(flip ? midleft : midright, pos);
		pos += interval2;
		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(flip ? midright : midleft, pos);
		pos += interval2;
		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(flip ? right : left, pos);
		pos += interval2;
		// At this point bounce holds a large coin. It sits on the same row as the next bounce
		// block, with a centre spike 18 above, between them.
		bounce = gameLayer.coinLargeMgr.getNextCollectable();
		bounce.sprite.setPosition(flip ? innright : innleft, pos);
		spike = gameLayer.spikeBlockMgr().getNextCollectable();
		spike.sprite.setPosition(center,pos+intervalSmall);
		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(flip ? innleft : innright, pos);
		pos += interval;
		// coin holds a bounce block here; it is placed at the edge on the side opposite the last
		// edge block.
		coin = gameLayer.bounceBlockMgr().getNextCollectable();
		coin.sprite.setPosition(flip ? left:right, pos);
		pos += interval;
		bounce = gameLayer.coinLargeMgr.getNextCollectable();
		bounce.sprite.setPosition(flip ? innleft : innright, pos);
		// The second mixed row puts a large coin and a bounce block on the inner positions, a
		// spike at the centre and one near the edge, and a bounce block at the far edge.
		spike = gameLayer.spikeBlockMgr().getNextCollectable();
		spike.sprite.setPosition(center,pos+intervalSmall);
		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(flip ? innright : innleft, pos);
		spike = gameLayer.spikeBlockMgr().getNextCollectable();
		spike.sprite.setPosition(flip ? spikeright : spikeleft, pos+intervalSmall);
		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(flip ? right : left, pos);
		// The power-up is only 0.8 of an interval above the edge block, at x 298. With the example
		// numbers that is y 955, and the closing coin at 1055 is the return value.
		pos += interval*.8f;
		coin = gameLayer.getRandomPowerupCollectable();
		coin.sprite.setPosition(flip ? right : left, pos);
		pos += interval;
		coin = gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(flip ? coinleft : coinright, pos);
		finished = true;
		return pos;
	}
	
}
