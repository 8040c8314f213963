// Stand-in for the cocos2d-android engine API: an RGBA colour, 0..1 each.
package org.cocos2d.types;

public class CCColorF {
	public float r, g, b, a;

	public CCColorF() {}
}
