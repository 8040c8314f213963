// Stand-in for the cocos2d-android engine API: rotates its node to an angle the short way round.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class RotateTo extends IntervalAction {
	private final float angle;
	private float start, diff;

	private RotateTo(float d, float angle) { super(d); this.angle = angle; }

	public static RotateTo action(float d, float angle) { return new RotateTo(d, angle); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		start = node.getRotation() % 360;
		diff = angle - start;
		if (diff > 180)
			diff -= 360;
		if (diff < -180)
			diff += 360;
	}

	@Override
	public void update(float t) { target.setRotation(start + diff * Math.min(t, 1)); }
}
