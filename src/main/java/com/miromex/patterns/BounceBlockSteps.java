/*
 * Builds three zigzag staircases of four blocks each, rising from startY. Successive staircases
 * start from opposite walls and climb toward the other, and spikes hang under their upper steps.
 * Two large coins share the opening height, and more coins form a column below the stairs. Each
 * staircase restarts from the Y of its last block plus a fixed gap. A closing coin goes at a wall
 * and its Y is returned; finished is set.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockSteps extends CollectablePattern 
{
	Random rand = Game.rand;
	
	float intervalX = 69f;
	float intervalY = 70f;

	@Override
	public float generate(float startY) 
	{
		boolean flip = rand.nextBoolean();
		Collectable col = null;
		
		intervalX = (GetActivity.m_bNormal ? 46 : 69);
		intervalY =(GetActivity. m_bNormal ? 42 : 70);

		int left = GetActivity.m_bNormal ? 22 : 33;
		int right = GetActivity.m_bNormal ? 298 :  447;
		int spikeY = GetActivity.m_bNormal ?  14 :  20;
		int spikeY2 = GetActivity.m_bNormal ?  30 :  45;
		int spikeY3 = GetActivity.m_bNormal ?  118 :  180;
		
		Collectable coin = gameLayer.coinLargeMgr.getNextCollectable();
		// This coin shares startY with the first coin of the loop below, at a different x.
		coin.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 120 : 180) : (GetActivity.m_bNormal ? 200 : 300), startY);
		 
		for(int i = 0; i < 3 ; i ++)
		{
			coin = gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 66 : 99) :  (GetActivity.m_bNormal ? 254 : 381), startY);
			startY += GetActivity.m_bNormal ? 75 : 125;
		}
		
		for(int j = 0 ; j < 3 ; ++j)
		{
			// The index runs from 3 to 6 so the stairs start mid-screen. Normal mode, flip false,
			// j=0 puts blocks at 298-46i: 160, 114, 68, 22, ending at the left wall; j=1 mirrors
			// this as 160, 206, 252, 298.
			for(int i = 3 ; i < 7 ; ++i)
			{
				boolean brk = false;
				
				// The first two staircases end in a break block; the third is all bounce blocks.
				if(j < 2)
				{
					if(i == 6)
					{
						col = gameLayer.breakBlockMgr().getNextCollectable();
						brk = true;
					}
					else
					{
						col = gameLayer.bounceBlockMgr().getNextCollectable();
					}
				}
				else
				{
					col = gameLayer.bounceBlockMgr().getNextCollectable();
				}
				
				// Steps 5 and 6 each get a spike spikeY2 below the block, at the same x.
				if (i>4)
				{
					Collectable spike = gameLayer.spikeBlockMgr().getNextCollectable();
					
					if (!flip)
					{
						spike.sprite.setPosition(j % 2 == 1 ? left + i * intervalX : right -  i * intervalX , (i-3) * intervalY + startY-spikeY2);
					}
					else
					{
						spike.sprite.setPosition(j % 2 == 1 ? right - i * intervalX : left + i * intervalX , (i-3) * intervalY + startY-spikeY2);
					}
				}
				
				// Only the top step of the last staircase gets a fireball, spikeY3 below it.
				if(j == 2 && i == 6)
				{
					Collectable fireball = gameLayer.fireballSuperMgr().getNextCollectable();
					if (!flip)
					{
						fireball.sprite.setPosition(j % 2 == 1 ? left + i * intervalX : right -  i * intervalX , (i-3) * intervalY + startY - spikeY3);
					}
					else
					{
						fireball.sprite.setPosition(j % 2 == 1 ? right - i * intervalX : left + i * intervalX , (i-3) * intervalY + startY - spikeY3);
					}
				}
				
				if(!flip)
				{
					if(brk)
					{
						// Break blocks sit spikeY higher than the bounce steps.
						col.sprite.setPosition(j % 2 == 1 ? left + i * intervalX : right -  i * intervalX , (i-3) * intervalY + startY + spikeY);
					}
					else
					{
						col.sprite.setPosition(j % 2 == 1 ? left + i * intervalX : right -  i * intervalX , (i-3) * intervalY + startY);
					}
				}
				else
				{
					if(brk)
					{
						col.sprite.setPosition(j % 2 == 1 ? right - i * intervalX : left + i * intervalX , (i-3) * intervalY + startY + spikeY);
					}
					else
					{
						col.sprite.setPosition(j % 2 == 1 ? right - i * intervalX : left + i * intervalX , (i-3) * intervalY + startY);
					}
				}
			}
			
			// Uses the Y of the block just placed, so the raised break block counts. Normal mode,
			// j=0: startY+126+14, then +120.
			startY = col.sprite.getPositionY() + (GetActivity.m_bNormal ? 120 : 200);
		}
		

		
		startY += (GetActivity.m_bNormal ? 100 : 165);
		
		coin = gameLayer.coinLargeMgr.getNextCollectable();
		// The closing coin sits on the wall chosen by flip.
		coin.sprite.setPosition(flip ? right : left, startY);
		
		finished = true;
		
		return startY;
	}
	
	

}
