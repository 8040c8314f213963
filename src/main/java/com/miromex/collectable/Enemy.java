package com.miromex.collectable;

import com.miromex.GetActivity;
import com.miromex.gameplay.objects.Player;
import com.miromex.tools.SafeAudio;

/**
 * Enemy; the manager's value says whether it patrols sideways, bobs up and down or stays put. A
 * player landing on it or invincible beats it; otherwise it knocks him away and he drops his
 * coins.
 */
public class Enemy extends Collectable
{
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	public static final int STATIONARY = 2;

	@Override
	public void collect(Player p)
	{
		if (p.isInvincible() || (p.velocity.y < 0f && p.getPositionY() > sprite.getPositionY()))
		{
			SafeAudio.sharedManager().safePlayEffect("sfx_enemy_die");
			game().addToScore(250);
			disableCollectable();
			p.jumpWithStrength(750f, this);
		}
		else
			hurtPlayer(p, "sfx_monsterhit");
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

	@Override
	public void update(float dt)
	{
		super.update(dt);
		float width = GetActivity.m_bNormal ? 320f : 480f;
		if (manager.value == HORIZONTAL)
		{
			sprite.setPosition(Math.max(width * 0.08f, Math.min(width * 0.92f, origin.x + (float)Math.sin(time * 1.5f) * width / 4f)), origin.y);
			sprite.setFlipX(Math.cos(time * 1.5f) < 0);
		}
		else if (manager.value == VERTICAL)
			sprite.setPosition(origin.x, origin.y + (float)Math.sin(time * 1.5f) * width / 8f);
	}
}
