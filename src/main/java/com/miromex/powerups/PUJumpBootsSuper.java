package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Super jump boots: like the turbo tier with up to three boosts.
 */
public class PUJumpBootsSuper extends JumpBootsPowerup
{
	public PUJumpBootsSuper()
	{
		super(3, "powericon_jumpboot-super.png");
	}

	void disableBoots(Player p)
	{
		p.disableJumpBootsSuper();
	}
}
