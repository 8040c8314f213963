/*
 * Places a centred coin column with a side power-up, then two mirrored columns of bounce blocks
 * that bend inward toward the middle. A coin and a star are placed one step above the top block.
 * flip chooses which side each column occupies, and m_bNormal picks every distance.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockColumns extends CollectablePattern {

	Random rand = Game.rand;
	float highestY = 0;
	float intervalX = 69;
	float intervalY = 75;
	boolean flip = false;
	Collectable coin = null;
	Collectable coin2 = null;
	
	@Override
	public float generate(float start) {
		float pos = start;
		flip = rand.nextBoolean();
		intervalX = (GetActivity.m_bNormal ? 46 : 69);
		intervalY = (GetActivity.m_bNormal ? 45 : 75);
		int yoff = (GetActivity.m_bNormal ? 50 : 83);
		int xa = (GetActivity.m_bNormal ? 22 : 33);
		int xb = (GetActivity.m_bNormal ? 298 : 447);
		
		for (int i = 0; i < 6; ++i) {
			// Skipping index 4 leaves five coins with a gap; with m_bNormal and start 0 they are
			// at y 0, 50, 100, 150 and 250.
			if (i != 4) {
				coin = gameLayer.coinLargeMgr.getNextCollectable();
				coin.sprite.setPosition((GetActivity.m_bNormal ? 160 : 240), pos + (i*yoff));
			}
			// On the last index a power-up is added at the side on the same row as the fifth coin.
			if (i == 5) {
				coin = gameLayer.getRandomPowerupCollectable();
				coin.sprite.setPosition(flip?(GetActivity.m_bNormal ? 34 : 67):(GetActivity.m_bNormal ? 286 : 429), pos + (i*yoff));
			}
		}
		pos += yoff;
		
		for (int i = 0; i < 14; ++i) {
			coin = gameLayer.bounceBlockMgr().getNextCollectable();
			coin2 = null;
			// coin2 is only fetched for rows 0..9. Every coin2 branch below only matches i up to
			// 9, and that must stay true or the null coin2 would be dereferenced.
			if (i < 10) {
				coin2 = gameLayer.bounceBlockMgr().getNextCollectable();
			}
			
			// The first column sits at the edge on rows 0, 12 and 13, one step in on rows 1, 10
			// and 11, and two steps in on rows 2..9. With m_bNormal and flip that gives x = 22, 68
			// or 114.
			if (i == 0 || i == 12 || i == 13) {
				coin.sprite.setPosition((flip ? xa : xb), pos + (i*intervalY));
			}
			if (i == 1 || i == 10 || i == 11) {
				coin.sprite.setPosition((flip ? xa + (intervalX) : xb - (intervalX)), pos + (i*intervalY));
			}
			if (i > 1 && i < 10) {
				coin.sprite.setPosition((flip ? xa + (intervalX*2) : xb - (intervalX*2)), pos + (i*intervalY));
			}
			
			// The opposite column follows the same shape but returns to the edge sooner: two steps
			// in on rows 2..5, one step on rows 1, 6 and 7, and the edge on rows 0, 8 and 9.
			if (i == 0 || i == 8 || i == 9) {
				coin2.sprite.setPosition((flip ? xb : xa), pos + (i*intervalY));
			}
			if (i == 1 || i == 6 || i == 7) {
				coin2.sprite.setPosition((flip ? xb - (intervalX) : xa + (intervalX)), pos + (i*intervalY));
			}
			if (i > 1 && i < 6) {
				coin2.sprite.setPosition((flip ? xb - (intervalX*2) : xa + (intervalX*2)), pos + (i*intervalY));
			}
			highestY = coin.sprite.getPositionY();
		}
		// highestY is row 13's y plus one step; with m_bNormal and start 0 that is 50 + 13*45 + 45
		// = 680.
		highestY += intervalY;
		
		coin = gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition((flip ? xa : xb), highestY);
		coin = gameLayer.getRandomStarCollectable();
		coin.sprite.setPosition((flip ? xb - intervalX : xa + intervalX), highestY);
		coin = null;
		coin2 = null;
		finished = true;
		return highestY;
	}
	
}
