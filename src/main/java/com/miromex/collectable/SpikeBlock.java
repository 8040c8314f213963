package com.miromex.collectable;

import com.miromex.gameplay.objects.Player;

/**
 * Block that knocks a player who is not invincible away; an invincible one smashes it.
 */
public class SpikeBlock extends Collectable
{
	@Override
	public boolean hitsPlayer(Player p)
	{
		return overlaps(p.rect(), sprite.getTextureRect().size.width * 0.4f, sprite.getTextureRect().size.height * 0.4f);
	}

	@Override
	public void collect(Player p)
	{
		if (p.isInvincible())
			destroy();
		else
			hurtPlayer(p, "sfx_bump");
	}

	@Override
	public void satelliteHit(Player p)
	{
		destroy();
	}

	@Override
	public void jumpBootsExplode(Player p)
	{
		jumpBootsExploded = true;
		destroy();
	}

	@Override
	public boolean isHarmful()
	{
		return true;
	}
}
