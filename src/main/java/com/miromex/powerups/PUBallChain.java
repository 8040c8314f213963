package com.miromex.powerups;

import com.miromex.GetActivity;
import com.miromex.gameplay.objects.Player;

/**
 * Ball and chain, the bad pickup: it slows the player and makes him fall faster for a while.
 */
public class PUBallChain extends Powerup
{
	public PUBallChain()
	{
		duration = 5.0f;
	}

	public void enablePowerup(Player targetPlayer)
	{
		Player p = game.gameLayer.player;
		p.enableBallChain();
		p.slowToNormalSpeed();
		p.fallFaster = GetActivity.m_bNormal ? 500f : 650f;
		this.game.setPowerupUI("powericon_ballchain.png");

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		Player p = game.gameLayer.player;
		p.disableBallChain();
		p.fallFaster = 0f;
		super.disablePowerup();
	}
}
