// Stand-in for the cocos2d-android engine API: scales its node; applied through
// setScaleX/setScaleY, never setScale.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class ScaleTo extends IntervalAction {
	private final float end;
	private float startX, startY;

	private ScaleTo(float d, float s) { super(d); end = s; }

	public static ScaleTo action(float d, float s) { return new ScaleTo(d, s); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(lerp(startX, end, t));
		target.setScaleY(lerp(startY, end, t));
	}
}
