// Stand-in for the cocos2d-android engine API: an action that runs over a duration; update(t) gets
// 0..1.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.FiniteTimeAction;

public class IntervalAction extends FiniteTimeAction {
	protected IntervalAction(float duration) { super(duration); }

	@Override
	public void step(float dt) {
		if (paused || done)
			return;
		elapsed += dt;
		boolean end = elapsed >= duration;
		update(end || duration <= 0 ? 1 : elapsed / duration);
		if (end)
			done = true;
	}

	/** Applies progress t (0..1); at 1 the end state is exact. */
	public void update(float t) {}

	static float lerp(float a, float b, float t) { return t >= 1 ? b : a + (b - a) * t; }
}
