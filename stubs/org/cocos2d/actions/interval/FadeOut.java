// Stand-in for the cocos2d-android engine API: fades its node out through setOpacity (nodes without
// opacity ignore it).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;

public class FadeOut extends IntervalAction {
	private FadeOut(float d) { super(d); }

	public static FadeOut action(float d) { return new FadeOut(d); }

	@Override
	public void update(float t) { opacity(target, 1 - Math.min(t, 1)); }

	static void opacity(CocosNode n, float f) {
		int o = Math.round(255 * Math.max(0, Math.min(1, f)));
		if (n instanceof Sprite)
			((Sprite) n).setOpacity(o);
		else if (n instanceof Label)
			((Label) n).setOpacity(o);
	}
}
