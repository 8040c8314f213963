// Stand-in for the cocos2d-android engine API: rotates its node by an angle.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class RotateBy extends IntervalAction {
	private final float delta;
	private float start;

	private RotateBy(float d, float delta) { super(d); this.delta = delta; }

	public static RotateBy action(float d, float delta) { return new RotateBy(d, delta); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		start = node.getRotation();
	}

	@Override
	public void update(float t) { target.setRotation(start + delta * Math.min(t, 1)); }
}
