/*
 * Builds a wrapping staircase upward from startY. A column of three coins is followed by a short
 * run of four steps from mid-screen to the far wall and two full-width runs of seven steps from
 * the chosen wall. Spikes, break blocks and a random star sit on the runs. Each run starts just
 * above the previous run's last block. A final coin goes on the far wall and its Y is returned;
 * finished is set.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockWrapSteps extends CollectablePattern 
{
	Random rand = Game.rand;
	
	int highestY = 0;

	boolean flip = false;
	int startX = 0;
	
	float intervalX = 70f;
	float intervalY = 70f;
	
	@Override
	public float generate(float startY) 
	{
		flip = rand.nextBoolean();
		
		intervalX = GetActivity.m_bNormal ? 46 : 70;
		intervalY = GetActivity.m_bNormal ? 42 : 70;
		
		int left = 	GetActivity.m_bNormal ?  22 : 33;
		int right =	GetActivity.m_bNormal ? 298 :  447;
		int offsetup = GetActivity.m_bNormal ?  45 : 75;
		int leftcoins = GetActivity.m_bNormal ?  66 : 99;
		int rightcoins = GetActivity.m_bNormal ?  254 : 381;
		int topblockstart = GetActivity.m_bNormal ?  50 : 83;
		int smidgeup =  GetActivity.m_bNormal ?  14 : 20;
		
		// Every run measures x from this wall: adding intervalX when starting left, subtracting
		// when starting right.
		startX = flip ? right : left;
		
		for(int i = 0; i < 3 ; i ++)
		{
			Collectable coin = gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(flip ? rightcoins : leftcoins, startY);
			// Coins are two vertical intervals apart.
			startY += intervalY * 2;
		}
		
		Collectable col = null;
		
		for(int i = 3 ; i < 7 ; ++i)
		{
			col = gameLayer.bounceBlockMgr().getNextCollectable();
			// Step 5 is a spike and step 6 a break block; the others are bounce blocks.
			if(i == 5)
			{
				col = gameLayer.spikeBlockMgr().getNextCollectable();
			}
			else if(i == 6)
			{
				col = gameLayer.breakBlockMgr().getNextCollectable();
			}
			else
			{
				col = gameLayer.bounceBlockMgr().getNextCollectable();
			}
			
			if(!flip)
			{
				// Normal mode from the left, i=3..6 gives x 160, 206, 252, 298, rising 42 per
				// step.
				col.sprite.setPosition(startX + i * intervalX, (i-3) * intervalY + startY);
			}
			else
			{
				col.sprite.setPosition(startX - i * intervalX, (i-3) * intervalY + startY);
			}
		}
		
		
		
		// Normal mode: the last block is at startY+126, so the next run starts 50 above it, at
		// startY+176.
		startY = col.sprite.getPositionY() + topblockstart;
		
		for(int j = 0 ; j < 2 ; ++j)
		{
			for(int i = 0 ; i < 7 ; ++i)
			{
				// Spikes and break blocks are raised by smidgeup; bounce blocks get no offset.
				int yoffstop = 0;
			
				if(i == 6)
				{
					col = gameLayer.breakBlockMgr().getNextCollectable();
					yoffstop += smidgeup;
				}
				else if( j == 0 && i == 0)
				{
					col = gameLayer.spikeBlockMgr().getNextCollectable();
					yoffstop += smidgeup;
				}
				else if( j == 1 && i == 1)
				{
					col = gameLayer.spikeBlockMgr().getNextCollectable();
					yoffstop += smidgeup;
				}
				else 
				{
					col = gameLayer.bounceBlockMgr().getNextCollectable();
				}
				
				if(!flip)
				{
					col.sprite.setPosition(startX + i * intervalX, i * intervalY + startY + yoffstop);
				}
				else
				{
					col.sprite.setPosition(startX - i * intervalX, i * intervalY + startY + yoffstop);
				}
				
				if(i == 4 && j == 1)
				{
					Collectable star = gameLayer.getRandomStarCollectable();
					
					if(!flip)
					{
						// The star's height grows 1.1 intervals per step plus offsetup. Normal
						// mode, i=4: startY+45+184.8, about 62 above its block at startY+168.
						star.sprite.setPosition(startX + i * intervalX, (float)(offsetup + startY + i * (intervalY * 1.1)));
					}
					else
					{
						star.sprite.setPosition(startX - i * intervalX, (float)(offsetup + startY + i * (intervalY * 1.1)));
					}
					
				}
				
				// Keeps the truncated Y of the block placed last; after the loops this is the
				// final break block.
				highestY = (int) col.sprite.getPositionY();
			}
			
			startY = col.sprite.getPositionY() + topblockstart;
		}

		
		startY += (GetActivity.m_bNormal ? 100 : 165);
		
		Collectable coin = gameLayer.coinLargeMgr.getNextCollectable();
		// startX is the opposite wall, so the coin lands where the runs end.
		coin.sprite.setPosition(flip ? left : right, startY);
		
		finished = true;
		
		return startY;
	}

}
