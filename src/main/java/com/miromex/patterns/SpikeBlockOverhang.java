/*
 * Builds a mirrored run of large coins and a spike-block triangle against one screen edge, with a
 * star above the triangle; one random flip picks the edge. The coins first form a spaced row, then
 * three columns of falling height that step toward the edge, then a column beside the triangle.
 * The method returns the y of its last coin, not startY.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class SpikeBlockOverhang extends CollectablePattern {
	Random rand = Game.rand;
    @Override
    public float generate(float startY) {
    	float highestY = startY;
        boolean flip = rand.nextBoolean();

        float intervalX = GetActivity.m_bNormal ? 50 : 75;
        float intervalY = GetActivity.m_bNormal ? 50 : 83;
        float smallOffsetY = GetActivity.m_bNormal ? 47 : 78;
        
        float colLeft = GetActivity.m_bNormal ? 25 : 37.5f;
        float colRight = GetActivity.m_bNormal ? 295 : 442.5f;

        Collectable col;

        for (int x = 0; x < 3; x++) {
            col = gameLayer.coinLargeMgr.getNextCollectable();
            if (flip == false) {
                // In the normal set with flip false the x values are 75, 175 and 275, two
                // intervalX apart.
                col.sprite.setPosition(colLeft + intervalX + (x * (intervalX*2)), startY);
            } else {
                col.sprite.setPosition(colRight - intervalX - (x * (intervalX*2)), startY);
            }
        }

        startY += intervalY;

        // x counts down 3, 2, 1 and column x holds x coins. In the normal set with flip false this
        // gives columns of 3, 2 and 1 coins at x 275, 175 and 75, each starting one interval up
        // and spaced two intervals.
        for (int x = 3; x > 0; x--) {
            for (int y = 0; y < x; y++) {
                col = gameLayer.coinLargeMgr.getNextCollectable();
                if (flip == false) {
                    col.sprite.setPosition(colLeft - intervalX + (x * (intervalX*2)), startY+intervalY+(y * (intervalY*2)));
                } else {
                    col.sprite.setPosition(colRight + intervalX - (x * (intervalX*2)), startY+intervalY+(y * (intervalY*2)));
                }
            }
        }

        // Six intervals clear the tallest column, whose top coin sits five intervals above this
        // stage's base.
        startY += (6 * intervalY);

        for (int i = 0; i < 3; i++) {
            col = gameLayer.coinLargeMgr.getNextCollectable();
            // Extends the three-coin column at the x=3 position, with the same spacing as before.
            col.sprite.setPosition(flip == false ? colLeft - intervalX + (3 * (intervalX*2)) : colRight + intervalX - (3 * (intervalX*2)), startY+intervalY+(i * (intervalY*2)));
        }

        // spike block triangle that widens as it rises
        for (int y = 0; y < 6; y++) {
            // Row y holds y blocks from the edge, so row 0 is empty and row 5 is five blocks wide;
            // in the normal set with flip false it spans 25 to 225.
            for (int x = 0; x < y; x++) {
                col = gameLayer.spikeBlockMgr().getNextCollectable();
                if (flip == false) {
                    col.sprite.setPosition(colLeft + (x * intervalX), startY+(y * intervalY));
                } else {
                    col.sprite.setPosition(colRight - (x * intervalX), startY+(y * intervalY));
                }
    			// highestY starts at the original startY, below every block, so it ends at the top
    			// row, startY + 5*intervalY.
    			if (highestY < col.sprite.getPositionY()) {
    				highestY = col.sprite.getPositionY();
    			}
            }
        }

        col = gameLayer.getRandomStarCollectable();
        // The star sits one offset above the top row at the edge column, with a coin one intervalX
        // inward beside it.
        col.sprite.setPosition(flip == false ? colLeft : colRight, highestY+smallOffsetY);
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(flip == false ? colLeft + intervalX : colRight - intervalX, highestY+smallOffsetY);
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(flip == false ? colLeft + intervalX : colRight - intervalX, highestY+smallOffsetY+(4*intervalY));
        
        finished = true;
        // Returns highestY + smallOffsetY + 4*intervalY, the y of the coin placed just above.
        return col.sprite.getPositionY();
    }
}
