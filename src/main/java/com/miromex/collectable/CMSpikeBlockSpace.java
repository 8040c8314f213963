/*
 * After the base spike-block setup, sets nType to 2 and colFrame to the space spike image.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMSpikeBlockSpace extends CMSpikeBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);
		nType = 2;

		colFrame = "block-spike-space01.png";
	}
}
