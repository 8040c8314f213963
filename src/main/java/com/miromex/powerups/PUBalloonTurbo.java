package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AchievementManager;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.Sequence;

/**
 * Single-satellite balloon powerup. Its delayed action is tagged, like the Mega and Super ones,
 * so a disable before it fires stops it.
 */
public class PUBalloonTurbo extends Powerup
{
	private static final int tag = 566;

	public void enablePowerup(Player targetPlayer)
	{
		game.gameLayer.player.enableBalloonTurbo();
		this.game.setPowerupUI("powericon_balloon-turbo.png");
		this.game.usedPowerup = true;

		//add a satellite balloon after a delay
		IntervalAction action = Sequence.actions(
				DelayTime.action(1.3f),
				CallFunc.action(targetPlayer, "addBalloonSatellite")
		);
		// One satellite is added 1.3 s after enabling.
		action.setTag(tag);
		targetPlayer.runAction(action);

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		game.gameLayer.player.stopAction(tag);
		game.gameLayer.player.disableBalloonTurbo();
		AchievementManager.getInstance().unlock(AchievementManager.BUOYANT);
		// The base call stops the countdown and expiry timers.
		super.disablePowerup();
	}
}
