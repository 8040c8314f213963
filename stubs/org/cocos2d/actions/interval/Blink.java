// Stand-in for the cocos2d-android engine API: toggles visibility a number of times, then restores
// the visibility it started with.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class Blink extends IntervalAction {
	private final int times;
	private boolean startVisible;

	private Blink(float d, int times) { super(d); this.times = times; }

	public static Blink action(float d, int times) { return new Blink(d, times); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		startVisible = node.isVisible();
	}

	@Override
	public void update(float t) {
		if (t >= 1 || times <= 0) {
			target.setVisible(startVisible);
			return;
		}
		float slice = 1f / times;
		target.setVisible((t % slice) > slice / 2);
	}
}
