// Stand-in for the cocos2d-android engine API: fades its node in through setOpacity (nodes without
// opacity ignore it).
package org.cocos2d.actions.interval;

public class FadeIn extends IntervalAction {
	private FadeIn(float d) { super(d); }

	public static FadeIn action(float d) { return new FadeIn(d); }

	@Override
	public void update(float t) { FadeOut.opacity(target, t); }
}
