package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AchievementManager;

/**
 * Regular balloon: the player floats up and each tap lifts him, without satellites.
 */
public class PUBalloon extends Powerup
{
	public void enablePowerup(Player targetPlayer)
	{
		game.gameLayer.player.enableBalloonRegular();
		this.game.setPowerupUI("powericon_balloon-regular.png");
		this.game.usedPowerup = true;

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		game.gameLayer.player.disableBalloonRegular();
		AchievementManager.getInstance().unlock(AchievementManager.BUOYANT);
		super.disablePowerup();
	}
}
