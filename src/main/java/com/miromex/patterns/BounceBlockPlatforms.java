/*
 * Lays out one section of pickups and blocks rising from startY: a column of three large coins on
 * one side, then three rows of four blocks that alternate the wall they start from, then a closing
 * coin. Each piece is taken from a gameLayer manager and only given a position. The method sets
 * finished and returns the Y of the last coin so the next section can start there. Every
 * coordinate has two values chosen by GetActivity.m_bNormal; the second is about 1.5 times the
 * first.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockPlatforms extends CollectablePattern 
{
	Random rand = Game.rand;
	
	boolean flip = false;
	
	final int count = 3;
	
	Collectable coin = null;
	Collectable bounce = null;
	Collectable brk = null;
	Collectable spike = null;

	@Override
	public float generate(float startY) 
	{
		// The random side is set once here. The row loop then toggles it before each row, so row 0
		// starts on the wall opposite the coin column.
		flip = rand.nextBoolean();
		
		int deepHoleParty1Left =	GetActivity.m_bNormal ? 60 : 90;
		int deepHoleParty1Right =	GetActivity.m_bNormal ? 260 : 390;
		int shallowHoleParty1Left =	GetActivity.m_bNormal ? 60 : 90;
		int shallowHoleParty1Right = GetActivity.m_bNormal ? 260 : 390;
		

		int wayLeft = 	GetActivity.m_bNormal ? 22 : 33;
		int wayRight = 	GetActivity.m_bNormal ? 298 : 448;
		// Row blocks step inward from a wall by intervalX: normal mode, x=3 gives 22+132=154 from
		// the left or 298-132=166 from the right.
		int intervalX = GetActivity.m_bNormal ?  44 : 66;
		
		for(int i = 0 ; i < count ; i++)
		{
			coin = gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(!flip ? (GetActivity.m_bNormal ? deepHoleParty1Left : deepHoleParty1Left) : 
				GetActivity.m_bNormal ? deepHoleParty1Right : deepHoleParty1Right, startY);
			startY += (GetActivity.m_bNormal ? 100 : 165);
		}
		
		
		// Vertical gap between block rows. It is added after each row, so the closing coin sits
		// one gap above the last row.
		int yInterval = 150;
		if(!GetActivity.m_bNormal)
		{
			yInterval = 250;
		}
		
		for(int i = 0 ; i< count;i++)
		{
			flip = !flip;
			// Row 0 is three bounce blocks with a spike at the inner end; row 1 is two break
			// blocks then two bounce blocks; row 2 is bounce blocks with a spike third from the
			// wall.
			if(i == 0)
			{
				for (int x = 0; x < 4; x++) 
				{
					if(x < 3)
					{
						bounce = gameLayer.bounceBlockMgr().getNextCollectable();
						bounce.sprite.setPosition(!flip ? wayLeft + x * intervalX : wayRight - x * intervalX, startY); 
					}
					else
					{
						spike = gameLayer.spikeBlockMgr().getNextCollectable();
						// Spikes sit 18 higher than the bounce blocks in their row; break blocks
						// on row 1 sit 13 higher.
						spike.sprite.setPosition(!flip ? wayLeft + x * intervalX : wayRight -  x * intervalX, 18 + startY);
					}
				}
			}
			else if(i == 1)
			{
				for (int x = 0; x < 4; x++) 
				{
					if(x < 2)
					{
						brk = gameLayer.breakBlockMgr().getNextCollectable();
						brk.sprite.setPosition(!flip ? wayLeft + x * intervalX : wayRight - x * intervalX, 13 + startY); 
					}
					else
					{
						bounce = gameLayer.bounceBlockMgr().getNextCollectable();
						bounce.sprite.setPosition(!flip ? wayLeft + x * intervalX : wayRight -  x * intervalX, startY);
					}
				}
			}
			else if(i == 2)
			{
				for (int x = 0; x < 4; x++) 
				{
					if(x == 2 )
					{
						spike = gameLayer.spikeBlockMgr().getNextCollectable();
						spike.sprite.setPosition(!flip ? wayLeft + x * intervalX : wayRight -  x * intervalX, 18 + startY);
					}
					else
					{
						bounce = gameLayer.bounceBlockMgr().getNextCollectable();
						bounce.sprite.setPosition(!flip ? wayLeft + x * intervalX : wayRight -  x * intervalX, startY);
					}
				}
			}
			startY += yInterval;
		}
		

		coin = gameLayer.coinLargeMgr.getNextCollectable();
		// After three toggles flip is the reverse of its starting value, so this coin lands on the
		// side opposite the opening coin column.
		coin.sprite.setPosition(!flip ? shallowHoleParty1Left : shallowHoleParty1Right, startY);
		
		finished = true;
		
		return startY;
	}
}
