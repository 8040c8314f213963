// Stand-in for the cocos2d-android engine API: ease action (exponential start and end).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;

public class EaseExponentialInOut extends EaseAction {
	private EaseExponentialInOut(IntervalAction inner) { super(inner); }

	public static EaseExponentialInOut action(IntervalAction inner) { return new EaseExponentialInOut(inner); }

	@Override
	float ease(float t) {
		t *= 2;
		return t < 1 ? 0.5f * pow2(10 * (t - 1)) : 0.5f * (2 - pow2(-10 * (t - 1)));
	}
}
