/*
 * Runs the base break-block setup, then sets nType to 3, stone01 as colFrame and stone02 as the
 * broken frame.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMBreakBlockStone extends CMBreakBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);
		nType = 3;

		colFrame = "block-break-stone01.png";
		brokenSpriteFrameName = "block-break-stone02.png";
	}
}
