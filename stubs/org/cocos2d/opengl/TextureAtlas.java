// Stand-in for the cocos2d-android engine API: the texture holder of an AtlasSpriteManager.
package org.cocos2d.opengl;

public class TextureAtlas {
	public Texture2D texture_;

	public TextureAtlas(Texture2D texture) { texture_ = texture; }

	public Texture2D getTexture() { return texture_; }
	public void setTexture(Texture2D t) { texture_ = t; }
}
