/*
 * Runs the base break-block setup, then sets nType to 1, sky01 as colFrame and sky02 as the broken
 * frame.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMBreakBlockSky extends CMBreakBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);
		nType = 1;

		colFrame = "block-break-sky01.png";
		brokenSpriteFrameName = "block-break-sky02.png";
	}
}
