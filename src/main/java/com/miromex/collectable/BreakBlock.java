/*
 * A platform block breaks on its first contact: it bounces a falling player, scores once, swaps to
 * its manager's broken frame, and then falls under gravity in update.
 */
package com.miromex.collectable;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.AtlasSprite;

/**
 * Platform that bounces the player once and breaks: it shows its manager's broken frame and drops.
 */
public class BreakBlock extends Collectable
{
	boolean broken;

	@Override
	public void enableCollectable()
	{
		super.enableCollectable();
		// This flag is reset on every enable because pooled blocks are reused. A block left broken
		// would never collide again.
		broken = false;
	}

	@Override
	public boolean hitsPlayer(Player p)
	{
		return !broken && overlaps(p.rect(), sprite.getTextureRect().size.width * 0.5f, sprite.getTextureRect().size.height * 0.5f);
	}

	@Override
	public void collect(Player p)
	{
		// Only a falling or resting player is bounced at strength 750. A rising one goes through,
		// but the block breaks either way.
		if (p.velocity.y <= 0f)
			p.jumpWithStrength(750f, this);
		breakBlock();
	}

	void breakBlock()
	{
		// The guard lets collect and jumpBootsExplode both call this while the sound and the 25
		// points happen only once.
		if (broken)
			return;
		broken = true;
		sprite.setTextureRect(AtlasLoader.getImage(((CMBreakBlock)manager).brokenSpriteFrameName).getTextureRect());
		SafeAudio.sharedManager().safePlayEffect("sfx_block_break");
		game().addToScore(25);
	}

	@Override
	public boolean hitsSatellite(AtlasSprite sat, float squaredRadius)
	{
		return false;
	}

	@Override
	public void jumpBootsExplode(Player p)
	{
		jumpBootsExploded = true;
		breakBlock();
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		// The broken pieces fall away until they pass below the screen.
		if (broken)
		{
			// Velocity starts at zero from enableCollectable. With dt 0.1 it becomes -130, and the
			// sprite drops 13 that frame.
			velocity.y -= 1300f * dt;
			sprite.setPosition(sprite.getPositionX(), sprite.getPositionY() + velocity.y * dt);
		}
	}
}
