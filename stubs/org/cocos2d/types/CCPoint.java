// Stand-in for the cocos2d-android engine API: a mutable 2D point.
package org.cocos2d.types;

public class CCPoint {
	public float x, y;

	private CCPoint(float x, float y) { this.x = x; this.y = y; }

	public static CCPoint ccp(float x, float y) { return new CCPoint(x, y); }

	/** A fresh (0,0) each call: callers keep and mutate the result. */
	public static CCPoint zero() { return new CCPoint(0, 0); }

	public static float ccpLength(CCPoint p) { return (float) Math.sqrt(p.x * p.x + p.y * p.y); }

	public static CCPoint ccpSub(CCPoint a, CCPoint b) { return new CCPoint(a.x - b.x, a.y - b.y); }

	public void set(CCPoint p) { x = p.x; y = p.y; }
	public void set(float x, float y) { this.x = x; this.y = y; }
	public void add(CCPoint p) { x += p.x; y += p.y; }
	public void add(float dx, float dy) { x += dx; y += dy; }
	public void sub(CCPoint p) { x -= p.x; y -= p.y; }
	public void mult(float f) { x *= f; y *= f; }
	public void setZero() { x = 0; y = 0; }

	/** Normalises in place; (0,0) stays (0,0). */
	public void norm() {
		float l = ccpLength(this);
		if (l > 0) { x /= l; y /= l; }
	}

	@Override
	public String toString() { return "(" + x + "," + y + ")"; }
}
