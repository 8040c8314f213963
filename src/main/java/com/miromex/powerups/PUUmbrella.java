/*
 * Opens or closes the umbrella of one of four tiers on the game layer's player and sets the
 * matching HUD icon. The same tier picks both the enable and the disable call, so the pair always
 * matches, and the base class runs after the tier-specific work in each method.
 */
package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Umbrella: opens on each fall and slows it. Tier 0-3 is regular, turbo, super or mega.
 */
public class PUUmbrella extends Powerup
{
	static final String[] icons = { "powericon_umbrella-regular.png", "powericon_umbrella-turbo.png", "powericon_umbrella-super.png", "powericon_umbrella-mega.png" };

	int tier;

	public PUUmbrella(int tier)
	{
		this.tier = tier;
	}

	public void enablePowerup(Player targetPlayer)
	{
		// Uses the game layer's player; targetPlayer is only passed to the base call.
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.enableUmbrellaRegular(); break;
			case 1: p.enableUmbrellaTurbo(); break;
			case 2: p.enableUmbrellaSuper(); break;
			default: p.enableUmbrellaMega(); break;
		}
		// Reading icons[tier] needs a tier from 0 to 3, while the switch maps 3 and above to mega.
		this.game.setPowerupUI(icons[tier]);
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.disableUmbrellaRegular(); break;
			case 1: p.disableUmbrellaTurbo(); break;
			case 2: p.disableUmbrellaSuper(); break;
			default: p.disableUmbrellaMega(); break;
		}
		super.disablePowerup();
	}
}
