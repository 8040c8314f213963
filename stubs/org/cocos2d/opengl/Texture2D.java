// Stand-in for the cocos2d-android engine API: a texture. Only its size is kept (never 0).
package org.cocos2d.opengl;

public class Texture2D {
	/** Written by the game; textures are not reloaded here. */
	public boolean bReloadable;
	private final float width_, height_;

	public Texture2D(float width, float height) {
		width_ = width > 0 ? width : 1;
		height_ = height > 0 ? height : 1;
	}

	public float getWidth() { return width_; }
	public float getHeight() { return height_; }

	public static void setAntiAliasTexParameters() {}
}
