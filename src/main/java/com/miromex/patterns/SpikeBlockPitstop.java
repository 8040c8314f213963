/*
 * Builds a run around a spike-block shaft along one screen edge, chosen by a random flip. It
 * places two opening coins, a coin pair, and six spike blocks that jog inward halfway up with a
 * fireball in the gap. A tall coin column on the far side, a 3x3 spike block and a closing pair
 * follow. The coin column's top, not the block grid, sets where the closing pair goes and what is
 * returned.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class SpikeBlockPitstop extends CollectablePattern {
	Random rand = Game.rand;

    @Override
    public float generate(float startY) {
        float highestY = 0;
        
        int coinLeft = GetActivity.m_bNormal ? 120 : 180;
        int coinRight = GetActivity.m_bNormal ? 200 : 300;
        float coinLeftCenter = GetActivity.m_bNormal ? 125 : 187.5f;
        float coinRightCenter = GetActivity.m_bNormal ? 195 : 292.5f;
        int coinOffset = GetActivity.m_bNormal ? 150 : 225;
        float spikeLeft = GetActivity.m_bNormal ? 135 : 202.5f;
        float spikeRight = GetActivity.m_bNormal ? 185 : 277.5f;
        float spikeLeftMost = GetActivity.m_bNormal ? 35 : 52.5f;
        float spikeRightMost = GetActivity.m_bNormal ? 285 : 427.5f;
        float spikeLeftCenter = GetActivity.m_bNormal ? 45 : 67.5f;
        float spikeRightCenter = GetActivity.m_bNormal ? 275 : 412.5f;
        
        float intervalX = GetActivity.m_bNormal ? 50 : 75;
        float intervalY = GetActivity.m_bNormal ? 50 : 83.3f;
        
        boolean flip = rand.nextBoolean();
        
        Collectable col;
        
        for (int i = 0; i < 2; i++) {
        	col = gameLayer.coinLargeMgr.getNextCollectable();
            // Both coins share one x, and advancing startY after each leaves it four intervals up.
            col.sprite.setPosition(flip == false ? coinRight : coinLeft, startY);
            startY += (2 * intervalY);
        }

        for (int i = 0; i < 2; i++) {
            col = gameLayer.coinLargeMgr.getNextCollectable();
            // In the normal set the x values are 125 and 275 with flip false, or 195 and 45 with
            // flip true.
            col.sprite.setPosition(flip == false ? coinLeftCenter + (i * coinOffset) : coinRightCenter - (i * coinOffset), startY);
        }

        startY += intervalY;
        
        for (int i = 0; i < 6; i++) {
            Collectable col1 = gameLayer.spikeBlockMgr().getNextCollectable();
            // Blocks 0 to 2 sit at the edge; blocks 3 to 5 jog to spikeRight or spikeLeft and
            // leave the edge open.
            if (i < 3) {
            	col1.sprite.setPosition(flip == false ? spikeLeftMost : spikeRightMost, (i * intervalY)+startY);
            } else {
            	col1.sprite.setPosition(flip == false ? spikeRight : spikeLeft, i * intervalY + startY);		
            }
            
            // At i == 4 a normal or super fireball, chosen with even odds, fills the edge at that
            // block's height; rows 3 and 5 stay open there.
            if (i == 4) {
            	if (rand.nextInt(2) == 0) {
            		col1 = gameLayer.fireballNormalMgr().getNextCollectable();
            	} else {
            		col1 = gameLayer.fireballSuperMgr().getNextCollectable();
            	}
                col1.sprite.setPosition(flip == false ? spikeLeftMost : spikeRightMost, (i * intervalY)+startY);
            }
            
            if (i == 1) {
            	// Built once, at i == 1: six coins that start one interval up and are spaced 1.5
            	// intervals, so in the normal set they run from 50 to 425 above this stage's base.
            	// highestY keeps the last one.
            	for (int j = 0; j < 6; j++) {
            		col = gameLayer.coinLargeMgr.getNextCollectable();
            		col.sprite.setPosition(flip == false ? spikeRightCenter : spikeLeftCenter, i * intervalY + startY + j * intervalY * 1.5f);
            		highestY = col.sprite.getPositionY();
            	}
            }
        }

        startY += (6 * intervalY);
        
        for (int x = 0; x < 3; x++) {
        	for (int y = 0; y < 3; y++) {
	            Collectable col1 = gameLayer.spikeBlockMgr().getNextCollectable();
	            // The 3x3 grid steps inward from the edge column.
	            col1.sprite.setPosition(flip == false ? spikeLeftMost + (x * intervalX) : spikeRightMost - (x * intervalX), (y*intervalY)+startY);	        		
        	}
        }

        // In the normal set the column top is 425 and the grid top 400 above the stage base, so
        // the closing pair lands at 575.
        startY = highestY + (3 * intervalY);

        col = gameLayer.coinLargeMgr.getNextCollectable();
        // The closing pair ignores flip.
        col.sprite.setPosition(spikeLeft, startY);

        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(spikeRight, startY);
        
        finished = true;
        return startY;
    }
}
