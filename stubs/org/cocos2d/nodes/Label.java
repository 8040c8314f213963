// Stand-in for the cocos2d-android engine API: a text label. Nothing is rendered; its size is a
// fixed estimate from the text and font size (0.6 x size per character, size high).
package org.cocos2d.nodes;

import org.cocos2d.types.CCColor3B;

public class Label extends CocosNode {
	private String string_;
	private final float fontSize_;
	private int opacity_ = 255;

	private Label(String text, float size) {
		fontSize_ = size;
		setAnchorPoint(0.5f, 0.5f);
		setString(text);
	}

	public static Label label(String text, String fontFile, float size) { return new Label(text, size); }

	/** The flag has no effect here. */
	public static Label labelLeft(String text, String fontFile, float size, boolean flag) { return new Label(text, size); }

	public void setString(String s) {
		string_ = s == null ? "" : s;
		setContentSize(0.6f * fontSize_ * string_.length(), fontSize_);
	}

	public String getString() { return string_; }

	/** Nothing is drawn, so the colour is not kept. */
	public void setColor(CCColor3B c) {}
	public void setColor(int r, int g, int b) {}

	public void setOpacity(int o) { opacity_ = o; }
}
