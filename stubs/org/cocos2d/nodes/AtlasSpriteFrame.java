// Stand-in for the cocos2d-android engine API: one frame of an AtlasAnimation: a rect of the
// texture.
package org.cocos2d.nodes;

import org.cocos2d.types.CCRect;

public class AtlasSpriteFrame {
	public CCRect rect;

	AtlasSpriteFrame(CCRect rect) { this.rect = rect; }
}
