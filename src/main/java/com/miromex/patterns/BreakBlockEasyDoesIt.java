/*
 * Builds a careful descent section upward from startY in three stages. Each stage is a coin column
 * on one side and a wall-anchored row of five blocks, the first two also with a pair of break
 * blocks just above the row's break blocks. The sides swap from stage to stage, and the random
 * flip mirrors everything. Spacing scales from intervalY, reset from GetActivity.m_bNormal on
 * every call. The method sets finished and returns the Y of the last spike row.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BreakBlockEasyDoesIt extends CollectablePattern 
{
	Random rand = Game.rand;
	
	boolean flip = false;
	
	float intervalY = 90f;
	
	@Override
	public float generate(float startY) 
	{
		flip = rand.nextBoolean();
		
		intervalY = GetActivity.m_bNormal ? 60 : 90;
		
		int wayLeft = 	GetActivity.m_bNormal ?   25 : 37;
		int wayRight = 	GetActivity.m_bNormal ? 295 : 442;
		int deepHoleParty1Left =	GetActivity.m_bNormal ? 45 : 67;
		int deepHoleParty1Right =	GetActivity.m_bNormal ? 45+230 : 67+345;
		
		
		int workSpot = GetActivity.m_bNormal ? 119 : 180;
		int workSpotRight = GetActivity.m_bNormal ? 201 : 301;
		int xinterval = GetActivity.m_bNormal ? 47 : 70;
		
		Collectable coin;
		coin = gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(flip ? deepHoleParty1Left : deepHoleParty1Right, startY);
		startY += intervalY * 2f;
		
		coin = gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(flip ? deepHoleParty1Left : deepHoleParty1Right, startY);
		startY += intervalY * 2f;

		coin = gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(flip ? deepHoleParty1Left : deepHoleParty1Right, startY);
		startY += intervalY * 2f;
		
		// After three coins startY is six intervals up. Stepping back one puts the row one
		// interval above the last coin: normal mode, coins at 0, 120, 240 and the row at 300.
		startY-=intervalY;
		//spikes
		
		for(int i = 0 ; i < 5 ; i++)
		{
			Collectable sp;
			
			if(i<2)
			{
				sp = gameLayer.spikeBlockMgr().getNextCollectable();
				// Normal mode, flip false: x is 25, 72, 119, 166, 213, with spikes at the ends and
				// break blocks at 119 and 166.
				sp.sprite.setPosition(flip ? wayRight - i * xinterval : i * xinterval + wayLeft, startY);
			}
			else if(i<4)
			{
				sp = gameLayer.breakBlockMgr().getNextCollectable();
				sp.sprite.setPosition(flip ? wayRight - i * xinterval : i * xinterval + wayLeft, startY);
			}
			else
			{
				sp = gameLayer.spikeBlockMgr().getNextCollectable();
				sp.sprite.setPosition(flip ? wayRight - i * xinterval : i * xinterval + wayLeft, startY);
			}
		}
		
		// The next row sits just under one interval higher: 50 in normal mode, 75 otherwise.
		startY += GetActivity.m_bNormal ? intervalY - 10 : intervalY - 15;
		
		for(int i = 0 ; i < 2 ; i++)
		{
			Collectable sp;
			
			sp = gameLayer.breakBlockMgr().getNextCollectable();
			// These x values (119 and 166, or 201 and 154 when flipped) match the break blocks in
			// the row below, so the pairs stack.
			sp.sprite.setPosition(flip ? workSpotRight - i * xinterval : i * xinterval + workSpot, startY);
		}
		
		// The first coin shares the break-block row's Y. The coins are four intervals apart, so
		// pulling back three after the loop leaves the next row one interval above the second
		// coin.
		for(int i = 0 ; i < 2 ; i++)
		{	
			coin = gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(flip ? deepHoleParty1Right : deepHoleParty1Left, startY);
			startY += intervalY * 4f;
		}
		
		startY -= intervalY * 3f;

		//spikes
		for(int i = 0 ; i < 5 ; i++)
		{
			Collectable sp;
			
			if(i<2)
			{
				sp = gameLayer.spikeBlockMgr().getNextCollectable();
				// Mirrors the first spike row: it starts from the other wall.
				sp.sprite.setPosition(flip ? i * xinterval + wayLeft : wayRight - i * xinterval, startY);
			}
			else if(i<4)
			{
				sp = gameLayer.breakBlockMgr().getNextCollectable();
				sp.sprite.setPosition(flip ? i * xinterval + wayLeft : wayRight - i * xinterval, startY);
			}
			else
			{
				sp = gameLayer.spikeBlockMgr().getNextCollectable();
				sp.sprite.setPosition(flip ? i * xinterval + wayLeft : wayRight - i * xinterval, startY);
			}
		}
		
		startY += GetActivity.m_bNormal ? intervalY - 10 : intervalY - 15;

		for(int i = 0 ; i < 2 ; i++)
		{	
			Collectable sp;
			
			sp = gameLayer.breakBlockMgr().getNextCollectable();
			// Again matches the break blocks of the row beneath: 119 and 166 when flipped.
			sp.sprite.setPosition(flip ? workSpot + i * xinterval : workSpotRight - i * xinterval, startY);
		}
		

		for(int i = 0 ; i < 3 ; ++i)
		{
			coin = gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(flip ? deepHoleParty1Left : deepHoleParty1Right, startY);
			startY += intervalY * 2f;
		}

		// Pulling back two intervals puts the final spike row level with the third coin. The row
		// spans 25 to 213 or 107 to 295, leaving the coin's side free.
		startY -= intervalY *2f;


		for(int i = 0 ; i < 5 ; i++)
		{
			Collectable sp;
			
			sp = gameLayer.spikeBlockMgr().getNextCollectable();
			sp.sprite.setPosition(flip ? wayRight - i * xinterval : i * xinterval + wayLeft, startY);

		}


		finished = true;
		
		// The returned Y is that of the last spike row itself, with no gap added above it.
		return startY;	
	}
}
