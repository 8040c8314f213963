/*
 * Switches one of four anti-gravity tiers on or off on the game layer's player and shows that
 * tier's HUD icon. Enabling and disabling branch on the same tier, so each enable call has its
 * matching disable, and both methods call the base class last.
 */
package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Anti-gravity boots: the player runs up the side walls; a tap flips him across. Tier 0-3 is regular, turbo, super or mega.
 */
public class PUAntiGravity extends Powerup
{
	static final String[] icons = { "powericon_gravboot-regular.png", "powericon_gravboot-turbo.png", "powericon_gravboot-super.png", "powericon_gravboot-mega.png" };

	int tier;

	public PUAntiGravity(int tier)
	{
		this.tier = tier;
	}

	public void enablePowerup(Player targetPlayer)
	{
		// Acts on the game layer's player; targetPlayer only goes to the base call.
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.enableAntiGravityRegular(); break;
			case 1: p.enableAntiGravityTurbo(); break;
			case 2: p.enableAntiGravitySuper(); break;
			default: p.enableAntiGravityMega(); break;
		}
		// The tier also indexes icons, so it must be 0 to 3, although the switch treats any value
		// above 2 as mega.
		this.game.setPowerupUI(icons[tier]);
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.disableAntiGravityRegular(); break;
			case 1: p.disableAntiGravityTurbo(); break;
			case 2: p.disableAntiGravitySuper(); break;
			default: p.disableAntiGravityMega(); break;
		}
		super.disablePowerup();
	}
}
