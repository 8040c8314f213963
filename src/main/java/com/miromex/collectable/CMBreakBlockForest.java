/*
 * After the base break-block setup, sets the forest intact image and brokenSpriteFrameName,
 * keeping the base nType.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

public class CMBreakBlockForest extends CMBreakBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);

		colFrame = "block-break-forest01.png";
		brokenSpriteFrameName = "block-break-forest02.png";
	}
}
