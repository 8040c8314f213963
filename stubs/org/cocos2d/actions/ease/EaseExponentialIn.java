// Stand-in for the cocos2d-android engine API: ease action (exponential start).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;

public class EaseExponentialIn extends EaseAction {
	private EaseExponentialIn(IntervalAction inner) { super(inner); }

	public static EaseExponentialIn action(IntervalAction inner) { return new EaseExponentialIn(inner); }

	@Override
	float ease(float t) {
		return pow2(10 * (t - 1)) - 0.001f;
	}
}
