// Stand-in for the cocos2d-android engine API: a textured node. Its size comes from the image file
// in the assets; nothing is drawn, but opacity and the displayed frame are kept as live state
// (colour, flips, blending and animations are not, as nothing reads them).
package org.cocos2d.nodes;

import org.cocos2d.opengl.Texture2D;
import org.cocos2d.types.CCBlendFunc;
import org.cocos2d.types.CCColor3B;

import android.graphics.Bitmap;

public class Sprite extends CocosNode {
	private Texture2D texture_;
	private int opacity_ = 255;
	private String displayFrame_;

	protected Sprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** A sprite of an image in the assets; a missing file fails. */
	public static Sprite sprite(String assetPath) {
		Sprite s = new Sprite();
		s.texture_ = TextureManager.sharedTextureManager().addImage(assetPath);
		s.setContentSize(s.texture_.getWidth(), s.texture_.getHeight());
		return s;
	}

	/** A sprite of a bitmap; only its size is kept (the caller recycles the bitmap). */
	public static Sprite sprite(Bitmap bitmap) {
		Sprite s = new Sprite();
		s.texture_ = new Texture2D(bitmap.getWidth(), bitmap.getHeight());
		s.setContentSize(bitmap.getWidth(), bitmap.getHeight());
		return s;
	}

	public void setOpacity(int o) { opacity_ = o; }

	public void setColor(CCColor3B c) {}
	public void setColor(int r, int g, int b) {}

	public void setFlipX(boolean f) {}
	public void setFlipY(boolean f) {}

	public void setBlendFunc(CCBlendFunc f) {}

	public Texture2D getTexture() { return texture_; }

	/** May be null (the game drops textures this way). */
	public void setTexture(Texture2D t) { texture_ = t; }

	public void reloadTexture() {}

	public void addAnimation(Animation a) {}

	/** The frame file an Animate showed last (null: the sprite's own image). */
	public String displayFrame() { return displayFrame_; }
	public void setDisplayFrame(String frame) { displayFrame_ = frame; }

	/** Selector target for CallFunc. */
	public void setInvisible() { setVisible(false); }
}
