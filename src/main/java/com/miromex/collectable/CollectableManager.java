package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

import java.util.Stack;
import java.util.Vector;

import org.cocos2d.actions.interval.Animate;
import org.cocos2d.nodes.AtlasAnimation;

/**
 * Pool of one kind of collectable. colClass is made nCreateCount times up front; value and tier
 * configure what the collectables do (coin worth, star colour, powerup family and tier, bad item
 * or enemy kind, coin motion).
 */
public class CollectableManager
{
	protected GameLayer gameLayer;
	String colFrame;
	AtlasAnimation colAnim;
	Stack<Collectable> queue = new Stack<Collectable>();
	Vector<Collectable> created = new Vector<Collectable>();
	Class<? extends Collectable> colClass = Collectable.class;
	int nCreateCount = 10;
	public int value;
	public int tier;

	public void initWithGameLayer(GameLayer g)
	{
		gameLayer = g;
	}

	/**
	 * Configures a plain manager: class, frame, value, tier and how many to make up front.
	 */
	public CollectableManager setup(Class<? extends Collectable> c, String frame, int v, int t, int count)
	{
		colClass = c;
		colFrame = frame;
		value = v;
		tier = t;
		nCreateCount = count;
		return this;
	}

	public void setFrame(String frame)
	{
		colFrame = frame;
	}

	/**
	 * Fills the pool. The sprites are made on first use, when the frame is known.
	 */
	public void initCollectables()
	{
		for (int i = created.size(); i < nCreateCount; i++)
		{
			Collectable col = newCollectable();
			queue.push(col);
		}
	}

	Collectable newCollectable()
	{
		try
		{
			Collectable col = colClass.newInstance();
			created.add(col);
			return col;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public Collectable getNextCollectable()
	{
		Collectable col = queue.size() > 0 ? queue.pop() : newCollectable();
		col.initWithCollectableManager(this, gameLayer, colFrame, colAnim != null ? Animate.action(colAnim, true, false) : null);
		col.enableCollectable();
		gameLayer.addCollectable(col);
		return col;
	}

	public void shutdown()
	{
		queue.clear();
		created.clear();
		gameLayer = null;
	}
}
