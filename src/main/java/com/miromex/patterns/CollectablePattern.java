package com.miromex.patterns;

import com.miromex.gameplay.layers.GameLayer;

/**
 * Base of every collectable pattern. The game layer hands itself over with initWithGameLayer, then
 * calls generate with the height to start at; generate places the collectables, sets finished and
 * returns the top of what it placed.
 */
public abstract class CollectablePattern
{
	public GameLayer gameLayer;
	public boolean finished;

	public void initWithGameLayer(GameLayer g)
	{
		gameLayer = g;
	}

	/**
	 * Hook for patterns that look up their managers once. Empty by default.
	 */
	public void initManagers()
	{
	}

	public abstract float generate(float startY);
}
