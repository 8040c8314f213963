// Stand-in for the cocos2d-android engine API: a sprite showing a rectangle of its manager's
// texture. Its content size is the rect size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.Texture2D;
import org.cocos2d.types.CCRect;

public class AtlasSprite extends Sprite {
	/** Written by the game; nothing is redrawn here. */
	public boolean dirty_;
	private CCRect rect_;
	private final AtlasSpriteManager manager_;

	public AtlasSprite(CCRect rect, AtlasSpriteManager mgr) {
		manager_ = mgr;
		setTextureRect(rect);
	}

	/** Does not add the sprite to the manager. */
	public static AtlasSprite sprite(CCRect rect, AtlasSpriteManager mgr) { return new AtlasSprite(rect, mgr); }

	public CCRect getTextureRect() { return rect_; }

	/** Keeps a copy of the rect and takes its size. */
	public void setTextureRect(CCRect r) {
		rect_ = CCRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
		setContentSize(r.size.width, r.size.height);
	}

	/** The rect's bounds in the parent's space, scaled about the anchor. */
	public CCRect getBoundingBox() {
		float w = contentSize_.width * Math.abs(getScaleX()), h = contentSize_.height * Math.abs(getScaleY());
		return CCRect.make(position_.x - w * getAnchorPoint().x, position_.y - h * getAnchorPoint().y, w, h);
	}

	/** The unscaled rect height. */
	public float getHeight() { return rect_.size.height; }

	@Override
	public Texture2D getTexture() {
		return manager_ != null && manager_.atlas() != null ? manager_.atlas().getTexture() : super.getTexture();
	}
}
