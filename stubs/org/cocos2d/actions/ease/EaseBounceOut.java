// Stand-in for the cocos2d-android engine API: ease action (bounces at the end).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;

public class EaseBounceOut extends EaseAction {
	private EaseBounceOut(IntervalAction inner) { super(inner); }

	public static EaseBounceOut action(IntervalAction inner) { return new EaseBounceOut(inner); }

	@Override
	float ease(float t) {
		return bounce(t);
	}
}
