package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Mega jump boots: like the turbo tier with up to five boosts.
 */
public class PUJumpBootsMega extends JumpBootsPowerup
{
	public PUJumpBootsMega()
	{
		super(5, "powericon_jumpboot-mega.png");
	}

	void disableBoots(Player p)
	{
		p.disableJumpBootsMega();
	}
}
