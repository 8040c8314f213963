/*
 * Places up to seventeen rows one intervalY apart, mirrored by a random flip. The row index alone
 * decides what each row gets: edge coins, inner coins, a fireball, two columns of spike blocks,
 * and 5x coins between those columns. The method returns the y of the top row.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class SpikeBlockPitstop2 extends CollectablePattern {
	Random rand = Game.rand;
	
    @Override
    public float generate(float startY) {
        float highestY = 0;
        
        int coinLeftMost = GetActivity.m_bNormal ? 60 : 90;
        int coinRightMost = GetActivity.m_bNormal ? 260 : 390;
        float coinLeft = GetActivity.m_bNormal ? 85 : 127.5f;
        float coinRight = GetActivity.m_bNormal ? 235 : 352.5f;
        float coinLeft2 = GetActivity.m_bNormal ? 145 : 217.5f;
        float coinRight2 = GetActivity.m_bNormal ? 175 : 262.5f;
        float coinMiddleLeft = GetActivity.m_bNormal ? 25 : 37.5f;
        float coinMiddleRight = GetActivity.m_bNormal ? 295 : 442.5f;
        
        boolean flip = rand.nextBoolean();
        
		float intervalY = GetActivity.m_bNormal ? 60 : 100;
		
		// Row i sits at startY + i*intervalY; rows 1, 3, 5, 13 and 15 get nothing.
		for (int i = 0; i < 17; i++) {
			if (i == 0 || i == 2) {
	    		Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
		        // In rows 0 and 2, with the normal set and flip false, the coins sit at x 60 and
		        // 145.
		        col.sprite.setPosition(flip == false ? coinLeftMost : coinRightMost, i * intervalY + startY);
	    		
	    		col = gameLayer.coinLargeMgr.getNextCollectable();
			    col.sprite.setPosition(flip == false ? coinLeft2 : coinRight2, i * intervalY + startY);			    
			}
			
			if (i == 4 || i == 6) {
	    		Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
		        col.sprite.setPosition(flip == false ? coinLeftMost : coinRightMost, i * intervalY + startY);
	    		
	    		col = gameLayer.coinLargeMgr.getNextCollectable();
			    // Rows 4 and 6 pair the edge coin with one at x 235 (normal set, flip false).
			    col.sprite.setPosition(flip == false ? coinRight : coinLeft, i * intervalY + startY);			    
			}

			if (i == 7) {
	    		// Picks either fireball kind with even odds and places it at the same x as the
	    		// inner coins of rows 4 and 6.
	    		Collectable col = rand.nextInt(2) == 0 ? gameLayer.fireballNormalMgr().getNextCollectable() : gameLayer.fireballSuperMgr().getNextCollectable();
			    col.sprite.setPosition(flip == false ? coinRight : coinLeft, i * intervalY + startY);			    
			}

			// Rows 6 to 12 keep the edge coin and add spike blocks at the far edge (295) and at
			// 175, in the normal set with flip false.
			if (i > 5 && i < 13) {
	    		Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
			    col.sprite.setPosition(flip == false ? coinLeftMost : coinRightMost, i * intervalY + startY);			    
			    
			    Collectable col2 = gameLayer.spikeBlockMgr().getNextCollectable();
			    col2.sprite.setPosition(flip == false ? coinMiddleRight : coinMiddleLeft, i * intervalY + startY);			    

			    col2 = gameLayer.spikeBlockMgr().getNextCollectable();
			    col2.sprite.setPosition(flip == false ? coinRight2 : coinLeft2, i * intervalY + startY);

				// Rows 9 to 12 also put a 5x coin at 235, between the two spike columns; at that
				// x, row 7 holds the fireball and row 8 stays empty.
				if (i > 8) {
					Collectable col5x = gameLayer.coin5xMgr.getNextCollectable();
				    col5x.sprite.setPosition(flip == false ? coinRight : coinLeft, i * intervalY + startY);											
				}
			}
			
			if (i == 14) {
	    		Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
		        col.sprite.setPosition(flip == false ? coinLeftMost : coinRightMost, i * intervalY + startY);
			}

			if (i == 16) {
	    		Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
		        col.sprite.setPosition(flip == false ? coinLeftMost : coinRightMost, i * intervalY + startY);
		        // Only row 16 sets highestY, so the method returns startY + 16*intervalY, 960
		        // above startY in the normal set.
		        highestY = col.sprite.getPositionY();
			}
		}
		
		finished = true;
        return highestY;
    }
}
