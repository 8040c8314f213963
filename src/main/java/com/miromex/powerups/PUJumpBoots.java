package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Regular jump boots: higher jumps for the duration. Player has no explosion effect for this tier,
 * so the coin chain target is never reached.
 */
public class PUJumpBoots extends JumpBootsPowerup
{
	public PUJumpBoots()
	{
		super(0, "powericon_jumpboot-regular.png");
	}

	public void enablePowerup(Player targetPlayer)
	{
		super.enablePowerup(targetPlayer);
		// Regular boots jump higher from the start instead of boosting through a chain.
		targetPlayer.jumpMultiplier += targetPlayer.jumpMultiplierInterval;
		targetPlayer.jumpBootChainTarget = Integer.MAX_VALUE;
	}

	void disableBoots(Player p)
	{
		p.disableJumpBootsRegular();
	}
}
