/*
 * Places a column of large coins that crosses to the opposite edge near its top, then a six-row
 * spike wall on that edge holding a random star and break blocks. One random flip mirrors every x,
 * and the returned height is the top coin.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class SpikeBlockCup extends CollectablePattern
{
	Random rand = Game.rand;
	
	@Override
	public float generate(float startY)
	{
		float highestY = 0;	
		int flip = (rand.nextInt(2));
		
		float rightX		= GetActivity.m_bNormal ? 160 	: 240;
		float intervalX 	= GetActivity.m_bNormal ? 60	: 90;
		float intervalY		= GetActivity.m_bNormal ? 50	: 83;
		
		float leftBlockLeft	= GetActivity.m_bNormal ? 60	: 90;
		float leftBlockRight= GetActivity.m_bNormal ? 260	: 390;
		float rightBlockLeft= GetActivity.m_bNormal ? 22	: 33;
		float rightBlockRight= GetActivity.m_bNormal ? 298	: 447;
		
		// Rows are 2*intervalY apart; rows 0 to 5 use one side, rows 6 and 7 the opposite edge,
		// and row 7 sets highestY to startY+700 with the normal values.
		for(int i = 0; i < 8; i++)
		{
			if(i < 6)
			{ 
				Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
				col.sprite.setPosition(flip == 0 ? leftBlockLeft : leftBlockRight, i*intervalY*2+startY);
			}
			else
			{
				Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
				col.sprite.setPosition(flip == 0 ? rightBlockRight : rightBlockLeft, i*intervalY*2+startY);
				highestY = col.sprite.getPositionY();
			}
			
			// Row 0 gets a centre coin and one on each side, and rows 1 and 2 add a centre coin,
			// making 12 coins in all.
			if(i == 0)
			{
				Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
				col.sprite.setPosition(rightX, i*intervalY*2+startY);
				col = gameLayer.coinLargeMgr.getNextCollectable();
				col.sprite.setPosition(flip == 0 ? leftBlockRight : leftBlockLeft, i*intervalY*2+startY);
			}
			else if(i > 0 && i < 3)
			{
				Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
				col.sprite.setPosition(rightX, i*intervalY*2+startY);
			}
		}
		
		//Vertical offset of the spike wall
		startY += 500;
	
		/*
		 * Spike wall with a star and break blocks
		 */
		for(int i = 0; i < 6; i++)
		{
			// The wall starts 500 above the original startY in both layouts, unlike the other
			// values; its rows are intervalY apart and do not affect highestY.
			Collectable col = gameLayer.spikeBlockMgr().getNextCollectable();
			col.sprite.setPosition(flip == 0 ? rightBlockRight : rightBlockLeft, startY+i*intervalY);
		
			// Row 1 adds one block a step inward; row 2 adds a block two steps in with the star
			// between, and rows 3 to 5 add a spike two steps in with a break block between.
			if(i == 1)
			{
				col = gameLayer.spikeBlockMgr().getNextCollectable();
				col.sprite.setPosition(flip == 0 ? rightBlockRight-intervalX : rightBlockLeft+intervalX, startY+i*intervalY);
			}
			
			if(i == 2)
			{	
				col = gameLayer.spikeBlockMgr().getNextCollectable();
				col.sprite.setPosition(flip == 0 ? rightBlockRight-(intervalX*2) : rightBlockLeft+(intervalX*2), startY+i*intervalY);
			
				col = gameLayer.getRandomStarCollectable();
				col.sprite.setPosition(flip == 0 ? rightBlockRight-intervalX : rightBlockLeft+intervalX, startY+i*intervalY);
			}
			
			if(i > 2)
			{	
				col = gameLayer.spikeBlockMgr().getNextCollectable();
				col.sprite.setPosition(flip == 0 ? rightBlockRight-(intervalX*2) : rightBlockLeft+(intervalX*2), startY+i*intervalY);
			
				col = gameLayer.breakBlockMgr().getNextCollectable();
				col.sprite.setPosition(flip == 0 ? rightBlockRight-intervalX : rightBlockLeft+intervalX, startY+i*intervalY);
			}
		}
		
		finished = true;
		return highestY;
	}
}
