/*
 * Lays out one spike-block tunnel section from pooled coins, spike blocks and star powerups,
 * working upward from the given position. generate() makes one pass: it takes each object from a
 * manager with getNextCollectable() and places it with setPosition(x, y), where the running startX
 * value is the y coordinate and each x comes from the fixed table below. It then marks the pattern
 * finished and returns the y of the last object placed, so the next pattern can start above it.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;

public class SpikeBlockTunnel extends CollectablePattern
{
	public SpikeBlockTunnel()
	{

	}

	public float generate(float startX)
	{
		float lastSpawnX = 0.0f;

		// Each layout value has two settings chosen by GetActivity.m_bNormal, and the false branch
		// uses the larger set, so any position or gap changed here must be changed in both
		// branches.
		int iNoColumnalXPos = (GetActivity.m_bNormal) ? 160 : 240;
		int iCoinXPosLeftGroupColumn = (GetActivity.m_bNormal) ? 110 : 165;
		int iCoinXPosRightGroupColumn = (GetActivity.m_bNormal) ? 210 : 315;
		float xLeftmostCoinLarge = (GetActivity.m_bNormal) ? 35.0f : 52.5f;
		float xRightmostCoinLarge = (GetActivity.m_bNormal) ? 285.0f : 427.5f;
		float xMiddleLeftSpikeBlockRow = (GetActivity.m_bNormal) ? 135.0f : 202.5f;
		float xMiddleRightSpikeBlockRow = (GetActivity.m_bNormal) ? 185.0f : 277.5f;
		float xBottomLeftSpikeBlockRow = (GetActivity.m_bNormal) ? 90 : 135;
		float xBottomRightSpikeBlockRow = (GetActivity.m_bNormal) ? 230 : 345;
		int iGroupSpacer = (GetActivity.m_bNormal) ? 250 : 416;
		int iSpacingSmall = (GetActivity.m_bNormal) ? 100 : 165;
		int iSpacingVerySmall = (GetActivity.m_bNormal) ? 50 : 83;

		Collectable coin;
		coin = this.gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(iCoinXPosLeftGroupColumn, startX);
		coin = this.gameLayer.coinLargeMgr.getNextCollectable();
		coin.sprite.setPosition(iCoinXPosRightGroupColumn, startX);

		// Traced with m_bNormal true and startX 0: side coins land at 0, center coins at 100 to
		// 400, the top spike row at 350, the lower rows at 400, 450 and 500, the final rows at 750
		// to 900, and 900 is returned.
		startX += iSpacingSmall;
		//4 large coins down center
		for (int i = 0; i < 4; i++)
		{
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(iNoColumnalXPos, startX + (i * iSpacingSmall));
		}

		startX += iGroupSpacer;

		//top spike block row
		Collectable spikeBlock;
		spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
		spikeBlock.sprite.setPosition(xLeftmostCoinLarge, startX);
		spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
		spikeBlock.sprite.setPosition(xRightmostCoinLarge, startX);

		startX += iSpacingVerySmall;
		Collectable power;
		for (int i = 0; i < 3; i++)
		{
			spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
			spikeBlock.sprite.setPosition(xBottomLeftSpikeBlockRow, startX + (i * iSpacingVerySmall));
			spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
			spikeBlock.sprite.setPosition(xBottomRightSpikeBlockRow, startX + (i * iSpacingVerySmall));
			// This is overwritten on each pass, so after the loop it holds the y of the third and
			// highest lower spike row.
			lastSpawnX = spikeBlock.sprite.getPositionY();
		}
			power = this.gameLayer.getRandomStarCollectable();
			// The two stars sit at the outer x positions, on the same y as the first lower spike
			// row.
			power.sprite.setPosition(xLeftmostCoinLarge, startX);
			power = this.gameLayer.getRandomStarCollectable();
			power.sprite.setPosition(xRightmostCoinLarge, startX);
		//4 large coins on sides
		startX = lastSpawnX + iGroupSpacer;
		for (int i = 0; i < 4; i++)
		{
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(xLeftmostCoinLarge, startX + (i * iSpacingVerySmall));
			coin = this.gameLayer.coinLargeMgr.getNextCollectable();
			coin.sprite.setPosition(xRightmostCoinLarge, startX + (i * iSpacingVerySmall));

			//middle spike blocks
			spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
			spikeBlock.sprite.setPosition(xMiddleLeftSpikeBlockRow, startX + (i * iSpacingVerySmall));
			spikeBlock = this.gameLayer.spikeBlockMgr().getNextCollectable();
			spikeBlock.sprite.setPosition(xMiddleRightSpikeBlockRow, startX + (i * iSpacingVerySmall));

			//get encapsulating y for return
			lastSpawnX = spikeBlock.sprite.getPositionY();
		}

		// This is set on every call and never cleared here.
		this.finished = true;

		return lastSpawnX;
	}
}
