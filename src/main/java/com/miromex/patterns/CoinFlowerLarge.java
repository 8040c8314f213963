/*
 * Draws an S-shaped trail of twenty large coins up the screen, then a 2x2 block of 5x coins ringed
 * by two partial rings of coins. A random choice sets which way the S bends first, and
 * GetActivity.m_bNormal picks between two coordinate sets. It returns the highest y any of the
 * last coins reached.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

import org.cocos2d.types.CCPoint;

public class CoinFlowerLarge extends CollectablePattern {

    Random rand = Game.rand;
    final int interval = GetActivity.m_bNormal ? 35 : 60;
    final int intervalSmall = GetActivity.m_bNormal ? 50 : 75;
    final int intervalY = GetActivity.m_bNormal ? 320 : 480;
    final int intervalBigY = GetActivity.m_bNormal ? 960 : 1600;
    final int radius = GetActivity.m_bNormal ? 60 : 100;
    final int basePosition = GetActivity.m_bNormal ? 160 : 240;
    final int curveLeft = GetActivity.m_bNormal ? -160 : -240;
    final int curveRight = GetActivity.m_bNormal ? 480 : 800;
    final float someX = GetActivity.m_bNormal ? 142.5f : 210;
    /**
     * Half of interval, used to find the vertical middle of the 2x2 block.
     */
    final float someY = GetActivity.m_bNormal ? 35 / 2f : 60 / 2f;

    @Override
    public float generate(float minY) {
        // This local shadows the field; 0 or 1 chooses which side the curve swings to first.
        int rand = this.rand.nextInt(2);
        int coinCount = 20;

        BezierCurve bezierCurve = BezierCurve.bezierCurve();
        // The curve runs from the centre at minY to the centre at minY + intervalBigY, with
        // control points beyond the screen edges (-160 and 480 on the normal screen).
        bezierCurve.addPoint(BezierPoint.bezierPointWithPosition(
                CCPoint.ccp(basePosition, minY),
                CCPoint.ccp(rand == 0 ? curveLeft : curveRight, intervalY + minY),
                CCPoint.ccp(rand == 0 ? curveLeft : curveRight, intervalY + minY))
        );

        bezierCurve.addPoint(BezierPoint.bezierPointWithPosition(
                CCPoint.ccp(basePosition, intervalBigY + minY),
                CCPoint.ccp(rand == 0 ? curveRight : curveLeft, intervalY * 2 + minY),
                CCPoint.ccp(rand == 0 ? curveRight : curveLeft, intervalY * 2 + minY))
        );

        for (int i = 0; i < coinCount; i++) {
            // Progress runs 0 to 0.95 in steps of 0.05, so percentage 1 is never used.
            float progress = (float) i / coinCount;
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            CCPoint nPos = bezierCurve.getPositionAtPercentage(progress);
            col.sprite.setPosition(nPos.x, nPos.y);
        }

        // The 5x block starts intervalSmall above the curve's end point.
        float nextMinY = minY + (intervalBigY + intervalSmall);

        float highestY = 0;

        // Normal x = 142.5 and 177.5, centred on 160; highestY ends on the top row, nextMinY +
        // interval.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                Collectable col = gameLayer.coin5xMgr.getNextCollectable();
                col.sprite.setPosition(
                        someX + interval * i,
                        nextMinY + interval * j);
                highestY = col.sprite.getPositionY();
            }
        }

        // Centred on the 2x2 block's middle (highestY - interval / 2); the radius passed in is
        // overwritten just below.
        Ellipse circle = Ellipse.ellipseWithPosition(CCPoint.ccp(basePosition, highestY - someY), interval);
        int segments = 8;
        circle.radiusX = radius;
        circle.radiusY = radius;

        // Starting at 1 skips angle 0, so each ring has seven coins at 45-degree steps.
        for (int i = 1; i < segments; i++) {
            float angle = i * (360 / segments);

            CCPoint pos = circle.getPositionOfAngle(angle);

            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            col.sprite.setPosition(pos.x, pos.y);

            if (highestY < col.sprite.getPositionY()) {
                highestY = col.sprite.getPositionY();
            }
        }
        // Outer ring of small coins, intervalSmall wider than the inner one, at the same angles.
        circle.radiusX = radius + intervalSmall;
        circle.radiusY = radius + intervalSmall;
        for (int i = 1; i < segments; i++) {
            float angle = i * (360 / segments);

            CCPoint pos = circle.getPositionOfAngle(angle);

            Collectable col = gameLayer.coinMgr.getNextCollectable();
            col.sprite.setPosition(pos.x, pos.y);

            if (highestY < col.sprite.getPositionY()) {
                highestY = col.sprite.getPositionY();
            }
        }

        finished = true;

        return highestY;
    }
}
