package com.miromex.collectable;

import com.miromex.GetActivity;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.objects.Player;
import com.miromex.tools.SafeAudio;

/**
 * Every coin kind. The manager's value is what it is worth; its tier is how it moves: still,
 * swinging sideways, a trickster that dodges the player, or a dropped coin flying under gravity.
 * Each pickup advances the multiplier, counts the coins (every 100 give a boost in
 * Game.incrementCoins), scores value times the multiplier and gives a small jump.
 */
public class Coin extends Collectable
{
	public static final int STILL = 0;
	public static final int MOVING = 1;
	public static final int TRICKSTER = 2;
	public static final int FALLING = 3;

	public static final float COIN_JUMP = 750f;

	boolean dodging;

	@Override
	public void enableCollectable()
	{
		super.enableCollectable();
		dodging = false;
	}

	@Override
	public boolean hitsPlayer(Player p)
	{
		// A dropped coin flies clear of the player before it can be taken back.
		if (manager.tier == FALLING && time < 0.5f)
			return false;
		return super.hitsPlayer(p);
	}

	@Override
	public void collect(Player p)
	{
		int v = manager.value;
		SafeAudio.sharedManager().safePlayEffect("sfx_coinpickup" + game().multiplier);
		game().addToScore(v * game().multiplier);
		game().incrementMultiplier();
		game().incCoinsCollected(v);
		disableCollectable();
		game().incrementCoins(v);
		p.jumpWithStrength(COIN_JUMP, this);
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		Player p = gameLayer.player;
		float width = GetActivity.m_bNormal ? 320f : 480f;
		if (gameLayer.magnetPull(this, dt))
			return;
		switch (manager.tier)
		{
			case MOVING:
				sprite.setPosition(origin.x + (float)Math.sin(time * 2f) * width / 6f, sprite.getPositionY());
				break;
			case TRICKSTER:
				float dx = sprite.getPositionX() - p.getPositionX();
				if (Math.abs(sprite.getPositionY() - p.getPositionY()) < width / 2f && Math.abs(dx) < width / 3f)
				{
					if (!dodging)
					{
						dodging = true;
						SafeAudio.sharedManager().safePlayEffect("sfx_trickster0" + (Game.rand.nextInt(2) + 1));
					}
					float x = sprite.getPositionX() + (dx >= 0f ? 1f : -1f) * width * 0.6f * dt;
					sprite.setPosition(Math.max(width * 0.07f, Math.min(width * 0.93f, x)), sprite.getPositionY());
				}
				else
					dodging = false;
				break;
			case FALLING:
				velocity.y -= (GetActivity.m_bNormal ? 1000f : 1300f) * dt;
				velocity.x -= velocity.x * dt;
				float x = sprite.getPositionX() + velocity.x * dt;
				// Dropped coins bounce off the screen edges.
				if (x < 0f || x > width)
				{
					velocity.x = -velocity.x;
					x = x < 0f ? 0f : width;
				}
				sprite.setPosition(x, sprite.getPositionY() + velocity.y * dt);
				break;
			default:
				break;
		}
	}
}
