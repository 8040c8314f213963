// Stand-in for the cocos2d-android engine API: ease action (overshoots, then comes back, overshoot
// 1.70158).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;

public class EaseBackOut extends EaseAction {
	private EaseBackOut(IntervalAction inner) { super(inner); }

	public static EaseBackOut action(IntervalAction inner) { return new EaseBackOut(inner); }

	@Override
	float ease(float t) {
		float o = 1.70158f;
		t -= 1;
		return t * t * ((o + 1) * t + o) + 1;
	}
}
