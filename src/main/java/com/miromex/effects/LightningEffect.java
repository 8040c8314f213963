package com.miromex.effects;

import com.miromex.collectable.Collectable;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.tools.SafeAudio;

import java.util.Vector;

import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;

/**
 * Pool of shield bolts. strike links the player to a harmful collectable with a Lightning sprite;
 * after STRIKE_TIME the target is destroyed and the bolt, seeing it disabled, gives itself back
 * through removePlayingLightningEffect.
 */
public class LightningEffect
{
	public static final float STRIKE_TIME = 0.35f;
	static final String TEXTURE = "Effects/lightning.png";

	Vector<Lightning> availableBolts = new Vector<Lightning>();
	Vector<Lightning> playingBolts = new Vector<Lightning>();
	Vector<Float> playingTimes = new Vector<Float>();
	AtlasSpriteManager spriteManager;
	GameLayer gameLayer;

	public void initWithGameLayer(GameLayer layer)
	{
		gameLayer = layer;
	}

	public boolean isStriking(Collectable target)
	{
		for (Lightning l : playingBolts)
			if (l.strikeTarget == target)
				return true;
		return false;
	}

	public void strike(Collectable target)
	{
		// The texture is loaded on the first strike only.
		if (spriteManager == null)
		{
			spriteManager = new AtlasSpriteManager(TEXTURE);
			gameLayer.addChild(spriteManager, 6);
		}
		Lightning bolt;
		if (availableBolts.size() > 0)
			bolt = availableBolts.remove(0);
		else
		{
			bolt = Lightning.sprite(spriteManager);
			spriteManager.addChild(bolt);
		}
		bolt.setGameLayer(gameLayer, gameLayer.player, target, this);
		bolt.setVisible(true);
		playingBolts.add(bolt);
		playingTimes.add(0f);
		SafeAudio.sharedManager().safePlayEffect("sfx_shield_lightning");
	}

	public void updateEffect(float dt)
	{
		for (int i = playingBolts.size() - 1; i >= 0; i--)
		{
			if (i >= playingBolts.size())
				continue;
			Lightning bolt = playingBolts.get(i);
			float t = playingTimes.get(i) + dt;
			playingTimes.set(i, t);
			if (t > STRIKE_TIME && bolt.strikeTarget.collectableEnabled)
				bolt.strikeTarget.destroy();
			bolt.tick(dt);
		}
	}

	public void removePlayingLightningEffect(Lightning bolt)
	{
		int i = playingBolts.indexOf(bolt);
		if (i < 0)
			return;
		playingBolts.remove(i);
		playingTimes.remove(i);
		bolt.setVisible(false);
		availableBolts.add(bolt);
	}

	public void cleanupEffect()
	{
		for (Lightning l : playingBolts)
			CocosNode.shutdownObject(l);
		for (Lightning l : availableBolts)
			CocosNode.shutdownObject(l);
		playingBolts.clear();
		playingTimes.clear();
		availableBolts.clear();
		CocosNode.shutdownObject(spriteManager);
		spriteManager = null;
		gameLayer = null;
	}
}
