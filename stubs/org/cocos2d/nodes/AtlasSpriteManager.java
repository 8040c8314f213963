// Stand-in for the cocos2d-android engine API: the node that batches AtlasSprites of one texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.Texture2D;
import org.cocos2d.opengl.TextureAtlas;
import org.cocos2d.types.CCBlendFunc;

public class AtlasSpriteManager extends CocosNode {
	private TextureAtlas atlas_;

	/** Loads the texture from the assets; a missing file fails. */
	public AtlasSpriteManager(String textureFile) {
		this(TextureManager.sharedTextureManager().addImage(textureFile));
	}

	public AtlasSpriteManager(Texture2D texture) { atlas_ = new TextureAtlas(texture); }

	public TextureAtlas atlas() { return atlas_; }
	public void setAtlas(TextureAtlas a) { atlas_ = a; }

	public void setBlendFunc(CCBlendFunc f) {}

	public void reloadAssets() {}
}
