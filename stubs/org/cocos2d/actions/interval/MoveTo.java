// Stand-in for the cocos2d-android engine API: moves its node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class MoveTo extends IntervalAction {
	private final float endX, endY;
	private float startX, startY;

	private MoveTo(float d, float x, float y) { super(d); endX = x; endY = y; }

	public static MoveTo action(float d, float x, float y) { return new MoveTo(d, x, y); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		startX = node.getPositionX();
		startY = node.getPositionY();
	}

	@Override
	public void update(float t) { target.setPosition(lerp(startX, endX, t), lerp(startY, endY, t)); }
}
