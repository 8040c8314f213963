/*
 * Gives the player the super balloon state and adds four satellite balloons over about 2.15
 * seconds, then relies on the base Powerup for the countdown and expiry. enablePowerup() must come
 * before disablePowerup(), which reads the stored sequence.
 */
package com.miromex.powerups;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AchievementManager;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.Sequence;

public class PUBalloonSuper extends Powerup
{
	private static final int tag = 0x240;

	/**
	 * Kept so disablePowerup() can tell whether the satellites are still being added; it is null
	 * outside an active powerup.
	 */
	IntervalAction satelliteSequence;

	public PUBalloonSuper()
	{
		satelliteSequence = null;
	}

	public void enablePowerup(Player targetPlayer)
	{
		game.gameLayer.player.enableBalloonSuper();
		this.game.setPowerupUI("powericon_balloon-super.png");
		this.game.usedPowerup = true;

		//add satellite balloon over time
		satelliteSequence = Sequence.actions(
				DelayTime.action(1.3f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.25f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.3f),
				CallFunc.action(targetPlayer, "addBalloonSatellite"),
				DelayTime.action(0.3f),
				CallFunc.action(targetPlayer, "addBalloonSatellite")
		);
		// The tag is what disablePowerup() passes to stopAction.
		satelliteSequence.setTag(tag);
		targetPlayer.runAction(satelliteSequence);

		super.enablePowerup(targetPlayer);
	}

	public void disablePowerup()
	{
		if (!satelliteSequence.isDone())
			game.gameLayer.player.stopAction(tag);
		game.gameLayer.player.disableBalloonSuper();
		AchievementManager.getInstance().unlock(AchievementManager.BUOYANT);

		// Cleared so a later enable starts from a fresh sequence.
		satelliteSequence = null;

		super.disablePowerup();
	}
}
