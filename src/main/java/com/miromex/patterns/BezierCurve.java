package com.miromex.patterns;

import java.util.Vector;

import org.cocos2d.types.CCPoint;

/**
 * A chain of cubic Bezier segments. Segment i runs from point i (leaving by its controlOut) to
 * point i+1 (arriving by its controlIn).
 */
public class BezierCurve
{
	Vector<BezierPoint> points = new Vector<BezierPoint>();

	public static BezierCurve bezierCurve()
	{
		return new BezierCurve();
	}

	public void addPoint(BezierPoint p)
	{
		points.add(p);
	}

	/**
	 * percentage 0 gives the first point and 1 the last one; the segments share the range evenly.
	 */
	public CCPoint getPositionAtPercentage(float percentage)
	{
		if(points.size() == 0)
			return CCPoint.zero();
		if(points.size() == 1 || percentage <= 0)
		{
			CCPoint p = points.get(0).position;
			return CCPoint.ccp(p.x, p.y);
		}

		int segments = points.size() - 1;
		if(percentage >= 1)
		{
			CCPoint p = points.get(segments).position;
			return CCPoint.ccp(p.x, p.y);
		}

		float scaled = percentage * segments;
		int seg = (int) scaled;
		if(seg >= segments)
			seg = segments - 1;
		float t = scaled - seg;

		BezierPoint a = points.get(seg);
		BezierPoint b = points.get(seg + 1);
		float u = 1 - t;
		float w0 = u * u * u;
		float w1 = 3 * u * u * t;
		float w2 = 3 * u * t * t;
		float w3 = t * t * t;
		return CCPoint.ccp(
				w0 * a.position.x + w1 * a.controlOut.x + w2 * b.controlIn.x + w3 * b.position.x,
				w0 * a.position.y + w1 * a.controlOut.y + w2 * b.controlIn.y + w3 * b.position.y);
	}
}
