package com.miromex.collectable;

import com.miromex.gameplay.objects.Player;
import com.miromex.powerups.PUBallChain;
import com.miromex.tools.SafeAudio;

/**
 * Bad items; the manager's value is the kind. The anvil stops the player dead and costs him his
 * unboosted coins, the ball and chain drags him down for a while, the cloud takes his speed. An
 * invincible player smashes them.
 */
public class BadItem extends Collectable
{
	public static final int ANVIL = 0;
	public static final int BALLCHAIN = 1;
	public static final int CLOUD = 2;

	@Override
	public void collect(Player p)
	{
		if (p.isInvincible())
		{
			destroy();
			return;
		}
		switch (manager.value)
		{
			case ANVIL:
				SafeAudio.sharedManager().safePlayEffect("sfx_anvil");
				p.stopPlayer();
				game().dropCoins();
				game().resetMultiplier();
				break;
			case BALLCHAIN:
				if (!p.allowPowerups())
					return;
				SafeAudio.sharedManager().safePlayEffect("sfx_pickup_ballchain");
				game().setCurrentPowerup(new PUBallChain());
				break;
			default:
				SafeAudio.sharedManager().safePlayEffect("sfx_cloud01");
				p.slowToNormalSpeed();
				game().resetMultiplier();
				break;
		}
		disableCollectable();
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
