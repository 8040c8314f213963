// Stand-in for the cocos2d-android engine API: moves its node by an offset from where it starts.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class MoveBy extends IntervalAction {
	private final float dx, dy;
	private float startX, startY;

	private MoveBy(float d, float dx, float dy) { super(d); this.dx = dx; this.dy = dy; }

	public static MoveBy action(float d, float dx, float dy) { return new MoveBy(d, dx, dy); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		startX = node.getPositionX();
		startY = node.getPositionY();
	}

	@Override
	public void update(float t) { target.setPosition(lerp(startX, startX + dx, t), lerp(startY, startY + dy, t)); }
}
