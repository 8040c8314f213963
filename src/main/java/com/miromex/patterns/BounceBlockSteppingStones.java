/*
 * Builds a stepping-stone section upward from startY: a small coin cluster, two single bounce
 * blocks leading to a wall, a centre row of three blocks beside a stack of wall spikes, a pair of
 * wall blocks, a centre block, a random star and a final coin. The flip value picks the side of
 * the cluster and of the first stones. Spacing scales from intervalY, which is reset from
 * GetActivity.m_bNormal on every call; the method sets finished and returns the final coin's Y.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BounceBlockSteppingStones extends CollectablePattern 
{
	Random rand = Game.rand;
	
	float intervalY = 250f;
	
	Collectable col = null;

	@Override
	public float generate(float startY) 
	{
		boolean flip = rand.nextBoolean();
		
		intervalY = (GetActivity.m_bNormal ? 150 : 250);
		
		int middle = GetActivity.m_bNormal ? 160 : 240;
		int wayLeft = 	GetActivity.m_bNormal ? 22 : 33;
		int wayRight = 	GetActivity.m_bNormal ?  298 : 447;

		int nearLeft = GetActivity.m_bNormal ?  60 : 90;
		int centerLeft = GetActivity.m_bNormal ?  100 : 150;
		
		
		for(int a = 0 ; a < 3 ; ++a)
		{
			for(int b = 0 ; b < 3 ; ++b)
			{
				// The first row gets three coins and the next two rows only the middle one,
				// forming a T. Normal mode, flip false, the step is 49.5, so x is 60, 109.5 and
				// 159, then 109.5.
				if(b == 1 || a == 0)
				{
					Collectable coin = gameLayer.coinLargeMgr.getNextCollectable();
					coin.sprite.setPosition(flip ? (float)(middle + b * (intervalY * 0.33)) : (float)(nearLeft + b * (intervalY * 0.33)), startY);
				}
			}
			startY += (float)(intervalY * 0.33);
		}
		
		// An extra third of an interval before the first block gives clearance above the cluster.
		startY += (float)(intervalY * 0.33);
		

		
		Collectable bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		// When flip is true the cluster sits right of centre and this block and the next go left
		// (110, then the wall at 22). Otherwise both go right.
		bounce.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 110 : 165) : (GetActivity.m_bNormal ? 210 : 315), startY);
		
		startY += intervalY;
		
		 bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(flip ? wayLeft : wayRight, startY);
		
		startY += intervalY;
		

		
		// Three blocks at centerLeft plus multiples of nearLeft (normal: 100, 160, 220). The
		// middle one is a break block raised 14.
		for(int a = 0 ; a < 3 ; ++a)
		{
			if(a == 1)
			{
				col = gameLayer.breakBlockMgr().getNextCollectable();
				col.sprite.setPosition((a * nearLeft) + centerLeft, 14 + startY);
			}
			else
			{
				col = gameLayer.bounceBlockMgr().getNextCollectable();
				col.sprite.setPosition((a * nearLeft) + centerLeft, startY);
			}
		}
		

		
		// Three spikes stacked 50 apart on the wall opposite the earlier wall block, starting at
		// this row's height because startY is not advanced in between.
		for(int a = 0 ; a < 3 ; ++a)
		{

				col = gameLayer.spikeBlockMgr().getNextCollectable();
				col.sprite.setPosition(flip ? wayRight : wayLeft, 14 + startY + a*50) ;

		}
		
		startY += intervalY;
		

		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(wayLeft, startY);
		
		bounce = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(wayRight, startY);
		
		startY += intervalY;
		
		bounce  = gameLayer.bounceBlockMgr().getNextCollectable();
		bounce.sprite.setPosition(middle, startY);
		
		// Places the star two thirds of an interval above the centre block, then the coin a full
		// interval above the star.
		startY += intervalY * 0.66;
		
		Collectable star  = gameLayer.getRandomStarCollectable();
		star.sprite.setPosition(middle, startY);
		
		startY += intervalY;
		
		Collectable coin = gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(middle, startY);
		
		finished = true;
		
		return startY;
	}

}
