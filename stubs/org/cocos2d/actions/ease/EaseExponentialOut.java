// Stand-in for the cocos2d-android engine API: ease action (exponential end).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;

public class EaseExponentialOut extends EaseAction {
	private EaseExponentialOut(IntervalAction inner) { super(inner); }

	public static EaseExponentialOut action(IntervalAction inner) { return new EaseExponentialOut(inner); }

	@Override
	float ease(float t) {
		return 1 - pow2(-10 * t);
	}
}
