/*
 * Lays out one vertical run of large coins and spike blocks above startY and returns the height
 * where the run ends. GetActivity.m_bNormal picks one of two coordinate sets for every offset. One
 * random flip picks the side for the opening block, the coin column and the first staircase. Each
 * stage places its pieces from the layer's managers, then advances startY so the next stage begins
 * above it.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class SpikeBlockFlagPoles extends CollectablePattern {
	/**
	 * Refers to Game.rand, so the flip draws from that shared generator.
	 */
	Random rand = Game.rand;

    @Override
    public float generate(float startY) {
        float highestY = 0;
        float intervalX = GetActivity.m_bNormal ? 40 : 60;
        float intervalY = GetActivity.m_bNormal ? 40 : 67;
        float intervalBigX = GetActivity.m_bNormal ? 80 : 120;
        float intervalBigY = GetActivity.m_bNormal ? 80 : 133;
        float intervalBiggestY = GetActivity.m_bNormal ? 150 : 250;
        
        float leftStart = GetActivity.m_bNormal ? 80 : 120;
        float rightStart = GetActivity.m_bNormal ? 240 : 360;
        float leftMid = GetActivity.m_bNormal ? 80 : 180;
        float rightMid = GetActivity.m_bNormal ? 240 : 300;
        
        float colLeft = GetActivity.m_bNormal ? 80 : 37.5f;
        float colRight = GetActivity.m_bNormal ? 240 : 442.5f;
        
        Collectable col;
        
        boolean flip = rand.nextBoolean();
        
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 2; y++) {
                col = gameLayer.coinLargeMgr.getNextCollectable();
                // With flip true the 2x2 block grows rightward from leftStart, and with flip false
                // leftward from rightStart; in the normal set the x values are 80 and 160, or 240
                // and 160.
                col.sprite.setPosition(flip ? (x * intervalBigX) + leftStart : rightStart - (x * intervalBigX), y * intervalBigY + startY);        
            }
        }
        
        startY += (2 * intervalBigY);
        
        for (int x = 0; x < 3; x++) {
            col = gameLayer.coinLargeMgr.getNextCollectable();
            col.sprite.setPosition(flip ? leftMid : rightMid, x * intervalBigY + startY);        
        }
        
        // The advance is two rows while the column has three coins, so the column's top coin sits
        // at the new startY, the height of each staircase's empty row 0.
        startY += (2 * intervalBigY);
        
        // three staircases of coins capped with spike blocks, alternating sides
        for (int z = 0; z < 3; z++) {
        
	        // Row y holds x from 0 to y-1, so row 0 is empty, and the continue only trims x=3 in
	        // row 4. The last piece of rows 1 to 3 is a spike block, so each staircase has 3 spike
	        // blocks and 6 coins.
	        for (int y = 0; y < 5; y++) {
	        	for (int x = 0; x < y; x++) {
	        		if (x >= 3) continue;
	        		
	        		if (x == y-1 && y < 4) {
	                    col = gameLayer.spikeBlockMgr().getNextCollectable();
	        		} else {
	                    col = gameLayer.coinLargeMgr.getNextCollectable();        			        		
	        		}

	        		// Here flip false starts at colLeft and steps right, the reverse of the first
	        		// two stages.
	        		if (flip == false) {
	        			col.sprite.setPosition(colLeft + (x * intervalX), startY+(y * intervalY));        
	        		} else {
	        			col.sprite.setPosition(colRight - (x * intervalX), startY+(y * intervalY));
	        		}            
	        		
	        		if (highestY < col.sprite.getPositionY()) {
	        			highestY = col.sprite.getPositionY();
	        		}
	        	}
	        }
	        
	        // Moves up five rows (200 in the normal set) so the next staircase starts above this
	        // one, and the toggle below alternates the side.
	        startY += (5 * intervalY);

	        if (flip) {
        		flip = false;
        	} else {
        		flip = true;
        	}
        }
        
        startY += intervalBiggestY;

        // The final row ignores flip; in the normal set it sits at x 80, 120 and 160.
        for (int x = 0; x < 3; x++) {
            col = gameLayer.coinLargeMgr.getNextCollectable();
            col.sprite.setPosition(leftMid + (x * intervalX), startY);        
        }
        
        finished = true;
        
        return startY;
    }
}
