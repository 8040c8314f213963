// Stand-in for the cocos2d-android engine API: ease action (pulls back first, overshoot 1.70158).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;

public class EaseBackIn extends EaseAction {
	private EaseBackIn(IntervalAction inner) { super(inner); }

	public static EaseBackIn action(IntervalAction inner) { return new EaseBackIn(inner); }

	@Override
	float ease(float t) {
		float o = 1.70158f;
		return t * t * ((o + 1) * t - o);
	}
}
