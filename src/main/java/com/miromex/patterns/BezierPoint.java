package com.miromex.patterns;

import org.cocos2d.types.CCPoint;

/**
 * A point of a Bezier curve with its incoming and outgoing control handles.
 */
public class BezierPoint
{
	public CCPoint position;
	public CCPoint controlIn;
	public CCPoint controlOut;

	public static BezierPoint bezierPointWithPosition(CCPoint pos, CCPoint in, CCPoint out)
	{
		BezierPoint p = new BezierPoint();
		p.position = CCPoint.ccp(pos.x, pos.y);
		p.controlIn = CCPoint.ccp(in.x, in.y);
		p.controlOut = CCPoint.ccp(out.x, out.y);
		return p;
	}
}
