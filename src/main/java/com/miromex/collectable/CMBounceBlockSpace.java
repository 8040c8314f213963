/*
 * Sets up a bounce block with the space images: the base setup runs first, then nType becomes 2
 * and colFrame and colAnim are replaced.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;

public class CMBounceBlockSpace extends CMBounceBlock
{
	public void initWithGameLayer(GameLayer gameLayer)
	{
		super.initWithGameLayer(gameLayer);
		nType = 2;

		colFrame = "block-bounce-space01.png";
		colAnim = null;
		// Only each loaded sprite's texture rect is stored, in the order 03, 02, 01, so playback
		// ends on the colFrame image.
		colAnim = new AtlasAnimation("block no break", 0.1f);
    	AtlasSprite frame = AtlasLoader.getImage("block-bounce-space03.png");
	    colAnim.addFrame(frame.getTextureRect());
		frame = AtlasLoader.getImage("block-bounce-space02.png");
	    colAnim.addFrame(frame.getTextureRect());
		frame = AtlasLoader.getImage("block-bounce-space01.png");
	    colAnim.addFrame(frame.getTextureRect());
	}
}
