package com.miromex.collectable;

import com.miromex.gameplay.objects.Player;
import com.miromex.tools.SafeAudio;

import org.cocos2d.types.CCColorF;

/**
 * Boost pickup. The manager's value is the colour: 0 yellow, 1 blue, 2 green, 3 pink, each a
 * stronger boost with its own trail colour. Stars count towards the score.
 */
public class Star extends Collectable
{
	public static final int YELLOW = 0;
	public static final int BLUE = 1;
	public static final int GREEN = 2;
	public static final int PINK = 3;

	public static final float[] STRENGTH = { 1000f, 1100f, 1200f, 1400f };
	static final float[][] COLOURS = { { 1f, 0.9f, 0.1f }, { 0.2f, 0.5f, 1f }, { 0.2f, 1f, 0.3f }, { 0.99f, 0.28f, 0.42f } };

	@Override
	public void collect(Player p)
	{
		int c = manager.value;
		game().incStarsCollected();
		game().addToScore(50 * (c + 1));
		disableCollectable();
		p.jumpWithStrength(STRENGTH[c], this);
		CCColorF col = new CCColorF();
		col.r = COLOURS[c][0];
		col.g = COLOURS[c][1];
		col.b = COLOURS[c][2];
		col.a = 1f;
		p.enableStarTrailWithColor(col);
		SafeAudio.sharedManager().safePlayEffect(c == PINK ? "sfx_starpickup_bigboost" : "sfx_starpickup");
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		gameLayer.magnetPull(this, dt);
	}
}
