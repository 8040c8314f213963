/*
 * Base timing for a powerup. enablePowerup() stores the player and schedules two delayed
 * callbacks: a warning countdown on game.gameLayer and clearPowerup on game. setGame() must come
 * first, and pause() and resume() need an enabled powerup because they touch both actions.
 * disablePowerup() stops each action that has not fired on its own node, and shutdown() drops the
 * references.
 */
package com.miromex.powerups;

import com.miromex.gameplay.Game;
import com.miromex.gameplay.objects.Player;
import com.miromex.tools.SafeAudio;

import org.cocos2d.actions.base.FiniteTimeAction;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.Sequence;

public class Powerup
{
	public static final int kPowerupCountdown = 0;
	public static final int kPowerupClear = 1;

	Player player;
	Game game;
	IntervalAction countdownAction;
	IntervalAction powerupAction;
	public float duration;

	public Powerup()
	{
		duration = 10.0f;
	}

	public void enablePowerup(Player targetPlayer)
	{
		player = targetPlayer;

		//countdown action
		FiniteTimeAction delay = DelayTime.action(duration - 2.25f);
		FiniteTimeAction callback = CallFunc.action(this, "startCountdown");
		countdownAction = Sequence.actions(delay, callback);
		countdownAction.setTag(kPowerupCountdown);
		game.gameLayer.runAction(countdownAction);

		//expiration action
		delay = DelayTime.action(duration);
		callback = CallFunc.action(game, "clearPowerup");
		powerupAction = Sequence.actions(delay, callback);
		powerupAction.setTag(kPowerupClear);
		game.runAction(powerupAction);
	}

	public void disablePowerup()
	{
		// Both are null before the first enable and after a disable, so a repeated disable does
		// nothing.
		if (countdownAction != null && powerupAction != null)
		{
			if (!countdownAction.isDone())
				game.gameLayer.stopAction(countdownAction);
			if (!powerupAction.isDone())
				game.stopAction(powerupAction);

			powerupAction = countdownAction = null;
		}
	}

	public void pause()
	{
		powerupAction.isPaused(true);
		countdownAction.isPaused(true);
	}

	public void resume()
	{
		powerupAction.isPaused(false);
		countdownAction.isPaused(false);
	}

	public void setGame(Game newGame)
	{
		game = newGame;
	}

	public void startCountdown()
	{
		game.uiLayer.flashPowerup();
		SafeAudio.sharedManager().safePlayEffect("sfx_warning_powerdown");
	}

	public void shutdown()
	{
		// This only clears references; it stops no running actions.
		game = null;
		countdownAction = null;
		powerupAction = null;
		player = null;
	}

}
