// Stand-in for the cocos2d-android engine API: ease action (overshoots and settles, period 0.3).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.IntervalAction;

public class EaseElasticOut extends EaseAction {
	private EaseElasticOut(IntervalAction inner) { super(inner); }

	public static EaseElasticOut action(IntervalAction inner) { return new EaseElasticOut(inner); }

	@Override
	float ease(float t) {
		float period = 0.3f;
		return pow2(-10 * t) * (float) Math.sin((t - period / 4) * Math.PI * 2 / period) + 1;
	}
}
