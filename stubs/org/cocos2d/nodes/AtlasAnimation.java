// Stand-in for the cocos2d-android engine API: an animation made of texture rects, played by
// Animate on an AtlasSprite.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.types.CCRect;

public class AtlasAnimation {
	private final String name_;
	private final float delay_;
	private final ArrayList<AtlasSpriteFrame> frames_ = new ArrayList<AtlasSpriteFrame>();

	public AtlasAnimation(String name, float delayPerFrame) {
		name_ = name;
		delay_ = delayPerFrame;
	}

	public void addFrame(CCRect rect) { frames_.add(new AtlasSpriteFrame(rect)); }

	/** The live frame list. */
	public ArrayList<AtlasSpriteFrame> frames() { return frames_; }

	/** Seconds per frame. */
	public float delay() { return delay_; }
}
