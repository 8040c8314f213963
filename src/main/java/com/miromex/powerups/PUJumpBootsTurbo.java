package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Turbo jump boots: every chain of coins explodes into a boost, up to two boosts.
 */
public class PUJumpBootsTurbo extends JumpBootsPowerup
{
	public PUJumpBootsTurbo()
	{
		super(2, "powericon_jumpboot-turbo.png");
	}

	void disableBoots(Player p)
	{
		p.disableJumpBootsTurbo();
	}
}
