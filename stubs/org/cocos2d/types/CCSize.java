// Stand-in for the cocos2d-android engine API: a width and height.
package org.cocos2d.types;

public class CCSize {
	public float width, height;

	public CCSize(float width, float height) { this.width = width; this.height = height; }

	@Override
	public String toString() { return width + "x" + height; }
}
