package com.miromex.collectable;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.SafeAudio;

import org.cocos2d.nodes.AtlasSprite;

/**
 * Platform that throws a player landing on it back up and plays its squash animation.
 */
public class BounceBlock extends Collectable
{
	public static final float BOUNCE_STRENGTH = 850f;

	@Override
	public boolean hitsPlayer(Player p)
	{
		return overlaps(p.rect(), sprite.getTextureRect().size.width * 0.5f, sprite.getTextureRect().size.height * 0.5f);
	}

	@Override
	public void collect(Player p)
	{
		// Only a player coming down onto the top bounces.
		if (p.velocity.y > 0f || p.getPositionY() < sprite.getPositionY())
			return;
		p.jumpWithStrength(BOUNCE_STRENGTH, this);
		if (anim != null)
		{
			sprite.stopAllActions();
			sprite.runAction(anim);
		}
		SafeAudio.sharedManager().safePlayEffect("sfx_block_bounce");
		game().addToScore(10);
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
	}
}
