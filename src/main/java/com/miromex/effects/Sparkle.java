package com.miromex.effects;

import com.miromex.gameplay.layers.GameLayer;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasAnimation;

/**
 * Lucky-blast sparkle: an Effect whose frames are "<prefix>01.png" to "<prefix>0<n>.png" in the
 * game layer atlas.
 */
public class Sparkle extends Effect
{
	String prefix;
	int frameCount;

	public Sparkle(String framePrefix, int frames)
	{
		prefix = framePrefix;
		frameCount = frames;
	}

	@Override
	public void initWithGameLayer(GameLayer layer)
	{
		super.initWithGameLayer(layer);
		startFrameName = prefix + "01.png";
		animation = new AtlasAnimation("lucky blast sparkle", 0.1f);
		for (int i = 1; i <= frameCount; i++)
			animation.addFrame(AtlasLoader.getImage(prefix + "0" + i + ".png").getTextureRect());
	}
}
