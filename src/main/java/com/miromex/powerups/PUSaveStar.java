package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.SafeAudio;

/**
 * The save star: a short fast rise with flame and smoke that lifts a falling player back into
 * play. Started by Player.triggerStarBoost. It has no HUD icon.
 */
public class PUSaveStar extends Powerup
{
	public PUSaveStar()
	{
		duration = 3.0f;
	}

	public void enablePowerup(Player targetPlayer)
	{
		targetPlayer.enableSaveStarFireball();
		SafeAudio.sharedManager().safePlayEffect("sfx_savestarboost");

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		if (player != null)
			player.disableSaveStarFireball();
		super.disablePowerup();
	}

	/**
	 * No icon is shown for the save star, so there is nothing to blink before it ends.
	 */
	public void startCountdown()
	{
	}
}
