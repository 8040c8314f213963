/*
 * Builds a fixed run with no random choices: a 4x2 grid of large coins, then a 2x2 grid, then a
 * row of three. Two spike-block walls follow at the screen edges with a star on each, then a
 * centre column of coins and two closing pairs. GetActivity.m_bNormal selects one of two
 * coordinate sets throughout. The method returns the y of the last pair.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;

public class SpikeBlockFunnel extends CollectablePattern {
    @Override
    public float generate(float startY) {
        // Used only as the x of the centre coin column placed after the walls.
        int halfScreen = GetActivity.m_bNormal ? 160 : 240;
        
        float intervalX = GetActivity.m_bNormal ? 50 : 75;
        float intervalY = GetActivity.m_bNormal ? 75 : 125;

        float intervalSmallX = GetActivity.m_bNormal ? 20 : 30;
        float intervalSmallY = GetActivity.m_bNormal ? 50 : 83;

        float intervalBigY = GetActivity.m_bNormal ? 200 : 333;
        
        float colLeft = GetActivity.m_bNormal ? 35 : 52.5f;
        float colRight = GetActivity.m_bNormal ? 285 : 427.5f;
        float colLeftish = GetActivity.m_bNormal ? 85 : 127.5f;
        float colRightish = GetActivity.m_bNormal ? 135 : 202.5f;
        float side1 = GetActivity.m_bNormal ? 95 : 142.5f;
        float side2 = GetActivity.m_bNormal ? 225 : 337.5f;
        
        Collectable col;
        
        for (int x = 0; x < 4; x++) {
        	for (int y = 0; y < 2; y++) {
	            col = gameLayer.coinLargeMgr.getNextCollectable();
	            // In the normal set this gives four columns at x 85, 135, 185 and 235, in two rows
	            // one intervalY apart.
	            col.sprite.setPosition((x * intervalX) + colLeftish, y*intervalY+startY);	        		
        	}
        }

        startY += (2 * intervalY);

        for (int x = 0; x < 2; x++) {
        	for (int y = 0; y < 2; y++) {
	            col = gameLayer.coinLargeMgr.getNextCollectable();
	            col.sprite.setPosition((x * intervalX) + colRightish, y*intervalY+startY);        		
        	}
        }
        
        startY += (2 * intervalY);

        for (int x = 0; x < 3; x++) {
            col = gameLayer.coinLargeMgr.getNextCollectable();
            // The int cast truncates the offset. In the normal set the x values are 85, 160 and
            // 235. In the other set 1.5*75 gives 112.5, truncated to 112, so the x values are
            // 127.5, 239.5 and 352.5.
            col.sprite.setPosition(colLeftish + (int) (x * (intervalX * 1.5)), startY);        
        }

        // two spike walls that narrow inward, with a star on top of each
        for (int i = 0; i < 6; i++) {
            Collectable col1 = gameLayer.spikeBlockMgr().getNextCollectable();
            Collectable col2 = gameLayer.spikeBlockMgr().getNextCollectable();
            
            // Rows 0 to 2 stay at the edges, and rows 3 to 5 step inward by (i-2)*intervalSmallX.
            // In the normal set the left wall reaches 55, 75 and 95, and the right wall 265, 245
            // and 225.
            if (i > 2) {
	            col1.sprite.setPosition(colLeft + ((i - 2) * intervalSmallX), (i * intervalSmallY)+startY);	        		
	            col2.sprite.setPosition(colRight - ((i - 2) * intervalSmallX), (i * intervalSmallY)+startY);
            } else {
	            col1.sprite.setPosition(colLeft, (i * intervalSmallY)+startY);	        		
	            col2.sprite.setPosition(colRight, (i * intervalSmallY)+startY);
            }
            
            // The stars use the unshifted edge x, so in the normal set they sit at 35 and 285,
            // beside the top blocks at 95 and 225 rather than on them.
            if (i == 5) {
	            Collectable col3 = gameLayer.getRandomStarCollectable();
	            col3.sprite.setPosition(colLeft, (i * intervalSmallY)+startY);
	            Collectable col4 = gameLayer.getRandomStarCollectable();
	            col4.sprite.setPosition(colRight, (i * intervalSmallY)+startY);
            }
        }

        // startY is still the base of the walls, so the centre coins land inside the wall span. In
        // the normal set they sit 75, 150 and 225 above the base, against wall tops at 250.
        startY += intervalY;

        for (int i = 0; i < 3; i++) {
            col = gameLayer.coinLargeMgr.getNextCollectable();
            col.sprite.setPosition(halfScreen, startY);
            // Advancing after each coin leaves startY one interval above the last coin, 300 above
            // the wall base in the normal set.
            startY += intervalY;
        }
        
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(side1, startY);

        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(side2, startY);

        // This gap separates the side pair from the closing edge pair, whose y is returned.
        startY += intervalBigY;

        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(colLeft, startY);

        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(colRight, startY);

        finished = true;
        return startY;
    }
}
