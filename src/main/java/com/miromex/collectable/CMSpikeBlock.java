package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

/**
 * Pools spike blocks. nType 0-3 picks forest, sky, space or stone; any other value keeps colFrame
 * as a subclass set it.
 */
public class CMSpikeBlock extends CollectableManager
{
	public int nType = 0;
	String colFrameForest = "block-spike-forest.png";
	String colFrameSky = "block-spike-sky.png";
	String colFrameSpace = "block-spike-space01.png";
	String colFrameStone = "block-spike-stone.png";

	@Override
	public Collectable getNextCollectable()
	{
		switch (nType)
		{
			case 0: colFrame = colFrameForest; break;
			case 1: colFrame = colFrameSky; break;
			case 2: colFrame = colFrameSpace; break;
			case 3: colFrame = colFrameStone; break;
			default: break;
		}
		return super.getNextCollectable();
	}

	@Override
	public void initWithGameLayer(GameLayer g)
	{
		super.initWithGameLayer(g);
		colClass = SpikeBlock.class;
		colFrame = colFrameForest;
		nCreateCount = 25;
	}
}
