package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Shield: makes the player invincible; from turbo up GameLayer zaps harmful things near him. Tier 0-3 is regular, turbo, super or mega.
 */
public class PUShield extends Powerup
{
	static final String[] icons = { "powericon_shield-regular.png", "powericon_shield-turbo.png", "powericon_shield-super.png", "powericon_shield-mega.png" };

	int tier;

	public PUShield(int tier)
	{
		this.tier = tier;
	}

	public void enablePowerup(Player targetPlayer)
	{
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.enableShield(); break;
			case 1: p.enableShieldTurbo(); break;
			case 2: p.enableShieldSuper(); break;
			default: p.enableShieldMega(); break;
		}
		this.game.setPowerupUI(icons[tier]);
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		Player p = game.gameLayer.player;
		switch (tier)
		{
			case 0: p.disableShield(); break;
			case 1: p.disableShieldTurbo(); break;
			case 2: p.disableShieldSuper(); break;
			default: p.disableShieldMega(); break;
		}
		super.disablePowerup();
	}
}
