// Stand-in for the cocos2d-android engine API: a GL blend function pair (stored, nothing is drawn).
package org.cocos2d.types;

public class CCBlendFunc {
	public int src, dst;

	public CCBlendFunc(int src, int dst) { this.src = src; this.dst = dst; }
}
