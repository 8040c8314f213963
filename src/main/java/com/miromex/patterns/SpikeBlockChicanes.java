/*
 * Places two rounds of a coin curve followed by two arrow-shaped groups of spike blocks on
 * alternating sides, mirrored as a whole by one random flip. Every size and offset is picked from
 * two value sets by GetActivity.m_bNormal. Each round draws coins along a two-point Bezier curve
 * and advances startY past its blocks; the second round restarts from the highest coin so far, and
 * that coin height is returned.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

import org.cocos2d.types.CCPoint;

public class SpikeBlockChicanes extends CollectablePattern
{
	Random rand = Game.rand;
	/**
	 * Coins per curve; perc steps in ninths from 0 to 1.
	 */
	static final int coinCount		= 10;
	
	@Override
	public float generate(float startY)
	{
		float highestY = 0;	
		int flip = (rand.nextInt(2));
		
		float rightX		= GetActivity.m_bNormal ? 160 		: 240;
		float intervalX 	= GetActivity.m_bNormal ? 50	: 75;
		float intervalY		= GetActivity.m_bNormal ? 50	: 83;
		float bigIntervalY	= GetActivity.m_bNormal ? 320	: 533;
		float newPatternY		= GetActivity.m_bNormal ? 540	: 900;
		
		float leftBlockLeft	= GetActivity.m_bNormal ? 295	: 442;
		float leftBlockRight= GetActivity.m_bNormal ? 25	: 37.5f;
		float leftCoinLeft= GetActivity.m_bNormal ? 540		: 810;
		float leftCoinRight	= GetActivity.m_bNormal ? -220	: -330;
		
		float rightBlockLeft= GetActivity.m_bNormal ? 250	: 375;
		float rightBlockRight= GetActivity.m_bNormal ? 70	: 105;
		
		// One extra coin at startY on a side picked by flip; it is not counted in highestY.
		Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
		col.sprite.setPosition(flip != 0 ? rightBlockLeft : rightBlockRight, startY);
		
		for(int j = 0; j < 2; j++)
		{
			BezierCurve curve = BezierCurve.bezierCurve();		
			curve.addPoint(BezierPoint.bezierPointWithPosition(CCPoint.ccp(rightX, startY), CCPoint.ccp(0, 0), CCPoint.ccp(flip == 0 ? leftCoinRight : leftCoinLeft, startY + bigIntervalY)));
			// The end point lies 6*rightX above startY, 960 when rightX is 160, while x stays at
			// rightX.
			curve.addPoint(BezierPoint.bezierPointWithPosition(CCPoint.ccp(rightX, 6*rightX+startY), CCPoint.ccp(flip == 0 ? leftCoinLeft : leftCoinRight, 2*bigIntervalY+startY), CCPoint.ccp(0, 0)));

			/*
			 * Big curve
			 */
			//Generate the coins
			for(int i = 0; i < coinCount; i++)
			{
				// Skipping only this coin makes the two curves give 10 and 9 coins.
				if(!(i == coinCount-1 && j == 1))	//if its not the very last coin of the very last curve, make it
				{
					float perc = i / (float)(coinCount-1);
					// The first coin of the second curve is a random star instead of a coin.
					if(i == 0 && j == 1)
						col = gameLayer.getRandomStarCollectable();
					else
						col = gameLayer.coinLargeMgr.getNextCollectable();
					CCPoint npos = curve.getPositionAtPercentage(perc);
					col.sprite.setPosition(npos.x, npos.y);
					
					if(highestY < col.sprite.getPositionY())
						highestY = col.sprite.getPositionY();
				}
			}
			
			/*
			 * First group of spike blocks
			 */
			startY += 2*intervalY;
			// Each group holds six blocks; counted in intervals, x step 0 sits at rows 0, 2 and 4,
			// step 1 at rows 1 and 3, and step 2 at row 2, stepping away from the group's starting
			// x.
			Collectable block = gameLayer.spikeBlockMgr().getNextCollectable();
			block.sprite.setPosition(flip == 0 ? leftBlockLeft : leftBlockRight, startY+2*intervalY);
			for(int i = 0; i < 3; i++)
			{
				block = gameLayer.spikeBlockMgr().getNextCollectable();
				block.sprite.setPosition(flip == 0 ? leftBlockLeft - i*intervalX : leftBlockRight + i*intervalX, startY+i*intervalY);
				if(i < 2)
				{
					block = gameLayer.spikeBlockMgr().getNextCollectable();
					block.sprite.setPosition(flip == 0 ? leftBlockLeft - i*intervalX : leftBlockRight + i*intervalX, startY + 4*intervalY - i*intervalY);
				}
			}
			
			/*
			 * Second group of spike blocks, on the opposite side
			 */
			startY += newPatternY;
			block = gameLayer.spikeBlockMgr().getNextCollectable();
			block.sprite.setPosition(flip == 0 ? leftBlockRight : leftBlockLeft, startY+2*intervalY);
			for(int i = 0; i < 3; i++)
			{
				block = gameLayer.spikeBlockMgr().getNextCollectable();
				block.sprite.setPosition(flip == 0 ? leftBlockRight + i*intervalX : leftBlockLeft - i*intervalX, startY+i*intervalY);
				if(i < 2)
				{
					block = gameLayer.spikeBlockMgr().getNextCollectable();
					block.sprite.setPosition(flip == 0 ? leftBlockRight + i*intervalX : leftBlockLeft - i*intervalX, startY + 4*intervalY - i*intervalY);
				}
			}
			
			// Blocks never raise highestY, so both the next round and the returned value follow
			// coins only.
			startY = highestY;	//The next curve starts from the highest coin so far
		}
		
		finished = true;
		return highestY;
	}
}
