// Stand-in for the cocos2d-android engine API: a full-screen node that can receive touches and
// accelerometer readings. The Director reads the public flags directly, so writing a flag is enough
// to enable input.
package org.cocos2d.layers;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCSize;

import android.view.MotionEvent;

public class Layer extends CocosNode {
	public boolean isTouchEnabled_;
	public boolean isAccelerometerEnabled_;

	public Layer() {
		CCSize s = Director.sharedDirector().winSize();
		setRelativeAnchorPoint(false);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(s.width, s.height);
	}

	public void setIsTouchEnabled(boolean enabled) { isTouchEnabled_ = enabled; }

	/** The priority has no effect here: touches go top-most first. */
	public void setIsTouchEnabled(boolean enabled, int priority) { setIsTouchEnabled(enabled); }

	public void setIsAccelerometerEnabled(boolean enabled) { isAccelerometerEnabled_ = enabled; }

	public boolean ccTouchesBegan(MotionEvent event) { return false; }
	public boolean ccTouchesMoved(MotionEvent event) { return false; }
	public boolean ccTouchesEnded(MotionEvent event) { return false; }
	public boolean ccTouchesCancelled(MotionEvent event) { return false; }

	/** Raw accelerometer values (x, y, z). */
	public void ccAccelerometerChanged(float x, float y, float z) {}
}
