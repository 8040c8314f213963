// Stand-in for the cocos2d-android engine API: shows an animation's frames one after another
// (frames x delay seconds).
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.Animation;
import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteFrame;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCRect;

public class Animate extends IntervalAction {
	private final Object animation;
	private final List<?> frames;
	private final boolean restoreOriginalFrame;
	private CCRect originalRect;
	private String originalFrame;

	private Animate(Object animation, List<?> frames, float delay, boolean restore) {
		super(frames.size() * delay);
		this.animation = animation;
		this.frames = frames;
		this.restoreOriginalFrame = restore;
	}

	public static Animate action(AtlasAnimation a, boolean restoreOriginalFrame) {
		return new Animate(a, a.frames(), a.delay(), restoreOriginalFrame);
	}

	public static Animate action(Animation a, boolean restoreOriginalFrame) {
		return new Animate(a, a.frames(), a.delay(), restoreOriginalFrame);
	}

	/** The third flag has no effect here. */
	public static Animate action(AtlasAnimation a, boolean restoreOriginalFrame, boolean unused) {
		return action(a, restoreOriginalFrame);
	}

	public static Animate action(Animation a, boolean restoreOriginalFrame, boolean unused) {
		return action(a, restoreOriginalFrame);
	}

	/** The animation (an AtlasAnimation or an Animation). */
	public Object getFrames() { return animation; }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		if (node instanceof AtlasSprite) {
			CCRect r = ((AtlasSprite) node).getTextureRect();
			originalRect = CCRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
		} else if (node instanceof Sprite) {
			originalFrame = ((Sprite) node).displayFrame();
		}
	}

	@Override
	public void update(float t) {
		int n = frames.size();
		if (n > 0)
			show(frames.get(Math.min(n - 1, (int) (t * n))));
	}

	/** Frame rects are read here, at display time: the game rewrites them on live animations. */
	private void show(Object frame) {
		if (frame instanceof AtlasSpriteFrame && target instanceof AtlasSprite) {
			CCRect r = ((AtlasSpriteFrame) frame).rect;
			if (r != null)
				((AtlasSprite) target).setTextureRect(r);
		} else if (frame instanceof String && target instanceof Sprite) {
			((Sprite) target).setDisplayFrame((String) frame);
		}
	}

	@Override
	public void stop() {
		super.stop();
		if (!restoreOriginalFrame || target == null)
			return;
		if (target instanceof AtlasSprite)
			((AtlasSprite) target).setTextureRect(originalRect);
		else if (target instanceof Sprite)
			((Sprite) target).setDisplayFrame(originalFrame);
	}
}
