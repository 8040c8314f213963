/*
 * Runs the base break-block setup, then sets nType to 2, space01 as colFrame and space02 as the
 * broken frame.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMBreakBlockSpace extends CMBreakBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);
		nType = 2;

		colFrame = "block-break-space01.png";
		brokenSpriteFrameName = "block-break-space02.png";
	}
}
