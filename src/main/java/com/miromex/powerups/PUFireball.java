package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;

/**
 * Fireball: the player shoots up in flames, invincible, taking everything in his tall hit box.
 * The super fireball is faster and lasts longer.
 */
public class PUFireball extends Powerup
{
	boolean superFireball;

	public PUFireball(boolean isSuper)
	{
		superFireball = isSuper;
		duration = isSuper ? 5.0f : 4.0f;
	}

	public void enablePowerup(Player targetPlayer)
	{
		if (superFireball)
			game.gameLayer.player.enableSuperFireball();
		else
			game.gameLayer.player.enableFireball();
		this.game.setPowerupUI(superFireball ? "powericon_fireballsuper.png" : "powericon_fireball.png");
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		if (superFireball)
			game.gameLayer.player.disableSuperFireball();
		else
			game.gameLayer.player.disableFireball();
		super.disablePowerup();
	}
}
