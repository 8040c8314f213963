/*
 * Gives the player the mega balloon state and adds six satellite balloons over about 2.65 seconds,
 * then relies on the base Powerup for the countdown and expiry. enablePowerup() must run before
 * disablePowerup(), because the disable step reads the stored sequence.
 */
package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AchievementManager;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.Sequence;

public class PUBalloonMega extends Powerup
{
	private static final int tag = 586;

	/**
	 * Holds the satellite sequence for the finished check in disablePowerup(); it is null before
	 * enable and after disable.
	 */
	IntervalAction satelliteSequence;

	public PUBalloonMega()
	{
		satelliteSequence = null;
	}

	public void enablePowerup(Player targetPlayer)
	{
		game.gameLayer.player.enableBalloonMega();
		this.game.setPowerupUI("powericon_balloon-mega.png");
		this.game.usedPowerup = true;

		//add satellite balloon over time
		satelliteSequence = Sequence.actions(
				DelayTime.action(1.3f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.25f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.25f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.25f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.3f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.3f),
				CallFunc.action(targetPlayer, "addBalloonSatellite")
		);
		// The tag lets disablePowerup() stop the sequence through game.gameLayer.player.
		satelliteSequence.setTag(tag);
		targetPlayer.runAction(satelliteSequence);

		// This is called last so the base class schedules the timers from duration, which needs
		// game set through setGame() first.
		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		if (!satelliteSequence.isDone())
			game.gameLayer.player.stopAction(tag);
		game.gameLayer.player.disableBalloonMega();
		AchievementManager.getInstance().unlock(AchievementManager.BUOYANT);

		satelliteSequence = null;

		super.disablePowerup();
	}
}
