// Stand-in for the cocos2d-android engine API: repeats an interval action until it is stopped.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.CocosNode;

public class RepeatForever extends Action {
	private final IntervalAction inner;

	private RepeatForever(IntervalAction inner) { this.inner = inner; }

	public static RepeatForever action(IntervalAction inner) { return new RepeatForever(inner); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		if (paused)
			return;
		int e = epoch;
		float rest = inner.getDuration() - inner.getElapsed();
		inner.step(dt);
		if (epoch != e || !inner.isDone())
			return;
		inner.stop();
		inner.startWithTarget(target);
		float left = dt - rest;
		if (left > 0 && inner.getDuration() > 0)
			inner.step(Math.min(left, inner.getDuration()));
	}

	@Override
	public void stop() {
		super.stop();
		inner.stop();
	}

	/** Never done. */
	@Override
	public boolean isDone() { return false; }
}
