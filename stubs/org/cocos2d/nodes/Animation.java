// Stand-in for the cocos2d-android engine API: an animation made of image files, played by Animate
// on a Sprite.
package org.cocos2d.nodes;

import java.util.ArrayList;

public class Animation {
	private final float delay_;
	private final ArrayList<String> frames_ = new ArrayList<String>();

	/** The name is not kept: nothing looks an animation up by it. */
	public Animation(String name, float delay) {
		delay_ = delay;
	}

	/** Loads the frame's image (a missing file fails) and appends it. */
	public void addFrame(String file) {
		TextureManager.sharedTextureManager().addImage(file);
		frames_.add(file);
	}

	/** The frame file names. */
	public ArrayList<String> frames() { return frames_; }

	/** Seconds per frame. */
	public float delay() { return delay_; }
}
