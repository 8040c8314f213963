/*
 * After the base spike-block setup, sets nType to 1 and colFrame to the sky spike image.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMSpikeBlockSky extends CMSpikeBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);
		nType = 1;

		colFrame = "block-spike-sky.png";
	}
}
