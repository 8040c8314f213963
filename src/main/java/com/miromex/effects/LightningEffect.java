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
		// Lightning.tick counts the strike's time in additiveTime.
		bolt.additiveTime = 0f;
		bolt.setVisible(true);
		playingBolts.add(bolt);
		SafeAudio.sharedManager().safePlayEffect("sfx_shield_lightning");
	}

	public void updateEffect(float dt)
	{
		for (int i = playingBolts.size() - 1; i >= 0; i--)
		{
			if (i >= playingBolts.size())
				continue;
			Lightning bolt = playingBolts.get(i);
			// The time tick is about to add.
			if (bolt.additiveTime + dt > STRIKE_TIME && bolt.strikeTarget.collectableEnabled)
				bolt.strikeTarget.destroy();
			bolt.tick(dt);
		}
	}

	public void removePlayingLightningEffect(Lightning bolt)
	{
		if (!playingBolts.remove(bolt))
			return;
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
		availableBolts.clear();
		CocosNode.shutdownObject(spriteManager);
		spriteManager = null;
		gameLayer = null;
	}
}
