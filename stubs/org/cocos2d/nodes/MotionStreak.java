// Stand-in for the cocos2d-android engine API: a ribbon that follows its node. Nothing is drawn;
// update(dt) records the last location it followed.
package org.cocos2d.nodes;

import org.cocos2d.types.CCPoint;

public class MotionStreak extends CocosNode {
	public float mWidth;
	public CCPoint mLastLocation = CCPoint.zero();

	public MotionStreak(float width) { mWidth = width; }

	public void update(float dt) {
		if (visible_ && position_ != null)
			mLastLocation = getPosition();
	}
}
