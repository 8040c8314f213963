/*
 * Runs the base spike-block setup, then sets only the forest colFrame and keeps the base nType.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMSpikeBlockForest extends CMSpikeBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);

		colFrame = "block-spike-forest.png";
	}
}
