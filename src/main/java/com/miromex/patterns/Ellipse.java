package com.miromex.patterns;

import org.cocos2d.types.CCPoint;

/**
 * An ellipse around a centre; angles are in degrees, 0 to the right, counter-clockwise.
 */
public class Ellipse
{
	public CCPoint position;
	public float radiusX;
	public float radiusY;

	public static Ellipse ellipseWithPosition(CCPoint centre, float radius)
	{
		Ellipse e = new Ellipse();
		// Copied, so a caller's live point (e.g. the player's position) is not tied to it.
		e.position = CCPoint.ccp(centre.x, centre.y);
		e.setRadius(radius);
		return e;
	}

	public void setRadius(float radius)
	{
		radiusX = radius;
		radiusY = radius;
	}

	public CCPoint getPositionOfAngle(float degrees)
	{
		double rad = Math.toRadians(degrees);
		return CCPoint.ccp(position.x + radiusX * (float) Math.cos(rad),
				position.y + radiusY * (float) Math.sin(rad));
	}
}
