/*
 * Lays out a spike-block wall section made of coin rows, two tall columns of spike blocks at the
 * screen edges with coins just inside them, and a star pair and coin rows above. generate() places
 * pooled objects one after another, using the running startX value as the y coordinate for
 * setPosition. It then marks the pattern finished and returns the y of the last coin, so the next
 * pattern can follow.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;

public class SpikeBlockWalls extends CollectablePattern
{
	public SpikeBlockWalls()
	{
	}

	public float generate(float startX)
	{
		float lastSpawnX = 0.0f;

		int iNoColumnalXPos = (GetActivity.m_bNormal) ? 160 : 240;
		int iCoinXPosLeftGroupColumn = (GetActivity.m_bNormal) ? 110 : 165;
		int iCoinXPosRightGroupColumn = (GetActivity.m_bNormal) ? 210 : 315;
		float xCoinLeftmost = (GetActivity.m_bNormal) ? 65.0f : 97.5f;
		float xCoinRightmost = (GetActivity.m_bNormal) ? 255.0f : 382.5f;
		float xSpikeLeftColumn = (GetActivity.m_bNormal) ? 25.0f : 37.5f;
		float xSpikeRightColumn = (GetActivity.m_bNormal) ? 295.0f : 442.5f;
		int iGroupSpacer = (GetActivity.m_bNormal) ? 92 : 153;
		int iSpacingSmall = (GetActivity.m_bNormal) ? 46 : 76;
		int iSpacingVerySmall = (GetActivity.m_bNormal) ? 20 : 33;

		Collectable coin;
		//3 coin rows
		for (int i = 0; i < 3; i++)
		{
			//coins left and right
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(iCoinXPosLeftGroupColumn, startX);
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(iCoinXPosRightGroupColumn, startX);

			startX += iGroupSpacer;
		}

		//coin down center
		startX -= iSpacingVerySmall;
		coin = this.gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(iNoColumnalXPos, startX);

		startX += iGroupSpacer;
		//main grouping spike blocks
		Collectable spikeBlock;
		for (int i = 0; i < 7; i++)
		{
			//left and right columns
			spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
			spikeBlock.sprite.setPosition(xSpikeLeftColumn, startX + (i * iSpacingSmall));
			spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
			spikeBlock.sprite.setPosition(xSpikeRightColumn, startX + (i * iSpacingSmall));
		}

		//outer large coins
		for (int i = 0; i < 4; i++)
		{
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			// Outer coins step by the group gap, so with m_bNormal true the four of them span 0 to
			// 276 above the wall start, the same height as the seven spike rows at 46 apart.
			coin.sprite.setPosition(xCoinLeftmost, startX + (i * iGroupSpacer));
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(xCoinRightmost, startX + (i * iGroupSpacer));
		}

		//star power pair above the walls
		startX += (iSpacingSmall * 6) + (iSpacingVerySmall * 2);
		Collectable power;
		power = this.gameLayer.getRandomStarCollectable();
		power.sprite.setPosition(xSpikeLeftColumn, startX);
		power = this.gameLayer.getRandomStarCollectable();
		power.sprite.setPosition(xSpikeRightColumn, startX);

		//coin to top
		coin = this.gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(iNoColumnalXPos, startX);

		startX += iGroupSpacer;
		//two more coin rows to top
		for (int i = 0; i < 2; i++)
		{
			//coins left and right
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(iCoinXPosLeftGroupColumn, startX);
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(iCoinXPosRightGroupColumn, startX);
			// This is overwritten on both passes, so the second row's y is returned; the last
			// startX increment is not read again.
			lastSpawnX = coin.sprite.getPositionY();

			startX += iGroupSpacer;
		}

		this.finished = true;

		return lastSpawnX;
	}
}
