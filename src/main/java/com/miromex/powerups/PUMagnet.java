/*
 * Turns one of four magnet tiers on or off on the game layer's player and puts that tier's icon on
 * the HUD. Both methods switch on the stored tier, so whatever enable call ran is undone by its
 * own disable call before the base class finishes.
 */
package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Magnet: pulls nearby coins and stars (GameLayer.magnetPull). Tier 0-3 is regular, turbo, super or mega.
 */
public class PUMagnet extends Powerup
{
	static final String[] icons = { "powericon_magnet-regular.png", "powericon_magnet-turbo.png", "powericon_magnet-super.png", "powericon_magnet-mega.png" };

	int tier;

	public PUMagnet(int tier)
	{
		this.tier = tier;
	}

	public void enablePowerup(Player targetPlayer)
	{
		// The game layer's player is used here; targetPlayer only reaches the base call.
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.enableMagnet(); break;
			case 1: p.enableMagnetTurbo(); break;
			case 2: p.enableMagnetSuper(); break;
			default: p.enableMagnetMega(); break;
		}
		// icons[tier] needs a tier from 0 to 3; the switch sends 3 and any higher value to mega.
		this.game.setPowerupUI(icons[tier]);
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.disableMagnet(); break;
			case 1: p.disableMagnetTurbo(); break;
			case 2: p.disableMagnetSuper(); break;
			default: p.disableMagnetMega(); break;
		}
		super.disablePowerup();
	}
}
