// Stand-in for the cocos2d-android engine API: the common base of the ease actions. It runs the
// inner action with eased progress; every curve ends exactly at 1, so the end state is exact.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.CocosNode;

abstract class EaseAction extends IntervalAction {
	final IntervalAction inner;

	EaseAction(IntervalAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	abstract float ease(float t);

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public void update(float t) { inner.update(t >= 1 ? 1 : t <= 0 ? 0 : ease(t)); }

	@Override
	public void stop() {
		super.stop();
		inner.stop();
	}

	static float pow2(float e) { return (float) Math.pow(2, e); }

	static float bounce(float t) {
		if (t < 1 / 2.75f)
			return 7.5625f * t * t;
		if (t < 2 / 2.75f) {
			t -= 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		}
		if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		}
		t -= 2.625f / 2.75f;
		return 7.5625f * t * t + 0.984375f;
	}
}
