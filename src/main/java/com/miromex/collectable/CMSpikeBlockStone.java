/*
 * After the base spike-block setup, sets nType to 3 and colFrame to the stone spike image.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMSpikeBlockStone extends CMSpikeBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);
		nType = 3;

		colFrame = "block-spike-stone.png";
	}
}
