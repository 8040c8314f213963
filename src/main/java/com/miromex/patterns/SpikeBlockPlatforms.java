/*
 * Builds an opening of large coins, then three rows of spike blocks, each capped one small step
 * above with coins. A star replaces the coin above the first block of the lowest row. A random 0
 * or 1 picks the side, and the middle row runs in the opposite direction from the other two. The
 * method returns the y of the top coin row.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class SpikeBlockPlatforms extends CollectablePattern {
	Random rand = Game.rand;
	
    @Override
    public float generate(float startY) {
        float highestY = 0;
        
        int basePositionLeft = GetActivity.m_bNormal ? 60 : 90;
        int basePositionRight = GetActivity.m_bNormal ? 260 : 390;
        float sideLeft = GetActivity.m_bNormal ? 110 : 37.5f;
        float sideRight = GetActivity.m_bNormal ? 210 : 442.5f;
        
        int adjustY = GetActivity.m_bNormal ? 100 : 165;
        float adjustSmallY = GetActivity.m_bNormal ? 50 : 83.3f;

		float interval = GetActivity.m_bNormal ? 50 : 75;

		int flip = rand.nextInt(2);
		
		Collectable col1;
		
		for (int i = 0; i < 2; i++) {
			col1 = gameLayer.coinLargeMgr.getNextCollectable();
			// In the normal set, flip 1 gives x 60 and 160 and flip 0 gives 260 and 160, two
			// intervals apart.
			col1.sprite.setPosition(flip == 1 ? basePositionLeft + ((i * interval) * 2) : basePositionRight - ((i * interval) * 2), startY);
		}

		startY += adjustY;

		// Both coins share the opening's edge x, and startY ends 3*adjustY above its start.
		for (int i = 0; i < 2; i++) {
			col1 = gameLayer.coinLargeMgr.getNextCollectable();
			col1.sprite.setPosition(flip == 1 ? basePositionLeft : basePositionRight, startY);
			startY += adjustY;
		}

		// three spike platforms, alternating direction, each topped with coins
		for (int i = 0; i < 3; i++) {
			col1 = gameLayer.spikeBlockMgr().getNextCollectable();
			// Flip 1 puts the opening at the left but starts this row from sideRight. In the
			// normal set, sideLeft 110 and sideRight 210 let both directions cover x 110, 160 and
			// 210; the other set spans 37.5 to 187.5, or 442.5 to 292.5.
			col1.sprite.setPosition(flip == 0 ? sideLeft + (i * interval) : sideRight - (i * interval), startY);
						
			if (i > 0) {
				col1 = gameLayer.coinLargeMgr.getNextCollectable();
				col1.sprite.setPosition(flip == 0 ? sideLeft + (i * interval) : sideRight - (i * interval), startY+adjustSmallY);						
			} else {
				col1 = gameLayer.getRandomStarCollectable();
				col1.sprite.setPosition(flip == 0 ? sideLeft + (i * interval) : sideRight - (i * interval), startY+adjustSmallY);
			}
		}

		for (int i = 0; i < 3; i++) {
			col1 = gameLayer.spikeBlockMgr().getNextCollectable();
			// The middle row sits 5*adjustSmallY above the first and starts from the other side.
			col1.sprite.setPosition(flip == 0 ? sideRight - (i * interval) : sideLeft + (i * interval), startY + (5 * adjustSmallY));
			
			col1 = gameLayer.coinLargeMgr.getNextCollectable();
			col1.sprite.setPosition(flip == 0 ? sideRight - (i * interval) : sideLeft + (i * interval), startY + (6 * adjustSmallY));
		}

		for (int i = 0; i < 3; i++) {
			col1 = gameLayer.spikeBlockMgr().getNextCollectable();
			col1.sprite.setPosition(flip == 0 ? sideLeft + (i * interval) : sideRight - (i * interval), startY + (9 * adjustSmallY));

			col1 = gameLayer.coinLargeMgr.getNextCollectable();
			col1.sprite.setPosition(flip == 0 ? sideLeft + (i * interval) : sideRight - (i * interval), startY + (10 * adjustSmallY));

			// Overwritten on each pass, so it ends as the top coin row at startY +
			// 10*adjustSmallY, 500 above it in the normal set.
			highestY = col1.sprite.getPositionY();
		}
		
		finished = true;
		
        return highestY;
    }
}
