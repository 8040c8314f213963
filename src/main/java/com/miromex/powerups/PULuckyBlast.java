package com.miromex.powerups;

import com.miromex.GetActivity;
import com.miromex.gameplay.objects.Player;

/**
 * Lucky blast: a ring grows from the player and turns what it passes into coins or stars. Regular
 * and turbo blast once from where the player was; super and mega keep a ring around him until
 * the powerup ends. Tier 0-3 is regular, turbo, super or mega.
 */
public class PULuckyBlast extends Powerup
{
	static final String[] icons = { "powericon_luckyblast-regular.png", "powericon_luckyblast-turbo.png", "powericon_luckyblast-super.png", "powericon_luckyblast-mega.png" };
	static final int[] distances = { 400, 600, 300, 450 };

	int tier;

	public PULuckyBlast(int tier)
	{
		this.tier = tier;
		if (tier < 2)
			duration = 4.0f;
	}

	public void enablePowerup(Player targetPlayer)
	{
		Player p = game.gameLayer.player;
		int distance = distances[tier] * (GetActivity.m_bNormal ? 2 : 3) / 3;
		p.luckyBlastAtOrigin(p.getPosition(), distance, tier + 1);
		this.game.setPowerupUI(icons[tier]);
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		game.gameLayer.player.stopLuckyBlasting();
		super.disablePowerup();
	}
}
