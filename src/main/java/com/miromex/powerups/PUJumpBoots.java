package com.miromex.powerups;

import com.miromex.GetActivity;
import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AchievementManager;

/**
 * Regular jump boots: higher jumps for the duration. Player has no explosion effect for this tier,
 * so the coin chain target is never reached.
 */
public class PUJumpBoots extends Powerup
{
	public PUJumpBoots()
	{
	}

	/**
	 * Sets up the jump-boot chain on the player. Player itself shows the boots while rising, and
	 * Game.incrementCoins counts the chain coins. The base call comes last and starts the timers.
	 */
	public void enablePowerup(Player targetPlayer)
	{
		targetPlayer.startJumpMultiplier = targetPlayer.jumpMultiplier;
		// Regular boots jump higher from the start instead of boosting through a chain.
		targetPlayer.jumpMultiplierInterval = 0.25f;
		targetPlayer.jumpMultiplier += targetPlayer.jumpMultiplierInterval;
		targetPlayer.jumpBootsMaxBoostCount = 0;
		targetPlayer.jumpBootChainTarget = Integer.MAX_VALUE;
		// Milliseconds allowed between chain coins before the chain starts over.
		targetPlayer.jumpBootTimeLimit = 2000.0f;
		targetPlayer.jumpBootParticleSpeed = (GetActivity.m_bNormal ? 750f : 1125f) * 0.4f;
		targetPlayer.jumpBootsBoostCount = 0;
		targetPlayer.jumpBootsTopSpeed = false;
		targetPlayer.resetJumpBootChain();

		this.game.setPowerupUI("powericon_jumpboot-regular.png");
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		if (player != null)
		{
			player.disableJumpBootsRegular();
			// Explosions raised the multiplier; only resetPlayer would set it back otherwise.
			player.jumpMultiplier = player.startJumpMultiplier;
			player.jumpBootsBoostCount = 0;
			player.jumpBootsTopSpeed = false;
			player.resetJumpBootChain();
		}
		AchievementManager.getInstance().unlock(AchievementManager.SPRING_IN_YOUR_STEP);
		super.disablePowerup();
	}
}
