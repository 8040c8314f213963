// Stand-in for the cocos2d-android engine API: a label drawn from a character-map image of fixed-
// size cells.
package org.cocos2d.nodes;

public class LabelAtlas extends CocosNode {
	private String string_;
	private final int itemWidth_, itemHeight_;

	private LabelAtlas(String text, int itemW, int itemH) {
		itemWidth_ = itemW;
		itemHeight_ = itemH;
		setString(text);
	}

	/** Loads the character map from the assets (a missing file fails). */
	public static LabelAtlas label(String text, String charMapFile, int itemW, int itemH, char startChar) {
		TextureManager.sharedTextureManager().addImage(charMapFile);
		return new LabelAtlas(text, itemW, itemH);
	}

	public void setString(String s) {
		string_ = s == null ? "" : s;
		setContentSize(string_.length() * itemWidth_, itemHeight_);
	}

	public String getString() { return string_; }

	/** Unscaled width: characters x cell width. */
	public float getWidth() { return string_.length() * itemWidth_; }

	public int stringLength() { return string_.length(); }
}
