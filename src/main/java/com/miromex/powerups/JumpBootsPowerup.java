package com.miromex.powerups;

import com.miromex.GetActivity;
import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AchievementManager;

/**
 * What the jump-boot tiers share: setting up the coin chain on the player when enabled and undoing
 * it when disabled. The tiers extend this, not each other, since Player tests them one class at a
 * time with PUJumpBoots first.
 */
abstract class JumpBootsPowerup extends Powerup
{
	final int maxBoosts;
	final String icon;

	JumpBootsPowerup(int maxBoosts, String icon)
	{
		this.maxBoosts = maxBoosts;
		this.icon = icon;
	}

	/** Turns this tier's boots off on the player. */
	abstract void disableBoots(Player p);

	/**
	 * Sets up the jump-boot chain on the player. Player itself shows the boots while rising, and
	 * Game.incrementCoins counts the chain coins. The base call comes last and starts the timers.
	 */
	public void enablePowerup(Player targetPlayer)
	{
		targetPlayer.startJumpMultiplier = targetPlayer.jumpMultiplier;
		targetPlayer.jumpMultiplierInterval = 0.25f;
		targetPlayer.jumpBootsMaxBoostCount = maxBoosts;
		targetPlayer.jumpBootChainTarget = Player.JUMP_BOOTS_INTERVALS;
		// Milliseconds allowed between chain coins before the chain starts over.
		targetPlayer.jumpBootTimeLimit = 2000.0f;
		targetPlayer.jumpBootParticleSpeed = (GetActivity.m_bNormal ? 750f : 1125f) * 0.4f;
		targetPlayer.jumpBootsBoostCount = 0;
		targetPlayer.jumpBootsTopSpeed = false;
		targetPlayer.resetJumpBootChain();

		this.game.setPowerupUI(icon);
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		if (player != null)
		{
			disableBoots(player);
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
